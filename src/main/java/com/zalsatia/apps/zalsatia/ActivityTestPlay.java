/*
 * Runs a multiple-choice test for the current activity taken from the application object.
 * Questions appear as ViewPager pages, and the A–E buttons save the pick for the shown question
 * into the SQLite table Testler, keyed by book id, page number and question number; the answered
 * and remaining counters are recomputed from that table. Moving between questions, by arrow
 * buttons or swiping, first resets the buttons with secimDefault and then restores any saved pick
 * with SecimiEkranaGetir. A chronometer times the test and can be paused behind a full-screen
 * image, while the result button runs SonucIslemleri, which reads each question's row back,
 * colours a grid of option icons and fills the correct, wrong and blank counters that size a bar
 * graph. The database handle is opened in onCreate and closed in onDestroy, so the helpers that
 * use db depend on running between the two.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikTest;

import java.io.File;

import org.w3c.dom.Node;

/**
 * One screen per opened test: onCreate wires every view and listener, and the remaining methods
 * are helpers those listeners call on the UI thread.
 */
public class ActivityTestPlay extends Activity {

	/**
	 * Assigned near the end of onCreate, after the listeners that read it are created; those
	 * listeners run only after onCreate returns, so they see it set.
	 */
	ViewPager pager;
	Button answerButtonA, answerButtonB, answerButtonC, answerButtonD,
			answerButtonE;
	/**
	 * Writable handle from Veritabani. Every read, insert, update and delete of Testler in this
	 * class goes through it.
	 */
	private SQLiteDatabase db;
	/**
	 * sayacDogru, sayacYanlis and sayacBos only grow inside SonucIslemleri, and geri and yenitest
	 * set them back to zero; without that reset, a second result view would add to the previous
	 * totals.
	 */
	int cozumDeger = 0, sayacDogru, sayacYanlis, sayacBos, kalanSayisi,
			cevaplananSayisi;
	/**
	 * Cevaptipi of the first question, read once in onCreate and applied to the whole test. "4"
	 * hides option E and "3" hides D and E, on both the answer buttons and the result grid; any
	 * other value shows all five.
	 */
	String isaret = "";
	/**
	 * Application context kept statically so that the static convertDpToPixel can reach the
	 * display metrics; it is set in onCreate, so convertDpToPixel must not run before that.
	 */
	public static Context context;
	/**
	 * Test taken from ZKitapApplication.CurrentEtkinlik. Each map in its TestSorulari list
	 * supplies the per-question keys this class reads: SoruID, Cozum, Cevap, Soru and Cevaptipi.
	 */
	EtkinlikTest et;
	/**
	 * width and height hold the display size in pixels from getDisplaySize, and keep 1 until
	 * onCreate fills them.
	 */
	int resimPositionI = 0, width = 1, height = 1, sonucHeight = 0;
	/**
	 * The shown question's 1-based number, 0 before any navigation. Each opened test starts from 0.
	 */
	public int resimSayac = 0;
	/**
	 * Toplamresimsayisi is the question count and caps how far the right arrow can advance
	 * resimSayac.
	 */
	int Toplamresimsayisi, cevaplananresimSayisi = 0, kalanresimSayisi;
	TextView cevaplananSayisitxt, kalanSayisitxt, soruSayisitxt,
			sayacDogruText, sayacYanlisText, sayacBosText;
	/**
	 * aSecenegi through eSecenegi are replaced by new views for every row SonucIslemleri builds,
	 * so CevapGoster and CevapveYanlisGoster always colour the row currently being built and must
	 * only be called after those views exist.
	 */
	ImageView sonucResim, aSecenegi, bSecenegi, cSecenegi, dSecenegi,
			eSecenegi, imgDogruGrafik, imgYanlisGrafik, imgBosGrafik;
	RelativeLayout relativeSonuc;
	/**
	 * Request code that onActivityResult matches before reading the count extras.
	 */
	protected static final int RESULT_SAYILAR = 1;
	Bitmap bitmap = null;
	String secim;
	/**
	 * Set to true by SecimiEkranaGetir whenever a saved row is found for the requested question;
	 * nothing in this class sets it back to false.
	 */
	public boolean secimyapildi = false;
	public boolean sayacdegisti = false;
	Node root;
	File directory;
	private ContentValues conValues;
	/**
	 * True while the chronometer is paused. During the pause, timeWhenStopped holds base minus
	 * now, which is minus the elapsed time.
	 */
	public boolean kronometrebekle = false;
	/**
	 * Example: pausing 30 s into the test gives base = now − 30000, so timeWhenStopped = −30000;
	 * resuming sets base = now − 30000 and the display continues from 0:30.
	 */
	long timeWhenStopped = 0;
	private Veritabani veritabani;

