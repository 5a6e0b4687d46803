package com.dalretra.plambus;

import android.os.Bundle;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.utils.PublicUtils;

/** The logged-in user's coach ticket page on the back-end. */
public class WebViewActivity1 extends WebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webview_title.setText("客运售票");
		webview.loadUrl(CachedBaseInterface.serverUrl("http://203.0.113.10:90/busInterface/page/ticket.html?userId="
				+ PublicUtils.getStringByKey(this, "userId")));
	}
}
