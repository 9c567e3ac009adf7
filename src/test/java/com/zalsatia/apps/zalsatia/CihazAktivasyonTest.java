/*
 * Drives the device registration screen against the store stub. The school and class spinners are
 * filled from the stub, changing the school reloads the classes, and the send button posts the
 * name, surname and chosen class id. The tests cover a full registration, a school with no
 * classes, a stopped stub, and an empty name or surname, checking the toast or field error and
 * what the stub received.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.zalsatia.stub.StoreStub;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CihazAktivasyonTest {

	StoreStub store;

	@Before
	public void magaza() throws Exception {
		store = TestOrtami.magazaBaslat();
	}

	@After
	public void kapat() throws Exception {
		store.stop();
	}

	/**
	 * Reads a spinner's entries through its adapter, in adapter order.
	 */
	static List<Object> ogeler(Spinner spinner) {
		List<Object> ogeler = new java.util.ArrayList<Object>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			ogeler.add(spinner.getAdapter().getItem(i));
		}
		return ogeler;
	}

	@Test
	public void aStudentRegistersInTheChosenClass() throws Exception {
		CihazAktivasyon act = Robolectric.buildActivity(CihazAktivasyon.class).setup().get();
		Spinner okul = act.findViewById(R.id.spinOkulu);
		Spinner sinif = act.findViewById(R.id.spinSinifi);
		// The class spinner gets its adapter only after the stub answers, so the test waits for
		// that.
		TestOrtami.bekle(() -> sinif.getAdapter() != null);
		assertEquals(List.of("Atatürk Ortaokulu", "Cumhuriyet Lisesi", "Fatih İlkokulu"), ogeler(okul));
		assertEquals(List.of("5-A", "5-B", "6-A"), ogeler(sinif));

		okul.setSelection(1);
		// Choosing the second school reloads the class list, and the wait ends when that school's
		// two classes are there.
		TestOrtami.bekle(() -> sinif.getAdapter().getCount() == 2);
		assertEquals(List.of("9-A", "10-B"), ogeler(sinif));
		sinif.setSelection(1);
		TestOrtami.bekle(() -> false);

		((EditText) act.findViewById(R.id.editAdi)).setText("Şule");
		((EditText) act.findViewById(R.id.editSoyAdi)).setText("Güneş");
		act.findViewById(R.id.gndrbtn).performClick();
		assertEquals("Kayıt Başarili", ShadowToast.getTextOfLatestToast());
		Map<String, String> ogrenci = store.getOgrenciler().get(0);
		// 10-B, the second class of that school, is sent as SinifId 22, along with the name and
		// surname as typed.
		assertEquals(List.of("22", "Şule", "Güneş"), List.of(ogrenci.get("SinifId"), ogrenci.get("Name"), ogrenci.get("Surname")));
	}

	@Test
	public void aSchoolWithNoClassesOrAFailedRequestRegistersNoOneAndSaysSo() throws Exception {
		CihazAktivasyon act = Robolectric.buildActivity(CihazAktivasyon.class).setup().get();
		Spinner okul = act.findViewById(R.id.spinOkulu);
		Spinner sinif = act.findViewById(R.id.spinSinifi);
		TestOrtami.bekle(() -> false);
		((EditText) act.findViewById(R.id.editAdi)).setText("Ali");
		((EditText) act.findViewById(R.id.editSoyAdi)).setText("Yılmaz");
		// The third school has no classes, so the class spinner stays empty and sending registers
		// nobody.
		okul.setSelection(2);
		TestOrtami.bekle(() -> false);
		assertEquals(0, sinif.getCount());
		act.findViewById(R.id.gndrbtn).performClick();
		assertTrue(store.getOgrenciler().isEmpty());
		assertEquals(act.getString(R.string.hatamessage3), ShadowToast.getTextOfLatestToast());

		okul.setSelection(0);
		TestOrtami.bekle(() -> false);
		// Stopping the stub makes the request fail, and the toast is reset so the assertion sees
		// only the new message.
		store.stop();
		ShadowToast.reset();
		act.findViewById(R.id.gndrbtn).performClick();
		assertEquals(act.getString(R.string.hatamessage3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyNameOrSurnameShowsItsErrorAndSendsNothing() throws Exception {
		CihazAktivasyon act = Robolectric.buildActivity(CihazAktivasyon.class).setup().get();
		EditText ad = act.findViewById(R.id.editAdi);
		EditText soyad = act.findViewById(R.id.editSoyAdi);
		soyad.setText("Yilmaz");
		act.findViewById(R.id.gndrbtn).performClick();
		// The name is checked first, and an empty name sets its error even when the surname is
		// filled.
		assertEquals("Ad alanı boş bırakılamaz!", ad.getError().toString());

		ad.setText("Ali");
		soyad.setText("");
		act.findViewById(R.id.gndrbtn).performClick();
		assertEquals("SoyAdı alanı boş bırakılamaz!", soyad.getError().toString());
		assertTrue(store.getOgrenciler().isEmpty());
		// A field error shows no toast and sends nothing.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
