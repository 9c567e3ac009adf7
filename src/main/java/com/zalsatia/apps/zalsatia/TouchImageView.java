/*
 * Draws its image through a single Matrix: sigdir resets it to a centred fit, and pinch, double
 * tap and drag then change it in place. zoom tracks the scale on top of that fit and is clamped
 * between 1 and maxZoom. Reaching 1 always refits instead of scaling back, which also undoes any
 * drag. Every new bitmap and every size change refits.
 */
package com.zalsatia.apps.zalsatia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image and zooms it with a pinch or a double tap, up to setMaxZoom. A
 * zoomed image moves with one finger.
 */
public class TouchImageView extends ImageView {

	Matrix matris = new Matrix();
	/**
	 * Scale on top of the fitted size, where 1 is the whole image.
	 */
	float zoom = 1f;
	float maxZoom = 3f;
	/**
	 * Last touch point, used to turn each move event into a drag distance.
	 */
	float sonX, sonY;
	ScaleGestureDetector olcekAlgilayici;
	GestureDetector hareketAlgilayici;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		olcekAlgilayici = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scale factors multiply, so zoom 1.5 with a factor of 1.2 asks for 1.8, centred
				// between the fingers.
				zoomYap(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		hareketAlgilayici = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// each double tap doubles the zoom; at the maximum it goes back to the whole image
				zoomYap(zoom < maxZoom ? zoom * 2 : 1f, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setMaxZoom(float max) {
		maxZoom = max;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		sigdir();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		sigdir();
	}

	/** Fits the whole image in the view, centred, at zoom 1. */
	void sigdir() {
		Drawable resim = getDrawable();
		zoom = 1f;
		// zoom is reset before the check, so with no image or no size yet the next zoom starts
		// from 1. The fit itself comes later, from onSizeChanged or setImageBitmap.
		if (resim == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matris.setRectToRect(new RectF(0, 0, resim.getIntrinsicWidth(), resim.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matris);
	}

	void zoomYap(float yeniZoom, float x, float y) {
		// Example: with maxZoom 3, a request of 4 becomes 3, and anything at or below 1 refits.
		yeniZoom = Math.max(1f, Math.min(yeniZoom, maxZoom));
		if (yeniZoom == 1f) {
			sigdir();
			return;
		}
		// postScale applies only the change, so going from 2 to 3 scales by 1.5 about the focus
		// point.
		matris.postScale(yeniZoom / zoom, yeniZoom / zoom, x, y);
		zoom = yeniZoom;
		setImageMatrix(matris);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		olcekAlgilayici.onTouchEvent(event);
		hareketAlgilayici.onTouchEvent(event);
		// The image is dragged only when zoomed and not mid-pinch, so a two-finger move does not
		// also pan.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f
				&& !olcekAlgilayici.isInProgress()) {
			matris.postTranslate(event.getX() - sonX, event.getY() - sonY);
			setImageMatrix(matris);
		}
		// The point is updated on every event, including DOWN, so a drag starts from where the
		// finger landed.
		sonX = event.getX();
		sonY = event.getY();
		// Every event is consumed so that both detectors see the whole gesture.
		return true;
	}
}
