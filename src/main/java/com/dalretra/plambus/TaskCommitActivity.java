/*
 * Lets the user pick photos and type a site name for a line task, previews up to five of the
 * photos, and posts everything as one request. The selected image paths live in the static list
 * Utils.mSelectedImage, which onCreate and onDestroy clear and which onResume reads again through
 * setImage, so changes made while another screen was in front show up on return. On submit,
 * getImage decodes and encodes every selected file into pic_list, which is turned into JSON and
 * sent with the task, line and location fields. The reply arrives through handler as message 0 and
 * either closes the screen or shows the server's message.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

public class TaskCommitActivity extends Activity {

	private int taskId;

	private EditText commit_text;

	private RelativeLayout pic_layout1, pic_layout2, pic_layout3, pic_layout4,
			pic_layout5;

	private ImageView task_commit_back;

	private ImageView pic1, pic2, pic3, pic4, pic5, pic6, pic7;

	private ImageView pic1_delete, pic2_delete, pic3_delete, pic5_delete,
			pic6_delete;

	private TextView commit_btn;

	/**
	 * Encoded image strings for the upload; getImage empties and refills it on every submit, so it
	 * never carries images from an earlier attempt.
	 */
	private ArrayList<String> pic_list = new ArrayList<String>();

	private String siteName;

	private ImageView commit_cream;

	private long lineId;

	private String lineDirection;

	private String signImg;

	/**
	 * Receives the result of the upload request; the request is sent with code 0, which is the
	 * only case acted on here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				UpdatePassword mUpdatePassword = (UpdatePassword) msg.obj;
				// A retCode of exactly 1 counts as success and closes the screen; any other code
				// shows the server's retMsg, and a null result shows a generic failure toast.
				if (mUpdatePassword != null && mUpdatePassword.retCode == 1) {
					ToastUtil.ToastShort(TaskCommitActivity.this, "提交成功");
					finish();
				} else {
					if (mUpdatePassword != null) {
						ToastUtil.ToastShort(TaskCommitActivity.this,
								mUpdatePassword.retMsg);
					} else {
						ToastUtil.ToastShort(TaskCommitActivity.this, "提交失败");
					}
				}
				break;

			default:
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires requestWindowFeature to run before setContentView, so these two calls
		// must keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taskcommit);
		// Starts each new screen with no selection, since the list is static and may still hold
		// paths from another screen.
		Utils.mSelectedImage.clear();
		// Missing extras fall back to -1 for taskId and 0 for lineId; both are sent as text, so a
		// missing taskId is posted as "-1".
		taskId = getIntent().getIntExtra("taskId", -1);
		lineId = getIntent().getLongExtra("lineId", 0);
		lineDirection = getIntent().getStringExtra("lineDirection");
		task_commit_back = (ImageView) findViewById(R.id.task_commit_back);
		task_commit_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commit_cream = (ImageView) findViewById(R.id.commit_cream);
		// Opens the picker with action "task" and request code 0. The result is not read here;
		// onResume redraws from Utils.mSelectedImage when this screen returns.
		commit_cream.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this,
						com.dalretra.plambus.imagefloder.MainActivity1.class);
				intent.setAction("task");
				startActivityForResult(intent, 0);
			}
		});
		pic1 = (ImageView) findViewById(R.id.pic1);
		pic2 = (ImageView) findViewById(R.id.pic2);
		pic3 = (ImageView) findViewById(R.id.pic3);
		pic4 = (ImageView) findViewById(R.id.pic4);
		pic5 = (ImageView) findViewById(R.id.pic5);
		pic6 = (ImageView) findViewById(R.id.pic6);
		pic7 = (ImageView) findViewById(R.id.pic7);

		pic1_delete = (ImageView) findViewById(R.id.pic1_delete);
		pic2_delete = (ImageView) findViewById(R.id.pic2_delete);
		pic3_delete = (ImageView) findViewById(R.id.pic3_delete);
		pic5_delete = (ImageView) findViewById(R.id.pic5_delete);
		pic6_delete = (ImageView) findViewById(R.id.pic6_delete);

		commit_text = (EditText) findViewById(R.id.commit_text);
		commit_btn = (TextView) findViewById(R.id.commit_btn);
		pic_layout1 = (RelativeLayout) findViewById(R.id.pic_layout1);
		pic_layout2 = (RelativeLayout) findViewById(R.id.pic_layout2);
		pic_layout3 = (RelativeLayout) findViewById(R.id.pic_layout3);
		pic_layout4 = (RelativeLayout) findViewById(R.id.pic_layout4);
		pic_layout5 = (RelativeLayout) findViewById(R.id.pic_layout5);
		commit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no selected image the click does nothing at all, matching the grey button
				// style that setImage applies to an empty selection.
				if (Utils.mSelectedImage.size() > 0) {
					siteName = commit_text.getText().toString();
					if (siteName != null && !"".equals(siteName)) {
						// Encoding runs only after the site name check passes. Files that fail to
						// decode are skipped, so pic_list can be empty even with a non-empty
						// selection, which leads to the pick-image toast below.
						getImage();
						if (pic_list != null && pic_list.size() > 0) {
							signImg = Utils.changeArrayDateToJson(pic_list);
							PasswordInterface mUploadDaka = new PasswordInterface(
									TaskCommitActivity.this, handler);
							mUploadDaka.putParam("signImg", signImg);
							mUploadDaka.putParam("lineId", lineId + "");
							mUploadDaka.putParam("siteName", siteName);
							mUploadDaka.putParam("lineDirection", lineDirection);
							mUploadDaka.putParam("user_id", PublicUtils
									.getStringByKey(TaskCommitActivity.this,
											"userId"));
							mUploadDaka.putParam("taskId", taskId + "");
							// The amap and site coordinate pairs are both filled from the same
							// Utils.latlng, so the server receives identical values in each pair.
							mUploadDaka.putParam("amapLatitude",
									Utils.latlng.latitude + "");
							mUploadDaka.putParam("amapLongitude",
									Utils.latlng.longitude + "");
							mUploadDaka.putParam("siteLatitude",
									Utils.latlng.latitude + "");
							mUploadDaka.putParam("siteLongitude",
									Utils.latlng.longitude + "");
							// Request code 0 ties the reply to case 0 in handler; the final false
							// and empty string are passed through to PasswordInterface as they
							// stand.
							mUploadDaka
									.sendPostRequest(
											0,
											"http://203.0.113.10:90/busInterface/client/lineTask/uploadUserLineTask",
											"", false);
						} else {
							ToastUtil.ToastShort(TaskCommitActivity.this,
									"请选择图片");
						}
					} else {
						ToastUtil.ToastShort(TaskCommitActivity.this, "请输入站点名称");
					}
				}
			}
		});
		// pic4 and pic7 open the same picker; setImage keeps at most one of them visible depending
		// on how many images are selected.
		pic4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this,
						com.dalretra.plambus.imagefloder.MainActivity1.class);
				intent.setAction("task");
				startActivityForResult(intent, 0);
			}
		});
		pic7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this,
						com.dalretra.plambus.imagefloder.MainActivity1.class);
				intent.setAction("task");
				startActivityForResult(intent, 0);
			}
		});
		// Each delete button removes the entry at its slot's index only if that index exists, then
		// redraws. Removing index 0 shifts the later paths down, so setImage must rerun to move
		// every thumbnail one slot left.
		pic1_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.mSelectedImage.size() > 0) {
					Utils.mSelectedImage.remove(0);
					setImage();
				}
			}
		});
		pic2_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.mSelectedImage.size() > 1) {
					Utils.mSelectedImage.remove(1);
					setImage();
				}
			}
		});
		pic3_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.mSelectedImage.size() > 2) {
					Utils.mSelectedImage.remove(2);
					setImage();
				}
			}
		});
		pic5_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.mSelectedImage.size() > 3) {
					Utils.mSelectedImage.remove(3);
					setImage();
				}
			}
		});
		pic6_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.mSelectedImage.size() > 4) {
					Utils.mSelectedImage.remove(4);
					setImage();
				}
			}
		});
		// Opens the full-size viewer with all selected paths, the slot's index as "p" and flag 0;
		// each of the five slot handlers differs only in "p".
		pic_layout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this, PicActivity.class);
				intent.putExtra("list", Utils.mSelectedImage.toArray());
				intent.putExtra("p", 0);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});
		pic_layout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this, PicActivity.class);
				intent.putExtra("list", Utils.mSelectedImage.toArray());
				intent.putExtra("p", 1);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});
		pic_layout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this, PicActivity.class);
				intent.putExtra("list", Utils.mSelectedImage.toArray());
				intent.putExtra("p", 2);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});
		pic_layout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this, PicActivity.class);
				intent.putExtra("list", Utils.mSelectedImage.toArray());
				intent.putExtra("p", 3);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});
		pic_layout5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TaskCommitActivity.this, PicActivity.class);
				intent.putExtra("list", Utils.mSelectedImage.toArray());
				intent.putExtra("p", 4);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static selection so another screen using the same list does not inherit these
		// paths.
		Utils.mSelectedImage.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the shared selection each time the screen comes to the front, which is how
		// picker and viewer changes become visible here.
		setImage();
	}

	/**
	 * Decodes each selected path, shrinks it with Utils.resizeOver800, encodes it with
	 * Utils.bitmaptoString and recycles the bitmap. Paths that give a null bitmap are dropped, so
	 * pic_list keeps the selection order minus unreadable files.
	 */
	private void getImage() {
		pic_list.clear();
		for (int i = 0; i < Utils.mSelectedImage.size(); i++) {
			Bitmap mBitmap = Utils.getDiskBitmap1(Utils.mSelectedImage.get(i));
			if (mBitmap == null) {
				continue;
			}
			mBitmap = Utils.resizeOver800(mBitmap);
			pic_list.add(Utils.bitmaptoString(mBitmap));
			// Recycling right after encoding frees the pixel memory before the next file is
			// decoded, since every file is loaded in turn within one click.
			mBitmap.recycle();
		}
	}

	/**
	 * Hides all five slots, restyles the submit button and the two add buttons from the selection
	 * size, then fills one slot per path in order. Entries past index 4 get no slot, although
	 * getImage still uploads them.
	 */
	@SuppressLint("NewApi")
	private void setImage() {
		pic_layout1.setVisibility(View.GONE);
		pic_layout2.setVisibility(View.GONE);
		pic_layout3.setVisibility(View.GONE);
		pic_layout4.setVisibility(View.GONE);
		pic_layout5.setVisibility(View.GONE);
		if (Utils.mSelectedImage.size() > 0) {
			commit_btn.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_green_btn));
			commit_btn.setTextColor(getResources().getColor(
					R.color.full_white));
			// For 2 images pic4 shows; for 3 or 4, pic7 shows; for 5 or more, neither add button
			// shows. The empty case below also shows pic4.
			if (Utils.mSelectedImage.size() < 3) {
				pic7.setVisibility(View.GONE);
				pic4.setVisibility(View.VISIBLE);
			} else if (Utils.mSelectedImage.size() >= 5) {
				pic4.setVisibility(View.GONE);
				pic7.setVisibility(View.GONE);
			} else {
				pic4.setVisibility(View.GONE);
				pic7.setVisibility(View.VISIBLE);
			}
		} else {
			commit_btn.setBackground(getResources().getDrawable(
					R.drawable.shape_radius_dialog_edit));
			commit_btn.setTextColor(getResources()
					.getColor(R.color.light_gray2));
			pic7.setVisibility(View.GONE);
			pic4.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < Utils.mSelectedImage.size(); i++) {
			Bitmap mBitmap = Utils.getDiskBitmap1(Utils.mSelectedImage.get(i));
			if (mBitmap == null) {
				// A file that cannot be decoded still takes its slot, showing the placeholder
				// drawable, so slot positions stay aligned with list indexes for the delete
				// buttons.
				mBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.pictures_no);
			} else {
				// Crops a square from the top-left corner with side equal to the shorter edge: a
				// 1600x1200 bitmap becomes 1200x1200 taken from the left, and 900x1400 becomes
				// 900x900 taken from the top.
				if (mBitmap.getWidth() > mBitmap.getHeight()) {
					mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getHeight(), mBitmap.getHeight());
				} else {
					mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getWidth());
				}
				// Integer division sets the thumbnail side, for example Utils.W of 1000 gives
				// (1000 - 50) / 3 = 316.
				int width = (Utils.W - 50) / 3;
				mBitmap = Utils.resizeImage(mBitmap, width, width);
			}
			if (i == 0) {
				pic_layout1.setVisibility(View.VISIBLE);
				pic1.setImageBitmap(mBitmap);
			} else if (i == 1) {
				pic_layout2.setVisibility(View.VISIBLE);
				pic2.setImageBitmap(mBitmap);
			} else if (i == 2) {
				pic_layout3.setVisibility(View.VISIBLE);
				pic3.setImageBitmap(mBitmap);
			} else if (i == 3) {
				pic_layout4.setVisibility(View.VISIBLE);
				pic5.setImageBitmap(mBitmap);
			} else if (i == 4) {
				pic_layout5.setVisibility(View.VISIBLE);
				pic6.setImageBitmap(mBitmap);
			}
		}
	}
}
