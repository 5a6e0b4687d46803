package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.talrera.baishan.R;

import dalretra.fee.electricty.bean.AreaItem;

import java.util.ArrayList;
import java.util.List;

/** Picks the city of a bill from the areas handed over ("areasList"): resultCode 1, cityCode, cityName. */
public class CostCityActivity extends Activity {
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cost_pick);
		findViewById(R.id.cost_pick_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<AreaItem> list = (List<AreaItem>) getIntent().getSerializableExtra("areasList");
		final List<AreaItem> areas = list == null ? new ArrayList<AreaItem>() : list;
		List<String> names = new ArrayList<String>();
		for (AreaItem area : areas) {
			names.add(area.name);
		}
		ListView cost_pick_list = (ListView) findViewById(R.id.cost_pick_list);
		cost_pick_list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_11, names));
		cost_pick_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("cityCode", areas.get(position).code);
				data.putExtra("cityName", areas.get(position).name);
				setResult(1, data);
				finish();
			}
		});
	}
}
