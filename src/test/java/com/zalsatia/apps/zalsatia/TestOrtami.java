package com.zalsatia.apps.zalsatia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.zalsatia.stub.StoreStub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests: the store stand-in on the app's port, the billing stand-in, books put
 * where the download puts them, waiting for the app's background work, touches on the reader's page.
 */
public class TestOrtami {

	static final File MAGAZA_VERISI = new File("stubs/store/data");

	/**
	 * Starts the store stand-in. The device id that the app sends it and keeps with each download is
	 * ANDROID_ID, which the app reads through Settings.System: a device answers it from
	 * Settings.Secure, Robolectric doesn't, so the host sets it there.
	 */
	public static StoreStub magazaBaslat() throws Exception {
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric-cihaz");
		return StoreStub.start(18731, MAGAZA_VERISI);
	}

	public static void billingBagla() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new IInAppBillingService.Stub());
	}

	/** Runs the main looper until the condition holds (at most ten seconds); returns the condition. */
	public static boolean bekle(BooleanSupplier kosul) throws InterruptedException {
		for (int i = 0; i < 200 && !kosul.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return kosul.getAsBoolean();
	}

	/** Copies a book of the store into files/<id>/ as the app's download leaves it (no .mp4 files). */
	public static File kitapKopyala(String kitapId) throws Exception {
		Path kaynak = new File(MAGAZA_VERISI, "kitaplar/" + kitapId).toPath();
		Path hedef = new File(RuntimeEnvironment.getApplication().getFilesDir(), kitapId).toPath();
		try (Stream<Path> dosyalar = Files.walk(kaynak)) {
			for (Path dosya : (Iterable<Path>) dosyalar::iterator) {
				Path yeni = hedef.resolve(kaynak.relativize(dosya).toString());
				if (Files.isDirectory(dosya)) {
					Files.createDirectories(yeni);
				} else if (!dosya.toString().endsWith(".mp4")) {
					Files.copy(dosya, yeni, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return hedef.toFile();
	}

	public static PDFReaderAct okuyucu(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class);
		intent.putExtra("id", id);
		intent.putExtra("kitaplik", "HYG");
		intent.putExtra("set", "setdegil");
		return Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
	}

	/**
	 * Touches the shown page at x, y of its 1024x768 hotspot grid and returns the screen it starts,
	 * or null.
	 */
	public static Intent dokun(PDFReaderAct act, int x, int y) {
		View sayfa = act.findViewById(R.id.pdfSayfa);
		float bx = act.solBosluk + x / 1024f * act.doc.GetPageWidth(act.sayfa) * act.zoom;
		float by = act.ustBosluk + y / 768f * act.doc.GetPageHeight(act.sayfa) * act.zoom;
		long zaman = SystemClock.uptimeMillis();
		for (int hareket : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			sayfa.dispatchTouchEvent(MotionEvent.obtain(zaman, zaman, hareket,
					bx * sayfa.getWidth() / act.width, by * sayfa.getHeight() / act.height, 0));
		}
		return shadowOf(act).getNextStartedActivity();
	}
}
