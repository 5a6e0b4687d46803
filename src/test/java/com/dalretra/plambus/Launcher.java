package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalretra.plambus.base.CachedBaseInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.talrera.baishan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the stand-in back-end, then the launcher activity, letting the
 * app go its own way and saving each screen that comes up under target/screens/. Run with
 * mvn test -Dtest=Launcher (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private static final File SCREENS = new File("target/screens");
	private int shots;

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		System.setProperty(CachedBaseInterface.SERVER_PROPERTY, server.url());
		SCREENS.mkdirs();
		try {
			Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
			shown(screen);
			// Guide pages, then the main screen, as the app moves on by itself and by its start button.
			for (int step = 0; step < 60 && !(screen instanceof MainActivity); step++) {
				run(Duration.ofMillis(500));
				if (screen instanceof GuideActivity) {
					// The user pages through the guide, then presses its start button.
					ViewPager pages = (ViewPager) screen.findViewById(R.id.viewpager);
					if (pages.getCurrentItem() < 2) {
						pages.setCurrentItem(pages.getCurrentItem() + 1);
						run(Duration.ofMillis(500));
						shown(screen);
					} else {
						screen.findViewById(R.id.startBtn).performClick();
					}
				}
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
					shown(screen);
				}
			}
			run(Duration.ofSeconds(8));
			shown(screen);
		} finally {
			server.stop();
		}
	}

	/** Lets the main looper run for a while of its time, as answers come in from the back-end. */
	private static void run(Duration time) throws InterruptedException {
		long end = System.currentTimeMillis() + time.toMillis();
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private void shown(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(SCREENS, String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + screen.getClass().getName() + " -> " + file);
	}
}
