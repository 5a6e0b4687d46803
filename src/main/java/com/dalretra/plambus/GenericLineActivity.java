/*
 * Shows the detail of one transit route chosen on the previous screen. onCreate reads the index
 * passed in the Intent, takes that TransitRouteLine from the shared list Utils.list, and fills a
 * header with the vehicle line names, total duration, stop count and distance. prepareListBean
 * then turns every step of the same route into a StationBean, and initStepPassingList hands those
 * beans to AllStepAdapter for the step ListView. cal formats seconds as hours and minutes for both
 * the header and each step. site_name carries the end of one step over as the start of the next,
 * so steps must be processed in route order.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.dalretra.plambus.adapter.AllStepAdapter;
import com.dalretra.plambus.bean.StationBean;
import com.dalretra.plambus.bean.StationBean.StationType;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通线路信息界面
 * */
public class GenericLineActivity extends Activity {

	/**
	 * Route picked by the Intent index from Utils.list, so that list must already hold it when
	 * this screen starts.
	 */
	private TransitRouteLine transitRouteLine;
	private int position;// 集合里的位置

	private TextView generic_line_title;
	private ImageView generic_line_back;
	private int t;// 那个title

	private TextView result_item_lu;
	private TextView result_item_time;
	private TextView result_item_time1;
	private TextView result_item_time2;

	private List<TransitStep> ts;

	private ArrayList<ImageView> oval_list;

	private ListView all_step_list;

