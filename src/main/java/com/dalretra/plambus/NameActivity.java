/*
 * Edits either the user's nickname or real name, chosen by the name extra: 昵称 selects nickname and
 * 姓名 selects real name. The confirm button is clickable only while the text box is non-empty,
 * because afterTextChanged attaches or removes its listener. On confirm, the text is URL-encoded
 * and sent with the stored userId as nickName or name. handler then shows a toast, and on retCode
 * 1 saves the new text under nickName or name and closes the screen.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NameActivity extends Activity implements View.OnClickListener,
TextWatcher {
	private TextView update_name, updatename_ok, text1;
	private ImageView updatename_back;
	private EditText update_text;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatename);

		name = getIntent().getStringExtra("name");
		update_name = (TextView) findViewById(R.id.update_name);
		update_name.setText("修改" + name);

		text1 = (TextView) findViewById(R.id.text1);
		// updatename_ok gets no click listener here; it only becomes clickable once
		// afterTextChanged sees text.
		updatename_ok = (TextView) findViewById(R.id.updatename_ok);
		updatename_back = (ImageView) findViewById(R.id.updatename_back);
		updatename_back.setOnClickListener(this);

		update_text = (EditText) findViewById(R.id.update_text);
		update_text.addTextChangedListener(this);

		// The nickname form shows text1 and the real-name form hides it; each sets its own hint.
		if (name.equals("昵称")) {
			text1.setVisibility(View.VISIBLE);
			update_text.setHint("请填写" + name);
		} else if (name.equals("姓名")) {
			text1.setVisibility(View.GONE);
			update_text.setHint("请填写真实" + name);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("NameActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("NameActivity");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.updatename_back:
			finish();
			break;

		case R.id.updatename_ok:
			// Empty text sends nothing, matching the button being disabled for empty input.
			if (!"".equals(update_text.getText().toString())) {
				
				String n = "";
				// UTF-8 is always supported by Java, so the catch should not run; if it did, n
				// would stay empty.
				try {
					n = URLEncoder.encode(update_text.getText().toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if ("昵称".equals(name)) {
					PasswordInterface interface1 = new PasswordInterface(this,
							handler);
					interface1
							.sendGetRequest(
									0,
									"http://203.0.113.10:90"
											+ "/busInterface/client/bus/modifyUserInfo?userId="
											+ PublicUtils.getStringByKey(this,
													"userId")
											+ "&nickName=" + n + ZPreferenceUtil.getStringParam(this), false);
				} else if ("姓名".equals(name)) {
					PasswordInterface interface1 = new PasswordInterface(this,
							handler);
					interface1.sendGetRequest(0, 
							"http://203.0.113.10:90"
									+ "/busInterface/client/bus/modifyUserInfo?userId="
									+ PublicUtils.getStringByKey(this, "userId")
									+ "&name=" + n + ZPreferenceUtil.getStringParam(this), false);

				}				
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Only what 0 is handled. A null obj is ignored, and retMsg is shown for any retCode other
	 * than 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (msg.obj != null) {
						UpdatePassword result = (UpdatePassword) msg.obj;
						if (result.retCode == 1) {				
							// Toast duration 0 is Toast.LENGTH_SHORT.
							Toast.makeText(NameActivity.this, "修改成功", 0).show();														
							if ("姓名".equals(name)) {
								// The saved value is read from the text box when the reply
								// arrives, not taken from the text that was sent.
								PublicUtils.addConfigInfo(NameActivity.this, "name",
										update_text.getText().toString());
							} else if ("昵称".equals(name)) {
								PublicUtils.addConfigInfo(NameActivity.this,
										"nickName", update_text.getText().toString());
							}
							finish();
						} else {
							Toast.makeText(NameActivity.this, result.retMsg, 0).show();
						}
					}
					break;
				default:
					break;

			}
		}

	};

	/**
	 * Switches the confirm button between a gray look with no listener for empty text and a green
	 * look with this activity as listener. The lint suppression covers setBackground, which needs
	 * API 16.
	 */
	@Override
	@SuppressLint("NewApi")
	public void afterTextChanged(Editable s) {
		if ("".equals(s.toString())) {
			updatename_ok.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_dialog_edit));
			updatename_ok.setTextColor(getResources().getColor(
					R.color.light_gray2));
			updatename_ok.setOnClickListener(null);
		} else {
			updatename_ok.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_green_btn));
			updatename_ok.setTextColor(getResources().getColor(
					R.color.full_white));
			updatename_ok.setOnClickListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
