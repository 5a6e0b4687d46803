package com.dalretra.plambus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.widget.GridView;

import com.dalretra.plambus.imagefloder.MainActivity1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest extends ServerTest {
	private RecoveryActivity reports() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecoveryActivity.class);
		intent.putExtra("lineId", "1").putExtra("siteId", "103").putExtra("siteName", "市政府").putExtra("lineName", "1路");
		return Robolectric.buildActivity(RecoveryActivity.class, intent).setup().get();
	}

	@Test
	public void aBaseDataReportWithTwoPickedPhotosReachesTheStandIn() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
		folder.mkdirs();
		for (String name : new String[] { "stop1.png", "stop2.png", "stop3.png" }) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		RecoveryActivity choice = reports();
		choice.findViewById(R.id.base_layout).performClick();
		RecoveryCommitActivity report = next(choice, RecoveryCommitActivity.class);
		report.findViewById(R.id.recovery_img3).performClick();
		Intent request = shadowOf(report).peekNextStartedActivityForResult().intent;
		MainActivity1 picker = next(report, MainActivity1.class);
		GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
		// The report takes two pictures: the picker stops there.
		for (int cell = 1; cell <= 3; cell++) {
			grid.getAdapter().getView(cell, null, grid).findViewById(R.id.picker_mark).performClick();
		}
		assertEquals("最多可选择2张图片", ShadowToast.getTextOfLatestToast());
		picker.findViewById(R.id.picker_commit).performClick();
		shadowOf(report).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		type(report, R.id.base_text, "站牌位置不对");
		report.findViewById(R.id.base_commit_ok).performClick();
		idleUntil(report::isFinishing);
		JSONObject sent = server.reports().getJSONObject(0);
		assertEquals("saveBaseFault", sent.getString("path"));
		assertEquals("站牌位置不对", sent.getString("description"));
		assertEquals("103", sent.getString("siteId"));
		JSONArray pictures = new JSONArray(sent.getString("signImg"));
		assertEquals(2, pictures.length());
		for (int i = 0; i < 2; i++) {
			byte[] jpeg = Base64.decode(pictures.getString(i), Base64.DEFAULT);
			Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			assertEquals(720, picture.getWidth());
			assertEquals(480, picture.getHeight());
		}
	}

	@Test
	public void plateReportsForALostAndAGhostBus() throws Exception {
		RecoveryActivity choice = reports();
		choice.findViewById(R.id.lost_layout).performClick();
		LostActivity lost = next(choice, LostActivity.class);
		lost.findViewById(R.id.lost_commit_ok).performClick();
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		type(lost, R.id.lost_text, "吉F10001");
		lost.findViewById(R.id.lost_commit_ok).performClick();
		idleUntil(lost::isFinishing);

		choice.findViewById(R.id.youling_layout).performClick();
		YoulingActivity ghost = next(choice, YoulingActivity.class);
		type(ghost, R.id.lost_text, "吉F99999");
		ghost.findViewById(R.id.lost_commit_ok).performClick();
		idleUntil(ghost::isFinishing);

		JSONArray sent = server.reports();
		assertEquals(2, sent.length());
		assertEquals("2", sent.getJSONObject(0).getString("type"));
		assertEquals("吉F10001", sent.getJSONObject(0).getString("carNo"));
		assertEquals("3", sent.getJSONObject(1).getString("type"));
		assertEquals("吉F99999", sent.getJSONObject(1).getString("carNo"));
		assertEquals("1路", sent.getJSONObject(1).getString("lineName"));
	}
}
