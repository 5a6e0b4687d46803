package com.dalretra.plambus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dalretra.plambus.imagefloder.MainActivity1;
import com.dalretra.plambus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsTaskTest extends ServerTest {
	private JifenActivity points() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JifenActivity.class).putExtra("jifen", "0");
		return Robolectric.buildActivity(JifenActivity.class, intent).setup().get();
	}

	@Test
	public void theUsersPointsAndTheirLog() {
		signIn("13800000001", "123456");
		JifenActivity points = points();
		idleUntil(() -> "20".equals(text(points, R.id.jifen_count)));
		points.findViewById(R.id.layout_mingxi).performClick();
		JifenInfomation log = next(points, JifenInfomation.class);
		ListView entries = (ListView) log.findViewById(R.id.jifen_info_list);
		// The total first, then the log.
		idleUntil(() -> rows(entries) == 2);
		assertEquals("当前总积分", text(row(entries, 0), R.id.jifen_info_title));
		assertEquals("注册", text(row(entries, 1), R.id.jifen_info_title));
		assertEquals("+20", text(row(entries, 1), R.id.jifen_info_count));
		points.findViewById(R.id.layout_duihuan).performClick();
		next(points, JifenChangeActivity.class).findViewById(R.id.jifen_change_back).performClick();
	}

	@Test
	public void theDailySignInEarnsItsPointsOnce() {
		signIn("13800000001", "123456");
		MainActivity main = StartTest.mainScreen();
		((android.widget.RadioButton) main.findViewById(R.id.my_radio_btn)).setChecked(true);
		View sign = main.findViewById(R.id.my_qiandao_);
		idleUntil(sign::isClickable);
		sign.performClick();
		// The sign-in's points, added by its rule, show on the user's counts; a second sign-in is off.
		ListView panel = (ListView) main.findViewById(R.id.my_listview);
		idleUntil(() -> "22".equals(text(row(panel, 0), R.id.jifen_num)));
		assertEquals(false, sign.isClickable());
		// The log names the sign-in and its points.
		JifenActivity points = points();
		points.findViewById(R.id.layout_mingxi).performClick();
		ListView entries = (ListView) next(points, JifenInfomation.class).findViewById(R.id.jifen_info_list);
		idleUntil(() -> rows(entries) == 3);
		assertEquals("签到", text(row(entries, 1), R.id.jifen_info_title));
		assertEquals("+2", text(row(entries, 1), R.id.jifen_info_count));
	}

	@Test
	public void doingATaskShowsInMyTasksAndThePoints() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "site.png"))) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		signIn("13800000001", "123456");
		Utils.lat = "41.9430";
		Utils.lng = "126.4270";
		JifenTaskActivity tasks = Robolectric.setupActivity(JifenTaskActivity.class);
		idleUntil(() -> {
			ListView nearby = (ListView) tasks.findViewById(R.id.task_listview);
			return nearby != null && rows(nearby) == 3;
		});
		ListView nearby = (ListView) tasks.findViewById(R.id.task_listview);
		nearby.getAdapter().getView(0, null, nearby).findViewById(R.id.crame_icon).performClick();
		idleUntil(() -> dialogShows(R.id.line_dic1));
		ShadowDialog.getLatestDialog().findViewById(R.id.line_dic1).performClick();
		TaskCommitActivity commit = next(tasks, TaskCommitActivity.class);

		commit.findViewById(R.id.pic4).performClick();
		Intent request = shadowOf(commit).peekNextStartedActivityForResult().intent;
		MainActivity1 picker = next(commit, MainActivity1.class);
		GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.picker_mark).performClick();
		picker.findViewById(R.id.picker_commit).performClick();
		shadowOf(commit).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		type(commit, R.id.commit_text, "光明路");
		commit.findViewById(R.id.commit_btn).performClick();
		idleUntil(commit::isFinishing);

		JifenTaskActivity again = Robolectric.setupActivity(JifenTaskActivity.class);
		((android.support.v4.view.ViewPager) again.findViewById(R.id.id_view_pager)).setCurrentItem(2);
		idleUntil(() -> {
			ListView mine = (ListView) again.findViewById(R.id.task_listview2);
			return mine != null && rows(mine) == 1;
		});
		ListView mine = (ListView) again.findViewById(R.id.task_listview2);
		assertEquals("光明路", text(row(mine, 0), R.id.task_site_name));

		JifenActivity points = points();
		idleUntil(() -> "25".equals(text(points, R.id.jifen_count)));

		// The task's map shows the site done.
		nearby.getAdapter().getView(0, null, nearby).findViewById(R.id.dingwei_icon).performClick();
		idleUntil(() -> shadowOf(tasks).peekNextStartedActivity() != null);
		TaskMapActivity map = next(tasks, TaskMapActivity.class);
		BaiduMap drawn = ((MapView) map.findViewById(R.id.baidu_map)).getMap();
		idleUntil(() -> drawn.getOverlays().size() > 0);

		// Turned, the task screen is built again from its saved tabs.
		Robolectric.buildActivity(JifenTaskActivity.class).setup().recreate();
	}
}
