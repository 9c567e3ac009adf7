/*
 * Robolectric tests of the PDF reader and its two thumbnail screens. They run on books written
 * with PDFBox. On each page n, a black square starts at x = 200 * n, so the pixel colour at chosen
 * points shows which page is on screen. The reader is started with the extras a library tap would
 * send. Page turns, a missing file, and returns from CustomGridView or ThumbsViewActivity are
 * checked through the page-number text and the rendered bitmap.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PDFReaderActTest {

	/** A 1024x768 pt book; page n has a black square whose left edge is at x = 200 * n. */
	static void kitapYaz(File pdf, int sayfalar) throws Exception {
		// Creates the book's id folder, and _pdf under it, so that saving into filesDir does not
		// fail on a missing parent.
		pdf.getParentFile().mkdirs();
		try (PDDocument doc = new PDDocument()) {
			for (int n = 0; n < sayfalar; n++) {
				PDPage page = new PDPage(new PDRectangle(1024, 768));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.addRect(200 * n, 568, 150, 150); // near the page top, as y grows upward
					cs.fill();
				}
			}
			doc.save(pdf);
		}
	}

	/**
	 * The library extra is always HYG. When set is setdegil, the file opened is <id>/bookson.pdf
	 * even if kitapAd is null. When set is set, kitapAd names a file under <id>/_pdf.
	 */
	static PDFReaderAct okuyucu(String id, String set, String kitapAd) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderAct.class);
		intent.putExtra("id", id);
		intent.putExtra("kitaplik", "HYG");
		intent.putExtra("set", set);
		intent.putExtra("kitapAd", kitapAd);
		return Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
	}

	/** The colour of the shown bitmap at a point of the page given in page points, y from the top. */
	static int renk(PDFReaderAct act, float x, float y) {
		Bitmap bmp = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.pdfSayfa)).getDrawable()).getBitmap();
		// Converts page points to bitmap pixels. Example: x = 75 at zoom 2 with a 10 px left
		// margin gives pixel 160.
		return bmp.getPixel((int) (act.solBosluk + x * act.zoom), (int) (act.ustBosluk + y * act.zoom));
	}

	static String sayfaNo(Activity act) {
		return ((TextView) act.findViewById(R.id.sayfaNoTxt)).getText().toString();
	}

	@Test
	public void showsTheBookAndTurnsItsPages() throws Exception {
		kitapYaz(new File(RuntimeEnvironment.getApplication().getFilesDir(), "77/bookson.pdf"), 3);
		PDFReaderAct act = okuyucu("77", "setdegil", "bookson.pdf");

		assertEquals("1 / 3", sayfaNo(act));
		// Page 1 (n = 0) has its square at x 0–150 and y 50–200 from the top (768 − 718 to 768 −
		// 568). So (75, 125) is black, while (275, 125) and (75, 500) are white.
		assertEquals(Color.BLACK, renk(act, 75, 125));
		assertEquals(Color.WHITE, renk(act, 275, 125));
		assertEquals(Color.WHITE, renk(act, 75, 500));

		act.findViewById(R.id.sonrakiBtn).performClick();
		assertEquals("2 / 3", sayfaNo(act));
		// Page 2 (n = 1) has its square at x 200–350, so the black point moves to x = 275.
		assertEquals(Color.BLACK, renk(act, 275, 125));
		assertEquals(Color.WHITE, renk(act, 75, 125));

		act.findViewById(R.id.sonrakiBtn).performClick();
		// Three presses from page 1 still end on page 3, so the reader does not go past the last
		// page.
		act.findViewById(R.id.sonrakiBtn).performClick();
		assertEquals("3 / 3", sayfaNo(act));
		act.findViewById(R.id.oncekiBtn).performClick();
		assertEquals("2 / 3", sayfaNo(act));
	}

	@Test
	public void aMissingBookEndsInAMessage() {
		// No file exists under 78, so the reader finishes at once and shows the toast.
		PDFReaderAct act = okuyucu("78", "setdegil", null);
		assertTrue(act.isFinishing());
		assertEquals("Kitap dosyası açılamadı.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBooksThumbnailsReturnTheTappedPage() throws Exception {
		kitapYaz(new File(RuntimeEnvironment.getApplication().getFilesDir(), "79/bookson.pdf"), 3);
		PDFReaderAct act = okuyucu("79", "setdegil", null);
		act.findViewById(R.id.sayfalarBtn).performClick();

		Intent istek = shadowOf(act).getNextStartedActivity();
		CustomGridView grid = Robolectric.buildActivity(CustomGridView.class, istek).setup().get();
		GridView gridView = grid.findViewById(R.id.gridview);
		assertEquals(3, gridView.getAdapter().getCount());
		Bitmap sayfa3 = (Bitmap) gridView.getAdapter().getItem(2);
		// Page 3's square spans x 400–550, so (475, 125) is black and (75, 125) is white in its
		// thumbnail.
		assertEquals(Color.BLACK, sayfa3.getPixel(475, 125));
		assertEquals(Color.WHITE, sayfa3.getPixel(75, 125));
		gridView.performItemClick(null, 2, 2);

		// The grid's result is handed back to the reader as the result of its own request, which
		// moves the reader to the tapped page.
		shadowOf(act).receiveResult(istek, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		assertEquals("3 / 3", sayfaNo(act));
	}

	@Test
	public void aSetBooksThumbnailsReturnTheTappedPage() throws Exception {
		// A set book lives at <id>/_pdf/<kitapAd>.pdf, and kitapAd is given without the .pdf
		// ending.
		kitapYaz(new File(RuntimeEnvironment.getApplication().getFilesDir(), "80/_pdf/masal.pdf"), 12);
		PDFReaderAct act = okuyucu("80", "set", "masal");
		assertEquals("1 / 12", sayfaNo(act));
		act.findViewById(R.id.sayfalarBtn).performClick();

		// pages past the tenth render in the background: here on a thread the test runs to its end
		List<Runnable> arkaPlan = new ArrayList<>();
		// The executor is replaced before ThumbsViewActivity is built, so its background render
		// task is collected here rather than run.
		ShadowPausedAsyncTask.overrideExecutor(arkaPlan::add);
		Intent istek = shadowOf(act).getNextStartedActivity();
		ThumbsViewActivity thumbs = Robolectric.buildActivity(ThumbsViewActivity.class, istek).setup().get();
		GridView gridView = thumbs.findViewById(R.id.pdf_grid_view);
		// Only the first collected task is run, and only to its end, before the grid is read.
		Thread is = new Thread(arkaPlan.get(0));
		is.start();
		is.join();
		// the grid's own count and its adapter's agree until the UI thread hears of the new pages
		assertEquals(gridView.getCount(), gridView.getAdapter().getCount());
		// Running the main looper delivers the rendered pages to the adapter, bringing its count
		// to all 12.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, gridView.getAdapter().getCount());
		// Position 1 is the second thumbnail, so the reader should show page 2 of 12.
		gridView.performItemClick(null, 1, 1);

		shadowOf(act).receiveResult(istek, shadowOf(thumbs).getResultCode(), shadowOf(thumbs).getResultIntent());
		assertEquals("2 / 12", sayfaNo(act));
	}
}
