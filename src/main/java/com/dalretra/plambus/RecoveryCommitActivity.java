/*
 * Lets the user describe an error at a stop on a line, attach up to two pictures and post the
 * report to a server. A picker activity fills the shared Utils.mSelectedImage list, and
 * onActivityResult with request code 0 turns those paths into ImgView entries through initView1
 * and initView2. setPicToView then attaches each entry's view to add_img_layout. mList entries and
 * layout children are kept in step by position, and the delete handlers remove from both. On
 * submit the bitmaps are resized, encoded, packed as JSON and sent with the description through
 * PasswordInterface, whose reply reaches handler as message 0.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.ImgView;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RecoveryCommitActivity extends Activity implements View.OnClickListener,TextWatcher{
	private ImageView base_back,recovery_img3,recovery_img4;
	private LinearLayout add_img_layout;
	/**
	 * Holds the encoded picture strings for one submit and is rebuilt from mList on every press of
	 * the commit button.
	 */
	private ArrayList<String> pic_list = new ArrayList<String>();
	private EditText base_text;
	private TextView base_text_num,base_commit_ok;
	private String siteId;
	private String lineId;
	private String siteName;
	private String lineName;
	private String description;
	private String signImg;
	private Bitmap img1,img2;
	/**
	 * Holds the added pictures in display order. Entry i matches child i of add_img_layout and
	 * holds the inflated view, its image view, its delete button and the scaled bitmap.
	 */
	private ArrayList<ImgView> mList = new ArrayList<ImgView>();
	/**
	 * Width and height of the recovery_img3 add button, read when the picker returns. They size
	 * each thumbnail view (30 px larger each way) and are the target size in setPicToView. Both
	 * are 0 until the first picker result.
	 */
	private int w,h;
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recovery_commit);
		// Empties the shared selection, which is reached through the class and outlives other
		// screens, so the picker starts this report with nothing selected.
		Utils.mSelectedImage.clear();
		siteId = getIntent().getStringExtra("siteId");
		lineId = getIntent().getStringExtra("lineId");
		siteName = getIntent().getStringExtra("siteName");
		lineName = getIntent().getStringExtra("lineName");
		base_back = (ImageView) findViewById(R.id.base_back);
		base_back.setOnClickListener(this);
		base_commit_ok = (TextView) findViewById(R.id.base_commit_ok);
		base_commit_ok.setOnClickListener(this);
		base_text = (EditText) findViewById(R.id.base_text);
		base_text.addTextChangedListener(this);
		// The hint is built from the stop and line names. A missing extra shows up as the text
		// null, because Java string concatenation turns a null reference into that word.
		base_text.setHint("请简要描述您在"+siteName+"站发现的错误("+lineName+")");
		base_text_num = (TextView) findViewById(R.id.base_text_num);
		recovery_img3 = (ImageView)findViewById(R.id.recovery_img3);
		recovery_img4 = (ImageView)findViewById(R.id.recovery_img4);
		recovery_img3.setOnClickListener(this);
		recovery_img4.setOnClickListener(this);
		add_img_layout = (LinearLayout) findViewById(R.id.add_img_layout);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			break;
		case R.id.base_commit_ok:
			// Clearing first stops a second press from appending copies of the pictures encoded by
			// an earlier press.
			if(pic_list.size()>0){
				pic_list.clear();
			}
			// at most two pictures are uploaded
			for(int i=0;i<mList.size();i++){
				if(i<2){
					// Entries without a bitmap are skipped, so pic_list can be shorter than mList.
					if(mList.get(i).getBit()!=null){
						Bitmap bit;
						// Height strictly greater than width counts as portrait and gets 480, 720.
						// Anything else gets 720, 480. For example, a bitmap 800 wide and 1000
						// high takes the first branch, while a 900 by 900 square takes the second.
						if(mList.get(i).getBit().getHeight()>(mList.get(i).getBit().getWidth())){
							bit = Utils.resizeImage(mList.get(i).getBit(),480, 720);
						}else{
							bit = Utils.resizeImage(mList.get(i).getBit(),720, 480);
						}
						String tag = Utils.bitmaptoString(bit);
						pic_list.add(tag);
					}
				}
			}
			// The empty check runs after the encoding, so pictures are resized even when nothing
			// is sent. The text is not trimmed, so a description of only spaces passes.
			if(("").equals(base_text.getText().toString())){
				Toast.makeText(this, "请填写错误描述", Toast.LENGTH_SHORT).show();
			}else{
				// Request id 0 matches case 0 in handler. The type parameter is fixed at 1 for
				// this kind of report, and user_id is read through PublicUtils under the key
				// userId.
				String img = Utils.changeArrayDateToJson(pic_list);
				PasswordInterface passwordInterface = new PasswordInterface(this, handler);
				passwordInterface.putParam("signImg", img);
				passwordInterface.putParam("lineId", lineId);
				passwordInterface.putParam("siteId", siteId);
				passwordInterface.putParam("siteName", siteName);
				passwordInterface.putParam("lineName", lineName);
				passwordInterface.putParam("user_id", PublicUtils.getStringByKey(RecoveryCommitActivity.this,"userId"));
				passwordInterface.putParam("description", base_text.getText().toString());
				passwordInterface.putParam("type", "1");
				passwordInterface.sendPostRequest(0, "http://203.0.113.10:90/busInterface/client/bus/saveBaseFault", "", false);
			}
			break;
		case R.id.recovery_img3:
			Intent intent = new Intent();
			// Opens the picker with flag 1 and request code 0. The selection is read back from
			// Utils.mSelectedImage in onActivityResult, not from the result intent.
			intent.setClass(RecoveryCommitActivity.this, com.dalretra.plambus.imagefloder.MainActivity1.class);
			intent.setAction("task");
			intent.putExtra("flag", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.recovery_img4:
			// toggle the delete buttons of the added pictures
			if(mList.size()==1){
				if(mList.get(0).getView2().getVisibility()==View.VISIBLE){
					mList.get(0).getView2().setVisibility(View.GONE);
				}else{
					mList.get(0).getView2().setVisibility(View.VISIBLE);
				}
			}else if(mList.size()==2){
				// With two pictures, the second delete button's state decides, and both buttons
				// are set together so they stay in step.
				if(mList.get(1).getView2().getVisibility()==View.VISIBLE){
					mList.get(0).getView2().setVisibility(View.GONE);
					mList.get(1).getView2().setVisibility(View.GONE);
				}else{
					mList.get(0).getView2().setVisibility(View.VISIBLE);
					mList.get(1).getView2().setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi") 
	@Override
	public void afterTextChanged(Editable arg0) {
		// Only the button's look follows whether text is present. It stays clickable either way,
		// which is why onClick checks for empty text again.
		if(arg0.toString().equals("")){
			base_commit_ok.setBackground(getResources().getDrawable(R.drawable.shape_radius_dialog_edit));
			base_commit_ok.setTextColor(getResources().getColor(R.color.light_gray2));
		}else{
			base_commit_ok.setBackground(getResources().getDrawable(R.drawable.shape_radius_green_btn));
			base_commit_ok.setTextColor(getResources().getColor(R.color.full_white));
		}
		
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Shows the current length over 150. For example, 12 typed characters display as 12/150.
		// The count is only displayed and nothing limits the input here.
		base_text_num.setText(new StringBuilder(String.valueOf(arg0.toString().length())).append("/150").toString());
	}
	/**
	 * Built during activity construction, so it runs on the main thread and may show toasts and
	 * finish. Message 0 carries an UpdatePassword: retCode 1 means success and closes the screen,
	 * any other code shows retMsg, and a null obj is ignored.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    UpdatePassword updatePassword = (UpdatePassword) msg.obj;
                    if(updatePassword.retCode==1){
                        Toast.makeText(RecoveryCommitActivity.this, "纠错信息提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                    	Toast.makeText(RecoveryCommitActivity.this, updatePassword.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
            }
        }
    };
	/**
	 * Bottom sheet offering the camera (request 2) or a gallery pick (request 1). The resulting
	 * bitmap is handled in onActivityResult and passed to setPicToView.
	 */
	private void showDialoghead() {
		WindowManager m = getWindowManager();
		final Display d = m.getDefaultDisplay();
		final CustomDialog dialog = new CustomDialog(RecoveryCommitActivity.this, R.layout.dialog_more,R.style.Theme_dialog);
		String imageName = String.valueOf(System.currentTimeMillis());
		TextView photo = (TextView) dialog.findViewById(R.id.photo);
		TextView xiangce = (TextView) dialog.findViewById(R.id.xiangce);
		TextView dismiss = (TextView) dialog.findViewById(R.id.dismiss);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes to a fixed file name on external storage, so each capture
				// overwrites the last one, and onActivityResult reads the same path back.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"rc.jpg")));
				startActivityForResult(getImageByCamera, 2);
			}
		});
		xiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Places the dialog at the bottom edge, 10 px up, spanning the full display width at full
		// opacity.
		lp.y = 10;
		dialogWindow.setGravity(Gravity.BOTTOM);
		lp.width = d.getWidth(); // 宽度
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.gc();
		// Request 1 is a gallery pick: the returned Uri is opened through the content resolver and
		// decoded. The block is skipped when no data intent comes back.
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					Bitmap bitmaps;
					InputStream in = cr.openInputStream(uri);
					bitmaps = BitmapFactory.decodeStream(in);
					in.close();
					setPicToView(bitmaps);
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		} else if (requestCode == 2) {
			// Request 2 is a camera capture that reads the fixed file back. If reading fails,
			// bitmaps stays null and is still handed to setPicToView.
			Bitmap bitmaps = null;
			try {
				FileInputStream fis = new FileInputStream(new File(
						Environment.getExternalStorageDirectory(), "rc.jpg"));
				bitmaps = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (FileNotFoundException e) {
				Log.e("setPicToView", "----xdy---- FileNotFoundException:" + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e("setPicToView", "----xdy---- IOException:" + e.getMessage());
				e.printStackTrace();
			}
			setPicToView(bitmaps);
		}else if(requestCode==0){
			// The add button has been laid out by now, so its size is final and the new thumbnails
			// match it.
			w = recovery_img3.getWidth();
			h = recovery_img3.getHeight();
			// Pictures already shown get their delete buttons made visible again.
			if(mList.size()==1){
				mList.get(0).getView2().setVisibility(View.VISIBLE);
			}else if(mList.size()==2){
				mList.get(0).getView2().setVisibility(View.VISIBLE);
				mList.get(1).getView2().setVisibility(View.VISIBLE);
			}
			// New selections fill only free slots. With an empty layout, a selection of one or two
			// paths fills slots 0 and 1. With one picture shown, only the first selected path
			// fills slot 1. Any other combination adds nothing.
			if(add_img_layout.getChildCount()==0){
				if(Utils.mSelectedImage.size()==1){
					initView1(Utils.mSelectedImage.get(0));
				}else if(Utils.mSelectedImage.size()==2){
					initView1(Utils.mSelectedImage.get(0));
					initView2(Utils.mSelectedImage.get(1));
				}
			}else if(add_img_layout.getChildCount()==1){
				if(Utils.mSelectedImage.size()==1){
					initView2(Utils.mSelectedImage.get(0));
				}else if(Utils.mSelectedImage.size()==2){
					initView2(Utils.mSelectedImage.get(0));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Builds slot 0: inflates a thumbnail sized w+30 by h+30, wires its delete and preview taps,
	 * loads and downscales the bitmap at url, inserts the entry at mList index 0, then lets
	 * setPicToView attach it. Attachment happens only while the layout is empty and mList has
	 * exactly one entry.
	 */
	private void initView1(String url){
		LayoutInflater inflater = LayoutInflater.from(RecoveryCommitActivity.this);
		View convertView = inflater.inflate(R.layout.recovery_img, null);
		ImgView view_first = new ImgView();
		view_first.setView(convertView);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w+30,h+30);
		convertView.setLayoutParams(layoutParams);
		ImageView recovery_img1 = (ImageView) convertView.findViewById(R.id.recovery_img);
		ImageView recovery_delete1 = (ImageView) convertView.findViewById(R.id.recovery_delete);
		recovery_delete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Always removes position 0 from both the layout and mList so the two stay
				// aligned. Once nothing remains, the delete toggle is hidden.
				if(add_img_layout!=null && add_img_layout.getChildCount()>0){
					add_img_layout.removeViewAt(0);
					mList.remove(0);
					if(add_img_layout.getChildCount()==0){
						recovery_img4.setVisibility(View.GONE);
					}
				}
			}
		});
		recovery_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
	    		intent.setClass(RecoveryCommitActivity.this,PicActivity.class);
	    		// Opens PicActivity on the whole shared selection, starting at position 0.
	    		intent.putExtra("list", Utils.mSelectedImage.toArray());
	    		intent.putExtra("p", 0);
	    		intent.putExtra("flag", 0);
	    		intent.setAction("jiucuo");
	    		startActivity(intent);
            }
        });
		view_first.setView1(recovery_img1);
		view_first.setView2(recovery_delete1);
		Bitmap bitmap = Utils.getDiskBitmap1(url);
		// The bitmap kept in mList is downscaled before storage. Submit resizes it again to the
		// 480 by 720 sizes.
		bitmap = Utils.resizeOver800(bitmap);
		view_first.setBit(bitmap);
		mList.add(0,view_first);
		setPicToView(bitmap);
	}
	/**
	 * Builds slot 1 the same way, but inserts at mList index 1. mList must already hold at least
	 * one entry, or ArrayList.add(1, ...) throws IndexOutOfBoundsException.
	 */
	private void initView2(String url){
		LayoutInflater inflater = LayoutInflater.from(RecoveryCommitActivity.this);
		View convertView = inflater.inflate(R.layout.recovery_img, null);
		ImgView view_second = new ImgView();
		view_second.setView(convertView);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w+30,h+30);
		convertView.setLayoutParams(layoutParams);
		ImageView recovery_img2 = (ImageView) convertView.findViewById(R.id.recovery_img);
		ImageView recovery_delete2 = (ImageView) convertView.findViewById(R.id.recovery_delete);
		recovery_delete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removes the last position: index 1 when two pictures are shown. Otherwise index
				// 0, because once the first picture is deleted this entry has shifted there.
				if(add_img_layout!=null){
					if(add_img_layout.getChildCount()==2){
						if(mList.size()>1){
							mList.remove(1);
						}
						add_img_layout.removeViewAt(1);
					}else if(add_img_layout.getChildCount()==1){
						if(mList.size()>0){
							mList.remove(0);
						}
						add_img_layout.removeViewAt(0);
					}
					if(add_img_layout.getChildCount()==0){
						recovery_img4.setVisibility(View.GONE);
					}
				}
			}
		});
		recovery_img2.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	Intent intent = new Intent();
	    		intent.setClass(RecoveryCommitActivity.this,PicActivity.class);
	    		intent.putExtra("list", Utils.mSelectedImage.toArray());
	    		// Opens the preview at position 1 of the shared selection, matching this slot.
	    		intent.putExtra("p", 1);
	    		intent.putExtra("flag", 0);
	    		intent.setAction("jiucuo");
	    		startActivity(intent);
            }
        });
		view_second.setView1(recovery_img2);
		view_second.setView2(recovery_delete2);
		Bitmap bitmap = Utils.getDiskBitmap1(url);
		bitmap = Utils.resizeOver800(bitmap);
		view_second.setBit(bitmap);
		mList.add(1,view_second);
		setPicToView(bitmap);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Scales photo to the add button's size and attaches the matching mList entry only when the
	 * layout trails mList by one, meaning 0 children with 1 entry or 1 child with 2 entries. In
	 * any other state the scaled bitmap is dropped. Showing recovery_img4 reveals the delete
	 * toggle once a picture is present.
	 */
	private void setPicToView(Bitmap photo) {
		Bitmap img = Utils.resizeImage(photo,w, h);
		if(add_img_layout.getChildCount()==0 && mList.size()==1){
			mList.get(0).getView1().setImageBitmap(img);
			add_img_layout.addView(mList.get(0).getView(),0);
			recovery_img4.setVisibility(View.VISIBLE);
		}else if(add_img_layout.getChildCount()==1 && mList.size()==2){
			mList.get(1).getView1().setImageBitmap(img);
			add_img_layout.addView(mList.get(1).getView(),1);
			recovery_img4.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shows the stored bitmap at position p in a dialog, falling back to the first picture when p
	 * is past the end. With an empty mList the dialog opens with no image. Tapping the layout
	 * closes it.
	 */
	protected void dialog2(final int p) {
		final CustomDialog dialog = new CustomDialog(RecoveryCommitActivity.this, R.layout.dialog_pic,R.style.Theme_dialog);
		RelativeLayout dialog_pic_layout = (RelativeLayout) dialog.findViewById(R.id.dialog_pic_layout);
		ImageView dialog_pic = (ImageView) dialog.findViewById(R.id.dialog_pic);
		if(p<mList.size() && mList.size()>0){
			dialog_pic.setImageBitmap(mList.get(p).getBit());
		}else if(p>=mList.size() && mList.size()>0){
			dialog_pic.setImageBitmap(mList.get(0).getBit());
		}
		dialog_pic_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});	
		dialog.show();
	}
}
