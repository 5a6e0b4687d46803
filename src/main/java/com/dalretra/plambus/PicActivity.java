/*
 * Full-screen gallery for browsing local image paths and picking up to five of them into the
 * shared selection list in Utils. The intent supplies the path array, a start index p and a flag.
 * Unless p is -1 or flag is 0, the first array entry is left out and gallery index i reads entry
 * i+1, and the adapter, title counter and selection toggles all follow this same rule. Each
 * selection tap posts to the handler, which redraws the commit button with the current count. Back
 * finishes with result 10 and commit with 20, and loaded bitmaps are kept only for items near the
 * one being drawn.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.MyImageView;
import com.dalretra.plambus.view.PicGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 大图显示
 */

public class PicActivity extends Activity {

	private PicGallery gallery;
	private TextView commit_btn, title_info;
	private ArrayList<Bitmap> pic_list = new ArrayList<Bitmap>();
	private ImageView pic_back, image_section;
	private Object[] list;
	private LayoutInflater mLayoutInflater;
	/**
	 * When the extras are absent, p defaults to 0 and flag to -1, and with those defaults entry 0
	 * of list is skipped.
	 */
	private int p = 0, flag = -1;
	/**
	 * Bitmap cache keyed by gallery position, not by array index, and getView trims it to the
	 * neighbours of the position being drawn.
	 */
	public HashMap<Integer, Bitmap> map;
	private String action = "";
	/**
	 * Holds the views of one gallery item and is stored as that item's tag, which is how the
	 * double-tap handler reaches the zoomable image.
	 */
	public static class ViewHolder {
		public MyImageView image;
		public RelativeLayout g_layout;
		public ImageView image_section;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏输入法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallerypage);
		mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 获取数据
		list = (Object[]) getIntent().getSerializableExtra("list");
		p = this.getIntent().getIntExtra("p", 0);
		flag = this.getIntent().getIntExtra("flag", -1);
		action = this.getIntent().getAction();
		pic_back = (ImageView) findViewById(R.id.pic_back);
		
