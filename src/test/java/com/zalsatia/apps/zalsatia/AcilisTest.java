/*
 * Checks that the Acilis splash shows its background bitmap, finishes by itself and then starts
 * RaftanKitapGetir.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcilisTest {

	@Test
	public void splashOpensTheShelfAndCloses() throws Exception {
		Acilis acilis = Robolectric.buildActivity(Acilis.class).setup().get();
		ImageView splash = acilis.findViewById(R.id.background);
		assertNotNull(((BitmapDrawable) splash.getDrawable()).getBitmap());

		// The loop polls every 100 ms, at most 50 times, so the test allows about five seconds for
		// the splash to finish.
		for (int i = 0; i < 50 && !acilis.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(acilis.isFinishing());
		// The shadow records the last intent the splash started.
		Intent next = shadowOf(acilis).getNextStartedActivity();
		assertEquals(RaftanKitapGetir.class.getName(), next.getComponent().getClassName());
	}
}
