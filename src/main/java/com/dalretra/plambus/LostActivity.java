/*
 * Reports a missed bus by car number for a site and line passed in through the intent. Submitting
 * URL-encodes the car number and names and sends them with faultType() and the raw ids. The
 * handler's code 0 reply closes the screen when retCode is 1, or shows the server message
 * otherwise.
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
import com.dalretra.plambus.utils.ZPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LostActivity extends Activity implements View.OnClickListener,
		TextWatcher {
	private ImageView lost_back;
	private EditText lost_text;
	private TextView lost_commit_ok;
	/**
	 * Ids and names come from intent extras read in onCreate; the ids go into the request
	 * unencoded.
	 */
	private String siteId;
	private String lineId;

	private String siteName;
	private String lineName;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					UpdatePassword update = (UpdatePassword) msg.obj;
					// Only retCode 1 closes the screen; any other code keeps the text so the user
					// can retry.
					if (update.retCode == 1) {
						Toast.makeText(LostActivity.this, "纠错信息提交成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(LostActivity.this, update.retMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/** The kind of report sent: 2, a bus that did not come. */
	protected String faultType() {
		return "2";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lost_bus_commit);
		siteId = getIntent().getStringExtra("siteId");
		lineId = getIntent().getStringExtra("lineId");
		siteName = getIntent().getStringExtra("siteName");
		lineName = getIntent().getStringExtra("lineName");
		lost_back = (ImageView) findViewById(R.id.lost_back);
		lost_back.setOnClickListener(this);
		lost_commit_ok = (TextView) findViewById(R.id.lost_commit_ok);
		lost_commit_ok.setOnClickListener(this);
		lost_text = (EditText) findViewById(R.id.lost_text);
		// A missing extra is a null here, and string concatenation would print it as "null" in the
		// hint.
		lost_text.setHint("请填写" + siteName + "站漏车车号(" + lineName + ")");
		lost_text.addTextChangedListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.lost_back:
			finish();
			break;
		case R.id.lost_commit_ok:
			// The text is not trimmed, so a car number made only of spaces passes this check.
			if (("").equals(lost_text.getText().toString())) {
				Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// If encoding throws, sds stays empty and the names stay unencoded; a null name is
				// left as null and is written as "null" in the URL.
				String sds = "";
				String encLineName = lineName;
				String encSiteName = siteName;
				try {
					sds = URLEncoder.encode(lost_text.getText().toString(),
							"UTF-8");
					if (lineName != null) {
						encLineName = URLEncoder.encode(lineName, "UTF-8");
					}
					if (siteName != null) {
						encSiteName = URLEncoder.encode(siteName, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				PasswordInterface interfaces = new PasswordInterface(this,
						handler);
				// Being protected, faultType() lets a subclass send a different type value with
				// the same fields.
				String Url = "http://203.0.113.1:90/busInterface/client/bus"
						+ "/saveDetailFault?type=" + faultType() + "&siteId="
						+ siteId + "&lineId=" + lineId + "&lineName="
						+ encLineName + "&siteName=" + encSiteName + "&carNo=" + sds
						+ ZPreferenceUtil.getStringParam(this);
				interfaces.sendGetRequest(0, Url, false);
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable arg0) {
		// Only the colours change here; the button stays clickable, and empty input is caught in
		// onClick.
		if (arg0.toString().equals("")) {
			lost_commit_ok.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_dialog_edit));
			lost_commit_ok.setTextColor(getResources().getColor(
					R.color.light_gray2));
		} else {
			lost_commit_ok.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_green_btn));
			lost_commit_ok.setTextColor(getResources().getColor(
					R.color.full_white));
		}
	}
}
