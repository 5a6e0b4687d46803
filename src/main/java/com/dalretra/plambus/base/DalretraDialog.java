/*
 * Shows a ProgressDialog whose loading image animates once the dialog is on screen. The
 * constructor fixes mCancelAble, onCreate applies it together with the layout and a 0.1 dim
 * amount, and the show listener starts the animation and then applies mCancelAble again, so each
 * show resets cancelability.
 */
package com.dalretra.plambus.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.talrera.baishan.R;

public class DalretraDialog extends ProgressDialog{
	/**
	 * Defaults to true, so only the boolean constructor can make the dialog non-cancelable.
	 */
	private boolean mCancelAble = true;
	
	public DalretraDialog(Context context){
		super(context);
	}
	
	public DalretraDialog(Context context, int theme){
		super(context, theme);
	}
	
	public DalretraDialog(Context context, boolean cancelAble){
		super(context);
		mCancelAble = cancelAble;
	}
	
	public void setScreenBrightness() {  
        getWindow().getAttributes().dimAmount = 0.1f;
    } 	
	
	/**
	 * A value set before the dialog is first created is overwritten by the 0.1 that onCreate
	 * applies.
	 */
	public void setScreenBrightness(float bright) {  
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		lp.dimAmount = bright;    
    } 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog_layout);
		setCancelable(mCancelAble);
		setScreenBrightness();//设置背景变暗程度
		
		/*显示后启动加载动画，并重新设置是否可取消*/
		setOnShowListener(new OnShowListener() {
            
            public void onShow(DialogInterface dialog) {
            	ImageView imageView = (ImageView) findViewById(R.id.loading_img);
            	// The drawable of loading_img in the layout must be an AnimationDrawable, or this
            	// cast throws.
            	AnimationDrawable  animationDrawable = (AnimationDrawable) imageView.getDrawable();
            	animationDrawable.start();
            	setCancelable(mCancelAble);
            }
        });
	}
}
