package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalretra.plambus.adapter.ExchangeLineAdapter;
import com.dalretra.plambus.bean.ChangeHistory;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;

/**
 * The transit plans from Utils.from_address to Utils.to_address (their points in Utils.fromLat,
 * fromLng, destLat, destLng), kept in Utils.list; a plan opens on the map, which leads to its steps.
 */
public class ChangeLineMainActivity extends Activity {
	private RoutePlanSearch mSearch;
	private ListView change_line_list;
	private ExchangeLineAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_line_main);
		findViewById(R.id.change_line_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.change_line_title)).setText(Utils.from_address + " - " + Utils.to_address);
		change_line_list = (ListView) findViewById(R.id.change_line_list);
		change_line_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChangeLineMainActivity.this, GenericLineMapActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("title", position);
				startActivity(intent);
			}
		});
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil.ToastShort(ChangeLineMainActivity.this, "抱歉，未找到结果");
					return;
				}
				Utils.list.clear();
				Utils.list.addAll(result.getRouteLines());
				adapter = new ExchangeLineAdapter(ChangeLineMainActivity.this, Utils.list);
				change_line_list.setAdapter(adapter);
				ChangeHistory history = new ChangeHistory();
				history.start_station = Utils.from_address;
				history.end_station = Utils.to_address;
				history.fromLat = Utils.fromLat;
				history.fromLng = Utils.fromLng;
				history.destLat = Utils.destLat;
				history.destLng = Utils.destLng;
				SHDatabaseHelper.init(ChangeLineMainActivity.this);
				SHDatabaseHelper.getInstance().addChangeHistory(history);
			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
			}
		});
		mSearch.transitSearch(new TransitRoutePlanOption()
				.from(PlanNode.withLocation(new LatLng(Utils.fromLat, Utils.fromLng)))
				.to(PlanNode.withLocation(new LatLng(Utils.destLat, Utils.destLng))));
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		super.onDestroy();
	}
}
