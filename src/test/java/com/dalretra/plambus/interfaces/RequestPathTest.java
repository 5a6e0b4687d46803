package com.dalretra.plambus.interfaces;

import android.os.Message;

import com.dalretra.plambus.ServerTest;
import com.dalretra.plambus.bean.Adbean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request path every screen rests on: CachedBaseInterface, its cache, and a parser. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest extends ServerTest {
	private static final String ADVERTS = "http://203.0.113.10:90/busInterface/client/bus/searchAdvert?type=";

	private Message get(String url, boolean cached) {
		Catcher catcher = new Catcher();
		GetAdInterface ads = new GetAdInterface(RuntimeEnvironment.getApplication(), catcher);
		ads.disableProgressDialog();
		ads.sendGetRequest(18, url, cached);
		return catcher.await();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void getParsesTheAdvertsOfTheAskedType() {
		Message msg = get(ADVERTS + "4", false);
		assertEquals(18, msg.what);
		ArrayList<Adbean> list = (ArrayList<Adbean>) msg.obj;
		assertEquals(1, list.size());
		assertEquals("Welcome", list.get(0).getTitle());
		assertEquals("Start screen", list.get(0).getDescription());
		assertTrue(list.get(0).getImage().startsWith(server.url()));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theCacheAnswersWhenTheServerIsDownAfterAGoodReply() {
		assertEquals(1, ((ArrayList<Adbean>) get(ADVERTS + "2", true).obj).size());
		server.stop();
		ArrayList<Adbean> cached = (ArrayList<Adbean>) get(ADVERTS + "2", true).obj;
		assertEquals("Line news", cached.get(0).getTitle());
		// A link that differs only in a minus sign has a cache of its own.
		assertNull(get(ADVERTS + "-2", true).obj);
	}

	@Test
	public void nothingFromServerOrCacheGivesANullMessage() {
		server.stop();
		Message msg = get(ADVERTS + "1", true);
		assertEquals(18, msg.what);
		assertNull(msg.obj);
	}
}
