/*
 * Robolectric tests of RaftanKitapGetir, the library screen, and its store. They cover shelf and
 * list views, the primary, middle and high-school levels, search, downloads, demo downloads,
 * deletion, update badges and sets of books. Book rows are written straight into the app database
 * before the activity is built. The store side runs against a StoreStub started before each test
 * and stopped after it. The static helpers are shared with KitapAktivasyonTest: they tap a shelf
 * book to open KitapAktivasyon, then hand that screen's result back to the library as a return
 * from its request.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsatia.stub.StoreStub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RaftanKitapGetirTest {

	StoreStub store;

	@Before
	public void magaza() throws Exception {
		store = TestOrtami.magazaBaslat();
		TestOrtami.billingBagla();
	}

	@After
	public void kapat() throws Exception {
		store.stop();
	}

	/**
	 * Writes one downloaded book row into the Kitaplar table through Veritabani (database ZKitap,
	 * version 44). rafsirano is stored as the class as well, and the cover name is <id>.png.
	 * altKitapSayisi is the number of books in a set; "0" means a single book.
	 */
	static void kitapKaydet(String id, String ad, String rafsirano, String version, String altKitapSayisi) {
		ContentValues satir = new ContentValues();
		satir.put("deviceid", "test");
		satir.put("kitaplik", "HYG");
		satir.put("kitapid", id);
		satir.put("sinif", rafsirano);
		satir.put("tur", "Ders Kitabı");
		satir.put("brans", "Test");
		satir.put("ad", ad);
		satir.put("rafsirano", rafsirano);
		satir.put("isdemo", "0");
		satir.put("kucukresim", id + ".png");
		satir.put("version", version);
		satir.put("downloaded", 1);
		satir.put("altkitapsayisi", altKitapSayisi);
		// The database is closed after the insert, so the row is already there when the library
		// activity is built later.
		SQLiteDatabase db = new Veritabani(RuntimeEnvironment.getApplication(), "ZKitap", null, 44).getWritableDatabase();
		db.insert("Kitaplar", null, satir);
		db.close();
	}

	static RaftanKitapGetir kutuphane() throws Exception {
		RaftanKitapGetir raf = Robolectric.buildActivity(RaftanKitapGetir.class).setup().get();
		// The library loads in the background, so it is usable only once its progress dialog is
		// hidden.
		assertTrue(TestOrtami.bekle(() -> !raf.pb.isShowing()));
		return raf;
	}

	static void magazayiAc(RaftanKitapGetir raf) throws Exception {
		raf.findViewById(R.id.TmKitaplar).performClick();
		// Pressing TmKitaplar switches to the store. The high-school shelf receiving an adapter,
		// with the dialog hidden, is taken as the sign the catalog is in place.
		assertTrue(TestOrtami.bekle(() -> !raf.pb.isShowing() && raf.kitaplikListViewLise.getAdapter() != null));
	}

	@SuppressWarnings("unchecked")
	static List<String> adlar(ListAdapter adapter) {
		List<String> adlar = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object satir = adapter.getItem(i);
			for (Kitap kitap : satir instanceof Kitap ? List.of((Kitap) satir) : (List<Kitap>) satir) {
				adlar.add(kitap.ad);
			}
		}
		return adlar;
	}

	/** The view of a book on a store shelf (RafAdapter): row, place in the row. */
	static View rafKitabi(ListView raf, int satir, int sira) {
		// getView with a null convert view builds the row afresh, so this works whether or not the
		// ListView has been laid out.
		View rafView = raf.getAdapter().getView(satir, null, raf);
		return ((LinearLayout) rafView.findViewById(R.id.raf)).getChildAt(sira);
	}

	static boolean gorunur(RaftanKitapGetir raf, int id) {
		return raf.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a book on a store shelf and returns the KitapAktivasyon it opens, with its request. */
	static Object[] kitabaDokun(RaftanKitapGetir raf, ListView rafList, int satir, int sira) {
		rafKitabi(rafList, satir, sira).findViewById(R.id.kitapKapakResmi).performClick();
		Intent istek = shadowOf(raf).getNextStartedActivity();
		assertEquals(KitapAktivasyon.class.getName(), istek.getComponent().getClassName());
		// The Intent is returned with the activity so callers can later pass it to receiveResult
		// as the request being answered.
		return new Object[] { Robolectric.buildActivity(KitapAktivasyon.class, istek).setup().get(), istek };
	}

	static void sonucuVer(RaftanKitapGetir raf, KitapAktivasyon aktivasyon, Intent istek) throws Exception {
		// A result is only delivered once the activation screen has finished.
		assertTrue(aktivasyon.isFinishing());
		shadowOf(raf).receiveResult(istek, shadowOf(aktivasyon).getResultCode(), shadowOf(aktivasyon).getResultIntent());
	}

	@Test
	public void myBooksShowOnTheShelfAndInTheList() throws Exception {
		kitapKaydet("101", "Matematik 3", "3", "1.0", "0");
		kitapKaydet("110", "Fizik 10", "10", "1.0", "0");
		RaftanKitapGetir raf = kutuphane();

		// Shelf numbers 3 and 10 put both books on kitaplik2, the library shelf inside
		// scrollView2.
		assertEquals(2, ((LinearLayout) raf.findViewById(R.id.kitaplik2)).getChildCount());
		assertEquals(List.of("Matematik 3", "Fizik 10"),
				adlar(((ListView) raf.findViewById(R.id.listemykitaplarim)).getAdapter()));
		assertTrue(gorunur(raf, R.id.scrollView2));

		// rafbtn switches between the shelf (scrollView2) and the list (ListeRelativeMyBook).
		// Pressing duzenle twice does not leave list mode.
		raf.findViewById(R.id.rafbtn).performClick();
		assertTrue(gorunur(raf, R.id.ListeRelativeMyBook));
		assertFalse(gorunur(raf, R.id.scrollView2));
		for (int i = 0; i < 2; i++) {
			raf.findViewById(R.id.duzenle).performClick();
			assertTrue(gorunur(raf, R.id.ListeRelativeMyBook));
			assertFalse(gorunur(raf, R.id.scrollView2));
		}
		raf.findViewById(R.id.rafbtn).performClick();
		assertTrue(gorunur(raf, R.id.scrollView2));
		assertFalse(gorunur(raf, R.id.ListeRelativeMyBook));
	}

	@Test
	public void theStoreFillsTheThreeLevelShelves() throws Exception {
		RaftanKitapGetir raf = kutuphane();
		magazayiAc(raf);
		Button dugme = raf.findViewById(R.id.TmKitaplar);

		// While the store is shown, the same button reads KİTAPLIK, for going back to the library.
		assertEquals("KİTAPLIK", dugme.getText().toString());
		// The catalog is split by level: primary into kitaplikListView, middle into
		// kitaplikListViewOrt, high into kitaplikListViewLise. The list view of the primary level
		// holds the same three books.
		assertEquals(List.of("Matematik 3", "Türkçe 4", "Okuma Seti 2"), adlar(raf.kitaplikListView.getAdapter()));
		assertEquals(List.of("Fen Bilimleri 6", "Matematik 7", "Etkinlik Kitabı 5"), adlar(raf.kitaplikListViewOrt.getAdapter()));
		assertEquals(List.of("Fizik 10", "Kimya 11"), adlar(raf.kitaplikListViewLise.getAdapter()));
		assertEquals(List.of("Matematik 3", "Türkçe 4", "Okuma Seti 2"), adlar(raf.listekitaplarim.getAdapter()));
		assertTrue(gorunur(raf, R.id.kitaplik));
		// Covers load asynchronously, so the test waits until the shelf image has the same pixel
		// at (5, 5) as the store's cover file.
		int kapakRengi = BitmapFactory.decodeFile(new File(TestOrtami.MAGAZA_VERISI, "kapaklar/101.png").getPath()).getPixel(5, 5);
		ImageView kapak = rafKitabi(raf.kitaplikListView, 0, 0).findViewById(R.id.kitapKapakResmi);
		assertTrue(TestOrtami.bekle(() -> kapak.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) kapak.getDrawable()).getBitmap().getPixel(5, 5) == kapakRengi));

		raf.findViewById(R.id.rafbtn).performClick();
		assertTrue(gorunur(raf, R.id.listekitaplarim));
		assertFalse(gorunur(raf, R.id.listekitaplarimorta) || gorunur(raf, R.id.listekitaplarimlise));
		raf.findViewById(R.id.rafbtn).performClick();
		raf.findViewById(R.id.ortaokul).performClick();
		assertTrue(gorunur(raf, R.id.kitaplikOrt));
		assertFalse(gorunur(raf, R.id.kitaplik));
		raf.findViewById(R.id.lise).performClick();
		assertTrue(gorunur(raf, R.id.kitaplikLise));
		assertFalse(gorunur(raf, R.id.kitaplikOrt));
		// Leaving the store and coming back keeps the high-school level selected.
		dugme.performClick();
		dugme.performClick();
		assertTrue(gorunur(raf, R.id.kitaplikLise));
		assertFalse(gorunur(raf, R.id.kitaplik) || gorunur(raf, R.id.kitaplikOrt));
		// In list mode the chosen level decides which list is shown, here listekitaplarimlise.
		raf.findViewById(R.id.rafbtn).performClick();
		assertTrue(gorunur(raf, R.id.ListeRelative) && gorunur(raf, R.id.listekitaplarimlise));
		assertFalse(gorunur(raf, R.id.kitaplikLise) || gorunur(raf, R.id.listekitaplarim));
		// Choosing the middle level while in list mode, then returning to the shelf, shows the
		// middle-school shelf.
		raf.findViewById(R.id.ortaokul).performClick();
		raf.findViewById(R.id.rafbtn).performClick();
		assertTrue(gorunur(raf, R.id.kitaplikOrt));
		assertFalse(gorunur(raf, R.id.kitaplik) || gorunur(raf, R.id.ListeRelative));
		raf.findViewById(R.id.ilkokul).performClick();
		assertTrue(gorunur(raf, R.id.kitaplik));

		// After a search, list mode shows the primary list rather than the search results.
		ara(raf, "Matematik", 2);
		raf.findViewById(R.id.rafbtn).performClick();
		assertTrue(gorunur(raf, R.id.listekitaplarim));
		assertFalse(gorunur(raf, R.id.kitaplikArama) || gorunur(raf, R.id.listekitaplarimarama));
		raf.findViewById(R.id.rafbtn).performClick();

		dugme.performClick();
		// Back in the library, the button reads MAĞAZA again and the library shelf is shown.
		assertEquals("MAĞAZA", dugme.getText().toString());
		assertTrue(gorunur(raf, R.id.scrollView2));
		assertFalse(gorunur(raf, R.id.kitaplik));
	}

	static void ara(RaftanKitapGetir raf, String aranan, int bulunan) throws Exception {
		// Opens the search dialog, enters the text, confirms, and waits until the search shelf
		// shows exactly `bulunan` rows with the progress dialog hidden.
		raf.findViewById(R.id.headerkitapliksec).performClick();
		AlertDialog arama = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) arama.findViewById(R.id.txt_aranan)).setText(aranan);
		arama.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TestOrtami.bekle(() -> raf.kitaplikListViewArama.getAdapter() != null && !raf.pb.isShowing()
				&& raf.kitaplikListViewArama.getAdapter().getCount() == bulunan));
	}

	@Test
	public void searchFillsTheSearchShelfAndListAndIgnoresEmptyText() throws Exception {
		RaftanKitapGetir raf = kutuphane();
		magazayiAc(raf);

		raf.findViewById(R.id.headerkitapliksec).performClick();
		AlertDialog arama = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with no text entered.
		arama.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The condition never holds, so this only waits, giving any search that was started time
		// to finish before the check that none filled the shelf.
		TestOrtami.bekle(() -> false);
		assertNull(raf.kitaplikListViewArama.getAdapter());

		// The search matches Matematik 3 (primary) and Matematik 7 (middle) across levels.
		ara(raf, "Matematik", 2);
		assertEquals(List.of("Matematik 3", "Matematik 7"), adlar(raf.kitaplikListViewArama.getAdapter()));
		assertEquals(List.of("Matematik 3", "Matematik 7"), adlar(raf.listekitaplarimarama.getAdapter()));
		assertTrue(gorunur(raf, R.id.kitaplikArama));

		// A search with no match leaves the search list empty.
		ara(raf, "Coğrafya", 0);
		assertEquals(0, raf.listekitaplarimarama.getAdapter().getCount());

		// A search made in list mode fills the search list and keeps the search shelf and the
		// level lists hidden.
		raf.findViewById(R.id.rafbtn).performClick();
		ara(raf, "Kimya", 1);
		assertEquals(List.of("Kimya 11"), adlar(raf.listekitaplarimarama.getAdapter()));
		assertTrue(gorunur(raf, R.id.ListeRelative) && gorunur(raf, R.id.listekitaplarimarama));
		assertFalse(gorunur(raf, R.id.kitaplikArama) || gorunur(raf, R.id.listekitaplarimlise));
		// Two presses of rafbtn leave list mode without the search list showing.
		raf.findViewById(R.id.rafbtn).performClick();
		raf.findViewById(R.id.rafbtn).performClick();
		assertFalse(gorunur(raf, R.id.listekitaplarimarama));

		// The list mode chosen in the store carries over into the library.
		raf.findViewById(R.id.TmKitaplar).performClick();
		assertTrue(gorunur(raf, R.id.ListeRelativeMyBook));
		assertFalse(gorunur(raf, R.id.scrollView2));
	}

	@Test
	public void aFreeBookDownloadsAndThenOpens() throws Exception {
		RaftanKitapGetir raf = kutuphane();
		magazayiAc(raf);
		// Row 2, place 0 of the middle shelf is Etkinlik Kitabı 5: id 300, free, 4 pages.
		Object[] acilan = kitabaDokun(raf, raf.kitaplikListViewOrt, 2, 0);
		KitapAktivasyon aktivasyon = (KitapAktivasyon) acilan[0];

		assertEquals("Etkinlik Kitabı 5", ((TextView) aktivasyon.findViewById(R.id.kitapAdi)).getText().toString());
		assertEquals("4", ((TextView) aktivasyon.findViewById(R.id.sayfaSayisiText)).getText().toString());
		assertEquals("0.00 $", ((TextView) aktivasyon.findViewById(R.id.fiyatText)).getText().toString());
		TextView indir = aktivasyon.findViewById(R.id.kitapYkl);
		assertEquals("İndir", indir.getText().toString());

		indir.performClick();
		// Handing back the activation's result starts the download, and the book counts as present
		// only once the download is done.
		sonucuVer(raf, aktivasyon, (Intent) acilan[1]);
		assertTrue(TestOrtami.bekle(() -> raf.KitapMevcutmu("300")));

		File magazada = new File(TestOrtami.MAGAZA_VERISI, "kitaplar/300");
		File cihazda = new File(RuntimeEnvironment.getApplication().getFilesDir(), "300");
		List<String> dosyalar;
		try (Stream<java.nio.file.Path> yol = Files.walk(magazada.toPath())) {
			// Every file of the store's copy of book 300, except .mp4 videos, must arrive with the
			// same length. The video check below shows that videos are not downloaded.
			dosyalar = yol.filter(Files::isRegularFile).map(p -> magazada.toPath().relativize(p).toString())
					.filter(p -> !p.endsWith(".mp4")).collect(Collectors.toList());
		}
		assertFalse(dosyalar.isEmpty());
		for (String dosya : dosyalar) {
			assertEquals(dosya, new File(magazada, dosya).length(), new File(cihazda, dosya).length());
		}
		assertFalse(new File(cihazda, "Video/quizvideo/c_103.mp4").exists());
		// The stub records one completed download, for 300.
		assertEquals(List.of("300"), store.getTamamlananIndirmeler());

		// Row 1 of the middle shelf is Matematik 7, id 106.
		acilan = kitabaDokun(raf, raf.kitaplikListViewOrt, 1, 0);
		aktivasyon = (KitapAktivasyon) acilan[0];
		aktivasyon.findViewById(R.id.kitapYkl).performClick();
		sonucuVer(raf, aktivasyon, (Intent) acilan[1]);
		assertTrue(TestOrtami.bekle(() -> raf.KitapMevcutmu("106")));

		// The cover of a downloaded book opens the reader for its id, not the activation screen.
		rafKitabi(raf.kitaplikListViewOrt, 2, 0).findViewById(R.id.kitapKapakResmi).performClick();
		Intent okuyucu = shadowOf(raf).getNextStartedActivity();
		assertEquals(PDFReaderAct.class.getName(), okuyucu.getComponent().getClassName());
		assertEquals("300", okuyucu.getStringExtra("id"));

		raf.findViewById(R.id.TmKitaplar).performClick();
		assertEquals(List.of("Etkinlik Kitabı 5", "Matematik 7"), adlar(((ListView) raf.findViewById(R.id.listemykitaplarim)).getAdapter()));
	}

	@Test
	public void theDemoButtonDownloadsTheDemoBookInItsPlace() throws Exception {
		RaftanKitapGetir raf = kutuphane();
		magazayiAc(raf);
		// Row 1, place 0 of the primary shelf is Türkçe 4, id 102.
		Object[] acilan = kitabaDokun(raf, raf.kitaplikListView, 1, 0);
		KitapAktivasyon aktivasyon = (KitapAktivasyon) acilan[0];
		assertEquals("Türkçe 4", ((TextView) aktivasyon.findViewById(R.id.kitapAdi)).getText().toString());

		// The demo button downloads book 902 under its own id and stores its cover in the
		// demoresim directory. No files or record are created for 102, yet aktifkitap stays 102.
		aktivasyon.findViewById(R.id.demoYkl).performClick();
		sonucuVer(raf, aktivasyon, (Intent) acilan[1]);
		assertTrue(TestOrtami.bekle(() -> raf.KitapMevcutmu("902")));

		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertTrue(new File(files, "902/bookson.pdf").exists());
		assertFalse(new File(files, "102").exists());
		assertFalse(raf.KitapMevcutmu("102"));
		assertTrue(new File(raf.getDir("demoresim", 0), "902.png").exists());
		assertEquals("102", raf.aktifkitap.id);

		Intent istek = (Intent) kitabaDokun(raf, raf.kitaplikListView, 1, 0)[1];
		// -1 is RESULT_OK. A result asking for the unbought 105 ends in a HATA dialog and leaves
		// aktifkitap unchanged.
		shadowOf(raf).receiveResult(istek, -1, new Intent().putExtra("keyy", "0").putExtra("downloadkitapid", "105"));
		assertEquals("HATA", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(raf.KitapMevcutmu("105"));
		assertEquals("102", raf.aktifkitap.id);

		// a folder where Matematik 3's book file goes: that file's download throws
		assertTrue(new File(files, "101/bookson.pdf").mkdirs());
		acilan = kitabaDokun(raf, raf.kitaplikListView, 0, 0);
		((KitapAktivasyon) acilan[0]).findViewById(R.id.kitapYkl).performClick();
		sonucuVer(raf, (KitapAktivasyon) acilan[0], (Intent) acilan[1]);
		List<AsyncTask<String, Void, Void>> gorevler = raf.threadListForDownload;
		// The failing download runs as the last task in threadListForDownload, so the test waits
		// for that task to finish before reading aktifkitap.
		assertTrue(TestOrtami.bekle(() -> gorevler.get(gorevler.size() - 1).getStatus() == AsyncTask.Status.FINISHED));
		assertEquals("101", raf.aktifkitap.id);

		// the store can't be reached when the demo is asked for
		istek = (Intent) kitabaDokun(raf, raf.kitaplikListView, 1, 0)[1];
		// With the stub stopped, the same result leaves aktifkitap at 102.
		store.stop();
		shadowOf(raf).receiveResult(istek, -1, new Intent().putExtra("keyy", "0").putExtra("downloadkitapid", "105"));
		assertEquals("102", raf.aktifkitap.id);
	}

	@Test
	public void editShowsDeleteBadgesAndDeletingRemovesTheBookAndItsFiles() throws Exception {
		kitapKaydet("101", "Matematik 3", "3", "1.0", "0");
		// Book 101 has both a database row and copied files, so deleting it must remove both.
		File kitap = TestOrtami.kitapKopyala("101");
		RaftanKitapGetir raf = kutuphane();
		raf.findViewById(R.id.rafbtn).performClick();
		ListView liste = raf.findViewById(R.id.listemykitaplarim);
		// The delete badge stays hidden until duzenle turns on edit mode.
		assertEquals(View.GONE, liste.getAdapter().getView(0, null, liste).findViewById(R.id.kitapykl).getVisibility());

		raf.findViewById(R.id.duzenle).performClick();
		View rozet = liste.getAdapter().getView(0, null, liste).findViewById(R.id.kitapykl);
		assertEquals(View.VISIBLE, rozet.getVisibility());
		assertEquals(View.VISIBLE, raf.kitapyukluView.getVisibility());

		rozet.performClick();
		// The badge asks for confirmation. Confirming removes the record and the folder, empties
		// the shelf and hides scrollView2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TestOrtami.bekle(() -> !raf.KitapMevcutmu("101")));
		assertFalse(kitap.exists());
		assertEquals(0, ((LinearLayout) raf.findViewById(R.id.kitaplik2)).getChildCount());
		assertFalse(gorunur(raf, R.id.scrollView2));
	}

	@Test
	public void aNewCatalogVersionShowsTheUpdateBadge() throws Exception {
		// The row for 101 is stored at version 0.9 while the catalog's entry for it differs. So
		// among the two installed books, only 101 shows the new-version badge next to its
		// installed badge.
		kitapKaydet("101", "Matematik 3", "3", "0.9", "0");
		kitapKaydet("106", "Matematik 7", "7", "1.0", "0");
		RaftanKitapGetir raf = kutuphane();
		magazayiAc(raf);

		View eski = rafKitabi(raf.kitaplikListView, 0, 0);
		View guncel = rafKitabi(raf.kitaplikListViewOrt, 1, 0);
		assertEquals(View.VISIBLE, eski.findViewById(R.id.kitapyukluView).getVisibility());
		assertEquals(View.VISIBLE, eski.findViewById(R.id.yeniVersionVarView).getVisibility());
		assertEquals(View.VISIBLE, guncel.findViewById(R.id.kitapyukluView).getVisibility());
		assertEquals(View.GONE, guncel.findViewById(R.id.yeniVersionVarView).getVisibility());
	}

	@Test
	public void aDownloadedSetListsItsBooksAndOpensOne() throws Exception {
		// A set with two books. kapak.jpg is added to _pdf to check that a non-book file there is
		// not listed.
		kitapKaydet("400", "Okuma Seti 2", "2", "1.0", "2");
		File kitap = TestOrtami.kitapKopyala("400");
		assertTrue(new File(kitap, "_pdf/kapak.jpg").createNewFile()); // not a book
		RaftanKitapGetir raf = kutuphane();
		ListView liste = raf.findViewById(R.id.listemykitaplarim);
		// Tapping a set in the list opens FileList instead of the reader.
		liste.getAdapter().getView(0, null, liste).performClick();

		Intent istek = shadowOf(raf).getNextStartedActivity();
		assertEquals(FileList.class.getName(), istek.getComponent().getClassName());
		FileList set = Robolectric.buildActivity(FileList.class, istek).setup().get();
		assertEquals(List.of("Masal Kitabı", "Şiir Kitabı"),
				List.of(set.getListAdapter().getItem(0), set.getListAdapter().getItem(1)));

		// The first entry opens 400/_pdf/masal.pdf, a 3-page book.
		shadowOf(set.getListView()).performItemClick(0);
		PDFReaderAct okuyucu = Robolectric.buildActivity(PDFReaderAct.class, shadowOf(set).getNextStartedActivity()).setup().get();
		assertEquals("1 / 3", ((TextView) okuyucu.findViewById(R.id.sayfaNoTxt)).getText().toString());
		assertTrue(okuyucu.dosyaYolu.endsWith("400/_pdf/masal.pdf"));

		// the store lists a book that is not on the device, then the folder is gone
		assertTrue(new File(kitap, "_pdf/siir.pdf").delete());
		set = Robolectric.buildActivity(FileList.class, istek).setup().get();
		shadowOf(set.getListView()).performItemClick(1);
		assertEquals("siir", shadowOf(set).getNextStartedActivity().getStringExtra("kitapAd"));
		assertTrue(new File(kitap, "_pdf").renameTo(new File(kitap, "eski")));
		assertEquals(2, Robolectric.buildActivity(FileList.class, istek).setup().get().getListAdapter().getCount());
	}

	@Test
	public void theOptionsMenuInflates() throws Exception {
		RaftanKitapGetir raf = kutuphane();
		// onCreateOptionsMenu returns true when the menu is inflated into a RoboMenu.
		assertTrue(raf.onCreateOptionsMenu(new RoboMenu(raf)));
	}
}
