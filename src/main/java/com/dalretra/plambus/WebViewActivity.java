package com.dalretra.plambus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.base.CachedBaseInterface;

/** Shows the page of the "url" extra under the "title" extra. */
public class WebViewActivity extends Activity {
	protected WebView webview;
	protected TextView webview_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		ImageView webview_back = (ImageView) findViewById(R.id.webview_back);
		webview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview_title = (TextView) findViewById(R.id.webview_title);
		webview_title.setText(getIntent().getStringExtra("title"));
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webview.loadUrl(CachedBaseInterface.serverUrl(url));
		}
	}

	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