		pic_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setResult(10);
				finish();
			}
		});
		map = new HashMap<Integer, Bitmap>();
		commit_btn = (TextView) findViewById(R.id.commit_btn);
		// With the "jiucuo" action, the commit button is hidden here and getView hides each item's
		// selection icon too.
		if ("jiucuo".equals(action)) {
			
			commit_btn.setVisibility(View.GONE);
		}
		commit_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				setResult(20);
				finish();
			}
		});
		
		// This call needs commit_btn, so it must come after that lookup, and it reflects images
		// already selected before this screen opened.
		setNextText();
		title_info = (TextView) findViewById(R.id.title_info);
		// This is a provisional counter that the selection branch below replaces when flag is 0 or
		// p is not -1, and that each onItemSelected call also overwrites.
		title_info.setText("1/" + list.length);

		gallery = (PicGallery) findViewById(R.id.gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setDetector(new GestureDetector(this, new MySimpleGesture()));
		gallery.setAdapter(new ImageAdapter(PicActivity.this, handler));
		
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if ((p == -1 || flag == 0)) {
					// Titles count from 1, and in skip mode the total drops by one, so a 4-entry
					// array shows "2/3" at gallery index 1.
					title_info.setText((arg2 + 1) + "/" + list.length);
				} else {
					title_info.setText((arg2 + 1) + "/" + (list.length - 1));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		if (flag == 0) {
			gallery.setSelection(p);
			// Here p is used directly as the gallery index, and the title shows p unchanged.
			title_info.setText((p) + "/" + list.length);
		} else if (p != -1) {
			// In skip mode p indexes the full array: with 4 entries and p 2, the gallery opens at
			// index 1, which reads list[2], and the title shows "2/3".
			gallery.setSelection(p - 1);
			title_info.setText((p) + "/" + (list.length - 1));
		}
	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		private Handler handler ;
		public ImageAdapter(Context c, Handler handler) {
			this.handler = handler ;
			mContext = c;
		}

		public int getCount() {
			// The item count follows the skip rule: the full length when p is -1 or flag is 0,
			// otherwise one less.
			if ((p == -1 || flag == 0))
				return list.length;
			else
				return list.length - 1;
		}

		public Object getItem(int position) {
			// Maps a gallery position to its path, shifted by one in skip mode.
			if ((p == -1 || flag == 0))
				return list[position];
			else
				return list[position + 1];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			final ImageView view;
			// A new item is inflated and tagged only when there is no view to recycle; otherwise
			// the holder stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.galleryitem,
						null);
				holder.g_layout = (RelativeLayout) convertView
						.findViewById(R.id.g_layout);
				holder.image = (MyImageView) convertView
						.findViewById(R.id.gallery_view);
				holder.image_section = (ImageView) convertView
						.findViewById(R.id.image_section);
				// Captured as final so the click listener below can switch this item's icon.
				view = holder.image_section;
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = holder.image_section;
			}

			// The icon shows whether this path is already in the shared selection, using the same
			// index shift as getItem.
			if ((p == -1 || flag == 0)) {
				if (Utils.mSelectedImage.contains(list[position])) {
					holder.image_section.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.task_seclet));
				} else {
					holder.image_section.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.task_noseclet));
				}
			} else {
				if (Utils.mSelectedImage.contains(list[position + 1])) {
					holder.image_section.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.task_seclet));
				} else {
					holder.image_section.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.task_noseclet));
				}
			}
			
			if ("jiucuo".equals(action)) {
				holder.image_section.setVisibility(View.GONE);
			}
			// A fresh listener is attached on every bind, so it uses the current position rather
			// than the one the recycled view was built for.
			holder.image_section.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if ((p == -1 || flag == 0)) {
						if (Utils.mSelectedImage.contains(list[position])) {
							view.setImageDrawable(mContext.getResources()
									.getDrawable(R.drawable.task_noseclet));
							Utils.mSelectedImage.remove(list[position]);
						} else {
							// New picks are refused once five paths are selected, but a tap on an
							// already selected path always removes it.
							if(Utils.mSelectedImage.size() < 5){
								view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.task_seclet));
								Utils.mSelectedImage.add((String) list[position]);
							} else{
								ToastUtil.ToastShort(mContext, "最多可选择5张图片");
							}
						}
					} else {
						if (Utils.mSelectedImage.contains(list[position + 1])) {
							view.setImageDrawable(mContext.getResources()
									.getDrawable(R.drawable.task_noseclet));
							Utils.mSelectedImage.remove(list[position + 1]);
						} else {
							if(Utils.mSelectedImage.size() < 5){
								view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.task_seclet));
								Utils.mSelectedImage.add((String) list[position + 1]);
							} else{
								ToastUtil.ToastShort(mContext, "最多可选择5张图片");
							}
						}
					}
					// Asks the activity handler to redraw the commit button after every tap,
					// including refused ones.
					handler.sendEmptyMessage(0) ;
				}
			});

			
			// 只缓存附近的图片
			for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext();) {
				// Drops cached bitmaps two or more positions away, so drawing position 5 keeps
				// only keys 4, 5 and 6.
				if (Math.abs(it.next() - position) >= 2) {
					it.remove();
				}
			}
			if (map.containsKey(position)) {
				holder.image.setImageBitmap(map.get(position));
			} else {
				Bitmap bitmap = null;
				// Uses the skip-mode shift, and a path that fails to load gets the placeholder
				// bitmap, which is cached like any other.
				if (p != -1 && flag != 0) {
					bitmap = Utils.getDiskBitmap1((String) list[position + 1]);
				} else {
					bitmap = Utils.getDiskBitmap1((String) list[position]);
				}
				if(bitmap == null){
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.pictures_no);
				}
				holder.image.setImageBitmap(bitmap);
				map.put(position, bitmap);
			}
			
			
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		map.clear();
	}

	/**
	 * Gesture handling for the gallery: a double tap toggles zoom and a confirmed single tap is
	 * consumed.
	 */
	private class MySimpleGesture extends SimpleOnGestureListener {
		// 按两下的第二下Touch down时触发
		public boolean onDoubleTap(MotionEvent e) {
			View view = gallery.getSelectedView();
			// The selected item's root view carries the ViewHolder tag, so the MyImageView is
			// reached through it. Any other view is zoomed only if it is itself a MyImageView.
			if (view != null && view.getTag() instanceof ViewHolder) {
				view = ((ViewHolder) view.getTag()).image;
			}
			if (view instanceof MyImageView) {
				MyImageView imageView = (MyImageView) view;
				// An image zoomed above its minimum returns to the minimum, and one at the minimum
				// jumps to the maximum.
				if (imageView.getScale() > imageView.getMiniZoom()) {
					imageView.zoomTo(imageView.getMiniZoom());
				} else {
					imageView.zoomTo(imageView.getMaxZoom());
				}
			}
			return true;
		}

		// 用户轻击触摸屏，由1个MotionEvent ACTION_DOWN触发
		public boolean onSingleTapConfirmed(MotionEvent e) {

			// Returning true reports the tap as handled without doing anything.
			return true;
		}
	}

	/**
	 * Every message, whatever its what value, just redraws the commit button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setNextText();
		}
		
	};
	
	/**
	 * A non-empty selection shows the filled style and the count, so three picks give "下一步(3)",
	 * while an empty one shows the grey style with no count.
	 */
	private void setNextText(){
		if (Utils.mSelectedImage.size() != 0) {
			commit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_dialog_phone3)) ;
			commit_btn.setText("下一步(" + Utils.mSelectedImage.size() + ")");
			commit_btn.setTextColor(Color.WHITE) ;
		} else {
			commit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_dialog_phone1)) ;
			commit_btn.setText("下一步");
			commit_btn.setTextColor(getResources().getColor(R.color.light_gray2)) ;
		}
	}
}
