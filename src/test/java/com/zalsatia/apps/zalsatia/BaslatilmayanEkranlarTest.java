/*
 * Opens the filter, puzzle and book-reading screens straight from intents, against a store stub
 * started for each test. okumaAc builds the reading screen's intent for a book id, name and class.
 * The tests check the screen's labels and what its restore button answers: keyy "1" with the id
 * for book 300, an empty keyy for book 105, and no result once book 300 is in the Kitaplar table.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalsatia.stub.StoreStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaslatilmayanEkranlarTest {

	StoreStub magaza;

	/**
	 * A fresh stub is started for each test and stopped in bitir.
	 */
	@Before
	public void baslat() throws Exception {
		magaza = TestOrtami.magazaBaslat();
	}

	@After
	public void bitir() throws Exception {
		magaza.stop();
	}

	static KitapOkumaAktivasyon okumaAc(String kitapId, String ad, String sinif) {
		// Every extra is a string, and ad and sinif feed the two labels checked below.
		Intent istek = new Intent(RuntimeEnvironment.getApplication(), KitapOkumaAktivasyon.class)
				.putExtra("ad", ad).putExtra("resim", "/kapaklar/" + kitapId + ".png").putExtra("sinif", sinif)
				.putExtra("brans", "Türkçe").putExtra("kitaplik", "HYG").putExtra("kitapid", kitapId)
				.putExtra("demokitapid", "0").putExtra("isdemo", "0");
		return Robolectric.buildActivity(KitapOkumaAktivasyon.class, istek).setup().get();
	}

	@Test
	public void filterBookAndPuzzleScreensOpenByTheirIntents() throws Exception {
		FiltreAktivasyon filtre = Robolectric.buildActivity(FiltreAktivasyon.class).setup().get();
		filtre.findViewById(R.id.filtcikis).performClick();
		assertTrue(filtre.isFinishing());

		ActivityBulmaca bulmaca = Robolectric.buildActivity(ActivityBulmaca.class).setup().get();
		assertEquals("", ((TextView) bulmaca.findViewById(R.id.wordSearch)).getText().toString());

		KitapOkumaAktivasyon okuma = okumaAc("300", "Etkinlik Kitabı 5", "5");
		assertEquals("Etkinlik Kitabı 5", ((TextView) okuma.findViewById(R.id.kitapAdTxt)).getText().toString());
		// The class label adds a dot and two spaces after the number, so "5" reads "5.  Sınıf".
		assertEquals("5.  Sınıf", ((TextView) okuma.findViewById(R.id.sinifTxt)).getText().toString());
		okuma.findViewById(R.id.restoreBtn).performClick();
		assertTrue(okuma.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(okuma).getResultCode());
		// Book 300, while it is not in the local table, answers keyy "1" with its id in
		// downloadkitapid.
		assertEquals("1", shadowOf(okuma).getResultIntent().getStringExtra("keyy"));
		assertEquals("300", shadowOf(okuma).getResultIntent().getStringExtra("downloadkitapid"));
	}

	@Test
	public void restoreAnswersNoIdForAnUnboughtBookAndNothingForABookOnTheShelf() throws Exception {
		KitapOkumaAktivasyon okuma = okumaAc("105", "Fen Bilimleri 6", "6");
		okuma.findViewById(R.id.restoreBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(okuma).getResultCode());
		// Book 105 still answers RESULT_OK, but with an empty keyy and no book id.
		assertEquals("", shadowOf(okuma).getResultIntent().getStringExtra("keyy"));
		assertNull(shadowOf(okuma).getResultIntent().getStringExtra("downloadkitapid"));

		// Inserts book 300 into the local Kitaplar table through Veritabani at version 44, so the
		// reopened screen finds it.
		new Veritabani(RuntimeEnvironment.getApplication(), "ZKitap", null, 44).getWritableDatabase().execSQL(
				"insert into Kitaplar (deviceid, kitaplik, kitapid, tur, brans, ad, rafsirano, isdemo, downloaded,"
						+ " altkitapsayisi) values ('c', 'HYG', '300', 'E', 'T', 'E', '5', '0', 1, '0')");
		okuma = okumaAc("300", "Etkinlik Kitabı 5", "5");
		okuma.findViewById(R.id.restoreBtn).performClick();
		// With the book present, the button neither finishes the screen nor sets a result.
		assertFalse(okuma.isFinishing());
		assertNull(shadowOf(okuma).getResultIntent());
	}
}
