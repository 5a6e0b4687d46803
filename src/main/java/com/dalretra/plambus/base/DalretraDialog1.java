/*
 * Sets up a ProgressDialog whose content holds a MyProDialog view, with the window behind it
 * dimmed to 0.1. The boolean constructor decides cancelability, and onCreate applies it once along
 * with the layout and dim amount. A setCancelable call made after creation therefore keeps its
 * effect across later shows, while DalretraDialog resets it on each show.
 */
package com.dalretra.plambus.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import cn.talrera.baishan.R;

import com.dalretra.plambus.view.MyProDialog;

/**
 * Variant of DalretraDialog using progress_main_layout; mContext is stored but not read here.
 */
public class DalretraDialog1 extends ProgressDialog{
	private MyProDialog myRelativeLayout;
	/**
	 * True unless the boolean constructor passes false.
	 */
	private boolean mCancelAble = true;
	private Context mContext;
	public DalretraDialog1(Context context){
		super(context);
		mContext=context;
	}
	
	public DalretraDialog1(Context context, int theme){
		super(context, theme);
		mContext=context;
	}
	
	public DalretraDialog1(Context context, boolean cancelAble){
		super(context);
		mCancelAble = cancelAble;
		mContext=context;
	}
	
	public void setScreenBrightness() {  
        getWindow().getAttributes().dimAmount = 0.1f;
    } 	
	
	public void setScreenBrightness(float bright) {  
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.dimAmount = bright;    
    } 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_main_layout);
		// The cast requires the view with id myRelativeLayout in this layout to be a MyProDialog.
		myRelativeLayout=(MyProDialog)this.findViewById(R.id.myRelativeLayout);
		setCancelable(mCancelAble);
		setScreenBrightness();//设置背景变暗程度
		setOnShowListener(new OnShowListener() {
            
            // Empty listener; nothing starts on show, unlike DalretraDialog.
            public void onShow(DialogInterface dialog) {
            }
        });
	}
}
