package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikGesture;

import java.io.File;

/***************************************************************************
 * Gesture tipindeki etkinliğin resmi burada gösterilir
 * Burda resim zoomlanır
 ***************************************************************************/
public class ActivityGesturePlay extends Activity {

	String tur = "";
	public static Context context;
	Bitmap bitmap = null;
	int width = 1;
	int height = 1;

	// Dizin tutucu
	ContextWrapper cw;
	File directory;
	EtkinlikGesture etkinlik;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.gestureplay);
		// Ekrandan çıkmak için activity e tıklanınca kapanmasın
		setFinishOnTouchOutside(false);
		// Yanatmaya zorlamak için
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Stored in the static field because the static convertDpToPixel reads its display
		// metrics.
		context = getApplicationContext();

		cw = new ContextWrapper(context);
		directory = cw.getFilesDir();

		// Ekranın boyutlarını al
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Screen size in pixels. The decoded image is compared against it before it is shown.
		Point size = getDisplaySize(display);
		width = size.x;
		height = size.y;

		// Buton Tanımlamalari
		Button cikis = (Button) findViewById(R.id.cikis);

		// Buton işlevleri
		cikis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				bitmap = null;
			}
		});

		// The activity to show comes from the application object. The cast throws
		// ClassCastException if the current activity is not an EtkinlikGesture.
		etkinlik = (EtkinlikGesture) ((ZKitapApplication) getApplication()).CurrentEtkinlik;

		initview(etkinlik.getBookId(), etkinlik.getPage(), etkinlik.getId());

	}

	private void initview(int id, int page, int etkid) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		// Decodes at half width and half height, a quarter of the pixels. For example, a 2000x1200
		// file becomes a 1000x600 bitmap.
		options.inSampleSize = 2;
		options.inInputShareable = true;
		options.inDither = false;
		options.inScaled = false;

		String gestureurl;
		// Nesne adı yoksa dosya adı sayfa ve etkinlik numarasından, varsa nesne adından oluşturulur
		if ("".equals(etkinlik.getNesne())) {
			// With no object name, the path is built from book, page and id. For example, book 5,
			// page 12 and id 3 give ".../5/images/gestureimages/12_gesture_3.jpg".
			gestureurl = directory.getPath() + "/"
					+ etkinlik.getBookId() + "/images/gestureimages/"
					+ etkinlik.getPage() + "_gesture_" + etkinlik.getId()
					+ ".jpg";

		} else {
			gestureurl = directory.getPath() + "/"
					+ etkinlik.getBookId() + "/images/gestureimages/"
					+ etkinlik.getNesne() + ".jpg";
		}

		// decodeFile returns null for a missing or undecodable file, which leaves the view empty.
		bitmap = BitmapFactory.decodeFile(gestureurl, options);
		// Image yüksekliği için yükseklik al
		int h = bitmap == null ? 0 : bitmap.getHeight();

		// Image genişliği için genişlik al
		int w = bitmap == null ? 0 : bitmap.getWidth();

		// Rescales to the screen's pixel size only when the half-size bitmap exceeds the screen in
		// either direction. Smaller images keep their decoded size.
		if (h > this.height || w > this.width) {
			bitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
		}

		TouchImageView myImageView = (TouchImageView) findViewById(R.id.imgposter);
		myImageView.setImageBitmap(bitmap);
		myImageView.setMaxZoom(4f);
	}

	/**
	 * Multiplies by densityDpi/160 and truncates the fraction: 100 at 240 dpi gives 150. It needs
	 * context to be set first.
	 */
	public static int convertDpToPixel(int dp) {
		// get the current DisplayMetrics
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		return (int) (dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/*
	 * Ekran boyutlarini al, cihazlar iin farkli degerlere sahip olacak
	 */
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		// getSize is missing on old API levels. The NoSuchMethodError branch falls back to the
		// older getWidth and getHeight, which also return pixels.
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

}
