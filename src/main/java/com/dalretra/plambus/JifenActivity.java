/*
 * Shows the user's points balance with entries to the points history and exchange screens. The
 * balance first comes from the "jifen" Intent extra; getUser_2 then requests the user record, and
 * the handler replaces the text with the returned points when the reply arrives. The history
 * screen receives whatever balance text is displayed at the moment it is opened, so it may be the
 * extra or the refreshed value.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.User;
import com.dalretra.plambus.interfaces.UserInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ZPreferenceUtil;

public class JifenActivity extends Activity {
	
	//返回按钮
	private ImageView jifen_back;
	
	//查看明细的按钮
	private RelativeLayout layout_mingxi;
	//兑换按钮
	private RelativeLayout layout_duihuan;
	
	//显示积分的地方
	private TextView jifen_count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.jifen);
		
		jifen_back = (ImageView)findViewById(R.id.jifen_back);
		jifen_back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		
		layout_mingxi = (RelativeLayout)findViewById(R.id.layout_mingxi);
		layout_duihuan = (RelativeLayout)findViewById(R.id.layout_duihuan);
		
		jifen_count = (TextView)findViewById(R.id.jifen_count);
		// Initial value only; the handler overwrites it once the user record is returned.
		jifen_count.setText(getIntent().getStringExtra("jifen"));
		
		layout_mingxi.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(JifenActivity.this, JifenInfomation.class);
				// Passes the displayed text, not a number, so the history screen shows it as
				// given.
				intent.putExtra("jifen_count", jifen_count.getText().toString());
				startActivity(intent);
			}
		});
		
		layout_duihuan.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(JifenActivity.this, JifenChangeActivity.class);
				startActivity(intent);
			}
		});
		getUser_2();
	}
	
	//获得用户信息
    Handler handler = new Handler() {
        // what 0 matches the request code sent in getUser_2, and obj is expected to hold a User.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case 0:
            	if (msg.obj != null) {
			        User user = (User)msg.obj;
					if (user != null) {
						jifen_count.setText(user.points);
					}
				}
                break;
            default:
                break;
            }
        }
    };

    private void getUser_2() {
		// The handler is passed in so the reply comes back on the main thread as a Message; the
		// progress dialog is turned off so the balance screen stays usable while loading.
		UserInterface userInterface = new UserInterface(this, handler);
		userInterface.disableProgressDialog();
		// The query combines the stored userId with the extra parameters supplied by
		// ZPreferenceUtil.
		String urlString = "http://203.0.113.10:90/busInterface/client/bus/searchUserInfo?userId=" + PublicUtils.getStringByKey(this, "userId") + ZPreferenceUtil.getStringParam(this);
		userInterface.sendGetRequest(0, urlString, false);
	}
}
