/*
 * Presents six amount tiles for a recharge. Tapping a tile resets all six to the unselected style,
 * highlights the tapped one and opens a payment-choice dialog. Each of the dialog's four option
 * views only dismisses it. Closing the dialog by dismissal or cancellation resets every tile, so a
 * highlight lasts only while its dialog is open. The back image finishes the activity.
 */
package com.dalretra.plambus.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.view.CustomDialog;

public class NfcValueActicity extends Activity implements View.OnClickListener
{

	private ImageView nfc_value_back;
	private TextView value_1, value_2, value_3, value_4, value_5, value_6, account_value, account_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nfc_value);
		nfc_value_back = (ImageView) findViewById(R.id.nfc_value_back);
		nfc_value_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();

			}
		});
		account_id = (TextView) findViewById(R.id.account_id_);
		account_value = (TextView) findViewById(R.id.account_value_);

		value_1 = (TextView) findViewById(R.id.value_1);
		value_2 = (TextView) findViewById(R.id.value_2);
		value_3 = (TextView) findViewById(R.id.value_3);
		value_4 = (TextView) findViewById(R.id.value_4);
		value_5 = (TextView) findViewById(R.id.value_5);
		value_6 = (TextView) findViewById(R.id.value_6);
		// All six tiles share this activity's onClick, which tells them apart by view id.
		value_1.setOnClickListener(this);
		value_2.setOnClickListener(this);
		value_3.setOnClickListener(this);
		value_4.setOnClickListener(this);
		value_5.setOnClickListener(this);
		value_6.setOnClickListener(this);
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{

		super.onResume();
	}

	/**
	 * View.setBackground exists only from API level 16. The annotation silences lint's NewApi
	 * check and adds no runtime check.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		// Each case keeps the same order: setBg clears the old highlight, then the tapped tile
		// gets white text and the selected drawable, then the dialog opens. Calling setBg after
		// the highlight would wipe it.
		case R.id.value_1:
			setBg();
			value_1.setTextColor(getResources().getColor(R.color.full_white));
			value_1.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3));
			showDialog();
			break;
		case R.id.value_2:
			setBg();
			value_2.setTextColor(getResources().getColor(R.color.full_white));
			value_2.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3));
			showDialog();
			break;
		case R.id.value_3:
			setBg();
			value_3.setTextColor(getResources().getColor(R.color.full_white));
			value_3.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3));
			showDialog();
			break;
		case R.id.value_4:
			setBg();
			value_4.setTextColor(getResources().getColor(R.color.full_white));
			value_4.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3));
			showDialog();
			break;
		case R.id.value_5:
			setBg();
			value_5.setTextColor(getResources().getColor(R.color.full_white));
			value_5.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3));
			showDialog();
			break;
		case R.id.value_6:
			setBg();
			value_6.setTextColor(getResources().getColor(R.color.full_white));
			value_6.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3));
			showDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Restores every tile to the unselected style: the shape_radius_dialog_phone2 background and
	 * dark_green text. It runs before each highlight and again when the dialog closes. It sets
	 * only fixed values, so calling it repeatedly gives the same result.
	 */
	@SuppressLint("NewApi")
	private void setBg()
	{
		value_1.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone2));
		value_2.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone2));
		value_3.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone2));
		value_4.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone2));
		value_5.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone2));
		value_6.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_phone2));

		value_6.setTextColor(getResources().getColor(R.color.dark_green));
		value_5.setTextColor(getResources().getColor(R.color.dark_green));
		value_4.setTextColor(getResources().getColor(R.color.dark_green));
		value_3.setTextColor(getResources().getColor(R.color.dark_green));
		value_2.setTextColor(getResources().getColor(R.color.dark_green));
		value_1.setTextColor(getResources().getColor(R.color.dark_green));

	}

	/**
	 * Builds a new dialog from the dialog_pay layout on every tap, centred on screen, 100 px
	 * narrower than the display and 10 px below centre.
	 */
	private void showDialog()
	{
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		final CustomDialog dialog = new CustomDialog(this, R.layout.dialog_pay, R.style.Theme_dialog);

		// These views are looked up from the dialog, so the layout given to the CustomDialog
		// constructor must contain all four ids.
		TextView zhifubao = (TextView) dialog.findViewById(R.id.zhifubao);
		TextView weixin = (TextView) dialog.findViewById(R.id.weixin);
		TextView jianshe = (TextView) dialog.findViewById(R.id.jianshe);
		TextView cencel = (TextView) dialog.findViewById(R.id.cencel);
		zhifubao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		weixin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		jianshe.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		cencel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		// The dismiss listener resets the tiles after any option is chosen.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0)
			{
				setBg();
			}
		});
		// A cancel, such as a back press, also leads Android to call the dismiss listener, so
		// setBg may run twice. The repeat changes nothing.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				setBg();
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With a gravity set, y is an offset from that position, so here the dialog sits 10 px
		// below the vertical centre.
		lp.y = 10;// 新位置Y坐标
		dialogWindow.setGravity(Gravity.CENTER);
		// Width is in pixels, so a 1080 px wide display gives a 980 px wide dialog.
		lp.width = d.getWidth() - 100; // 宽度
		lp.alpha = 1.0f; // 透明度
		// The edited attributes take effect only when written back, and this is done before
		// show().
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
}
