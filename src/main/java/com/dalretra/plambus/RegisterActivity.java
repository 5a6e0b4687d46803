package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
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

import com.dalretra.plambus.bean.Register;
import com.dalretra.plambus.interfaces.RegisterInterface;
import com.dalretra.plambus.interfaces.TokenInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;

/**
 * Registers a phone number with a password, then fetches the device's token and hands both back
 * to LoginActivity (resultCode 10), which logs the new user in.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private ImageView register_back;
	private EditText register_phone, register_password;
	private Button register_btn;
	private String phonrNUmber, passWord, deviceToken;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					Register register = (Register) msg.obj;
					if (register.retCode == 1) {
						TokenInterface tokenInterface = new TokenInterface(RegisterActivity.this, handler);
						tokenInterface.disableProgressDialog();
						tokenInterface.sendGetRequest(1, "http://203.0.113.1:90/busInterface/client/bus"
								+ "/getRegisterToken?deviceToken=" + deviceToken, false);
					} else {
						Toast.makeText(RegisterActivity.this, register.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				if (msg.obj != null) {
					Intent data = new Intent();
					data.putExtra("deviceToken", deviceToken);
					data.putExtra("token", (String) msg.obj);
					data.putExtra("phonrNUmber", phonrNUmber);
					data.putExtra("passWord", passWord);
					setResult(10, data);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		deviceToken = PublicUtils.getStringByKey(this, "deviceToken");
		register_back = (ImageView) findViewById(R.id.register_back);
		register_back.setOnClickListener(this);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_btn:
			phonrNUmber = register_phone.getText().toString().trim();
			passWord = register_password.getText().toString().trim();
			if (!Utils.isMobile(phonrNUmber)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else if ("".equals(passWord)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				RegisterInterface registerInterface = new RegisterInterface(this, handler);
				registerInterface.disableProgressDialog();
				registerInterface.sendGetRequest(0, "http://203.0.113.1:90/busInterface/client/bus"
						+ "/userRegister?phoneNumber=" + phonrNUmber + "&password=" + Uri.encode(passWord)
						+ "&deviceToken=" + deviceToken, false);
			}
			break;
		default:
			break;
		}
	}
}
