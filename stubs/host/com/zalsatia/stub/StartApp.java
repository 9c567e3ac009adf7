/*
 * The start command's host: Android is not here, so Robolectric plays the device. It starts the store
 * stand-in on the port of the app's settings, binds the billing stand-in, launches Acilis as a user
 * does, lets the splash hand over to RaftanKitapGetir and prints what the shelf shows: the user's
 * books, then the store's three shelves after MAĞAZA. Run it with the README's start command.
 */
package com.zalsatia.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.zalsatia.apps.zalsatia.Acilis;
import com.zalsatia.apps.zalsatia.Kitap;
import com.zalsatia.apps.zalsatia.R;
import com.zalsatia.apps.zalsatia.RaftanKitapGetir;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StartApp {

	@Test
	public void start() throws Exception {
		StoreStub store = StoreStub.start(18731, new File("stubs/store/data"));
		// a device answers ANDROID_ID through Settings.System as the app reads it; Robolectric doesn't
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric-cihaz");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new IInAppBillingService.Stub());
		try {
			Acilis acilis = Robolectric.buildActivity(Acilis.class).setup().get();
			bekle(acilis::isFinishing);
			Intent raf = shadowOf(acilis).getNextStartedActivity();
			System.out.println("Açılış ekranı kapandı, açılan: " + raf.getComponent().getShortClassName());

			RaftanKitapGetir kutuphane = Robolectric.buildActivity(RaftanKitapGetir.class, raf).setup().get();
			LinearLayout raflarim = kutuphane.findViewById(R.id.kitaplik2);
			bekle(() -> false);
			System.out.println("Kitaplarım: " + raflarim.getChildCount() + " raf");

			Button magaza = kutuphane.findViewById(R.id.TmKitaplar);
			magaza.performClick();
			ListView lise = kutuphane.findViewById(R.id.kitaplikLise);
			bekle(() -> lise.getAdapter() != null);
			System.out.println("Düğme: " + magaza.getText());
			yaz("İlkokul", kutuphane.findViewById(R.id.kitaplik));
			yaz("Ortaokul", kutuphane.findViewById(R.id.kitaplikOrt));
			yaz("Lise", lise);
		} finally {
			store.stop();
		}
	}

	@SuppressWarnings("unchecked")
	static void yaz(String baslik, ListView raf) {
		System.out.println(baslik + " rafları:");
		ListAdapter adapter = raf.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder satir = new StringBuilder("  |");
			for (Kitap kitap : (ArrayList<Kitap>) adapter.getItem(i)) {
				satir.append(' ').append(kitap.ad).append(" (").append(kitap.sinif).append(". sınıf) |");
			}
			System.out.println(satir);
		}
	}

	/** Runs the main looper until the condition holds, or for two seconds when it never does. */
	static void bekle(BooleanSupplier kosul) throws InterruptedException {
		for (int i = 0; i < 40 && !kosul.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
