/*
 * Runs the login screen and, after a successful login, refreshes the user's saved lines from the
 * server. A tap on the login button asks for a token (reply code 0), and the handler uses it to
 * send the login request (reply code 1). On success addString stores the profile and may call
 * SyncSave. SyncSave fetches the saved-line list (code 2). The handler then steps through that
 * list with the shared index count, using code 4 to request each line's detail and code 3 to copy
 * its site data into the matching entry.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.LineDetail;
import com.dalretra.plambus.bean.LineSave;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.bean.Login;
import com.dalretra.plambus.bean.SiteDetail;
import com.dalretra.plambus.interfaces.GetSaveInterface;
import com.dalretra.plambus.interfaces.LineDetailInterface;
import com.dalretra.plambus.interfaces.LoginInterface;
import com.dalretra.plambus.interfaces.SiteDetailInterface;
import com.dalretra.plambus.interfaces.TokenInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends Activity implements View.OnClickListener,
		TextWatcher {
	private ImageView login_back;
	private EditText user_name;
	private EditText password;
	private TextView forget_password;
	private Button login_btn;
	private TextView register;

	private String m_szAndroidID;
	private String m_szWLANMAC;
	private String m_szBTMAC;
	private String m_szDevIDShort;
	/**
	 * Device token sent with every token and login request; loaded from preferences in onCreate,
	 * or generated there and saved when none is stored.
	 */
	private String m_szLongID = "";
	/**
	 * Captured at the login tap and read later when the token reply arrives; passWord is also what
	 * addString saves.
	 */
	private String phonrNUmber;
	private String passWord;
	private String szImei;
	/**
	 * Saved lines from the last collection-list reply; the entries are filled in place by the code
	 * 3 replies.
	 */
	private ArrayList<LineSave> list;
	/**
	 * Index of the saved line whose detail is being fetched, or -1 when no sync is running; case 4
	 * increments it before each use.
	 */
	private int count = -1;

	/**
	 * The first argument of each sendGetRequest call in this class matches the case below that
	 * reads its reply, so every step of the login and sync chains comes back through this one
	 * handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					// 0返回成功
					String token = (String) msg.obj;
					LoginInterface interfaces = new LoginInterface(
							LoginActivity.this, handler);
					// Phone number and password go through Uri.encode so characters such as & or +
					// cannot split the query; the token comes from the code 0 reply.
					String Url = "http://203.0.113.1:90/busInterface/client/bus"
							+ "/userLogin?deviceToken="
							+ m_szLongID
							+ "&token="
							+ token
							+ "&phoneNumber="
							+ Uri.encode(phonrNUmber)
							+ "&password="
							+ Uri.encode(passWord)
							+ ZPreferenceUtil.getStringParamNoDeviceToken(LoginActivity.this);
					interfaces.sendGetRequest(1, Url, false);
				}
				break;
			case 1:
				if (msg.obj != null) {
					// 1返回用户信息
					Login login = (Login) msg.obj;
					// Only retCode 1 counts as success; any other value shows the server's retMsg
					// and leaves the screen open.
					if (login.retCode == 1) {
						Toast.makeText(LoginActivity.this, "登录成功",
								Toast.LENGTH_SHORT).show();
						Utils.LOGIN = 1;
						addString(login);
						finish();
					} else {
						Toast.makeText(LoginActivity.this, login.retMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				if (msg.obj != null) {
					list = (ArrayList<LineSave>) msg.obj;
					// A non-empty list starts the per-line walk through case 4; count was already
					// set to -1 by SyncSave, so the first step fetches entry 0.
					if (list != null && list.size() > 0) {
						handler.sendEmptyMessage(4);
					} else {
						// An empty list from the server wipes both local saved tables so they
						// match the account.
						SHDatabaseHelper.init(LoginActivity.this);
						SHDatabaseHelper.getInstance().delete("site_save", null,
								null);
						SHDatabaseHelper.getInstance().delete("line_save",
								null, null);
					}
				}
				break;
			case 3:
				if (msg.obj != null) {
					LineDetail detail = (LineDetail) msg.obj;
					// Only stops whose siteType is "1" are kept, so nextStation and the
					// coordinates come from that subset.
					ArrayList<LineSite> listDate = new ArrayList<LineSite>();
					for (int i = 0; i < detail.list.size(); i++) {
						if (detail.list.get(i) != null
								&& "1".equals(detail.list.get(i).siteType)) {
							listDate.add(detail.list.get(i));
						}
					}
					for (int i = 0; i < listDate.size(); i++) {
						// Finds the saved stop on the line; for example, with three kept stops and
						// a match at i = 2 there is no i + 1, so nextStation keeps its old value.
						if (listDate.get(i).siteId == list
								.get(count).siteId) {
							if (i + 1 < listDate.size()) {
								list.get(count).nextStation = (listDate
										.get(i + 1).siteName);
							}
							list.get(count).lat = String
							.valueOf((listDate.get(i).amapLatitude));
			            	      list.get(count).lng = String
							.valueOf(listDate.get(i).amapLongitude);
			            	      list.get(count).endStation = detail.endSite;
			            	      list.get(count).line_name = detail.lineName;
			            	      list.get(count).site_name = listDate.get(i).siteName;
							// Advancing happens only on a match; if no kept stop matches the saved
							// siteId, no code 4 is sent and the remaining entries are not fetched.
							handler.sendEmptyMessage(4);
							if (listDate != null && listDate.size() > 0) {
								listDate.clear();
							}
							break;
						}
					}
				}
				break;
			case 4:
				// For example, count goes from -1 to 0 and list entry 0 is requested; once count
				// reaches list.size() it is reset to -1 and the walk ends.
				count = count + 1;
				if (count < list.size()) {
					LineDetailInterface linesInterface = new LineDetailInterface(
							LoginActivity.this, handler);
					linesInterface.disableProgressDialog();
					String Url = "http://203.0.113.1:90/busInterface/client/bus"
							+ "/getLineDetail?lineId="
							+ list.get(count).lineId
							+ ZPreferenceUtil
									.getStringParam(LoginActivity.this);
					linesInterface.sendGetRequest(3, Url, false);
				} else {
					count = -1;
				}

				break;
			case 5:
				if (msg.obj != null) {
					SiteDetail sites = (SiteDetail) msg.obj;
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Does nothing for a null or empty name; otherwise it URL-encodes the name as UTF-8 and
	 * requests site detail for Utils.AREACODE, with reply code 5.
	 */
	private void getSiteDetail(String siteName) {
		if (siteName != null && !"".equals(siteName)) {
			try {
				siteName = URLEncoder.encode(siteName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			SiteDetailInterface interfaces = new SiteDetailInterface(this,
					handler);
			String Url = "http://203.0.113.1:90/busInterface/client/bus"
					+ "/getSiteDetail?areacode=" + Utils.AREACODE
					+ "&showAllFlag=1&siteName=" + siteName
					+ ZPreferenceUtil.getStringParam(this);
			interfaces.sendGetRequest(5, Url, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		m_szLongID = PublicUtils.getStringByKey(this, "deviceToken");
		// An empty stored value means no token yet; the token is built from 32 random decimal
		// digits, each 0 to 9, and saved so later launches reuse it.
		if ("".equals(m_szLongID)) {
			for (int i = 0; i < 32; ++i) {
				m_szLongID += String.valueOf((int) (Math.random() * 10));
			}
			PublicUtils.addConfigInfo(this, "deviceToken", m_szLongID);
		}
		login_back = (ImageView) findViewById(R.id.login_back);
		login_back.setOnClickListener(this);
		user_name = (EditText) findViewById(R.id.user_name);
		user_name.setFocusable(true);
		user_name.setFocusableInTouchMode(true);
		user_name.requestFocus();
		user_name.addTextChangedListener(this);
		// The window starts with the soft input hidden, so this timer opens the keyboard on the
		// name field 998 ms later; the call runs on the Timer's own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) user_name
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(user_name, 0);
			}
		}, 998);
		// Returning true for a hardware Enter key consumes it; IME action buttons arrive with a
		// null event and fall through to the default action.
		user_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if ((event != null)
						&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					return true;
				} else {
					return false;
				}
			}
		});
		password = (EditText) findViewById(R.id.password);
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if ((event != null)
						&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					return true;
				} else {
					return false;
				}
			}
		});
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
		forget_password = (TextView) findViewById(R.id.forget_password);
		forget_password.setOnClickListener(this);
	}

	/**
	 * The stored userId decides whether a sync runs. A different previous user triggers SyncSave.
	 * With no stored user, sync runs only when the local saved-line table is empty. The same user
	 * skips it. All profile fields are then written, and userId is written again.
	 */
	private void addString(Login login) {
		if (!PublicUtils.getStringByKey(this, "userId").equals("")) {
			if (!PublicUtils.getStringByKey(this, "userId").equals(
					login.userId)) {
				PublicUtils.addConfigInfo(this, "userId", login.userId);
				SyncSave();
			}
		} else {
			if (PublicUtils.getStringByKey(this, "userId").equals("")) {
				SHDatabaseHelper.init(this);
				if (SHDatabaseHelper.getInstance().findLineSaveListCount() == 0) {
					PublicUtils.addConfigInfo(this, "userId", login.userId);
					SyncSave();
				}
			}
		}
		PublicUtils.addConfigInfo(this, "login", true);
		PublicUtils.addConfigInfo(this, "avatarUrl", login.avatarUrl);
		PublicUtils.addConfigInfo(this, "birthday", login.birthday);
		PublicUtils.addConfigInfo(this, "deviceToken", m_szLongID);
		PublicUtils.addConfigInfo(this, "lastUpdate", login.lastUpdate);
		PublicUtils.addConfigInfo(this, "name", login.name);
		PublicUtils.addConfigInfo(this, "nickName", login.nickName);
		PublicUtils.addConfigInfo(this, "phoneNumber", login.phoneNumber);
		PublicUtils.addConfigInfo(this, "registerTime", login.registerTime);
		PublicUtils.addConfigInfo(this, "sex", login.sex);
		PublicUtils.addConfigInfo(this, "source", login.source);
		PublicUtils.addConfigInfo(this, "points", login.points);
		PublicUtils.addConfigInfo(this, "userId", login.userId);
		PublicUtils.addConfigInfo(this, "password", passWord);
	}

	/**
	 * Must run after userId is stored, because the request URL reads userId from preferences.
	 */
	public void SyncSave() {
		// Resetting the index lets case 4 start the walk at entry 0 even if an earlier sync
		// stopped partway.
		count = -1;
		GetSaveInterface interfaces = new GetSaveInterface(this, handler);
		interfaces.disableProgressDialog();
		String Url = "http://203.0.113.1:90/busInterface/client/bus"
				+ "/getCollectionList?userId="
				+ PublicUtils.getStringByKey(this, "userId")
				+ ZPreferenceUtil.getStringParam(this);
		interfaces.sendGetRequest(2, Url, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("LoginActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("LoginActivity");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.forget_password:
			Intent intents = new Intent();
			intents.setClass(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(intents);
			break;
		case R.id.register:
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.login_back:
			finish();
			break;
		case R.id.login_btn:
			// Both fields are trimmed, so input made only of spaces is rejected as empty.
			phonrNUmber = "";
			passWord = "";
			phonrNUmber = user_name.getText().toString().trim();
			passWord = password.getText().toString().trim();
			if ("".equals(phonrNUmber)) {
				Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(passWord)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// First step of login; the token reply on code 0 sends the actual login request.
				TokenInterface interfaces = new TokenInterface(this, handler);
				interfaces.disableProgressDialog();
				String Url = "http://203.0.113.1:90/busInterface/client/bus"
						+ "/getRegisterToken?deviceToken="
						+ m_szLongID;
				interfaces.sendGetRequest(0, Url, false);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Registration returns result code 10 with its own device token, token, phone number and
		// password. Those are used directly for the login request, and passWord is overwritten so
		// addString saves the registered password.
		if (requestCode == 0 && resultCode == 10) {
			if (data != null) {
				LoginInterface interfaces = new LoginInterface(this, handler);
				passWord = data.getStringExtra("passWord");
				String Url = "http://203.0.113.1:90/busInterface/client/bus"
						+ "/userLogin?deviceToken="
						+ data.getStringExtra("deviceToken") + "&token="
						+ data.getStringExtra("token") + "&phoneNumber="
						+ Uri.encode(data.getStringExtra("phonrNUmber")) + "&password="
						+ Uri.encode(passWord);
				interfaces.sendGetRequest(1, Url, false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Watches only the user-name field: an empty name greys out the login button and makes it
	 * unclickable.
	 */
	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable arg0) {
		if (arg0.toString().equals("")) {
			login_btn.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_line_gray));
			login_btn.setClickable(false);
		} else {
			login_btn.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_dialog_phone3));
			login_btn.setClickable(true);
		}

	}
}
