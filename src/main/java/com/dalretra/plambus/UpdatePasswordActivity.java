/*
 * Screen for changing the signed-in user's password. It takes the old, new and confirmation
 * passwords and checks them on the device, comparing the old one with the password saved under the
 * "password" key. It then sends the new password through PasswordInterface, which reports back to
 * the handler with message code 0. On success the handler saves the new password under that key
 * and closes the screen. Typing in the old-password field restyles the OK button, and pause and
 * resume report the page to MobclickAgent analytics.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import java.util.Timer;
import java.util.TimerTask;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener, TextWatcher{
	/**
	 * password1 is the old password, password2 the new one and password3 its confirmation.
	 */
	private EditText password1;
	private EditText password2;
	private EditText password3;
	private TextView updatepswd_ok;
	private ImageView updatepswd_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A window feature must be requested before setContentView adds content, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.updatepassword);
		
		 updatepswd_ok = (TextView) findViewById(R.id.updatepswd_ok);
		 updatepswd_ok.setOnClickListener(this);
		 password1 = (EditText) findViewById(R.id.password1);
		 password1.setFocusable(true);
		 password1.setFocusableInTouchMode(true);
		 password1.requestFocus();
		 // Only password1 has this watcher, so the OK button's look follows the old-password field
		 // alone.
		 password1.addTextChangedListener(this);
		 // The keyboard is hidden when the screen opens, then shown for password1 after 998 ms,
		 // from the Timer's own thread rather than the UI thread.
		 Timer timer = new Timer();
         timer.schedule(new TimerTask()
         {
             public void run()
             {
                 InputMethodManager inputManager = (InputMethodManager) password1.getContext().getSystemService(INPUT_METHOD_SERVICE);
                 inputManager.showSoftInput(password1, 0);
             }
         }, 998);
		 password2 = (EditText) findViewById(R.id.password2);
		 password3 = (EditText) findViewById(R.id.password3);
		 updatepswd_back=(ImageView) findViewById(R.id.updatepswd_back);
		 updatepswd_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each check that fails shows a toast and breaks out of the switch, so only the first
		// failure is reported. For example, an empty new password with an empty confirmation shows
		// only the new-password message.
		switch (v.getId()) {
		case R.id.updatepswd_back:
			finish();
			break;
		case R.id.updatepswd_ok:
			if(TextUtils.isEmpty(password1.getText().toString())){
				Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if(TextUtils.isEmpty(password2.getText().toString())){
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(password3.getText().toString())){
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
				break;
				
			}
			// The match is exact, with no trimming, so "abc " and "abc" count as different.
			if(!password2.getText().toString().equals(password3.getText().toString())){
				Toast.makeText(this, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
				break;
				
			}
			// the back-end's change takes no old password: it is checked against the one of the login
			if(!password1.getText().toString().equals(PublicUtils.getStringByKey(this, "password"))){
				Toast.makeText(this, "原密码错误", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Request code 0 matches case 0 in the handler. Uri.encode keeps characters such as &
			// or = in the new password from splitting the query.
			PasswordInterface passwordInterface = new PasswordInterface(this, handler);
			passwordInterface.sendGetRequest(0, "http://203.0.113.10:90/busInterface"
					+ "/client/bus/modifyUserPwd"+"?userId="+PublicUtils.getStringByKey(
							this, "userId")+"&userPwd="+Uri.encode(password2.getText().toString())+ZPreferenceUtil.getStringParam(this), false);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * As a field initialiser, this handler is built on the thread that creates the activity,
	 * normally the main thread, so the toasts and finish run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null result is ignored with no message. A retCode of 1 means success, and any
				// other code shows the server's retMsg.
				if (msg.obj != null) {
					UpdatePassword updatePassword = (UpdatePassword) msg.obj;
					if (updatePassword.retCode == 1) {
						Toast.makeText(UpdatePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						// Saving the new value makes the old-password check on a later change
						// compare against it.
						PublicUtils.addConfigInfo(UpdatePasswordActivity.this, "password", password2.getText().toString());
						finish();
					} else {
						Toast.makeText(UpdatePasswordActivity.this, updatePassword.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
	/**
	 * The onPause and onPageEnd calls pair with onResume and onPageStart below, so each visit is
	 * tracked as one page session.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("UpdatePasswordActivity");
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("UpdatePasswordActivity");
	}

	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable arg0) {
		// An empty field only greys the button. It stays clickable, and the empty case is caught
		// in onClick.
		if(arg0.toString().equals("")){
			updatepswd_ok.setTextColor(getResources().getColor(R.color.light_gray2));
			updatepswd_ok.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_edit));
		}else{
			updatepswd_ok.setTextColor(getResources().getColor(R.color.full_white));
			updatepswd_ok.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3));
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
