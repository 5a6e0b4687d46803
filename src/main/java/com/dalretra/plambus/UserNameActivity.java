package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.utils.PublicUtils;

/** The logged-in user's profile, leading to the name and password changes. */
public class UserNameActivity extends Activity implements View.OnClickListener {
	private ImageView user_back;
	private TextView user_nickname, user_realname, user_phone, user_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_name);
		user_back = (ImageView) findViewById(R.id.user_back);
		user_back.setOnClickListener(this);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		user_nickname.setOnClickListener(this);
		user_realname = (TextView) findViewById(R.id.user_realname);
		user_realname.setOnClickListener(this);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_password = (TextView) findViewById(R.id.user_password);
		user_password.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// NameActivity stores the new name in the settings once the server takes it.
		user_nickname.setText("昵称  " + PublicUtils.getStringByKey(this, "nickName"));
		user_realname.setText("姓名  " + PublicUtils.getStringByKey(this, "name"));
		user_phone.setText("手机  " + PublicUtils.getStringByKey(this, "phoneNumber"));
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.user_back:
			finish();
			return;
		case R.id.user_nickname:
			intent.setClass(this, NameActivity.class);
			intent.putExtra("name", "昵称");
			break;
		case R.id.user_realname:
			intent.setClass(this, NameActivity.class);
			intent.putExtra("name", "姓名");
			break;
		case R.id.user_password:
			intent.setClass(this, UpdatePasswordActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
