/*
 * Robolectric tests of the KitapAktivasyon screen opened from a store shelf. They cover a priced
 * book that has not been bought, and the four-part activation code entry. Setup opens the library
 * and its store against a stub store. The helpers read texts from the screen and from the latest
 * dialog.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsatia.stub.StoreStub;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KitapAktivasyonTest {

	StoreStub store;
	RaftanKitapGetir raf;

	/**
	 * Runs in this order for each test: start the store stub, bind billing, then build the library
	 * and switch it to its filled store shelves.
	 */
	@Before
	public void magaza() throws Exception {
		store = TestOrtami.magazaBaslat();
		TestOrtami.billingBagla();
		raf = RaftanKitapGetirTest.kutuphane();
		RaftanKitapGetirTest.magazayiAc(raf);
	}

	/**
	 * Stops the store stub that magaza started, so each test ends with its store stopped.
	 */
	@After
	public void kapat() throws Exception {
		store.stop();
	}

	static String yazi(KitapAktivasyon act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the message of the most recently shown AlertDialog.
	 */
	static String sonDiyalog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aPricedBookStaysUnpaidAndItsDownloadIsRefused() throws Exception {
		// Row 0, place 0 of the middle-school shelf is Fen Bilimleri 6, the book with id 105.
		Object[] acilan = RaftanKitapGetirTest.kitabaDokun(raf, raf.kitaplikListViewOrt, 0, 0);
		KitapAktivasyon act = (KitapAktivasyon) acilan[0];
		// The billing service connects asynchronously, so the labels are read only after mService
		// is set.
		assertTrue(TestOrtami.bekle(() -> act.mService != null));
		assertEquals("Fen Bilimleri 6", yazi(act, R.id.kitapAdi));
		assertEquals("4.99 $", yazi(act, R.id.fiyatText));
		assertEquals("Satın Al", yazi(act, R.id.kitapYkl));

		// Without a device account, Satın Al shows a toast and neither finishes the screen nor
		// changes the button.
		act.findViewById(R.id.kitapYkl).performClick();
		assertEquals("Lütfen cihazda gmail hesabınızı aktif ediniz", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		assertEquals("Satın Al", yazi(act, R.id.kitapYkl));

		// downloadBook is called directly, skipping payment, and its result is handed back to the
		// library. The library then refuses the unbought book with a HATA dialog, and no record or
		// folder for 105 is left behind.
		act.downloadBook();
		RaftanKitapGetirTest.sonucuVer(raf, act, (Intent) acilan[1]);
		AlertDialog hata = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("HATA", shadowOf(hata).getTitle().toString());
		assertTrue(sonDiyalog().contains("satın alınmamış"));
		assertFalse(raf.KitapMevcutmu("105"));
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "105").exists());

		// Once the stub counts 105 as bought, a freshly opened activation offers İndir instead of
		// Satın Al.
		store.markBought("105");
		KitapAktivasyon satinAlinmis = (KitapAktivasyon) RaftanKitapGetirTest.kitabaDokun(raf, raf.kitaplikListViewOrt, 0, 0)[0];
		assertEquals("İndir", yazi(satinAlinmis, R.id.kitapYkl));
	}

	@Test
	public void activationCodesAreCheckedAndRefused() throws Exception {
		KitapAktivasyon act = (KitapAktivasyon) RaftanKitapGetirTest.kitabaDokun(raf, raf.kitaplikListView, 0, 0)[0];
		// Pressing the code button with all four fields empty shows the kodbos message.
		act.findViewById(R.id.kuponkodu).performClick();
		assertEquals(act.getString(R.string.kodbos), sonDiyalog());

		EditText kod1 = act.findViewById(R.id.editKod1);
		EditText kod2 = act.findViewById(R.id.editKod2);
		// Lowercase input is shown uppercased, and a full four-character field moves focus to the
		// next field.
		kod1.setText("ab1c");
		assertEquals("AB1C", kod1.getText().toString());
		assertTrue(kod2.isFocused());
		kod2.setText("DEFG");
		((EditText) act.findViewById(R.id.editKod3)).setText("HIJK");
		((EditText) act.findViewById(R.id.editKod4)).setText("LMNO");

		// A complete but unaccepted code shows the kod message, and the book stays unbought.
		act.findViewById(R.id.kuponkodu).performClick();
		assertEquals(act.getString(R.string.kod), sonDiyalog());
		assertEquals("Satın Al", yazi(act, R.id.kitapYkl));
		assertFalse(act.isFinishing());
	}
}
