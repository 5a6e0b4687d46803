package com.dalretra.plambus;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;

/** Sets a new password for a registered phone number. */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
	private ImageView forget_back;
	private EditText forget_phone, forget_password;
	private Button forget_btn;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0 && msg.obj != null) {
				UpdatePassword result = (UpdatePassword) msg.obj;
				if (result.retCode == 1) {
					Toast.makeText(ForgetPasswordActivity.this, "密码已重置", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ForgetPasswordActivity.this, result.retMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);
		forget_back = (ImageView) findViewById(R.id.forget_back);
		forget_back.setOnClickListener(this);
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		forget_password = (EditText) findViewById(R.id.forget_password);
		forget_btn = (Button) findViewById(R.id.forget_btn);
		forget_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.forget_back:
			finish();
			break;
		case R.id.forget_btn:
			String phone = forget_phone.getText().toString().trim();
			String pwd = forget_password.getText().toString().trim();
			if ("".equals(phone)) {
				Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(pwd)) {
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				PasswordInterface passwordInterface = new PasswordInterface(this, handler);
				passwordInterface.disableProgressDialog();
				passwordInterface.sendGetRequest(0, "http://203.0.113.10:90/busInterface/client/bus"
						+ "/resetUserPwd?phoneNumber=" + phone + "&userPwd=" + Uri.encode(pwd), false);
			}
			break;
		default:
			break;
		}
	}
}
