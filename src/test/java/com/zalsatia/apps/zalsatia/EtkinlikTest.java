package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EtkinlikTest {

	@Test
	public void indexShowsItsPage() throws Exception {
		TestOrtami.kitapKopyala("300");
		PDFReaderAct act = TestOrtami.okuyucu("300");
		assertEquals(17, act.etkinlikler.size());
		assertNull(TestOrtami.dokun(act, 120, 620));
		assertEquals(2, act.sayfa);
	}
}
