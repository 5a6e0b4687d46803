/*
 * Manages offline map downloads from the Baidu map SDK for a fixed set of eight cities. The list
 * shown merges the SDK's update records with placeholders built for any fixed city not yet among
 * them; placeholders use status 101. Each row's button depends on status: start, pause or delete
 * by city ID, or, for a placeholder, a confirm dialog that looks up the ID by city name. Pause,
 * delete and the SDK's download-update callback rebuild the list through updateView. Leaving the
 * screen pauses every unfinished entry, and onDestroy shuts the module down.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *离线地图管理类，
 *
 */
public class OfflineMapManagerActivity extends Activity implements
		MKOfflineMapListener {
	/**
	 * Used both as the log tag and as the analytics page name.
	 */
	private static final String TAG = "OfflineMapManagerActivity";
	/**
	 * Created and initialised with this activity as its listener in onCreate, and destroyed in
	 * onDestroy. Every download, pause, remove and lookup goes through it.
	 */
	private MKOfflineMap mOffline = null;

	private ListView localMapListView;
	private LocalMapAdapter lAdapter = null;
	/**
	 * Backing data for LocalMapAdapter, which reads this field on every call. updateView can
	 * therefore swap in a new list and just notify.
	 */
	private ArrayList<MKOLUpdateElement> localMapList = null;

	/**
	 * 离线地图固定的城市列表
	 */
	private String[] city_list = new String[] { "长春市", "四平市", "白城市", "松原市", "延边朝鲜族自治州",
			"通化市", "辽源市", "白山市" };

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_offline_map_manager);
		mOffline = new MKOfflineMap();
		mOffline.init(this);
		findView();
		Utils.isWifiOrNet(this);
	}

	/**
	 * 按城市名搜索离线包对应的城市ID
	 * 
	 * @param cityname
	 *            城市名
	 * @return 唯一匹配时返回城市ID，否则返回-1
	 */
	public int searchCityIdByName(String cityname) {
		// Returns an ID only when the name matches exactly one record. No match, a null result or
		// several matches all give -1.
		ArrayList<MKOLSearchRecord> records2 = mOffline.searchCity(cityname);
		if (records2 != null && records2.size() == 1) {
			return records2.get(0).cityID;
		} else {
			return -1;
		}
	}

	/**
	 * 根据城市ID请求下载一个城市的离线地图
	 * 
	 * @param cityid
	 *            下载离线地图的城市ID
	 */
	public void startDownloadMapById(int cityid) {
		mOffline.start(cityid);
		LogUtil.e(TAG, "startDownloadMapById");
	}

	/**
	 * 暂停一个城市的离线地图下载
	 * 
	 * @param cityid
	 *            需要暂停城市下载的城市ID
	 */
	public void stopDownloadMapById(int cityid) {
		mOffline.pause(cityid);
	}
	/**
	 * 删除一个城市的离线数据包
	 * @param cityid
	 *            需要删除包的城市id
	 */
	public void removeOffLineMapById(int cityid) {
		mOffline.remove(cityid);
	}
	
	private void findView() {
		// SDK records come first; each fixed city without a record with the same cityName is
		// appended as a placeholder. Example: if only 长春市 has a record, seven placeholders follow,
		// giving eight rows. Records for cities outside city_list are kept as well.
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		for (int i = 0; i < city_list.length; i++) {
			boolean type = false;
			MKOLUpdateElement mk = new MKOLUpdateElement();
			mk.cityName = city_list[i];
			// 101 is not one of the SDK status constants used in getView. The adapter's case 101
			// treats it as "not downloaded yet".
			mk.status = 101;
			for (int j = 0; j < localMapList.size(); j++) {
				if (localMapList.get(j).cityName.equals(mk.cityName)) {
					type = true;
				}
			}
			if (!type) {
				localMapList.add(mk);
			}
		}
		localMapListView = (ListView) findViewById(R.id.offline_map_list);
		localMapListView.setVerticalScrollBarEnabled(true);
		lAdapter = new LocalMapAdapter();
		localMapListView.setAdapter(lAdapter);
		// topBackIcon is declared further down, just above LocalMapAdapter.
		topBackIcon = (ImageView) findViewById(R.id.off_back_back_icon);
		topBackIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		/**
		 * 退出时，销毁离线地图模块
		 */
		mOffline.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Walks every row, placeholders included, and pauses each one whose status is not
		// FINISHED. Downloads therefore do not continue while the screen is in the background.
		int count = localMapListView.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			int cityId = (int) localMapListView.getAdapter().getItemId(i);
			MKOLUpdateElement em = (MKOLUpdateElement) localMapListView
					.getAdapter().getItem(i);
			if (em.status != MKOLUpdateElement.FINISHED) {
				mOffline.pause(cityId);
			}
		}
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}
	/**
	 * 更新界面
	 */
	public void updateView() {
		// Same merge as findView, rebuilt from fresh SDK state so that status, ratio and size
		// reflect the latest progress.
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		for (int i = 0; i < city_list.length; i++) {
			boolean type = false;
			MKOLUpdateElement mk = new MKOLUpdateElement();
			mk.cityName = city_list[i];
			mk.status = 101;
			for (int j = 0; j < localMapList.size(); j++) {
				if (localMapList.get(j).cityName.equals(mk.cityName)) {
					type = true;
				}
			}
			if (!type) {
				localMapList.add(mk);
			}
		}
		lAdapter.notifyDataSetChanged();
	}
	
	

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		// For a download update, state is a city ID. The whole list is rebuilt only when the SDK
		// has a record for that city.
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			if (update != null) {
				updateView();
			}
		}
			break;
		// New offline packages are only logged with their count; the list is not refreshed.
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			String msgStr = String.format("add offlinemap num:%d", state);
			LogUtil.e("OfflineDemo", msgStr);
			break;
		}
	}

	private ImageView topBackIcon;
	/**
	 * Reads localMapList directly. getItemId returns the SDK city ID, which onPause uses to pause
	 * each row.
	 */
	public class LocalMapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return localMapList.size();
		}

		@Override
		public Object getItem(int index) {
			return localMapList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return localMapList.get(index).cityID;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			// Rows are recycled through the ViewHolder stored as the view's tag, so subviews are
			// looked up only when a row is first inflated.
			final MKOLUpdateElement itemInfoData = (MKOLUpdateElement) getItem(index);
			ViewHolder viewHolder = null;
			if (view == null) {
				view = View.inflate(OfflineMapManagerActivity.this,
						R.layout.offline_map_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.download_size = (TextView) view
						.findViewById(R.id.download_size);
				viewHolder.downLoadPercent = (TextView) view
						.findViewById(R.id.download_percent);
				viewHolder.operationButton = (TextView) view
						.findViewById(R.id.operation_btn);
				viewHolder.cityName = (TextView) view
						.findViewById(R.id.city_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.cityName.setText(itemInfoData.cityName);
			// The size label is written only for a positive server size.
			if (itemInfoData.serversize > 0) {
				viewHolder.download_size.setText("("
						+ Utils.bytes2kb(itemInfoData.serversize) + ")");
			}
			switch (itemInfoData.status) {
			case MKOLUpdateElement.UNDEFINED:
				LogUtil.e(TAG, "MKOLUpdateElement.UNDEFINED");
				break;
			case MKOLUpdateElement.DOWNLOADING:
				LogUtil.e(TAG, "MKOLUpdateElement.DOWNLOADING "
						+ itemInfoData.ratio);
				if (viewHolder.downLoadPercent.getVisibility() != View.VISIBLE) {
					viewHolder.downLoadPercent.setVisibility(View.VISIBLE);
				}
				viewHolder.downLoadPercent.setText("%");
				// A downloading record below 100% shows its progress, for example ratio 45 gives
				// 下载中45%, with a pause button. At 100% it shows the delete action like a finished
				// record.
				if (itemInfoData.ratio != 100) {
					viewHolder.downLoadPercent.setText("下载中" + itemInfoData.ratio + "%");
					viewHolder.operationButton.setText("取消");
					// Each row gets its own pause listener bound to its city ID.
					PauseDownloadOnClickListener rowPauseListener = new PauseDownloadOnClickListener();
					rowPauseListener.setCityId(itemInfoData.cityID);
					viewHolder.operationButton.setOnClickListener(rowPauseListener);
				} else {
					viewHolder.downLoadPercent.setText("下载完成");
					viewHolder.operationButton.setText("删除");
					viewHolder.downLoadPercent.setVisibility(View.GONE);
					// 每行使用自己的监听器，避免删除到其他城市
					DeleteDownloadOnClickListener deleteListener = new DeleteDownloadOnClickListener();
					deleteListener.setCityId(itemInfoData.cityID);
					viewHolder.operationButton.setOnClickListener(deleteListener);
				}
				break;
			// Waiting and suspended records already carry an SDK city ID, so the button restarts
			// the download directly without a lookup.
			case MKOLUpdateElement.WAITING:
				viewHolder.operationButton.setText("下载");
				viewHolder.operationButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startDownloadMapById(itemInfoData.cityID);
							}
						});
				LogUtil.e(TAG, "MKOLUpdateElement.WAITING");
				break;
			case MKOLUpdateElement.SUSPENDED:
				viewHolder.operationButton.setText("下载");
				viewHolder.operationButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startDownloadMapById(itemInfoData.cityID);
							}
						});
				LogUtil.e(TAG, "MKOLUpdateElement.SUSPENDED");
				break;
			case MKOLUpdateElement.FINISHED: {
				viewHolder.operationButton.setText("删除");
				viewHolder.downLoadPercent.setVisibility(View.GONE);
				DeleteDownloadOnClickListener deleteListener = new DeleteDownloadOnClickListener();
				deleteListener.setCityId(itemInfoData.cityID);
				viewHolder.operationButton.setOnClickListener(deleteListener);
				LogUtil.e(TAG, "MKOLUpdateElement.FINISHED");
				break;
			}
			// Placeholder rows go through a confirmation dialog, and the city ID is resolved from
			// the name only after the user confirms.
			case 101:
				viewHolder.operationButton.setText("下载");
				viewHolder.operationButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog(itemInfoData);
							}
						});
				break;
			default:
				break;
			}
			return view;
		}

		/**
		 * On confirm, the city name is looked up with searchCityIdByName and the result, which may
		 * be -1, is passed to startDownloadMapById. Cancel just dismisses.
		 */
		protected void dialog(final MKOLUpdateElement itemInfoData) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					OfflineMapManagerActivity.this);
			builder.setMessage("确认下载吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startDownloadMapById(searchCityIdByName(itemInfoData.cityName));
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

		/**
		 * Holds the city ID of the row that created it. A click pauses that city and rebuilds the
		 * list so the row shows its new status.
		 */
		class PauseDownloadOnClickListener implements View.OnClickListener {
			private int mCityId;

			public void setCityId(int cityId) {
				mCityId = cityId;
			}

			@Override
			public void onClick(View v) {
				stopDownloadMapById(mCityId);
				updateView();
			}
		}

		/**
		 * Removes the city's package and rebuilds the list. If the city no longer appears in
		 * getAllUpdateInfo, the merge adds it back as a placeholder with a download button.
		 */
		class DeleteDownloadOnClickListener implements View.OnClickListener {
			private int mCityId;

			public void setCityId(int cityId) {
				mCityId = cityId;
			}

			@Override
			public void onClick(View v) {
				removeOffLineMapById(mCityId);
				updateView();
			}
		}

		/**
		 * Caches the four text views of one row.
		 */
		class ViewHolder {
			public TextView downLoadPercent;
			public TextView operationButton;
			public TextView cityName;
			public TextView download_size;
		}
	}
}
