package com.dalretra.plambus;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeMessageTest extends ServerTest {
	@Test
	public void theNoticesListOpensANoticePage() {
		NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.notice_list);
		idleUntil(() -> rows(list) == 3);
		assertEquals("12路线改道通知", text(row(list, 0), R.id.notice_title));
		list.performItemClick(null, 0, 0);
		WebViewActivity page = next(notices, WebViewActivity.class);
		assertEquals("公告详情", text(page, R.id.webview_title));
		assertEquals(server.url() + "/busInterface/page/n1.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aUserReadsAndDeletesAMessage() {
		signIn("13800000001", "123456");
		ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity messages = screen.get();
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		idleUntil(() -> rows(list) == 3);
		// The loading row below the messages opens and deletes nothing.
		list.performItemClick(null, 3, 3);
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3));
		assertNull(shadowOf(messages).peekNextStartedActivity());
		list.performItemClick(null, 0, 0);
		MessageInfomation info = next(messages, MessageInfomation.class);
		assertEquals("积分到账", text(info, R.id.message_info_title));

		// Back on the list, which reloads: the message read is now marked so.
		screen.pause().resume();
		idleUntil(() -> rows(list) == 3 && list.getAdapter().getView(0, null, list)
				.findViewById(R.id.message_oval).getVisibility() != View.VISIBLE);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.date_sure).performClick();
		idleUntil(() -> rows(list) == 2);
		screen.pause().resume();
		idleUntil(() -> rows(list) == 2);
		for (int i = 0; i < rows(list); i++) {
			assertTrue(!"收藏提醒".equals(text(row(list, i), R.id.message_title)));
		}
	}
}
