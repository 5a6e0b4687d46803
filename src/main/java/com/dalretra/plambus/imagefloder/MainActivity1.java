package com.dalretra.plambus.imagefloder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.PicActivity;
import com.dalretra.plambus.PicActivity1;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks pictures on the device, by folder, into Utils.mSelectedImage. The grid's first cell takes
 * a photo, shown in PicActivity1 to keep it; a picture opens in PicActivity, where it can be
 * marked; "next" returns to the caller, which reads Utils.mSelectedImage.
 */
public class MainActivity1 extends Activity {
	/** Pictures a task takes; an error report (flag 1) takes two. */
	private static final int MAX = 5, REPORT_MAX = 2;
	private static final int PREVIEW = 1, CAMERA = 2, PHOTO = 3;

	private final Map<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
	private final ArrayList<String> images = new ArrayList<String>();
	private TextView folder_name, picker_commit;
	private ImageAdapter adapter;
	private File photo;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagefloder_main);
		max = getIntent().getIntExtra("flag", 0) == 1 ? REPORT_MAX : MAX;
		findViewById(R.id.picker_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		picker_commit = (TextView) findViewById(R.id.picker_commit);
		picker_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		folder_name = (TextView) findViewById(R.id.folder_name);
		folder_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseFolder();
			}
		});
		scan(Environment.getExternalStorageDirectory());
		GridView grid = (GridView) findViewById(R.id.picker_grid);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					photo = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
					startActivityForResult(camera, CAMERA);
				} else {
					// PicActivity skips the first entry, as the grid's first cell is the camera.
					ArrayList<String> list = new ArrayList<String>(images);
					list.add(0, "");
					Intent intent = new Intent(MainActivity1.this, PicActivity.class);
					intent.putExtra("list", list.toArray());
					intent.putExtra("p", position);
					if (max == REPORT_MAX) {
						// An error report's preview only shows the picture: the grid keeps its limit.
						intent.setAction("jiucuo");
					}
					startActivityForResult(intent, PREVIEW);
				}
			}
		});
		show(folders.isEmpty() ? null : folders.keySet().iterator().next());
	}

	/** Finds the pictures below dir, folder by folder. */
	private void scan(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				scan(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				ArrayList<String> list = folders.get(dir.getAbsolutePath());
				if (list == null) {
					list = new ArrayList<String>();
					folders.put(dir.getAbsolutePath(), list);
				}
				list.add(f.getAbsolutePath());
			}
		}
	}

	private void show(String folder) {
		images.clear();
		if (folder != null) {
			images.addAll(folders.get(folder));
			folder_name.setText(new File(folder).getName() + "(" + images.size() + ")");
		} else {
			folder_name.setText("没有图片");
		}
		adapter.notifyDataSetChanged();
		setNextText();
	}

	private void chooseFolder() {
		final String[] paths = folders.keySet().toArray(new String[0]);
		String[] names = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			names[i] = new File(paths[i]).getName() + "(" + folders.get(paths[i]).size() + ")";
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				show(paths[which]);
			}
		}).show();
	}

	private void setNextText() {
		picker_commit.setText(Utils.mSelectedImage.isEmpty() ? "下一步" : "下一步(" + Utils.mSelectedImage.size() + ")");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA && resultCode == RESULT_OK && photo != null && photo.exists()) {
			Intent intent = new Intent(this, PicActivity1.class);
			intent.putExtra("url", photo.getAbsolutePath());
			startActivityForResult(intent, PHOTO);
		} else if (resultCode == 20) {
			// PicActivity's and PicActivity1's "next": the choice is made.
			setResult(RESULT_OK);
			finish();
		} else {
			adapter.notifyDataSetChanged();
			setNextText();
		}
	}

	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : images.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.imagefloder_item, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.picker_image);
			ImageView mark = (ImageView) convertView.findViewById(R.id.picker_mark);
			if (position == 0) {
				image.setImageBitmap(null);
				image.setBackgroundColor(Color.GRAY);
				mark.setVisibility(View.GONE);
				return convertView;
			}
			final String path = images.get(position - 1);
			image.setBackgroundColor(Color.TRANSPARENT);
			image.setImageBitmap(Utils.getDiskBitmap1(path));
			mark.setVisibility(View.VISIBLE);
			mark.setImageResource(Utils.mSelectedImage.contains(path) ? R.drawable.task_seclet : R.drawable.task_noseclet);
			mark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.mSelectedImage.contains(path)) {
						Utils.mSelectedImage.remove(path);
					} else if (Utils.mSelectedImage.size() < max) {
						Utils.mSelectedImage.add(path);
					} else {
						ToastUtil.ToastShort(MainActivity1.this, "最多可选择" + max + "张图片");
					}
					notifyDataSetChanged();
					setNextText();
				}
			});
			return convertView;
		}
	}
}
