/*
 * Splash screen that records the display size, animates the logo, fetches a launch advert image
 * and then moves on to the next screen. A returning user is one whose stored "isfirst" flag is set
 * and whose stored version equals the current app version; that user reaches the main screen after
 * 3500 ms. Anyone else reaches the guide screen after 1000 ms through message 0. Advert data comes
 * back through the handler as message 18, and the first advert's image, if it has one, is
 * downloaded with Volley and replaces the default background in qidpngye.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.bean.Adbean;
import com.dalretra.plambus.interfaces.GetAdInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.BitmapCache;
import com.dalretra.plambus.view.GifView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StartActivity extends Activity {
	private ImageView qidpngye;

	private ImageLoader imageLoader;
	private RequestQueue mQueue;

	private ImageView logo_image;
	private ImageView logo_top;
	private String result;
	private GifView qidpngye_gif;

	/**
	 * Message 0 opens the guide screen and closes this one; message 1 animates the welcome image
	 * in while the top logo animates out and is then hidden; message 18 carries the advert list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Intent mainIntent = new Intent(StartActivity.this,
						GuideActivity.class);
				StartActivity.this.startActivity(mainIntent);
				StartActivity.this.finish();
				break;
			case 1:
				Animation enterAnim = AnimationUtils.loadAnimation(
						StartActivity.this, R.anim.anim_logo_enter);
				Animation exitAnim = AnimationUtils.loadAnimation(
						StartActivity.this, R.anim.anim_logo_exit);
				enterAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						qidpngye.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						qidpngye.setVisibility(View.VISIBLE);
					}
				});
				exitAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						logo_top.setVisibility(View.GONE);
					}
				});

				qidpngye.startAnimation(enterAnim);
				logo_top.startAnimation(exitAnim);

				break;
			case 18:
				if (msg.obj != null) {
					ArrayList<Adbean> mList = (ArrayList<Adbean>) msg.obj;

					// Only the first advert is used, and only when its image URL is non-empty;
					// otherwise the default background stays.
					if (null != mList && mList.size() > 0
							&& mList.get(0).getImage() != null
							&& !"".equals(mList.get(0).getImage())) {
						// Zero for both maximum width and height makes Volley decode the image at
						// full size; errors are ignored, which leaves the default image in place.
						ImageRequest irequest = new ImageRequest(
								mList.get(0).getImage(),
								new Response.Listener<Bitmap>() {
									@SuppressLint("NewApi")
									@Override
									public void onResponse(Bitmap bitmap) {

										qidpngye.setImageBitmap(bitmap);
									}
								}, 0, 0, Bitmap.Config.ARGB_8888,
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
									}
								});
						mQueue.add(irequest);
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.start_layout);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		// Screen size in pixels is kept in static fields on Utils.
		Utils.W = mDisplayMetrics.widthPixels;
		Utils.H = mDisplayMetrics.heightPixels;

		MobclickAgent.updateOnlineConfig(this);
		// Automatic activity timing is turned off, so each screen reports its own page start and
		// end, as SiteInfoActivity does.
		MobclickAgent.openActivityDurationTrack(false);
		logo_image = (ImageView) findViewById(R.id.logo_image);
		logo_top = (ImageView) findViewById(R.id.logo_top);
		Animation logoAnim = AnimationUtils.loadAnimation(StartActivity.this,
				R.anim.anim_logos_enter);
		logo_top.startAnimation(logoAnim);
		qidpngye = (ImageView) findViewById(R.id.qidpngye);// 欢迎页面
		qidpngye.setImageResource(R.drawable.mainbg);
		qidpngye.setVisibility(View.VISIBLE);
		qidpngye_gif = (GifView) findViewById(R.id.qidpngye_gif);

		getAd();

		mQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(mQueue, new BitmapCache(this, 0));
		// Example: a stored isfirst of true together with a stored version equal to the current
		// one leads to the main screen; a false flag or a different stored version takes the guide
		// path.
		if (PublicUtils.getBooleanByKey(StartActivity.this, "isfirst")
				&& PublicUtils.getAppVersion(StartActivity.this).equals(
						PublicUtils.getStringByKey(StartActivity.this,
								"version"))) {
			// A separate Handler posts this Runnable, so the main-screen jump bypasses the message
			// switch above.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent mainIntent = new Intent(StartActivity.this,
							MainActivity.class);
					StartActivity.this.startActivity(mainIntent);
					StartActivity.this.finish();
				}
			}, 3500);
		} else {
			handler.sendEmptyMessageDelayed(0, 1000);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Requests type-4 adverts for the area without a progress dialog; the reply arrives as message
	 * 18.
	 */
	private void getAd() {
		GetAdInterface adInterface = new GetAdInterface(StartActivity.this,
				handler);
		adInterface.disableProgressDialog();
		adInterface.sendGetRequest(18, "http://203.0.113.10:90/busInterface/client/bus/" + "searchAdvert?type=4"
				+ "&areaId=" + Utils.AREACODE
				+ ZPreferenceUtil.getStringParam(StartActivity.this), false);
	}
}
