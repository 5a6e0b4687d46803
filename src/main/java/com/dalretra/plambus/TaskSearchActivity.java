/*
 * Drives a task search screen: with an empty query it lists locally saved task history with a
 * footer that clears it, and with text it queries the server and shows matches. Results and row
 * actions all arrive as messages on one Handler, which the list adapter is also given. Picking a
 * task either opens its map or fetches its line directions and shows a dialog for choosing one.
 * The fields list, foot and jifenTaskAdapter are shared by the text watcher and the handler, and
 * each path swaps them in place.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.JifenTaskAdapter2;
import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.bean.LineTaskInfo;
import com.dalretra.plambus.interfaces.TaskJifenInfoInterface;
import com.dalretra.plambus.interfaces.TaskJifenInterface;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.CustomDialog;

import java.util.ArrayList;

public class TaskSearchActivity extends Activity implements TextWatcher {
private EditText search_edit;
private ListView search_list;
private ImageView task_search_back;
private ImageView delete;
private View foot;
private JifenTaskAdapter2 jifenTaskAdapter;
private ArrayList<JifenTask> list;
private LayoutInflater mLayoutInflater;
private CustomDialog dialog;
/**
 * Set from the chosen task's id, or -1 when that id is an empty string; getLineInfo and the
 * dialog's click handlers read this field when they run.
 */
