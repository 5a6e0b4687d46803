/*
 * Runs a three-page introduction before the main screen. initView inflates the pages and one
 * indicator dot per page, initData attaches the pager adapter and the start button, and
 * onPageSelected recolours the dots so only the current page's dot is green. The start button sits
 * on the third page; it opens MainActivity and finishes this screen so Back does not return to the
 * guide.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.ViewPagerAdapter;
import com.dalretra.plambus.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 应用导航页
 * */
public class GuideActivity extends Activity implements OnPageChangeListener{
	private View view1,view2,view3;
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;
	//底部小点图片
	private ArrayList<ImageView> dot_list;
	//开始按钮
	private TextView startBt;
	private LinearLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initView();
		initData();
	}
	
	/**
	 * Resets every dot to grey; onPageSelected then paints only the selected one green.
	 */
	private void setDotClear(){
		for(int i = 0 ; i < dot_list.size() ; i++){
			dot_list.get(i).setImageDrawable(getResources().getDrawable(R.drawable.shape_gray_dot_oval));
		}
	}

	
	/**
	 * 初始化组件
	 * */
	private void initView(){
		layout = (LinearLayout)findViewById(R.id.layout);
		
		//实例化各个界面的布局对象
		LayoutInflater mLi = LayoutInflater.from(this);
		view1 = mLi.inflate(R.layout.viewpager_page1, null);
		view2 = mLi.inflate(R.layout.viewpager_page2, null);
		view3 = mLi.inflate(R.layout.viewpager_page3, null);
		dot_list = new ArrayList<ImageView>();
		// Exactly three dots, one per page, because onPageSelected uses the page index directly as
		// the dot index.
		for(int i = 0 ; i < 3 ; i++){
			View view = mLi.inflate(R.layout.dot, null);
			layout.addView(view);
			ImageView image = (ImageView)view.findViewById(R.id.dot_pic);
			dot_list.add(image);
		}
		
		//显示第一个绿色的点
		dot_list.get(0).setImageDrawable(getResources().getDrawable(R.drawable.shape_green_dot_oval));
	 
		//实例化ViewPager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		//实例化一个适配器
		views = new ArrayList<View>();
		//把要展示的内容绑在ArrayList指定的对象上
		views.add(view1);
		views.add(view2);
		views.add(view3);
		// The start button is then looked up inside view3 rather than the activity layout, since
		// it belongs to the last page.
		vpAdapter = new ViewPagerAdapter(views);
		//找到按钮的ID资源
		startBt = (TextView)view3. findViewById(R.id.startBtn);
	}
	
	/**
	 * 加载数据
	 * */
	private void initData(){
		// The listener is set before the adapter so no page change is missed.
		viewPager.setOnPageChangeListener(this);
		//绑定适配器适配数据
		viewPager.setAdapter(vpAdapter);
		//给startbtn设置一个监听器
		startBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startbutton();
			}
		});
	}

	public void onPageScrollStateChanged(int arg0) {}

	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	/**
	 * arg0 is the newly selected page index, 0 to 2.
	 */
	public void onPageSelected(int arg0) {
		setDotClear();
		//显示点的颜色根据当前页面的变化而变化
		dot_list.get(arg0).setImageDrawable(getResources().getDrawable(R.drawable.shape_green_dot_oval));
	}
	
	/**
	 * 按钮监听事件
	 * */
	private void startbutton() {
		Intent intent = new Intent();
		intent.setClass(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		ToastUtil.ToastShort(GuideActivity.this, "正在准备数据..");
		// Finishing removes the guide from the back stack once MainActivity starts.
		finish();
	}
	
	
	/**
	 * Analytics page end pairs with the page start in onResume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(GuideActivity.this);
		MobclickAgent.onPageEnd("GuideActivity");
	}


	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(GuideActivity.this);
		MobclickAgent.onPageStart("GuideActivity");
	}
}
