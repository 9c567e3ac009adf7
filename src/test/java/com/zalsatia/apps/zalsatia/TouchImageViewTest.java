/*
 * Tests TouchImageView's double-tap zoom under Robolectric. A 100x100 bitmap is laid out in a
 * 400x300 view, and the scale is read back from the image matrix after each double tap. The scale
 * goes 3, 6, 12 and then back to 3.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

	/**
	 * Reads only the x scale; the asserted values assume x and y scale alike.
	 */
	static float olcek(TouchImageView resim) {
		float[] degerler = new float[9];
		resim.getImageMatrix().getValues(degerler);
		return degerler[Matrix.MSCALE_X];
	}

	/**
	 * Four touch events 60 ms apart at (200, 150), the view's centre, all sharing one down time.
	 * Each call gets its own start time.
	 */
	static void ciftDokun(TouchImageView resim, long zaman) {
		int[] hareketler = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < hareketler.length; i++) {
			resim.dispatchTouchEvent(MotionEvent.obtain(zaman, zaman + 60 * i, hareketler[i], 200, 150, 0));
		}
	}

	@Test
	public void doubleTapsZoomUpToTheMaximumAndBack() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		TouchImageView resim = new TouchImageView(act);
		resim.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		resim.setMaxZoom(4f);
		resim.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		resim.layout(0, 0, 400, 300);
		// 3 is the view's height over the bitmap's, 300/100, which is smaller than 400/100.
		assertEquals(3f, olcek(resim), 0.01f);

		ciftDokun(resim, 1000);
		assertEquals(6f, olcek(resim), 0.01f);
		ciftDokun(resim, 2000);
		// 12 is 3 times the maximum zoom of 4, so the next double tap returns to 3 instead of
		// going on to 24.
		assertEquals(12f, olcek(resim), 0.01f);
		ciftDokun(resim, 3000);
		assertEquals(3f, olcek(resim), 0.01f);
	}
}