private int taskId;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 0 is the tag getSearch gives its request; the footer is removed first so the
			// clear-history row never sits under server results.
			case 0:
				// 任务搜索结果
				if (msg.obj != null) {
					list =(ArrayList<JifenTask>) msg.obj;
					if(list.size()>0){
						if(foot!=null){
							search_list.removeFooterView(foot);
							foot=null;
						}
						if(jifenTaskAdapter==null){
							jifenTaskAdapter=new JifenTaskAdapter2(TaskSearchActivity.this, handler);
						}
						jifenTaskAdapter.setdata(list);
						jifenTaskAdapter.setKey(search_edit.getText().toString());
						search_list.setAdapter(jifenTaskAdapter);
					}else if(jifenTaskAdapter!=null){
						jifenTaskAdapter.setdata(list);
						jifenTaskAdapter.notifyDataSetChanged();
					}
				}
				break;
			// Codes 2 and 8 carry a JifenTask; both save it to local history, but 2 asks for its
			// line directions while 8 opens the map at once.
			case 2:
				if (msg.obj != null) {
					JifenTask task = (JifenTask) msg.obj;
					if(!"".equals(task.getTaskId())){
						// taskId must be assigned before getLineInfo, because that method builds
						// its URL from the field; a non-numeric id makes Integer.valueOf throw
						// NumberFormatException.
						taskId = Integer.valueOf(task.getTaskId());
						getLineInfo();
						SHDatabaseHelper.init(TaskSearchActivity.this);
						SHDatabaseHelper.getInstance().addTask(task);
					}else{
						taskId=-1;
					}
				}
				break;
			case 8:
				if (msg.obj != null) {
					JifenTask task = (JifenTask) msg.obj;
					if(!"".equals(task.getTaskId())){
						SHDatabaseHelper.init(TaskSearchActivity.this);
						SHDatabaseHelper.getInstance().addTask(task);
						taskId = Integer.valueOf(task.getTaskId());
						Intent intent=new Intent();
						intent.setClass(TaskSearchActivity.this, TaskMapActivity.class);
						intent.putExtra("task_id", taskId);
						startActivity(intent);
					}else{
						taskId=-1;
					}
				}
				break;
			// Code 3 is the tag getLineInfo gives its request; a null or empty list shows an error
			// toast instead of the dialog.
			case 3:
				if(msg.obj != null){
					ArrayList<LineTaskInfo> mList=(ArrayList<LineTaskInfo>) msg.obj;
					if(mList!=null&&mList.size()>0){
						showDialogTask(mList);
					}else{
						ToastUtil.ToastShort(TaskSearchActivity.this, "数据异常");
					}
				}else{
					ToastUtil.ToastShort(TaskSearchActivity.this, "数据异常");
				}
				break;
			}
		}
	};


	@Override
	public void afterTextChanged(Editable s) {
	   String key=s.toString();
	   // An empty query returns to history mode: the old rows and footer are dropped and the
	   // history is read again from the database.
	   if("".equals(key)){
		   delete.setVisibility(View.GONE);
		   if(list!=null){
			    list.clear();
			    if(jifenTaskAdapter!=null){
					jifenTaskAdapter.notifyDataSetChanged();
			    }
			}
		   if(foot!=null){
			   search_list.removeFooterView(foot);
			   foot=null;
		   }
		   SHDatabaseHelper.init(this);
		   list =SHDatabaseHelper.getInstance().findTaskList();
			if(list!=null&&list.size()>0){
				// The footer is added before setAdapter, the order in which a ListView shows
				// footers reliably on older platform versions.
				foot= mLayoutInflater.inflate(R.layout.change_history_foot1, null);
				search_list.addFooterView(foot);
				jifenTaskAdapter=new JifenTaskAdapter2(this, handler);
				jifenTaskAdapter.setdata(list);
				jifenTaskAdapter.setKey("");
				search_list.setAdapter(jifenTaskAdapter);
				foot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passing no selection to delete removes every saved history row, then the
						// in-memory list is emptied to match.
						SHDatabaseHelper.getInstance().delete("task", null, null);
						search_list.removeFooterView(foot);
						 list.clear();
						jifenTaskAdapter.notifyDataSetChanged();
					}
				});
			}
	   }else{
		   delete.setVisibility(View.VISIBLE);
		   getSearch(key);
	   }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws when the
		// title is removed.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_search);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		delete=(ImageView) findViewById(R.id.delete);
		task_search_back=(ImageView) findViewById(R.id.task_search_back);
		task_search_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with an empty key, which switches the
				// screen back to history.
				search_edit.setText("");
			}
		});
		search_edit=(EditText) findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(this);
		search_list=(ListView) findViewById(R.id.search_list);
		SHDatabaseHelper.init(this);
		 // The screen opens on the saved history; with no saved tasks the list stays empty and
		 // gets no footer or adapter.
		 list =SHDatabaseHelper.getInstance().findTaskList();
		if(list!=null&&list.size()>0){
			foot= mLayoutInflater.inflate(R.layout.change_history_foot1, null);
			search_list.addFooterView(foot);
			jifenTaskAdapter=new JifenTaskAdapter2(this, handler);
			jifenTaskAdapter.setdata(list);
			jifenTaskAdapter.setKey("");
			search_list.setAdapter(jifenTaskAdapter);
			foot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SHDatabaseHelper.getInstance().delete("task", null, null);
					search_list.removeFooterView(foot);
					 list.clear();
					jifenTaskAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	/**
	 * Fetches all matches in one page by asking for page 1 with a very large page size; the key is
	 * URL-encoded so spaces or Chinese text don't break the query string.
	 */
	private void getSearch(String key){
		TaskJifenInterface taskJifenInterface = new TaskJifenInterface(this,
				handler);
		taskJifenInterface.sendGetRequest(
				0,
				"http://203.0.113.10:90/busInterface"
						+ "/client/lineTask/searchLineTask?areacode="+Utils.AREACODE+"&flag=all"+"&keywords="+Uri.encode(key)+
						"&pageNumber=1"
						+ "&pageCount=10000000" + ZPreferenceUtil.getStringParam(this), false);
	}
	
	/**
	 * Asks for the lines of the current taskId, tagged 3 so the reply reaches the handler's dialog
	 * case.
	 */
	private void getLineInfo() {
		TaskJifenInfoInterface taskJifenInfoInterface = new TaskJifenInfoInterface(this,
				handler);
		taskJifenInfoInterface.sendGetRequest(
				3,
				"http://203.0.113.10:90/busInterface"
						+ "/client/lineTask/getTaskLineList?taskId="
						+ taskId+ ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Shows the task's directions, one per line entry: the first two entries fill the two rows,
	 * and any further entries are not shown.
	 */
	private void showDialogTask(final ArrayList<LineTaskInfo> mList) {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		dialog = new CustomDialog(this, R.layout.dialog_task,
				R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface arg0) {

			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {

			}
		});
		TextView line_dic1=(TextView) dialog.findViewById(R.id.line_dic1);
		TextView line_dic2=(TextView) dialog.findViewById(R.id.line_dic2);
		// With one entry the second row is blanked and gets no click listener, so only the first
		// row can be picked.
		if(mList.size()>0){
			if(mList.size()>=2){
				line_dic1.setText("开往"+mList.get(0).getEndSite()+"方向");
				line_dic2.setText("开往"+mList.get(1).getEndSite()+"方向");
				line_dic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen direction is passed on with taskId read when the row is
						// clicked, and the dialog closes once the next screen starts.
						Intent intent=new Intent();
						intent.setClass(TaskSearchActivity.this, TaskCommitActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("lineId",mList.get(0).getLineId() );
						intent.putExtra("lineDirection",mList.get(0).getLineDirection() );
						startActivity(intent);
						dialog.dismiss();
					}
				});
				line_dic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(TaskSearchActivity.this, TaskCommitActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("lineId",mList.get(1).getLineId() );
						intent.putExtra("lineDirection",mList.get(1).getLineDirection() );
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}else if(mList.size()==1){
				line_dic1.setText("开往"+mList.get(0).getEndSite()+"方向");
				line_dic2.setText("");
				line_dic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(TaskSearchActivity.this, TaskCommitActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("lineId",mList.get(0).getLineId() );
						intent.putExtra("lineDirection",mList.get(0).getLineDirection() );
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}
		}else{
			line_dic1.setText("");
			line_dic2.setText("");
		}
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is 100 pixels narrower than the screen, so on a 1080-pixel-wide display it is
		// 980 pixels wide, centred.
		params.width = display.getWidth() - 100;
		params.alpha = 1.0f;// 设置透明度1
		dialogWindow.setAttributes(params);
		dialog.show();
	}

}