	/**
	 * Builds the whole screen. Order matters here: et and db must exist before
	 * CevaplananSayisiGetir runs, and pager must exist before the first SecimiEkranaGetir call and
	 * before the page listener.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.test);
		setFinishOnTouchOutside(false);
		// Locks the screen to landscape. The option-panel and pause-image sizes below are derived
		// from the display dimensions.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		WindowManager wm =
		(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 

		// Set before any result display, because the result button's listener sizes its bars
		// through convertDpToPixel, which reads this context.
		context = getApplicationContext();

		Point size = getDisplaySize(display);
        width = size.x;
        height = size.y;
        
		// Captured as a final local so that the anonymous listeners below can update it.
		final TextView kalanSayisitxt = (TextView)findViewById(R.id.kalanSayisi);
		relativeSonuc = (RelativeLayout) findViewById(R.id.ResimSonuc);
		sayacDogruText = (TextView) findViewById(R.id.textDogruSayisi);
		sayacYanlisText = (TextView) findViewById(R.id.textYanlisSayisi);
		sayacBosText = (TextView) findViewById(R.id.textBosSayisi);
		imgDogruGrafik = (ImageView) findViewById(R.id.closecihaz);
		imgYanlisGrafik = (ImageView) findViewById(R.id.yanlisimage);
		imgBosGrafik = (ImageView) findViewById(R.id.bosimage);
		sonucResim=(ImageView) findViewById(R.id.background);
		final ImageView duraklaimg = (ImageView) findViewById(R.id.duraklaimg);
		final Button testsonuc = (Button) findViewById(R.id.testsonuc);

		// The cast requires the application's current activity to be an EtkinlikTest; any other
		// type throws a ClassCastException here.
		et = (EtkinlikTest) ((ZKitapApplication) getApplication()).CurrentEtkinlik;
		soruSayisitxt = (TextView) findViewById(R.id.soruSayisi);

		cevaplananSayisitxt = (TextView) findViewById(R.id.cevaplananSayisi);
		veritabani = new Veritabani(this.getApplicationContext(), Veritabani.DATABASE_NAME, null, Veritabani.DATABASE_VERSION);
		// Everything after this point that counts or restores answers depends on this handle being
		// open.
		db = veritabani.getWritableDatabase();
		cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
		kalanresimSayisi = et.TestSorulari.size();
		// Remaining = question count minus the number of saved rows for this book and page.
		// Example: 10 questions with 3 saved rows shows 3 answered and 7 left.
		kalanSayisitxt.setText(String.valueOf(kalanresimSayisi - CevaplananSayisiGetir()));

		// kronometre yapisi
		final Chronometer chrono = (Chronometer) findViewById(R.id.chronometer1);
		chrono.start();

		final Button cozum = (Button) findViewById(R.id.cozum);
		cozum.setVisibility(View.GONE);
		// Opens the solution for the question shown in the pager, passing its SoruID and the book
		// id. cozumDeger 1 opens Resimplay after a network check, 2 opens Videoplay, and 0 does
		// nothing.
		cozum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// resim
				if (cozumDeger == 1) {
					try {
						// Without a network, an error dialog is shown and no screen is started;
						// any exception from the lookup or the launch is printed and swallowed.
						if (Util.isNetworkAvailable() == false) {
							AlertDialog alertDialog = new AlertDialog.Builder(	ActivityTestPlay.this).create();
							alertDialog.setTitle("HATA");
							alertDialog.setMessage("internet gerekli");
							alertDialog.show();
						} else {
							String SoruId = et.TestSorulari.get(pager.getCurrentItem()).get("SoruID");
							Intent i = new Intent(ActivityTestPlay.this, Resimplay.class);
							Bundle bundle = new Bundle();
							bundle.putString("SoruId", SoruId);
							bundle.putInt("Id", et.bookId);
							i.putExtras(bundle);
							startActivity(i);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// video
				else if (cozumDeger == 2) {
					String SoruId = et.TestSorulari.get(pager.getCurrentItem())	.get("SoruID");
					Intent i = new Intent(ActivityTestPlay.this,Videoplay.class);
					Bundle bundle = new Bundle();
					bundle.putString("SoruId", SoruId);
					bundle.putInt("Id", et.bookId);
					i.putExtras(bundle);
					startActivity(i);
				}
			}
	    });

		relativeSonuc.setVisibility(View.GONE);

		Button geri = (Button) findViewById(R.id.geri);
		// Closes the result panel and returns to the running test. The timer restarts and the
		// counters are zeroed so that the next result press recounts from zero; saved answers are
		// kept.
		geri.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    relativeSonuc.setVisibility(View.GONE);
				testsonuc.setEnabled(true);
				duraklaimg.setEnabled(true);
				chrono.start();
				sayacYanlis=0;
				sayacBos=0;
				sayacDogru=0;
		    }
		});

		Button yenitest = (Button) findViewById(R.id.yenitest);
		// Starts the same test again. All saved rows for this book and page are deleted, the
		// counters are refreshed from the now-empty table (0 answered, all remaining), the timer
		// restarts from zero and the buttons are cleared.
		yenitest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    kayitsil();
				sayacYanlis=0;
				sayacBos=0;
				sayacDogru=0;
				relativeSonuc.setVisibility(View.GONE);
				cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
				kalanSayisi = et.TestSorulari.size();
				kalanSayisitxt.setText(String.valueOf(kalanSayisi-CevaplananSayisiGetir()));
				testsonuc.setEnabled(true);
				duraklaimg.setEnabled(true);
				// Setting the base to the current elapsed time resets the displayed time to 0:00.
				chrono.setBase(SystemClock.elapsedRealtime());
				chrono.start();
				secimDefault();
		    }
		});

		// Toplam resim sayisi
		Toplamresimsayisi = et.TestSorulari.size();
		
	    final ImageView pauseimg = (ImageView) findViewById(R.id.splashimage);
	    Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.pausescreen);

	    // Views are not measured yet during onCreate, so these sizes read 0. That makes hg <
	    // height true for any positive display height, and the pause bitmap is scaled to the full
	    // display, for example 1280×800.
	    int hg = pauseimg.getHeight();
		int wg = pauseimg.getWidth();

		if (hg < height || wg > width) {
			hg = height;
			wg = width;
			bm = Bitmap.createScaledBitmap(bm, wg, hg, true);
		}

		RelativeLayout relativeSecenekler = (RelativeLayout) findViewById(R.id.B);

		// The options panel's size is taken from its layout params, which can hold a pixel size or
		// a special value such as MATCH_PARENT.
		int widthx = relativeSecenekler.getLayoutParams().width;
		int heigthx = relativeSecenekler.getLayoutParams().height;
		
		// Unless the width already equals a quarter of the display width or the height already
		// equals a quarter of the display height, the panel is set to half the width and one
		// eighth of the height. Example on 1280×800: neither equals 320 or 200, so it becomes
		// 640×100.
		if (widthx != (width * 1 / 4) && heigthx != (height * 1 / 4)) {
			widthx = width * 3 / 6;
			heigthx = height * 1 / 8;
		}
		
		RelativeLayout.LayoutParams relativeSeceneklerParams = new RelativeLayout.LayoutParams(
				widthx, heigthx);
		relativeSecenekler.setLayoutParams(relativeSeceneklerParams);
		// These rules are added to the params object after it is attached; the view reads the
		// params at its next layout, so the rules still apply.
		relativeSeceneklerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeSeceneklerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pauseimg.setImageBitmap(bm);

		// Toggles the pause. Pausing saves the offset and covers the test with the pause image;
		// pressing again resumes from the saved offset and clears it.
		duraklaimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (kronometrebekle == false) {
					timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
					chrono.stop();
					kronometrebekle = true;
					pauseimg.setVisibility(View.VISIBLE);
				}

				else {
					chrono.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
					chrono.start();
					kronometrebekle = false;
					timeWhenStopped = 0;
				}
			}
		});

		// Tapping the pause image also resumes, using the same offset arithmetic as the toggle.
		pauseimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pauseimg.setVisibility(View.GONE);
				chrono.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
				chrono.start();
				kronometrebekle = false;
			}
		});

		// Shows the result panel. SonucIslemleri fills the counters first, and those counters then
		// drive the three text fields and the bar heights.
		testsonuc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    relativeSonuc.setVisibility(View.VISIBLE);				
				SonucIslemleri();
			
				sayacDogruText.setText(String.valueOf(sayacDogru));
				sayacYanlisText.setText(String.valueOf(sayacYanlis));
				sayacBosText.setText(String.valueOf(sayacBos));
				
				int ekranSonuc = convertDpToPixel(150);
				int toplamSoru = et.TestSorulari.size();
				// The 150 dp graph height is split evenly across all questions using integer
				// division. Example at 320 dpi: 300 px / 12 questions = 25 px per question, so 7
				// correct answers give a 175 px bar.
				int birsoruPx = ekranSonuc / toplamSoru;

				imgDogruGrafik.getLayoutParams().height = sayacDogru* birsoruPx;
				imgYanlisGrafik.getLayoutParams().height = sayacYanlis * birsoruPx;
				imgBosGrafik.getLayoutParams().height = sayacBos * birsoruPx;

				// Disabling the result button stops SonucIslemleri from running again and adding
				// to the counters; geri re-enables it only after zeroing them.
				testsonuc.setEnabled(false);
				chrono.stop();
				duraklaimg.setEnabled(false);
			}
		});

		answerButtonA = (Button) findViewById(R.id.resimlerll);
		// Each answer button saves its letter for the current question, then recomputes the
		// answered and remaining counts from the table, so changing an existing answer leaves the
		// counts unchanged.
		answerButtonA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				secim="A";
				CevapKaydet(secim);
				cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
				kalanresimSayisi = et.TestSorulari.size();
				kalanSayisitxt.setText(String.valueOf(kalanresimSayisi-CevaplananSayisiGetir()));
			}
	    });
			
		answerButtonB = (Button) findViewById(R.id.b);
		answerButtonB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				secim="B";
				CevapKaydet(secim);
				cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
				kalanresimSayisi = et.TestSorulari.size();
				kalanSayisitxt.setText(String.valueOf(kalanresimSayisi-CevaplananSayisiGetir()));
			}
		});
			
		answerButtonC = (Button) findViewById(R.id.c);
		answerButtonC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				secim="C";
				CevapKaydet(secim);
				cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
				kalanresimSayisi = et.TestSorulari.size();
				kalanSayisitxt.setText(String.valueOf(kalanresimSayisi-CevaplananSayisiGetir()));
			}
		});
			
		answerButtonD = (Button) findViewById(R.id.d);
		answerButtonD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				secim="D";
				CevapKaydet(secim);
				cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
				kalanresimSayisi = et.TestSorulari.size();
				kalanSayisitxt.setText(String.valueOf(kalanresimSayisi-CevaplananSayisiGetir()));
			}
		});
			
		answerButtonE = (Button) findViewById(R.id.e);
		answerButtonE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				secim="E";
				CevapKaydet(secim);
			    cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
				kalanresimSayisi = et.TestSorulari.size();
				kalanSayisitxt.setText(String.valueOf(kalanresimSayisi-CevaplananSayisiGetir()));
			}
		});
		
		Button cikis = (Button) findViewById(R.id.kapat);
		// finish only schedules destruction, so the resets that follow still run on this instance
		// before it goes away.
		cikis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				chrono.stop();
				ActivityTestPlay.this.finish();
				chrono.setBase(SystemClock.elapsedRealtime());
				timeWhenStopped = 0;
				resimSayac=0;
			}
	    });

	   Button btnsag = (Button) findViewById(R.id.btnsag);

	   Button btnsol = (Button) findViewById(R.id.btnsol);

	   // Left arrow. Example: resimSayac 3 becomes 2, shows "2 .", restores question 2 and moves
	   // to page index 1. From 1 it becomes 0 and lands on page index 0 showing question 1. At 0
	   // it stays at 0 and re-shows page index 0.
	   btnsol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				secimDefault();
				if (resimSayac != 0) {
					resimSayac--;
					sayacdegisti= true;
					if (resimSayac != 0) {
						soruSayisitxt.setText(String.valueOf(resimSayac)+" .");
					    SecimiEkranaGetir(resimSayac,et.getPage());
					    pager.setCurrentItem(resimSayac - 1);
					}
					else {
						soruSayisitxt.setText(String.valueOf(pager.getCurrentItem() + 1) +" .");
						SecimiEkranaGetir(1,et.getPage());
						pager.setCurrentItem(resimSayac);
					}
				}
				else {
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem() + 1) +" .");
					SecimiEkranaGetir(1,et.getPage());
					pager.setCurrentItem(resimSayac);
				}
			}
		});

		// Right arrow. Example: from 0 it becomes 1 but jumps to page index 1, showing "2 ." and
		// restoring question 2; the page listener then sets resimSayac to 2. From 4 with 10
		// questions it becomes 5 and moves to page index 4. At the last question it only re-shows
		// that page.
		btnsag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				secimDefault();
				if (resimSayac < Toplamresimsayisi) {
					resimSayac++;
					sayacdegisti = true;
					if (resimSayac != 1) {
						soruSayisitxt.setText(String.valueOf(resimSayac)+" .");
						SecimiEkranaGetir(resimSayac, et.getPage());
						pager.setCurrentItem(resimSayac - 1);	
					}
					else {
					    soruSayisitxt.setText(String.valueOf(resimSayac + 1)+" .");
					    SecimiEkranaGetir(resimSayac + 1,et.getPage());
					    pager.setCurrentItem(resimSayac);
					}
				}
				else { 
					SecimiEkranaGetir(resimSayac,et.getPage());
					pager.setCurrentItem(resimSayac - 1);
				}
			}
		});

		// Read from the first question only; an empty TestSorulari list throws at this get(0).
		isaret = et.TestSorulari.get(0).get("Cevaptipi");
			
		if (isaret.equals("4")) {
			answerButtonE.setVisibility(View.GONE);
		} else {
			if (isaret.equals("3")) {
				answerButtonE.setVisibility(View.GONE);
				answerButtonD.setVisibility(View.GONE);
			}
		}
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter receives the test's page number and this activity; the number of pages it
		// produces is decided inside MyFragmentPagerTest.
		MyFragmentPagerTest pagerAdapter = new MyFragmentPagerTest(et.getPage(),ActivityTestPlay.this);
		pager.setAdapter(pagerAdapter);
		// ilk açılan sayfada soru sayısını gösterdik
		soruSayisitxt.setText(String.valueOf(pager.getCurrentItem() + 1) +" .");
		
		// cozumDeger decides which screen the solution button opens, from the shown question's
		// Cozum. With 0 the button stays hidden.
		final Runnable cozumGoster = new Runnable() { public void run() {
		if (et.TestSorulari.get(pager.getCurrentItem()).get("Cozum").equals("1")) {
			cozumDeger = 1;
			cozum.setVisibility(View.VISIBLE);
			cozum.setBackgroundResource(R.drawable.etkinlik_footer_butonlar_resim_btn);
		}
		else if (et.TestSorulari.get(pager.getCurrentItem()).get("Cozum").equals("2")) {
			cozumDeger = 2;
			cozum.setVisibility(View.VISIBLE);
			cozum.setBackgroundResource(R.drawable.etkinlik_footer_butonlar_aciklama_btn);
		}
		else {
			cozumDeger = 0;
			cozum.setVisibility(View.GONE);
		}
		}};
		// The page listener is attached only after this call, so the first page's solution button
		// is set up directly here.
		cozumGoster.run();

		// Restores any saved pick for question 1, which is the page shown at start.
		SecimiEkranaGetir(1,et.getPage());
		// Keeps the counter text, the restored pick, the solution button and resimSayac in step
		// with a swipe or setCurrentItem. Example: selecting position 4 of 10 shows "5 .",
		// restores question 5 and sets resimSayac to 5, so the arrows continue from that page.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				cozumGoster.run();
				int lastPage = et.TestSorulari.size();
				if (lastPage > position) {
					secimDefault();
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem() + 1)+" .");
					SecimiEkranaGetir(pager.getCurrentItem()+1,et.getPage());
					resimSayac = pager.getCurrentItem() + 1;	
				}

				else if (lastPage < position) {
					secimDefault();
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem() -1)+" .");
					resimSayac = pager.getCurrentItem()+1;
					SecimiEkranaGetir(pager.getCurrentItem()-1,et.getPage());
				}
				else{
					secimDefault();
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem() + 1)+" .");
					resimSayac = pager.getCurrentItem()+1;
					SecimiEkranaGetir(pager.getCurrentItem()+1,et.getPage());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// Sonuc Ekranı için algoritma
	protected void SonucIslemleri() {
		
		// Builds one result row per question in the container and classifies that question by its
		// saved row. Each row has a number badge followed by five option icons 22 dp apart; row i
		// sits i·22 dp from the top. Example: i = 3 gives a top margin of 66 dp, with A at 22 dp
		// and E at 110 dp from the left.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll);

		for (int i = 0; i < et.TestSorulari.size(); i++) {
			RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlparams.setMargins(0, convertDpToPixel(i*20+100),0, 0);
			rlparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						
			TextView soruNumarasi = new TextView(this);
			Bitmap btn = BitmapFactory.decodeResource(getResources(),R.drawable.test_secenek_soru_no_bg);
			BitmapDrawable soruNumarasiText = new BitmapDrawable(btn);
			soruNumarasi.setBackgroundDrawable(soruNumarasiText);
			soruNumarasi.setTextSize(10);
			soruNumarasi.setText("  " + (i + 1));
			aSecenegi = new ImageView(this);
			bSecenegi = new ImageView(this);
			cSecenegi = new ImageView(this);
			dSecenegi = new ImageView(this);
			eSecenegi = new ImageView(this);

			RelativeLayout.LayoutParams soruNumarasiParams = new RelativeLayout.LayoutParams(convertDpToPixel(22),convertDpToPixel(22));
			RelativeLayout.LayoutParams aSecenegiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams bSecenegiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams cSecenegiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams dSecenegiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams eSecenegiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	
			aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);			
			bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
			cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
			dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
			eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);

			soruNumarasiParams.setMargins(0, convertDpToPixel(i*22), 0, 0);

			aSecenegiParams.setMargins(convertDpToPixel(22),convertDpToPixel(i * 22), 0, 0);
			bSecenegiParams.setMargins(convertDpToPixel(44), convertDpToPixel(i*22),0, 0);
			cSecenegiParams.setMargins(convertDpToPixel(66),convertDpToPixel(i * 22), 0, 0);
			dSecenegiParams.setMargins(convertDpToPixel(88),convertDpToPixel(i * 22), 0, 0);
			eSecenegiParams.setMargins(convertDpToPixel(110),convertDpToPixel(i*22), 0, 0);

			aSecenegi.setScaleType(ImageView.ScaleType.FIT_XY);
			bSecenegi.setScaleType(ImageView.ScaleType.FIT_XY);
			cSecenegi.setScaleType(ImageView.ScaleType.FIT_XY);
			dSecenegi.setScaleType(ImageView.ScaleType.FIT_XY);
			eSecenegi.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// Hides the same options that onCreate hid on the answer buttons, so the grid matches
			// the answer type.
			if (isaret.equals("4")) {
				eSecenegi.setVisibility(View.GONE);
			} else {
				if (isaret.equals("3")) {
					dSecenegi.setVisibility(View.GONE);
					eSecenegi.setVisibility(View.GONE);
				}
			}
			rl.addView(soruNumarasi, soruNumarasiParams);
			rl.addView(aSecenegi, aSecenegiParams);
			rl.addView(bSecenegi, bSecenegiParams);
			rl.addView(cSecenegi, cSecenegiParams);
			rl.addView(dSecenegi, dSecenegiParams);
			rl.addView(eSecenegi, eSecenegiParams);
			db.isOpen();

			try {
				// The lookup uses i + 1 as the question number, so it finds rows saved by
				// CevapKaydet only when a question's Soru value equals its 1-based position.
				Cursor cursor = db.rawQuery("select * from Testler where kitapid="+ et.getBookId() + " and sorunumarasi=" + (i + 1)+ " and sayfanumarasi=" + et.getPage(), null);
				if (cursor != null) {
					String cevap;
					if (cursor.moveToFirst()) {
						do {
							String secim = cursor.getString(cursor.getColumnIndex("secimi"));
							String secildi = cursor.getString(cursor.getColumnIndex("secildi"));
        
							// A row saved with secildi 0 only marks the correct option and adds to
							// none of the counters.
							if (secildi.equals("0")) {
								cevap = et.TestSorulari.get(i).get("Cevap");
								CevapGoster(cevap);
								} else {
	
								cevap = et.TestSorulari.get(i).get("Cevap");
							
								// A saved letter that matches Cevap turns that option green and
								// counts as correct; otherwise the correct and the chosen options
								// are marked and it counts as wrong. Example: secim "C" with Cevap
								// "A" marks A as the answer and C as wrong, and increments
								// sayacYanlis. A null or non-letter secim changes no counter.
								if (secim != null && secim.equals("A")) {
									if (secim.equals(et.TestSorulari.get(i).get("Cevap"))) {
										aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_dogru);
										bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
										cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
										dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
										eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);
										sayacDogru++;
								} else {
									CevapveYanlisGoster(cevap, secim);
									sayacYanlis++;
								}
							}
							
							if (secim != null && secim.equals("B")) {
								if (secim.equals(et.TestSorulari.get(i).get("Cevap"))) {
									aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
									bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_dogru);
									cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
									dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
									eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);
									sayacDogru++;
								} else {
									CevapveYanlisGoster(cevap, secim);
									sayacYanlis++;
    							}
							}

							if (secim != null && secim.equals("C")) {
								if (secim.equals(et.TestSorulari.get(i).get("Cevap"))) {
									aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
									bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
									cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_dogru);
									dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
									eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);
									sayacDogru++;
    							 } else {
								CevapveYanlisGoster(cevap, secim);
								sayacYanlis++;
							}
						}
	   
						if (secim != null && secim.equals("D")) {
							if (secim.equals(et.TestSorulari.get(i).get("Cevap"))) {
								aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
    							bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
								cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
								dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_dogru);
								eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);
								sayacDogru++;
								} else {
								CevapveYanlisGoster(cevap, secim);
								sayacYanlis++;
							}
						}
						
						if (secim != null && secim.equals("E")) {
							if (secim.equals(et.TestSorulari.get(i).get("Cevap"))) {
								aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
								bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
								cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
								dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
								eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_dogru);
							    sayacDogru++;
								} else {
							    CevapveYanlisGoster(cevap, secim);
								sayacYanlis++;
							}
						   }
						}
						} while (cursor.moveToNext());
							} 
						else { 
						cevap = et.TestSorulari.get(i).get("Cevap");
						CevapGoster(cevap);
						sayacBos++;
					}
					cursor.close();
				}
			} catch (Exception e) {
				// The try sits inside the loop, so an exception, for example from a null Cevap,
				// ends only that row and the next question is still processed.
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Marks the correct option with the "bosdogru" image and resets the other four to empty. A
     * value other than A–E leaves the icons as they were created; a null cevap throws.
     */
    public void CevapGoster(String cevap) {
			if (cevap.equals("A")) {		
				aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bosdogru);
				bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
				cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
				dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
				eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
			}
			