	/**
	 * End station of the step processed last, reused as the start station of the following step;
	 * empty before the first step.
	 */
	private String site_name = "";


	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.genericline);

		// Both extras fall back to -1 when the caller did not supply them.
		t = (int) getIntent().getIntExtra("title", -1);
		position = (int) getIntent().getIntExtra("position", -1);
		// Utils.list is shared with the previous screen and position indexes into it.
		transitRouteLine = Utils.list.get(position);

		//路线标题,也是上一个页面的title
		generic_line_title = (TextView) findViewById(R.id.generic_line_title);
		//路线的路称
		result_item_lu = (TextView) findViewById(R.id.result_item_lu);
		//预计时间
		result_item_time = (TextView) findViewById(R.id.result_item_time);
		//共计站数
		result_item_time1 = (TextView) findViewById(R.id.result_item_time1);
		//共计距离
		result_item_time2 = (TextView) findViewById(R.id.result_item_time2);

		ts = transitRouteLine.getAllStep();// 所有的线路总数

		// Names and passed-stop counts are collected only for vehicle steps, in the same order, so
		// index j of both lists refers to the same leg.
		List<String> ls = new ArrayList<String>();
		List<Integer> li = new ArrayList<Integer>();
		for(int i = 0 ; i < ts.size() ; i++){
			if(ts.get(i).getStepType() != TransitRouteStepType.WAKLING){
				ls.add(ts.get(i).getVehicleInfo().getTitle());//的到了具体的公交或地铁
				li.add(ts.get(i).getVehicleInfo().getPassStationNum());//的到了该线路的站数
			}
		}
		int site = 0;// 总共多好少站
		StringBuffer title = new StringBuffer();
		// Joins the vehicle names with an arrow and sums their stops; e.g. line A with 5 stops
		// then line B with 3 gives "A ⇀ B" and "8站 ".
		for(int j = 0 ; j < ls.size() ; j++){
			if(j > 0){
				title.append(" ⇀ ");
			}
			title.append(ls.get(j));
			site += li.get(j);
		}
		result_item_lu.setText(title);

		DecimalFormat df = new DecimalFormat("0.0");
		// Distance is in metres; e.g. 12345 becomes 12.345 and is shown as "12.3公里" by the
		// one-decimal format.
		double x = transitRouteLine.getDistance() / 1000.0;
		String result = df.format(x);

		result_item_time.setText(cal(transitRouteLine.getDuration()));
		result_item_time1.setText(site + "站 ");
		result_item_time2.setText(result + "公里");


		generic_line_back = (ImageView) findViewById(R.id.generic_line_back);
		generic_line_back.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}

		});


		all_step_list = (ListView) findViewById(R.id.all_step_list);
		// Over-scroll mode is set only above API 8, which is why onCreate carries the NewApi
		// suppression.
		if(Build.VERSION.SDK_INT > 8){
			all_step_list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}
		initStepPassingList();

	}


	/**
	 * 时间判断
	 * */
	private String cal(int s) {
		int hour = 0;
		int minute = 0;


		// Leftover seconds are dropped; e.g. 5430 s gives hour 1, temp 1830, minute 30, so
		// "1小时30分钟", while 150 s takes the else branch and gives "2分钟".
		int temp = s % 3600;

		if (s > 3600) {
			hour = s / 3600;

			if (temp != 0) {
				// With a remainder of 60 s or less minute stays 0; e.g. 3660 s gives "1小时0分钟".
				if (temp > 60) {
					minute = temp / 60;
					if (temp % 60 != 0) {
						int min = temp % 60;
					}
				}
			}
		} else {
			minute = s / 60;

			if (s % 60 != 0) {
				int min = s % 60;
			}
		}

		// Only minutes are shown when there is no whole hour.
		String time = hour == 0 ? minute + "分钟" : hour + "小时" + minute + "分钟";

		return time;
	}

	private void initStepPassingList() {
		// The beans are built before the adapter is attached, so the list appears complete in one
		// pass.
		List<StationBean> list = prepareListBean();
		AllStepAdapter adapter = new AllStepAdapter(this);

		adapter.setData(list);
		all_step_list.setAdapter(adapter);

	}

	/**
	 * 准备数据
	 * @return
	 */
	private List<StationBean> prepareListBean() {
		// One bean per step, walking steps included, unlike the header which counts only vehicle
		// steps.
		List<TransitStep> allSteplist = transitRouteLine.getAllStep();
		List<StationBean> stationList = new ArrayList<StationBean>();
		for (int i = 0; i < allSteplist.size(); i++) {
			TransitStep.TransitRouteStepType type = allSteplist.get(i)
					.getStepType();
			StationBean busLineBean = new StationBean();
			switch (type) {
			case BUSLINE:
				//公交
				busLineBean.stationType = StationType.BUS;
				break;

			case SUBWAY:
				//地铁
				busLineBean.stationType = StationType.SUBWAY;
				break;
			case WAKLING:
				busLineBean.stationType = StationType.WALK;
				break;

			// Any other step type leaves stationType at its default and only shows a toast; the
			// bean is still added.
			default:
				ToastUtil.ToastShort(GenericLineActivity.this, "未知路段类型");
				break;
			}

			// Every bean gets the same icon whatever its type.
			busLineBean.resourceId = R.drawable.realtime_bus1;

			busLineBean.stationName = allSteplist.get(i).getInstructions();

			// Steps without vehicle info, such as walking legs, keep the default title and
			// sitecount.
			if(allSteplist.get(i).getVehicleInfo() != null){
				busLineBean.title = allSteplist.get(i).getVehicleInfo().getTitle();// 路线名称
				busLineBean.sitecount = allSteplist.get(i).getVehicleInfo().getPassStationNum();//路线的总站数
			}
			busLineBean.duration = cal(allSteplist.get(i).getDuration());// 该线段行驶的时间
			busLineBean.distance = allSteplist.get(i).getDistance();// 该路段的距离

			//起始站的名称
			busLineBean.start_site = site_name;
			// The last comma-separated part of the instruction, with "到达" removed, becomes this
			// step's destination and the next step's start; e.g. "…,到达X" yields X.
			String[] s = allSteplist.get(i).getInstructions().split(",");
			if(s != null && s.length > 0){
				String ss = s[s.length-1];
				busLineBean.end_site = ss.replace("到达", "");//要去的地方
				site_name = ss.replace("到达", "");
			}else{
				busLineBean.end_site = "";
				site_name = "";
			}

			stationList.add(busLineBean);
		}
		return stationList;
	}

	/**
	 * Analytics pause and page end pair with the calls in onResume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(GenericLineActivity.this);
		MobclickAgent.onPageEnd("GenericLineActivity");
	}


	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(GenericLineActivity.this);
		MobclickAgent.onPageStart("GenericLineActivity");
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
