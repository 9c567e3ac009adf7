/*
 * Robolectric tests for the quiz screens: the picture test, the true/false test and the word quiz.
 * They click views by id and read the TextViews back to check the answered and remaining counters,
 * the result totals, the solution screens started through intents, and the word quiz's letter
 * boxes, score and timers. The helpers all look views up on the activity passed to them. Most
 * tests end with sonuc, and sonuc presses the result button before reading.
 */
package com.zalsatia.apps.zalsatia;

import static com.zalsatia.apps.zalsatia.EkranlarTest.ekranAc;
import static com.zalsatia.apps.zalsatia.EkranlarTest.renkli;
import static com.zalsatia.apps.zalsatia.EkranlarTest.resim;
import static com.zalsatia.apps.zalsatia.EkranlarTest.sayfada;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SoruEkranlariTest {

	/**
	 * Casts to TextView, so an id that is missing or is not a TextView fails the test with an
	 * exception rather than an assertion.
	 */
	static String metin(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks happen in argument order, and the order carries meaning: for example, btnsag then b
	 * moves to the next question and answers it there.
	 */
	static void tikla(Activity act, int... idler) {
		for (int id : idler) {
			act.findViewById(id).performClick();
		}
	}

	/**
	 * Presses testsonuc itself before reading the three totals, so a call acts on the screen.
	 * Calling it twice in a row checks that the totals are not added up again.
	 */
	static void sonuc(Activity act, String dogru, String yanlis, String bos) {
		tikla(act, R.id.testsonuc);
		assertEquals(dogru, metin(act, R.id.textDogruSayisi));
		assertEquals(yanlis, metin(act, R.id.textYanlisSayisi));
		assertEquals(bos, metin(act, R.id.textBosSayisi));
	}

	static void sayilar(Activity act, String cevaplanan, String kalan) {
		assertEquals(cevaplanan, metin(act, R.id.cevaplananSayisi));
		assertEquals(kalan, metin(act, R.id.kalanSayisi));
	}

	/** The letters shown in the word quiz's boxes, _ for an empty box. */
	static String kutular(Activity act) {
		// Each child of cevapLinear is a TextView box. An empty box shows as "_", so "_____" means
		// five empty boxes.
		LinearLayout kutular = act.findViewById(R.id.cevapLinear);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kutular.getChildCount(); i++) {
			CharSequence harf = ((TextView) kutular.getChildAt(i)).getText();
			sb.append(harf.length() == 0 ? "_" : harf);
		}
		return sb.toString();
	}

	@Test
	public void testPagesThroughCountsAnswersAndOpensSolutions() throws Exception {
		// the shelf builds a Util before a book opens; the solution button's network check needs it
		new Util(RuntimeEnvironment.getApplication());
		// The first question is answered by tapping the picture area (resimlerll), which moves the
		// counters from four remaining to one answered and three remaining.
		ActivityTestPlay act = ekranAc(ActivityTestPlay.class, 1, 120, 115);
		ViewPager pager = act.findViewById(R.id.pager);
		View cozum = act.findViewById(R.id.cozum);
		assertEquals(4, pager.getAdapter().getCount());
		ImageView soru = (ImageView) sayfada(pager);
		renkli(resim(soru), 189, 223, 250);
		assertTrue(soru.getHeight() > 0);
		assertEquals(View.GONE, act.findViewById(R.id.e).getVisibility());
		assertEquals(View.GONE, cozum.getVisibility());

		tikla(act, R.id.resimlerll);
		sayilar(act, "1", "3");

		// Moves to question 2, answers it with b and opens its solution. The started intent
		// carries the question's SoruId "102", and building Resimplay from that same intent shows
		// the solution image.
		tikla(act, R.id.btnsag, R.id.b, R.id.cozum);
		assertEquals("2 .", metin(act, R.id.soruSayisi));
		renkli(resim((ImageView) sayfada(pager)), 144, 202, 248);
		sayilar(act, "2", "2");
		Intent istek = shadowOf(act).getNextStartedActivity();
		assertEquals("102", istek.getStringExtra("SoruId"));
		Resimplay resimCozum = Robolectric.buildActivity(Resimplay.class, istek).setup().get();
		renkli(resim(resimCozum.findViewById(R.id.imgposter)), 254, 223, 130);

		tikla(act, R.id.btnsag, R.id.cozum);
		assertEquals("3 .", metin(act, R.id.soruSayisi));
		istek = shadowOf(act).getNextStartedActivity();
		assertEquals(Videoplay.class.getName(), istek.getComponent().getClassName());
		// The video is put under files/300/Video/quizvideo before Videoplay is built, so the
		// player finds a file at setup and starts it.
		File video = new File(act.getFilesDir(), "300/Video/quizvideo/c_103.mp4");
		Files.copy(new File(TestOrtami.MAGAZA_VERISI, "kitaplar/300/Video/quizvideo/c_103.mp4").toPath(), video.toPath());
		Videoplay videoCozum = Robolectric.buildActivity(Videoplay.class, istek).setup().get();
		ShadowVideoView oynatici = shadowOf((VideoView) videoCozum.findViewById(R.id.videoView));
		assertTrue(new File(oynatici.getVideoPath()).isFile());
		assertEquals(ShadowVideoView.START, oynatici.getCurrentVideoState());

		tikla(act, R.id.btnsag);
		assertEquals("4 .", metin(act, R.id.soruSayisi));
		// Four questions: two were answered (one right, one wrong) and two were left blank.
		sonuc(act, "1", "1", "2");
		// yenitest clears every answer, bringing the counters back to 0 answered and 4 remaining.
		tikla(act, R.id.yenitest);
		sayilar(act, "0", "4");
		tikla(act, R.id.kapat);
		assertTrue(act.isFinishing());
	}

	@Test
	public void testKeepsOneAnswerPerQuestionOverReopeningAndResultsDoNotAddUp() throws Exception {
		ActivityTestPlay act = ekranAc(ActivityTestPlay.class, 1, 120, 115);
		// Answering question 1 twice, by the picture and then by b, still counts it once: 1
		// answered, 3 remaining.
		tikla(act, R.id.resimlerll, R.id.b);
		sayilar(act, "1", "3");
		tikla(act, R.id.btnsag, R.id.btnsag);
		sonuc(act, "0", "1", "3");
		tikla(act, R.id.geri);
		sonuc(act, "0", "1", "3");
		tikla(act, R.id.kapat);

		// A new activity built from the same intent still shows the earlier answer, with 1
		// answered and b disabled, so answers outlive closing the screen.
		ActivityTestPlay yeni = Robolectric.buildActivity(ActivityTestPlay.class, act.getIntent()).setup().get();
		sayilar(yeni, "1", "3");
		assertFalse(yeni.findViewById(R.id.b).isEnabled());
		tikla(yeni, R.id.btnsag);
		assertEquals("2 .", metin(yeni, R.id.soruSayisi));
		yeni.onBackPressed();

		// After leaving with back, a third opening also reaches question 2 after one btnsag.
		ActivityTestPlay ucuncu = Robolectric.buildActivity(ActivityTestPlay.class, act.getIntent()).setup().get();
		tikla(ucuncu, R.id.btnsag);
		assertEquals("2 .", metin(ucuncu, R.id.soruSayisi));
	}

	@Test
	public void trueFalsePagesThroughAndCountsAnswers() throws Exception {
		ActivityDogruYanlis act = ekranAc(ActivityDogruYanlis.class, 3, 360, 115);
		ViewPager pager = act.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("Dünya, Güneş'in çevresinde döner.", ((TextView) sayfada(pager)).getText().toString());
		// Choosing an answer disables the button that was chosen.
		tikla(act, R.id.btnDogru);
		assertFalse(act.findViewById(R.id.btnDogru).isEnabled());
		sayilar(act, "1", "3");
		tikla(act, R.id.btnsag, R.id.btnDogru);
		assertEquals("2 .", metin(act, R.id.soruSayisi));
		assertEquals("Bir yılda on ay vardır.", ((TextView) sayfada(pager)).getText().toString());
		sayilar(act, "2", "2");
		tikla(act, R.id.btnsag);
		assertEquals("3 .", metin(act, R.id.soruSayisi));
		assertEquals("Su, deniz seviyesinde 100 derecede kaynar.", ((TextView) sayfada(pager)).getText().toString());
		sonuc(act, "1", "1", "2");
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void trueFalseCountsFalseAnswersAndKeepsOnlyTheLastChoice() throws Exception {
		ActivityDogruYanlis act = ekranAc(ActivityDogruYanlis.class, 3, 360, 115);
		// Choosing Dogru and then Yanlis keeps only the last choice: Yanlis is disabled, Dogru is
		// enabled again, and the question counts once.
		tikla(act, R.id.btnDogru, R.id.btnYanlis);
		assertFalse(act.findViewById(R.id.btnYanlis).isEnabled());
		assertTrue(act.findViewById(R.id.btnDogru).isEnabled());
		tikla(act, R.id.btnsag, R.id.btnYanlis);
		sayilar(act, "2", "2");
		sonuc(act, "1", "1", "2");
		// a question's share of the 180 dp bar is 360 px / 4 at xhdpi
		assertEquals(90, act.findViewById(R.id.closecihaz).getLayoutParams().height);
		// bosimage takes the whole 180 dp bar, which is 180 px here.
		assertEquals(180, act.findViewById(R.id.bosimage).getLayoutParams().height);
	}

	@Test
	public void wordQuizScoresRightAnswersAndHints() throws Exception {
		ActivityKelimeBul act = ekranAc(ActivityKelimeBul.class, 3, 600, 115);
		assertEquals("Yazı yazmak için kullanılır.", metin(act, R.id.txtYazi));
		assertEquals("_____", kutular(act));

		// One hint opens one letter in its right place, leaving four of the five boxes empty, and
		// costs 5 points.
		tikla(act, R.id.background);
		String acik = kutular(act);
		assertEquals(4, acik.replaceAll("[^_]", "").length());
		for (int i = 0; i < 5; i++) {
			assertTrue(acik, acik.charAt(i) == '_' || acik.charAt(i) == "KALEM".charAt(i));
		}
		assertEquals("-5", metin(act, R.id.indexText));

		tikla(act, R.id.imageView2);
		EditText cevap = act.findViewById(R.id.indexText1);
		assertEquals(View.VISIBLE, cevap.getVisibility());
		// A wrong word empties the entry and leaves the score at -5. A right word, typed in lower
		// case, shows in upper case, lifts the score to 20 and fills every box.
		cevap.setText("kalen");
		tikla(act, R.id.btnTamam);
		assertEquals("", cevap.getText().toString());
		assertEquals("-5", metin(act, R.id.indexText));
		cevap.setText("kalem");
		assertEquals("KALEM", cevap.getText().toString());
		tikla(act, R.id.btnTamam);
		assertEquals("20", metin(act, R.id.indexText));
		assertEquals("KALEM", kutular(act));

		// kitapYkl moves on to the next word, which has four boxes.
		tikla(act, R.id.kitapYkl);
		assertEquals("Üzerinde yemek yenir.", metin(act, R.id.txtYazi));
		assertEquals("____", kutular(act));

		// About two seconds pass on the chronometer, then it is paused for three seconds and
		// resumed. It reads 00:02, so paused time is not counted.
		EkranlarTest.bekle(2000);
		tikla(act, R.id.duraklaimg);
		EkranlarTest.bekle(3000);
		tikla(act, R.id.duraklaimg);
		assertEquals("00:02", metin(act, R.id.chronometer1));
	}

	@Test
	public void wordQuizChargesEachLetterOnceAndShowsTheAnswerWhenTimeRunsOut() throws Exception {
		ActivityKelimeBul act = ekranAc(ActivityKelimeBul.class, 3, 600, 115);
		View ipucu = act.findViewById(R.id.background);
		// Hints are pressed until the button disables itself, capped at 200 presses so a button
		// that never disables cannot loop forever. Five letters cost 5 points each, giving -25.
		for (int i = 0; i < 200 && ipucu.isEnabled(); i++) {
			ipucu.performClick();
		}
		assertEquals("KALEM", kutular(act));
		assertEquals("-25", metin(act, R.id.indexText));
		assertFalse(act.findViewById(R.id.imageView2).isEnabled());

		// The next word's answer entry is opened and left to run out. After 31 s the timer shows
		// 0, the word MASA is shown, the score stays at -25 and the confirm button is disabled.
		tikla(act, R.id.kitapYkl, R.id.imageView2);
		EkranlarTest.bekle(31000);
		assertEquals("0", metin(act, R.id.timer));
		assertEquals("MASA", kutular(act));
		assertEquals("-25", metin(act, R.id.indexText));
		assertFalse(act.findViewById(R.id.btnTamam).isEnabled());
	}
}