			if (cevap.equals("B")) {
				aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
				bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bosdogru);
				cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
				dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
				eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				
			}
			if (cevap.equals("C")) {
				aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
				bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
				cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bosdogru);
				dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
				eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				
			}
			if (cevap.equals("D")) {
				aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
				bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
				cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
				dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bosdogru);
				eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
			}
			
			if (cevap.equals("E")) {
				aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
				bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
				cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
				dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
				eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bosdogru);	
			}
	
		}
    
    /**
     * Pixels = dp × densityDpi / 160, truncated toward zero. Example: 150 dp at 240 dpi gives 225
     * px, and 22 dp at 320 dpi gives 44 px.
     */
    public static int convertDpToPixel(int dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	
	/**
	 * Deletes the saved answers of every question on this book and page in one statement.
	 */
	public void kayitsil () {
		db.isOpen();
		db.delete("Testler","kitapid="+et.getBookId()+" and sayfanumarasi="+et.getPage(), null);	
	}
	
	/**
	 * Marks the correct option and the wrongly chosen one, setting all other options to empty. The
	 * caller passes only differing letters. The outer else treats any cevap other than A–D as E,
	 * and each inner else takes any unmatched secim as E, or as D inside the E branch.
	 */
	public void CevapveYanlisGoster (String cevap, String secim) {
			if (cevap.equals("A")) {
				if (secim.equals("B")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bosdogru);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_yanlis);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if  (secim.equals("C")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bosdogru);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_yanlis);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if (secim.equals("D")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bosdogru);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_yanlis);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bosdogru);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_yanlis);	
				}
			} else if (cevap.equals("B")) {
				if (secim.equals("A")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_yanlis);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bosdogru);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if (secim.equals("C")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bosdogru);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_yanlis);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if (secim.equals("D")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bosdogru);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_yanlis);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bosdogru);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_yanlis);	
				}
			} else if (cevap.equals("C")) {
				if (secim.equals("A")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_yanlis);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bosdogru);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if (secim.equals("B")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_yanlis);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bosdogru);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if (secim.equals("D")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bosdogru);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_yanlis);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bosdogru);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_yanlis);	
				}
			} else if (cevap.equals("D")) {
				if (secim.equals("A")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_yanlis);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bosdogru);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if (secim.equals("B")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_yanlis);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bosdogru);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else if (secim.equals("C")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_yanlis);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bosdogru);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bos);	
				} else {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bosdogru);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_yanlis);	
				}
			} else {
				if (secim.equals("A")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_yanlis);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bosdogru);	
				} else if (secim.equals("B")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_yanlis);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bosdogru);	
				} else if (secim.equals("C")) {
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_yanlis);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_bos);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bosdogru);	
				} else{
					aSecenegi.setBackgroundResource(R.drawable.test_secenek_a_bos);
					bSecenegi.setBackgroundResource(R.drawable.test_secenek_b_bos);
					cSecenegi.setBackgroundResource(R.drawable.test_secenek_c_bos);
					dSecenegi.setBackgroundResource(R.drawable.test_secenek_d_yanlis);
					eSecenegi.setBackgroundResource(R.drawable.test_secenek_e_bosdogru);	
				}
			}
			
		}
	    // cevaplanan soru sayısını getirir.
		public int CevaplananSayisiGetir() {
			// Returns the number of rows for this book and page, counting rows with secildi 0 as
			// well; the loop assigns the same getCount value on every pass, and the result is 0
			// when no row matches.
			db.isOpen();
			int result = 0;
			Cursor cursor = db.rawQuery("select * from Testler where kitapid="+ et.getBookId() + " and sayfanumarasi="+ et.getPage(), null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
					result = cursor.getCount();		
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			return result;
		}
		
		// varsayılan seçimler
		public void secimDefault () {
			// Shows all five buttons unpressed and enabled. SecimiEkranaGetir only presses one
			// button and never clears the others, so every navigation path calls this first.
			answerButtonA.setBackgroundResource(R.drawable.test_footer_a_up);
			answerButtonB.setBackgroundResource(R.drawable.test_footer_b_up);
			answerButtonC.setBackgroundResource(R.drawable.test_footer_c_up);
			answerButtonD.setBackgroundResource(R.drawable.test_footer_d_up);
			answerButtonE.setBackgroundResource(R.drawable.test_footer_e_up);
			
			answerButtonA.setEnabled(true);
			answerButtonB.setEnabled(true);
			answerButtonC.setEnabled(true);
			answerButtonD.setEnabled(true);
			answerButtonE.setEnabled(true);
		}
			
		// cevap kaydedilir
		public void CevapKaydet(String secili) {			
			
			// Shows the chosen button pressed and disabled, so the same letter cannot be saved
			// twice in a row, while the other four remain selectable.
			if (secili.equals("A")) {
				answerButtonA.setBackgroundResource(R.drawable.test_footer_a_down);
				answerButtonB.setBackgroundResource(R.drawable.test_footer_b_up);
				answerButtonC.setBackgroundResource(R.drawable.test_footer_c_up);
				answerButtonD.setBackgroundResource(R.drawable.test_footer_d_up);
				answerButtonE.setBackgroundResource(R.drawable.test_footer_e_up);
				
				answerButtonA.setEnabled(false);
				answerButtonB.setEnabled(true);
				answerButtonC.setEnabled(true);
				answerButtonD.setEnabled(true);
				answerButtonE.setEnabled(true);
				} 
			
			else if (secili.equals("B")) {
				answerButtonA.setBackgroundResource(R.drawable.test_footer_a_up);
				answerButtonB.setBackgroundResource(R.drawable.test_footer_b_down);
				answerButtonC.setBackgroundResource(R.drawable.test_footer_c_up);
				answerButtonD.setBackgroundResource(R.drawable.test_footer_d_up);
				answerButtonE.setBackgroundResource(R.drawable.test_footer_e_up);
				
				
				answerButtonB.setEnabled(false);
				answerButtonA.setEnabled(true);
				answerButtonC.setEnabled(true);
				answerButtonD.setEnabled(true);
				answerButtonE.setEnabled(true);
				
			}
			
			else if (secili.equals("C")) {	
				answerButtonA.setBackgroundResource(R.drawable.test_footer_a_up);
				answerButtonB.setBackgroundResource(R.drawable.test_footer_b_up);
				answerButtonC.setBackgroundResource(R.drawable.test_footer_c_down);
				answerButtonD.setBackgroundResource(R.drawable.test_footer_d_up);
				answerButtonE.setBackgroundResource(R.drawable.test_footer_e_up);
				
				answerButtonC.setEnabled(false);
				answerButtonB.setEnabled(true);
				answerButtonA.setEnabled(true);
				answerButtonD.setEnabled(true);
				answerButtonE.setEnabled(true);
			}
				
			else if (secili.equals("D")) {
				answerButtonA.setBackgroundResource(R.drawable.test_footer_a_up);
				answerButtonB.setBackgroundResource(R.drawable.test_footer_b_up);
				answerButtonC.setBackgroundResource(R.drawable.test_footer_c_up);
				answerButtonD.setBackgroundResource(R.drawable.test_footer_d_down);
				answerButtonE.setBackgroundResource(R.drawable.test_footer_e_up);
				
				answerButtonD.setEnabled(false);
				answerButtonB.setEnabled(true);
				answerButtonC.setEnabled(true);
				answerButtonA.setEnabled(true);
				answerButtonE.setEnabled(true);
			}
			
			else if (secili.equals("E")) {
				answerButtonA.setBackgroundResource(R.drawable.test_footer_a_up);
				answerButtonB.setBackgroundResource(R.drawable.test_footer_b_up);
				answerButtonC.setBackgroundResource(R.drawable.test_footer_c_up);
				answerButtonD.setBackgroundResource(R.drawable.test_footer_d_up);
				answerButtonE.setBackgroundResource(R.drawable.test_footer_e_down);
				
				answerButtonE.setEnabled(false);
				answerButtonB.setEnabled(true);
				answerButtonC.setEnabled(true);
				answerButtonD.setEnabled(true);
				answerButtonA.setEnabled(true);
			}
			db.isOpen();
			try {
					conValues = new ContentValues();
					
					conValues.put("kitapid",et.getBookId());
					conValues.put("sayfanumarasi",et.getPage());					
					// The question number comes from the current pager item's Soru value, not from
					// resimSayac, so the save follows the page actually on screen.
					conValues.put("sorunumarasi", et.TestSorulari.get(pager.getCurrentItem()).get("Soru"));
					conValues.put("secimi",secili);
					
					if(secili.equals("")) 
						conValues.put("secildi",0);
					else
						conValues.put("secildi",1);
					
					String sec="";
					// Searches for an existing saved pick for this question; only rows with
					// secildi 1 qualify. sec keeps the secimi of the last row read and stays ""
					// when none is found.
					Cursor c = db.rawQuery("Select * from Testler where secildi=1 and kitapid ="+et.getBookId()+" and sayfanumarasi="+et.getPage()+" and sorunumarasi="+et.TestSorulari.get(pager.getCurrentItem()).get("Soru"), null);
					if (c!=null) {
						while (c.moveToNext()) {
						 sec = c.getString(c.getColumnIndex("secimi"));	
						}
							c.close();
					}
					// A saved pick already exists, so the same question's row is overwritten with
					// the new letter; otherwise a fresh row is inserted. insert returns −1 when it
					// fails.
					if(!sec.equals(""))
					{
						db.update("Testler", conValues, "kitapid ="+et.getBookId()+" and sayfanumarasi="+et.getPage()+" and sorunumarasi="+et.TestSorulari.get(pager.getCurrentItem()).get("Soru"), null);
					}
					else {
						long rowID = db.insert("Testler",null, conValues);
						if (rowID < 0)
						Log.d("DDMS'ye", "KAYIT HATAAA");
						else
						Log.d("DDMS'ye", "KAYIT BAŞARILI");
					}
		
				} catch (Exception e) {
					Log.d("Hata",e.getLocalizedMessage());
				}		
		}
			
		// soru numarasına göre cevap getirilir.
		public void SecimiEkranaGetir (int sorunumarasi, int sayfanumarasi ) {
			
			// Restores the saved pick of one question onto the buttons. A row with secildi 0, or
			// no row at all, shows the default state, and a saved letter presses and disables that
			// button. Exceptions are printed and swallowed.
			try {
				db.isOpen();
				Cursor cursor = db.rawQuery("select * from Testler where kitapid="+ et.getBookId() + " and sorunumarasi="+sorunumarasi+ " and sayfanumarasi=" + sayfanumarasi, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							String secim = cursor.getString(cursor.getColumnIndex("secimi"));
							String secildi = cursor.getString(cursor.getColumnIndex("secildi"));
							secimyapildi = true;
							// secildi is read as a string, so the integer 0 stored by CevapKaydet
							// compares as "0" here.
							if (secildi.equals("0")) {
								secimDefault();
							} else {
								
								if (secim != null && secim.equals("A")) {
								answerButtonA.setBackgroundResource(R.drawable.test_footer_a_down);
								
								answerButtonA.setEnabled(false);
								answerButtonB.setEnabled(true);
								answerButtonC.setEnabled(true);
								answerButtonD.setEnabled(true);
								answerButtonE.setEnabled(true);
								}
								if (secim != null && secim.equals("B")) {
								answerButtonB.setBackgroundResource(R.drawable.test_footer_b_down);
								
								answerButtonB.setEnabled(false);
								answerButtonA.setEnabled(true);
								answerButtonC.setEnabled(true);
								answerButtonD.setEnabled(true);
								answerButtonE.setEnabled(true);
								}
								if (secim != null && secim.equals("C")){
									answerButtonC.setBackgroundResource(R.drawable.test_footer_c_down);
									
									answerButtonC.setEnabled(false);
									answerButtonB.setEnabled(true);
									answerButtonA.setEnabled(true);
									answerButtonD.setEnabled(true);
									answerButtonE.setEnabled(true);
								}
								if (secim != null && secim.equals("D")){
									answerButtonD.setBackgroundResource(R.drawable.test_footer_d_down);
									
									answerButtonD.setEnabled(false);
									answerButtonB.setEnabled(true);
									answerButtonC.setEnabled(true);
									answerButtonA.setEnabled(true);
									answerButtonE.setEnabled(true);
								}
								if (secim != null && secim.equals("E")){
									answerButtonE.setBackgroundResource(R.drawable.test_footer_e_down);
									
									answerButtonE.setEnabled(false);
									answerButtonB.setEnabled(true);
									answerButtonC.setEnabled(true);
									answerButtonD.setEnabled(true);
									answerButtonA.setEnabled(true);
								}
							} 
							
						} while (cursor.moveToNext());
					} 
					else {
						secimDefault();
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

/**
 * Updates the counters from a returning screen's extras for the RESULT_SAYILAR request, with each
 * missing extra counting as 0. Example: kalanSayisi 10 and cevaplananSayisi 4 show 6 remaining and
 * 4 answered.
 */
@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_SAYILAR:
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {

				kalanresimSayisi = data.getIntExtra("kalanSayisi", 0);
				cevaplananresimSayisi = data.getIntExtra("cevaplananSayisi",0);
				kalanSayisitxt.setText(String.valueOf(kalanresimSayisi - cevaplananresimSayisi));
				cevaplananSayisitxt.setText(String.valueOf(cevaplananresimSayisi));
		    }
		}
		break;
		}
	}
	/**
	 * Uses Display.getSize where it exists; older platform releases lack that method and throw
	 * NoSuchMethodError, in which case the deprecated getWidth and getHeight supply the same pixel
	 * size.
	 */
	@SuppressWarnings("deprecation")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}
	
	/**
	 * Closes the handle opened in onCreate. The null check skips the close when db was never
	 * assigned.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) db.close();
		
	}
}
