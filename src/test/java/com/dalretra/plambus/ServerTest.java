package com.dalretra.plambus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;

import com.baidu.location.LocationClient;
import com.dalretra.plambus.base.CachedBaseInterface;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.atomic.AtomicReference;

import cn.talrera.baishan.R;

import standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in back-end and points the app's server setting at it. */
public abstract class ServerTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		System.setProperty(CachedBaseInterface.SERVER_PROPERTY, server.url());
		// What MainFragment does first: this device's token, kept in the settings.
		ZPreferenceUtil.DEVICETOKEN = "device-1";
		PublicUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "deviceToken", "device-1");
		Utils.LOGIN = 0;
		// And where the location stand-in puts the user.
		Utils.latlng = new com.baidu.mapapi.model.LatLng(LocationClient.current().getLatitude(),
				LocationClient.current().getLongitude());
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Fills in and sends the login screen. */
	public static LoginActivity logIn(String phone, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.user_name, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** Logs in and waits until the login screen closes on success. */
	public static void signIn(String phone, String password) {
		LoginActivity login = logIn(phone, password);
		idleUntil(login::isFinishing);
		assertEquals(1, Utils.LOGIN);
	}

	/** The rows of a list, less its header and footer views. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A list's row, counted after its header views. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@After
	public void stopServer() {
		// The setting keeps the stopped server's address: a request a screen sends late is refused
		// on this machine, never sent to the code's fixed address, where it would hold a worker
		// thread (AsyncTask's serial one, which the next test's tasks wait behind) until it times out.
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds: requests answer on worker threads. The
	 * looper's clock moves on a little each time round, so that delayed work comes due too.
	 */
	public static void idleUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** The screen that the given one started last, brought up as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Whether the dialog showing last holds the view: a request's progress dialog can show first. */
	public static boolean dialogShows(int viewId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
	}

	/** Lets requests in flight answer, for a screen whose answers show nowhere. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** A handler on the main looper that keeps the first message it gets. */
	public static class Catcher extends Handler {
		private final AtomicReference<Message> message = new AtomicReference<Message>();

		public Catcher() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			message.compareAndSet(null, Message.obtain(msg));
		}

		public Message await() {
			idleUntil(() -> message.get() != null);
			Message msg = message.getAndSet(null);
			assertNotNull(msg);
			return msg;
		}
	}
}
