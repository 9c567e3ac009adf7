/*
 * Robolectric tests of the tappable regions on reader pages. Each test copies book 300 into place
 * with TestOrtami, opens it in PDFReaderAct, and taps page coordinates through TestOrtami.dokun.
 * Each tap's effect is then checked either by the Intent it started or, when no activity starts
 * (null), by the page the reader moved to.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EtkinlikTest {

	@Test
	public void indexShowsItsPage() throws Exception {
		TestOrtami.kitapKopyala("300");
		PDFReaderAct act = TestOrtami.okuyucu("300");
		// The opened book carries 17 tappable regions in total, across all its pages.
		assertEquals(17, act.etkinlikler.size());
		// The index entry starts no activity and moves the reader to page 2 instead, which is why
		// the page check follows.
		assertNull(TestOrtami.dokun(act, 120, 620));
		assertEquals(2, act.sayfa);
	}

	@Test
	public void webAndVideoOpenTheirTargetsAndAnimationNothing() throws Exception {
		TestOrtami.kitapKopyala("300");
		PDFReaderAct act = TestOrtami.okuyucu("300");
		// The web, video and animation regions tested below lie side by side at y = 115 on page 3,
		// so the reader must be on that page first.
		act.SayfaGoster(3);
		Intent istek = TestOrtami.dokun(act, 360, 115);
		assertEquals(Intent.ACTION_VIEW, istek.getAction());
		assertEquals("http://127.0.0.1:18731/", istek.getDataString());

		istek = TestOrtami.dokun(act, 600, 115);
		assertEquals(Videoplay.class.getName(), istek.getComponent().getClassName());
		assertEquals("103", istek.getStringExtra("SoruId"));
		assertEquals(300, istek.getIntExtra("Id", 0));
		// The animation region at x = 840 starts no activity at all.
		assertNull(TestOrtami.dokun(act, 840, 115));
	}
}
