/*
 * Lists bus lines near the current area code and opens an arrival reminder screen for a chosen
 * line. With no network, onCreate shows the noweb_text panel instead of the list, and its button
 * hides the panel and retries. handler receives the line list with what 0 and a row choice with
 * what 1, whose arg1 indexes mList.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.NearLineAdapter;
import com.dalretra.plambus.bean.NearLine;
import com.dalretra.plambus.interfaces.NearLineInterface;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;

import java.util.ArrayList;

public class NearLineActivity extends Activity {

	private ImageView near_line_back;
	private ListView near_line_list;
	private ArrayList<NearLine> mList;
	private NearLineAdapter adapter;
	private LinearLayout noweb_text;
	private TextView noweb_btn;

	/**
	 * A result code of 1 from the reminder screen closes this screen as well; any other code keeps
	 * it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.near_line);
		near_line_back = (ImageView) findViewById(R.id.near_line_back);
		near_line_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		near_line_list = (ListView) findViewById(R.id.near_line_list);
		noweb_text = (LinearLayout) findViewById(R.id.noweb_text);
		noweb_btn = (TextView) findViewById(R.id.noweb_btn);
		noweb_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noweb_text.setVisibility(View.GONE);
				near_line_list.setVisibility(View.VISIBLE);
				getNearLines();
			}
		});
		if (!Utils.isNetworkConnected(this)) {
			noweb_text.setVisibility(View.VISIBLE);
			near_line_list.setVisibility(View.GONE);
		} else {
			noweb_text.setVisibility(View.GONE);
			near_line_list.setVisibility(View.VISIBLE);
			getNearLines();
		}
	}

	private void getNearLines() {
		NearLineInterface interface1 = new NearLineInterface(this, handler);
		// Utils.AREACODE is sent as both areacode and areaId; the reply is posted to handler with
		// what 0.
		interface1.sendGetRequest(0, "http://203.0.113.10:90"
				+ "/busInterface/clientv3/busV3/searchNearByLine?areacode="
				+ Utils.AREACODE + "&areaId=" + Utils.AREACODE
				+ ZPreferenceUtil.getStringParam(this), false);
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null result shows the no-network panel; an empty list changes nothing, so any
				// earlier rows stay shown.
				if (msg.obj != null) {
					mList = (ArrayList<NearLine>) msg.obj;
					if (mList != null && mList.size() > 0) {
						// The adapter is created once and given handler, then receives each new
						// list and is set on the list view again.
						if (adapter == null) {
							adapter = new NearLineAdapter(NearLineActivity.this,
									handler);
						}

						adapter.setdata(mList);
						near_line_list.setAdapter(adapter);
					}
				} else {
					noweb_text.setVisibility(View.VISIBLE);
					near_line_list.setVisibility(View.GONE);
				}

				break;

			case 1:
				// arg1 is a row index into the latest mList. The line id, the line name and action
				// line are passed on, and the reminder is started for a result so that
				// onActivityResult can close this screen.
				int p = msg.arg1;
				Intent tixing = new Intent();
				tixing.putExtra("lineId", mList.get(p).getLineId());
				tixing.putExtra("lineName", mList.get(p).getLineName());
				tixing.putExtra("action", "line");
				tixing.setClass(NearLineActivity.this, AriveNoticeActivity.class);
				startActivityForResult(tixing, 0);
				break;
			default:
				break;
			}

		}
	};
}
