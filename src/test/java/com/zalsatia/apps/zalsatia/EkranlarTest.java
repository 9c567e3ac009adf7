/*
 * Checks the play screens end to end. Each screen is reached by copying book 300, opening it in
 * the reader, turning to a page, touching a hotspot and starting the screen the reader asked for.
 * Helpers compare the middle pixel of shown bitmaps with expected RGB values, compare drawables by
 * constant state, run the main looper forward and send single touch events. The tests cover
 * slides, sound, image screens, oversized and missing images, HTML, line matching, dropdowns and
 * drag and drop.
 */
package com.zalsatia.apps.zalsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EkranlarTest {

	/** Opens book 300 in the reader, goes to the page, touches x, y and starts the screen it asks for. */
	static <T extends Activity> T ekranAc(Class<T> ekran, int sayfa, int x, int y) throws Exception {
		return ekranKur(ekran, sayfa, x, y).get();
	}

	/** The same, giving the screen's controller for its later lifecycle steps. */
	static <T extends Activity> ActivityController<T> ekranKur(Class<T> ekran, int sayfa, int x, int y) throws Exception {
		TestOrtami.kitapKopyala("300");
		PDFReaderAct okuyucu = TestOrtami.okuyucu("300");
		// Pages are turned with the next button starting from page 1, so sayfa is one-based.
		for (int i = 1; i < sayfa; i++) {
			okuyucu.findViewById(R.id.sonrakiBtn).performClick();
		}
		// TestOrtami.dokun gives the intent the reader started, and the assertion checks that the
		// hotspot leads to the expected screen class.
		Intent istek = TestOrtami.dokun(okuyucu, x, y);
		assertEquals(ekran.getName(), istek.getComponent().getClassName());
		// The screen is built from the reader's own intent, while the application still holds the
		// hotspot the reader stored.
		return Robolectric.buildActivity(ekran, istek).setup();
	}

	static Bitmap resim(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** The bitmap's middle is the placeholder's colour (JPEG leaves a few steps off). */
	static void renkli(Bitmap bmp, int r, int g, int b) {
		// Only the centre pixel is read, and each channel may differ by up to 5.
		int p = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
		assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - r) < 6 && Math.abs(Color.green(p) - g) < 6
				&& Math.abs(Color.blue(p) - b) < 6);
	}

	static boolean ayniResim(Drawable d, int resId) {
		// Drawables loaded from the same resource share a constant state, so equal states show
		// that the view is using that resource.
		return d.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState();
	}

	static void bekle(long ms) {
		// Runs the paused main looper forward by ms, firing the timers and posted tasks due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void dokun(View v, int hareket, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Sends one event whose down time and event time are both now, with no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, hareket, x, y, 0));
	}

	/** The page the pager shows. */
	static View sayfada(ViewPager pager) {
		// Waits a second so the pager settles. The current page is the child whose left edge lies
		// currentItem widths from the start; for example, item 2 in a 1000-px pager sits at 2000.
		bekle(1000);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		// null when no child sits at that position.
		return null;
	}

	@Test
	public void slidesShowTheirImagesAndMessages() throws Exception {
		ActivitySlidePlay act = ekranAc(ActivitySlidePlay.class, 1, 360, 115);
		ViewPager pager = act.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		String[] mesajlar = { "İlkbahar: Ağaçlar çiçek açar.", "Yaz: Günler uzundur.", "Sonbahar: Yapraklar dökülür." };
		int[][] renkler = { { 200, 229, 201 }, { 166, 216, 167 }, { 128, 199, 129 } };
		for (int i = 0; i < 3; i++) {
			// The change is made without animation, so the page is in place after the wait in
			// sayfada.
			pager.setCurrentItem(i, false);
			LinearLayout slayt = (LinearLayout) sayfada(pager);
			// Child 1 of a slide is its message and child 0 its image, as MyFragmentPagerAdapter
			// builds it.
			assertEquals(mesajlar[i], ((TextView) slayt.getChildAt(1)).getText().toString());
			renkli(resim((ImageView) slayt.getChildAt(0)), renkler[i][0], renkler[i][1], renkler[i][2]);
		}
	}

	@Test
	public void soundPlaysPausesSeeksAndMutes() throws Exception {
		// Every media source reports a length of 10000 ms, which becomes the seek bar's maximum.
		ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ActivityController<ActivitySesPlay> kur = ekranKur(ActivitySesPlay.class, 1, 600, 115);
		ActivitySesPlay act = kur.get();
		AudioManager ses = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		Button calDur = act.findViewById(R.id.ButtonPlayStop);
		SeekBar bar = act.findViewById(R.id.SeekBar01);
		ImageView hoparlor = act.findViewById(R.id.imageses);
		assertEquals(10000, bar.getMax());

		calDur.performClick();
		bekle(2000);
		// Two seconds of playback put the bar at 2000, so the bar follows the position in
		// milliseconds.
		assertEquals(2000, bar.getProgress());
		assertTrue(ayniResim(calDur.getBackground(), R.drawable.soundplayer_pause_btn));

		// The player is read from the screen's mediaPlayer field to check its volume and its final
		// state.
		ShadowMediaPlayer oynatici = shadowOf((MediaPlayer) ReflectionHelpers.getField(act, "mediaPlayer"));
		// Muting sets the player's volume to 0 and leaves the ringer mode normal; a second press
		// brings the volume back to 1.
		hoparlor.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ses.getRingerMode());
		assertEquals(0f, oynatici.getLeftVolume(), 0);
		assertTrue(ayniResim(hoparlor.getDrawable(), R.drawable.soundplayer_sound_mute_btn));
		hoparlor.performClick();
		assertEquals(1f, oynatici.getLeftVolume(), 0);
		assertTrue(ayniResim(hoparlor.getDrawable(), R.drawable.soundplayer_sound_normal_btn));

		// A DOWN at x 0 moves playback to the start, and one more second then puts the bar at
		// 1000.
		dokun(bar, MotionEvent.ACTION_DOWN, 0, 0);
		bekle(1000);
		assertEquals(1000, bar.getProgress());

		calDur.performClick();
		bekle(3000);
		// After the pause, three seconds pass with the bar still within 50 of 1000, so playback
		// has stopped.
		assertEquals(1000, bar.getProgress(), 50);
		assertFalse(act.sesdurum);
		assertTrue(ayniResim(calDur.getBackground(), R.drawable.soundplayer_play_btn));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ses.getRingerMode());

		calDur.performClick();
		act.onBackPressed();
		// Back followed by the full teardown must leave the player released, in state END.
		kur.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, oynatici.getState());
		// With the sound file gone, a new screen built from the same intent finishes at once.
		new File(act.getFilesDir(), "300/sound/1_ses_3.mp3").delete();
		assertTrue(Robolectric.buildActivity(ActivitySesPlay.class, act.getIntent()).setup().get().isFinishing());
	}

	@Test
	public void posterGestureInfoAndAnswerShowTheirImagesAndClose() throws Exception {
		// Each row holds the screen class, the page, the hotspot's x and the expected centre
		// colour of imgposter; y is 115 for every row.
		Object[][] ekranlar = { { ActivityPosterPlay.class, 1, 840, new int[] { 209, 148, 218 } },
				{ ActivityGesturePlay.class, 2, 120, new int[] { 255, 171, 147 } },
				{ ActivityInfoPlay.class, 2, 360, new int[] { 177, 236, 240 } },
				{ ActivityCevapPlay.class, 2, 600, new int[] { 255, 246, 159 } } };
		for (Object[] e : ekranlar) {
			Activity act = ekranAc((Class<? extends Activity>) e[0], (Integer) e[1], (Integer) e[2], 115);
			int[] renk = (int[]) e[3];
			renkli(resim(act.findViewById(R.id.imgposter)), renk[0], renk[1], renk[2]);
			// Each of these screens closes with its cikis button.
			act.findViewById(R.id.cikis).performClick();
			assertTrue(act.isFinishing());
		}
	}

	/** Puts a JPEG thrice the screen's size in the image's place and opens the screen, then opens it without the image. */
	static void buyukVeEksik(Class<? extends Activity> ekran, Intent istek, String resim) throws Exception {
		Point boyut = new Point();
		RuntimeEnvironment.getApplication().getSystemService(WindowManager.class).getDefaultDisplay().getSize(boyut);
		File dosya = new File(RuntimeEnvironment.getApplication().getFilesDir(), "300/images/" + resim);
		try (FileOutputStream yaz = new FileOutputStream(dosya)) {
			// A blank RGB_565 JPEG, three times the display size in each direction, is written
			// where the screen loads its image.
			Bitmap.createBitmap(boyut.x * 3, boyut.y * 3, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, yaz);
		}
		Bitmap bmp = resim(Robolectric.buildActivity(ekran, istek).setup().get().findViewById(R.id.imgposter));
		// The screen must bring the image down to exactly the display size.
		assertEquals(boyut, new Point(bmp.getWidth(), bmp.getHeight()));
		dosya.delete();
		// With invalid image data no longer accepted, decoding the deleted file gives no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// The screen still opens, with a null bitmap behind its drawable.
		assertNull(resim(Robolectric.buildActivity(ekran, istek).setup().get().findViewById(R.id.imgposter)));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void gestureAnswerAndSolutionImagesFitTheScreenAndOpenWithoutTheirFile() throws Exception {
		buyukVeEksik(ActivityGesturePlay.class, ekranAc(ActivityGesturePlay.class, 2, 120, 115).getIntent(), "gestureimages/harita.jpg");
		buyukVeEksik(ActivityCevapPlay.class, ekranAc(ActivityCevapPlay.class, 2, 600, 115).getIntent(), "answers/2_cevap_8.jpg");
		// Resimplay is started directly with a question id and a book id in SoruId and Id.
		buyukVeEksik(Resimplay.class, new Intent().putExtra("SoruId", "102").putExtra("Id", 300), "quizimages/c_102.jpg");
	}

	@Test
	public void htmlLoadsItsIndexPage() throws Exception {
		ActivityHtmlPlay act = ekranAc(ActivityHtmlPlay.class, 2, 840, 115);
		String url = shadowOf((WebView) act.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The page is loaded as a file URL from the book's html/1 folder.
		assertEquals("file:///" + act.getFilesDir() + "/300/html/1/index.html", url);
		assertTrue(new File(url.substring("file://".length())).isFile());
	}

	@Test
	public void lineMatchingGetsFourPromptsAndAnswers() throws Exception {
		ActivityCizgiEslestir act = ekranAc(ActivityCizgiEslestir.class, 3, 120, 115);
		// The four prompts and answers reach the page as two script arrays in the HTML that the
		// screen loads with a base URL.
		String html = shadowOf((WebView) act.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<script>var sorular = ['Arı','İnek','Tavuk','Koyun'];"
				+ "var cevaplar = ['Bal','Süt','Yumurta','Yün'];"));
	}

	@Test
	public void dropdownsOfferTheirOptionsAndTakeOnlyTheRightOne() throws Exception {
		ActivityController<ActivityCbx> kur = ekranKur(ActivityCbx.class, 3, 840, 115);
		ActivityCbx act = kur.get();
		renkli(resim(act.findViewById(R.id.imgposter)), 176, 190, 197);
		RelativeLayout alan = act.findViewById(R.id.comboRelativeLayout);
		// There are three dropdown buttons at first; an open list is added as a fourth child, and
		// later lists come after it.
		assertEquals(3, alan.getChildCount());
		Button ilk = (Button) alan.getChildAt(0);
		assertEquals("Seçiniz", ilk.getText().toString());

		// A DOWN on a button opens its list.
		dokun(ilk, MotionEvent.ACTION_DOWN, 1, 1);
		ListView liste = (ListView) ((ViewGroup) alan.getChildAt(3)).getChildAt(0);
		assertEquals(Arrays.asList("Ankara", "İstanbul", "İzmir"), secenekler(liste));
		// A wrong pick keeps the button at Seçiniz and leaves the list open, while the right one
		// sets its text, turns it green and empties the list holder.
		sec(liste, "İzmir");
		assertEquals("Seçiniz", ilk.getText().toString());
		assertEquals(1, ((ViewGroup) alan.getChildAt(3)).getChildCount());
		sec(liste, "Ankara");
		assertEquals("Ankara", ilk.getText().toString());
		assertEquals(Color.GREEN, ((ColorDrawable) ilk.getBackground()).getColor());
		assertEquals(0, ((ViewGroup) alan.getChildAt(3)).getChildCount());

		dokun(alan.getChildAt(1), MotionEvent.ACTION_DOWN, 1, 1);
		liste = (ListView) ((ViewGroup) alan.getChildAt(4)).getChildAt(0);
		assertEquals(Arrays.asList("beş", "sekiz", "yedi"), secenekler(liste));
		sec(liste, "yedi");
		// The restart cycle must not rebuild the dropdowns, so the count stays at five: three
		// buttons and two list holders.
		kur.pause().stop().restart().start().resume();
		assertEquals(5, alan.getChildCount());
	}

	@Test
	public void dropdownsSitAtTheirPlacesAndOpenOneListAtATime() throws Exception {
		ActivityCbx act = ekranAc(ActivityCbx.class, 3, 840, 115);
		RelativeLayout alan = act.findViewById(R.id.comboRelativeLayout);
		Point ekran = new Point();
		act.getWindowManager().getDefaultDisplay().getSize(ekran);
		// The layout fills the screen's height.
		assertEquals(ekran.y, alan.getHeight());
		int[] yler = { 150, 350, 600 };
		for (int i = 0; i < 3; i++) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) alan.getChildAt(i).getLayoutParams();
			// Positions sit on a 1024x768 grid scaled to the screen; for example, a left of 300 on
			// a 1280-wide screen is (int)(300 * 1.25) = 375.
			assertEquals((int) (300 * (ekran.x / 1024f)), lp.leftMargin);
			assertEquals((int) (yler[i] * (ekran.y / 768f)), lp.topMargin);
		}
		dokun(alan.getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
		// A second touch while a list is open adds no holder, so only one list is open at a time.
		dokun(alan.getChildAt(1), MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(4, alan.getChildCount());
		assertEquals((int) (150 * (ekran.y / 768f)), ((RelativeLayout.LayoutParams) alan.getChildAt(3).getLayoutParams()).topMargin);
		ListView ilkListe = (ListView) ((ViewGroup) alan.getChildAt(3)).getChildAt(0);
		bekle(0);
		// bekle(0) lets layout run, after which the open list is 300 dp tall, converted to pixels
		// by ActivityCbx.
		assertEquals(ActivityCbx.convertDpToPixel(300), ilkListe.getHeight());
		sec(ilkListe, "Ankara");

		dokun(alan.getChildAt(2), MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(5, alan.getChildCount());
		ListView liste = (ListView) ((ViewGroup) alan.getChildAt(4)).getChildAt(0);
		assertEquals(Arrays.asList("Ağrı Dağı", "Erciyes", "Uludağ"), secenekler(liste));
		// The bottom dropdown's list opens upward: its top is the button's top minus the list
		// height.
		assertEquals((int) (600 * (ekran.y / 768f)) - ActivityCbx.convertDpToPixel(300),
				((RelativeLayout.LayoutParams) alan.getChildAt(4).getLayoutParams()).topMargin);
	}

	static List<String> secenekler(ListView liste) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < liste.getAdapter().getCount(); i++) {
			l.add((String) liste.getAdapter().getItem(i));
		}
		// The options are sorted so the check does not depend on the adapter's order.
		l.sort(null);
		return l;
	}

	static void sec(ListView liste, String secenek) {
		for (int i = 0; i < liste.getAdapter().getCount(); i++) {
			if (liste.getAdapter().getItem(i).equals(secenek)) {
				// Clicks every row whose text matches, passing a fresh row view as the clicked
				// view.
				liste.performItemClick(liste.getAdapter().getView(i, null, liste), i, i);
			}
		}
	}

	@Test
	public void dragAndDropLaysOutPiecesMovesThemAndShowsTheSolution() throws Exception {
		ActivitySerbestDragDrop act = ekranAc(ActivitySerbestDragDrop.class, 4, 120, 115);
		renkli(resim(act.findViewById(R.id.imgserbest)), 215, 205, 203);
		RelativeLayout tahta = act.findViewById(R.id.RelativeSerbest);
		assertEquals(3, tahta.getChildCount());
		int[][] renkler = { { 229, 57, 53 }, { 30, 136, 229 }, { 67, 160, 71 } };
		for (int i = 0; i < 3; i++) {
			ImageView parca = (ImageView) tahta.getChildAt(i);
			// Pieces are 100 px wide and laid out at x 50, y 80, 180 and 280.
			assertEquals(100, resim(parca).getWidth());
			renkli(resim(parca), renkler[i][0], renkler[i][1], renkler[i][2]);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parca.getLayoutParams();
			assertEquals(50, lp.leftMargin);
			assertEquals(80 + 100 * i, lp.topMargin);
		}

		View ikinci = tahta.getChildAt(1);
		// A DOWN at (60, 190) lands in the second piece, which spans y 180 to 280. Moving by (90,
		// 60) then puts its corner at (140, 240).
		dokun(tahta, MotionEvent.ACTION_DOWN, 60, 190);
		dokun(tahta, MotionEvent.ACTION_MOVE, 150, 250);
		dokun(tahta, MotionEvent.ACTION_UP, 150, 250);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ikinci.getLayoutParams();
		assertEquals(140, lp.leftMargin);
		assertEquals(240, lp.topMargin);
		// A tap with no move leaves the first piece where it was.
		dokun(tahta, MotionEvent.ACTION_DOWN, 60, 90);
		dokun(tahta, MotionEvent.ACTION_UP, 60, 90);
		lp = (RelativeLayout.LayoutParams) tahta.getChildAt(0).getLayoutParams();
		assertEquals(50, lp.leftMargin);
		assertEquals(80, lp.topMargin);

		act.findViewById(R.id.cozum).performClick();
		// The solution button starts SerbestCzm, and the test builds it from that intent.
		Intent istek = shadowOf(act).getNextStartedActivity();
		SerbestCzm cozum = Robolectric.buildActivity(SerbestCzm.class, istek).setup().get();
		renkli(resim(cozum.findViewById(R.id.background)), 160, 138, 127);
	}

	@Test
	public void dragStaysOnTheScreenAndEndsWithTheTouch() throws Exception {
		ActivitySerbestDragDrop act = ekranAc(ActivitySerbestDragDrop.class, 4, 120, 115);
		RelativeLayout tahta = act.findViewById(R.id.RelativeSerbest);
		Point ekran = new Point();
		act.getWindowManager().getDefaultDisplay().getSize(ekran);
		dokun(tahta, MotionEvent.ACTION_DOWN, 60, 90);
		// A move far off the screen is held so the piece's 100-px box stays inside, with its left
		// at the width minus 100 and its top at the height minus 100.
		dokun(tahta, MotionEvent.ACTION_MOVE, 5000, 5000);
		dokun(tahta, MotionEvent.ACTION_UP, 5000, 5000);
		// A MOVE after the UP no longer drags, so the piece stays where it was held.
		dokun(tahta, MotionEvent.ACTION_MOVE, 150, 150);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tahta.getChildAt(0).getLayoutParams();
		assertEquals(ekran.x - 100, lp.leftMargin);
		assertEquals(ekran.y - 100, lp.topMargin);
	}
}
