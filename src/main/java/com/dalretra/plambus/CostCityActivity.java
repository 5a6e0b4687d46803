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
	/** The extra that holds the choices, and the result's extras for the choice's code and name. */
	protected String[] keys() {
		return new String[] { "areasList", "cityCode", "cityName" };
	}

	/** A choice's code and name. */
	protected String[] codeAndName(Object item) {
		return new String[] { ((AreaItem) item).code, ((AreaItem) item).name };
	}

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
		List<Object> list = (List<Object>) getIntent().getSerializableExtra(keys()[0]);
		final List<Object> items = list == null ? new ArrayList<Object>() : list;
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(codeAndName(item)[1]);
		}
		ListView cost_pick_list = (ListView) findViewById(R.id.cost_pick_list);
		cost_pick_list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_11, names));
		cost_pick_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra(keys()[1], codeAndName(items.get(position))[0]);
				data.putExtra(keys()[2], codeAndName(items.get(position))[1]);
				setResult(1, data);
				finish();
			}
		});
	}
}
