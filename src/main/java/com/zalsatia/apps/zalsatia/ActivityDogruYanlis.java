/*
 * Runs a timed true/false quiz for one page of a book. Each question is a page in a ViewPager, and
 * the user's choice for it is stored in the DogruYanlis SQLite table, keyed by book id, page
 * number and question number. onCreate wires every button and listener, opens the database and
 * then restores the stored choice for question 1. The true and false buttons go through
 * CevapKaydet, which updates or inserts the row and toggles the two buttons. The result button
 * calls SonucIslemleri, which compares each stored row with the answer list held by edy, draws a
 * grid of marked options and fills the correct, wrong and blank counters that size the bar chart,
 * while a Chronometer times the quiz and can be paused behind a full-screen image.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;

import java.io.File;

import org.w3c.dom.Node;

public class ActivityDogruYanlis extends Activity {
	
	/**
	 * Holder for the row that CevapKaydet writes; it is rebuilt on each call.
	 */
	private ContentValues conValues;
	private SQLiteDatabase db;
	private Veritabani veritabani;
	/**
	 * Taken from the application in onCreate; supplies the book id, page, answer list and option
	 * labels used by every query and view below.
	 */
	EtkinlikEtkinlik edy;
	/**
	 * Labels for the true and false options, cut from the first entry of dyanswerTypeList in
	 * onCreate; CevapKaydet and SecimiEkranaGetir only react to the values "D" and "Y".
	 */
	String dogruHarf;
	String yanlisHarf;
	int Cevaplananresimsayisi;
	ImageView aSecenegi;
	TextView aSecenegiText;
	ImageView bSecenegi;
	TextView bSecenegiText;
	String secim;
	Button aButton;
	Button bButton;
	Button cButton;
	Button dButton;
	Button eButton;
	Button dogruBtn;
	Button yanlisBtn;
	/**
	 * Static so that the static convertDpToPixel can reach resources; it stays null until onCreate
	 * runs, so that helper must not be called earlier.
	 */
	public static Context context;
	ViewPager pager;
	File directory;
	int lastPage;
	Node root;
	Bitmap bitmap;
	int Kalanresimsayisi;
	int Toplamresimsayisi;
	public boolean secimyapildi;
	int resimPositionI;
	/**
	 * 1-based number of the shown question as tracked by the arrow buttons and the page listener;
	 * it is 0 before any navigation, while the pager already shows question 1.
	 */
	int resimSayac;
	TextView soruSayisitxt;
	int width;
	int height;
	/**
	 * True while the chronometer is paused through the pause image.
	 */
	public boolean kronometrebekle; 
	/**
	 * Chronometer base minus the elapsed time at pause, so zero or negative; it is added back to
	 * the clock on resume.
	 */
	long timeWhenStopped ;
	int kalanSayisi;
	public boolean sayacdegisti;
	/**
	 * Correct, wrong and blank totals that SonucIslemleri only increments, so the retry and back
	 * handlers reset them to 0.
	 */
	int sayacDogru;
	int sayacYanlis;
	int sayacBos;
	Button dogruyanlisSonuc;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.dogruyanlis);
		context = getApplicationContext();
		setFinishOnTouchOutside(false);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		 
			// Every later use of edy depends on this cast; a CurrentEtkinlik of another type
			// throws ClassCastException here.
			edy = (EtkinlikEtkinlik) ((ZKitapApplication) getApplication()).CurrentEtkinlik;
		 secim = "";
		 bitmap = null;
		 secimyapildi =false;
		 resimPositionI=0;
		 resimSayac = 0;
		 width = 1;
		 height = 1;
		 kronometrebekle = false; 
			timeWhenStopped = 0;
			kalanSayisi= 0;
			 sayacdegisti = false;
			 sayacDogru=0;
			 sayacYanlis=0;
			 sayacBos=0;
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		Point size = getDisplaySize(display);
		width = size.x;
		height = size.y;
		
		final TextView kalanSayisitxt = (TextView) this.findViewById(R.id.kalanSayisi);
		final RelativeLayout relativeSonuc = (RelativeLayout) this.findViewById(R.id.ResimSonuc);
		
		final Button yenitest = (Button) this.findViewById(R.id.yenitest);
		final TextView sayacDogruText = (TextView) this.findViewById(R.id.textDogruSayisi);
		final TextView sayacYanlisText = (TextView) this.findViewById(R.id.textYanlisSayisi);
		final TextView sayacBosText = (TextView) this.findViewById(R.id.textBosSayisi);
		final ImageView imgDogruGrafik = (ImageView) this.findViewById(R.id.closecihaz);
		final ImageView imgYanlisGrafik = (ImageView) this.findViewById(R.id.yanlisimage);
		final ImageView imgBosGrafik = (ImageView) this.findViewById(R.id.bosimage);
		final ImageView duraklaimg = (ImageView) this.findViewById(R.id.duraklaimg);
		final ImageView splashimg = (ImageView) this.findViewById(R.id.splashimage);
		final Chronometer chrono = (Chronometer) findViewById(R.id.chronometer1);
			
		 // Takes characters 0 and 2 of the first type string, so that list must be non-empty and
		 // the string at least three characters long; for example "Y-D" gives yanlisHarf "Y" and
		 // dogruHarf "D".
		 yanlisHarf = edy.dyanswerTypeList.get(0).substring(0,1);
		 dogruHarf = edy.dyanswerTypeList.get(0).substring(2,3);
		yenitest.setOnClickListener(new Button.OnClickListener() {
			public void onClick(final View v) {
		// Deletes every stored answer for this book page, then resets the counters, the shown
		// counts and the clock so a fresh attempt starts from zero.
		kayitsil();
		sayacYanlis=0;
		sayacBos =0;
		sayacDogru =0;
		relativeSonuc.setVisibility(View.GONE);
		final TextView cevaplananSayisitxt = (TextView) ActivityDogruYanlis.this.findViewById(R.id.cevaplananSayisi);
		cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
		kalanSayisi = edy.dogrularYanlislar.size();
		kalanSayisitxt.setText(String.valueOf(kalanSayisi - CevaplananSayisiGetir()));
		// Showing the results disabled these, so they are re-enabled here; dogruyanlisSonuc is
		// assigned later in onCreate, but clicks only arrive after onCreate returns.
		dogruyanlisSonuc.setEnabled(true);
		duraklaimg.setEnabled(true);
		chrono.setBase(SystemClock.elapsedRealtime());
		chrono.start();
		// Only the answer buttons are reset; the pager stays on the current question.
		secimDefault();
			}
		});
		
		final Button geri = (Button) this.findViewById(R.id.geri);
		geri.setOnClickListener(new Button.OnClickListener()
        {

			@Override
			public void onClick (View v){
				// Returns from the results to the quiz without deleting answers; the counters are
				// zeroed so the next result press does not add onto the old totals.
				relativeSonuc.setVisibility(View.GONE);		
				dogruyanlisSonuc.setEnabled(true);
				duraklaimg.setEnabled(true);
				chrono.start();
				sayacYanlis=0;
				sayacBos =0;
				sayacDogru =0;
			}
        });
	   relativeSonuc.setVisibility(View.GONE);
		veritabani = new Veritabani(getApplicationContext(),Veritabani.DATABASE_NAME,null,Veritabani.DATABASE_VERSION);
		// The database must be open before the first CevaplananSayisiGetir and SecimiEkranaGetir
		// calls further down in onCreate.
		db=veritabani.getWritableDatabase();
		dogruBtn = (Button) this.findViewById(R.id.btnDogru);
		yanlisBtn = (Button) this.findViewById(R.id.btnYanlis);
		final TextView cevaplananSayisitxt = (TextView) this.findViewById(R.id.cevaplananSayisi);
		
		dogruBtn.setOnClickListener(new Button.OnClickListener()
        {
			@Override
			public void onClick (View v){
				 // Saves the true label for the question at the pager's current index, then
				 // refreshes the answered count and the remaining count, which is list size minus
				 // stored rows for this page.
				 secim=dogruHarf;	
				 CevapKaydet(secim);
					cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
					Kalanresimsayisi = edy.dogrularYanlislar.size();
					kalanSayisitxt.setText(String.valueOf(Kalanresimsayisi - CevaplananSayisiGetir()));
		}
		});
		yanlisBtn.setOnClickListener(new Button.OnClickListener()
        {
			@Override
			public void onClick (View v){
				 // Same flow as the true button, with the false label.
				 secim=yanlisHarf;	
				
				 CevapKaydet(secim);
					cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
					Kalanresimsayisi = edy.dogrularYanlislar.size();
					kalanSayisitxt.setText(String.valueOf(Kalanresimsayisi- CevaplananSayisiGetir()));
		}
		});
	
		
		cevaplananSayisitxt.setText(String.valueOf(CevaplananSayisiGetir()));
		
		soruSayisitxt = (TextView) this.findViewById(R.id.soruSayisi);
		
		// The remaining count starts as total questions minus answers already stored for this
		// page, so a reopened quiz keeps earlier progress; for example 10 questions with 3 stored
		// rows shows 7.
		kalanSayisi = edy.dogrularYanlislar.size();
		Toplamresimsayisi = edy.dogrularYanlislar.size();
		kalanSayisitxt.setText(String.valueOf(kalanSayisi - CevaplananSayisiGetir()));
		chrono.start();
		
		final Button cikis = (Button) this.findViewById(R.id.kapat);
		cikis.setOnClickListener(new Button.OnClickListener()
        {
			@Override
			public void onClick (View v){
			     	// finish() only schedules closing, so the reset that follows still runs.
			     	finish();	
			     	 resimSayac = 0;
		}
		});
		

		Bitmap bmsplah = BitmapFactory.decodeResource(getResources(),R.drawable.pausescreen);
		// Before the first layout pass the view reports 0, so for a positive screen height the
		// condition below holds and the pause image is scaled to the full screen size.
		int hg=splashimg.getHeight();
		//get width
		int wg=splashimg.getWidth();
		
		if(hg<height
				|| wg>width) {
			
			bmsplah = Bitmap.createScaledBitmap(bmsplah, width, height, true);
		}
		
		splashimg.setImageBitmap(bmsplah);
		
		// pause / resume the chronometer
		duraklaimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if(!kronometrebekle){
				// Pause stores base minus now, for example base 1000 paused at 6000 gives -5000;
				// resuming at 9000 sets base 4000, so the clock again shows 5 seconds.
				timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
				chrono.stop();
				kronometrebekle=true;
				splashimg.setVisibility(View.VISIBLE);
				} else {
					// Resume applies the stored offset and clears it, leaving the pause image
					// visible until it is tapped.
					chrono.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
					chrono.start();
					kronometrebekle=false;
					timeWhenStopped = 0;
				}
				
			}
			
		});	
		splashimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				splashimg.setVisibility(View.GONE);
						// Tapping the pause image hides it and resumes with the stored offset in
						// the same way as the pause control.
						chrono.setBase(SystemClock.elapsedRealtime()+timeWhenStopped);
						chrono.start();
						kronometrebekle=false;

			}
			
		});	
		
		dogruyanlisSonuc = (Button) this.findViewById(R.id.testsonuc);
		dogruyanlisSonuc.setOnClickListener(new Button.OnClickListener()
        {

			@Override
			public void onClick (View v){
				// SonucIslemleri must run before the counters are shown, since it is what fills
				// them.
				relativeSonuc.setVisibility(View.VISIBLE);
				SonucIslemleri();
				sayacDogruText.setText(String.valueOf(sayacDogru));
				sayacYanlisText.setText(String.valueOf(sayacYanlis));
				sayacBosText.setText(String.valueOf(sayacBos));
				// Splits a 180dp bar among the questions with integer division, for example 360px
				// at 320dpi over 10 questions gives 36px each, so 7 correct answers make a 252px
				// bar; an empty list makes the division throw ArithmeticException.
				int birsoruPx = (convertDpToPixel(180)/edy.dogrularYanlislar.size());
				imgDogruGrafik.getLayoutParams().height = birsoruPx*sayacDogru;
				imgYanlisGrafik.getLayoutParams().height = birsoruPx*sayacYanlis;
				imgBosGrafik.getLayoutParams().height = birsoruPx*sayacBos;
				
				// Disabling the button stops SonucIslemleri from running again and doubling the
				// counters until retry or back re-enables it.
				dogruyanlisSonuc.setEnabled(false);
				chrono.stop();
				duraklaimg.setEnabled(false);
				
			}
        });
	
		
		final Button btnsag = (Button) this.findViewById(R.id.btnsag);
		final Button btnsol = (Button) this.findViewById(R.id.btnsol);	
	
		btnsol.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {	
				// Steps back one question: resimSayac becomes the new 1-based number and the pager
				// goes to index resimSayac-1, for example from 3 to index 1 showing question 2;
				// reaching 0, or pressing at 0, loads question 1 and moves to index 0.
				secimDefault();
				if(resimSayac!=0){
					resimSayac=resimSayac-1;
					sayacdegisti = true;
					if(resimSayac!=0){
					soruSayisitxt.setText(String.valueOf(resimSayac) + " .");
					SecimiEkranaGetir(resimSayac,edy.getPage());
					
					pager.setCurrentItem(resimSayac-1);
					} else{
						soruSayisitxt.setText(String.valueOf(pager.getCurrentItem()+1) + " .");
						SecimiEkranaGetir(1,edy.getPage());
						pager.setCurrentItem(resimSayac);
						
					}
				} else {
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem()+1) + " .");
					SecimiEkranaGetir(1,edy.getPage());
					pager.setCurrentItem(resimSayac);
					
				}
		}});
		
		
		btnsag.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				secimDefault();
				// Moves forward while resimSayac is below the total. From 0 the counter becomes 1,
				// but question 2 at index 1 is loaded, because the pager already shows question 1
				// while resimSayac is 0; from 4 the counter becomes 5 and index 4 is shown. At the
				// total it only reloads the last question.
				if(resimSayac<Toplamresimsayisi){
					resimSayac=resimSayac+1;
					sayacdegisti = true;
					if(resimSayac!=1){
						soruSayisitxt.setText(String.valueOf(resimSayac) + " .");
						SecimiEkranaGetir(resimSayac,edy.getPage());
						
						pager.setCurrentItem(resimSayac-1);
						} else{	
						soruSayisitxt.setText(String.valueOf(resimSayac+1) + " .");
							SecimiEkranaGetir(resimSayac+1,edy.getPage());
							pager.setCurrentItem(resimSayac);	
						}
				} else {
					SecimiEkranaGetir(resimSayac,edy.getPage());
					pager.setCurrentItem(resimSayac-1);
				
				}
				
		}});
		
		
		// The pager is set after the arrow listeners that use it; those run only on clicks after
		// onCreate, so the field is assigned by then.
		pager =(ViewPager) this.findViewById(R.id.pager);
		DogruYanlisFragmentPager pagerAdapter = new DogruYanlisFragmentPager(edy.getBookId(),this);
		pager.setAdapter(pagerAdapter);
		// Shows question 1 and restores its stored choice at start.
		soruSayisitxt.setText(String.valueOf(pager.getCurrentItem()+1) + " .");
		SecimiEkranaGetir(1,edy.getPage());
		
		pager.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}

			// position is a 0-based page index. Stored answers and the counter use question
			// number position + 1.
			@Override
			public void onPageSelected(int position) {
				// Compares the new index with the question count. Below it, question position+1 is
				// shown, loaded and stored as resimSayac; for example index 4 shows and loads
				// question 5.
				int lastPage = edy.dogrularYanlislar.size();
				if (lastPage > position) {
					// asagi
					secimDefault();
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem()+1) + " .");
					SecimiEkranaGetir(pager.getCurrentItem()+1,edy.getPage());
					resimSayac=pager.getCurrentItem()+1;
				
				} else if (lastPage < position) {
					// yukari
					secimDefault();
					// Above the count, the label and loaded question use index-1, while resimSayac
					// still takes index+1.
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem()-1) + " .");
					resimSayac=pager.getCurrentItem()+1;
					SecimiEkranaGetir(pager.getCurrentItem()-1,edy.getPage());

				} else {
					// esitlerse
					secimDefault();
					soruSayisitxt.setText(String.valueOf(pager.getCurrentItem()+1) + " .");
					resimSayac=pager.getCurrentItem()+1;
					SecimiEkranaGetir(pager.getCurrentItem()+1,edy.getPage());
				
				}
			}
		
		});
}
/**
 * Returns both answer buttons to the unselected look and enables them; it is called before loading
 * another question's stored choice.
 */
public void secimDefault(){
	dogruBtn.setBackgroundResource(R.drawable.dy_footer_bos_up);
	yanlisBtn.setBackgroundResource(R.drawable.dy_footer_bos_up);
	dogruBtn.setEnabled(true);
	yanlisBtn.setEnabled(true);
}

/**
 * Counts the stored rows for this book page, which is the number of answered questions; count
 * takes the cursor size on each pass, so the result is the row count, or 0 when no row matches.
 */
public int CevaplananSayisiGetir(){
	int count =0;
	db.isOpen(); 
	Cursor cursor = db.rawQuery("select  * from DogruYanlis where kitapid="+edy.getBookId()+" and sayfanumarasi="+edy.getPage(), null);
	if (cursor != null ) {
		if  (cursor.moveToFirst()) {
			do{
				count=cursor.getCount();	
						} while(cursor.moveToNext());
		}
		cursor.close();
	}
	return count;
}
/**
 * Restores one question's stored choice onto the answer buttons. A row with secildi "0", or no
 * row, leaves both blank; "D" presses the true button and "Y" the false one, and the pressed
 * button is disabled so the same answer is not saved again. Any exception is printed and the
 * buttons keep their state.
 */
public void SecimiEkranaGetir(int sorunumarasi,int sayfanumarasi){
	
	try {
	 db.isOpen(); 
		Cursor cursor = db.rawQuery("select * from DogruYanlis where kitapid="+edy.getBookId()+" and sorunumarasi="+sorunumarasi+" and sayfanumarasi="+sayfanumarasi, null);
		if (cursor != null ) {
           
			if  (cursor.moveToFirst()) {
				
				do{
					String secim = cursor.getString(cursor.getColumnIndex("secimi"));
					String secildi = cursor.getString(cursor.getColumnIndex("secildi"));
					secimyapildi = true;
					if(secildi.equals("0")){
						secimDefault();
					} else {
					// Only the pressed button's background is set here, so callers reset both
					// buttons with secimDefault first.
					if(secim!=null && secim.equals("D")){
						dogruBtn.setBackgroundResource(R.drawable.dy_footer_bos_down);
						yanlisBtn.setEnabled(true);
						dogruBtn.setEnabled(false);
					} else if(secim!=null && secim.equals("Y")){
						yanlisBtn.setBackgroundResource(R.drawable.dy_footer_bos_down);
						dogruBtn.setEnabled(true);
						yanlisBtn.setEnabled(false);
					}
					}
					} while(cursor.moveToNext());
			} else {
				secimDefault();
			
			}
			cursor.close();
		}
	} catch (Exception e) {

        e.printStackTrace();


 }
}

/**
 * Marks the chosen button, then writes the choice for question pager index+1 of this book page; an
 * empty choice is saved with secildi 0 and any other with secildi 1.
 */
public void CevapKaydet(String secili){
	if(secili.equals("D")){
		dogruBtn.setBackgroundResource(R.drawable.dy_footer_bos_down);
		yanlisBtn.setBackgroundResource(R.drawable.dy_footer_bos_up);
		dogruBtn.setEnabled(false);
		yanlisBtn.setEnabled(true);
	} else if(secili.equals("Y")){
		dogruBtn.setBackgroundResource(R.drawable.dy_footer_bos_up);
		yanlisBtn.setBackgroundResource(R.drawable.dy_footer_bos_down);
		dogruBtn.setEnabled(true);
		yanlisBtn.setEnabled(false);
	}
	 db.isOpen();
	 try {
		 conValues = new ContentValues();
		 conValues.put("kitapid", edy.getBookId()); 
		 conValues.put("sayfanumarasi", edy.getPage());
		 conValues.put("sorunumarasi", String.valueOf(pager.getCurrentItem()+1)); 
			conValues.put("secimi", secili);
			if (secili.equals("")){
				 conValues.put("secildi", 0);   
			}else{
			 conValues.put("secildi", 1);    }
	
			 String sec = "";
			    
					// Looks for an already selected row for this question, keeping the secimi of
					// the last match. A match leads to an update, otherwise a new row is inserted;
					// rows stored with secildi 0 are not matched here.
					Cursor c = db.rawQuery("Select * from DogruYanlis where secildi=1 and kitapid ="+edy.getBookId()+ " and sayfanumarasi="+edy.getPage()+" and sorunumarasi="+String.valueOf(pager.getCurrentItem()+1),null);
					if (c != null) {
						while (c.moveToNext()) {
							sec = c.getString(c.getColumnIndex("secimi"));
						}
						c.close();
					}	
	 if(!sec.equals("")){
		 db.update("DogruYanlis", conValues,"kitapid ="+edy.getBookId()+ " and sayfanumarasi="+edy.getPage()+" and sorunumarasi="+String.valueOf(pager.getCurrentItem()+1), null);
	 } else {
	 // insert returns -1 on failure, which is logged; success is logged as well.
	 if (db.insert("DogruYanlis", null, conValues) < 0){
            Log.d("DDMS'ye", "KAYIT HATAAA");    }   
	 else{
            Log.d("DDMS'ye", "KAYIT BA\u015eARILI");  }  }     }
	    catch (Exception e) {
                   // Failures of the query, update or insert are only logged, while the buttons
                   // already show the new choice.
                   Log.d("Hata", e.getLocalizedMessage());
                             }}
 /**
  * Deletes every answer row for this book and page, which is all the state the other queries read.
  */
 public void kayitsil(){
	 db.isOpen(); 
	 db.delete("DogruYanlis", "kitapid="+edy.getBookId()+" and sayfanumarasi="+edy.getPage(), null); 
 }

 /**
  * Verilen dp boyutunu pixel'e cevirir
  */
 public static int convertDpToPixel(int dp) {
 	// Scales by densityDpi over the 160dpi baseline and truncates, for example 100dp at 240dpi
 	// gives 150px.
 	Resources resources =context.getResources();
 	DisplayMetrics metrics = resources.getDisplayMetrics();
 	return (int) (dp * ((float) metrics.densityDpi/DisplayMetrics.DENSITY_DEFAULT));
 	}

 
 /**
  * Builds one row of views per entry in dyanswerList inside the ll layout and scores it against
  * the stored row for question i+1. Column a is the true option, labelled with dogruHarf, and
  * column b the false option; an answer entry of "1" means true is correct, any other value means
  * false.
  */
 public void SonucIslemleri(){
	 RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll);
	 
	   for(int i =0; i<edy.dyanswerList.size();i++) { 
		   RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
		  LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		   rlparams.setMargins(0, convertDpToPixel(100 + (i * 20)), 0, 0);
		   rlparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		   TextView soruNumarasi = new TextView(this);
		Bitmap btn = BitmapFactory.decodeResource(getResources(), R.drawable.test_secenek_soru_no_bg);
	     BitmapDrawable soruNumarasiText = new BitmapDrawable(btn);
	      soruNumarasi.setBackgroundDrawable(soruNumarasiText);
	      soruNumarasi.setText("  "+(i + 1));
	     
	     aSecenegi =  new ImageView(this);
	     aSecenegiText = new TextView(this);
	     aSecenegiText.setText(dogruHarf);
	     aSecenegiText.setTextColor(Color.WHITE);
	     aSecenegiText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	     
	     bSecenegi = new ImageView(this);
	     bSecenegiText = new TextView(this);
	     bSecenegiText.setText(yanlisHarf);
	     bSecenegiText.setTextColor(Color.WHITE);
	     bSecenegiText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	    
	   
	     RelativeLayout.LayoutParams soruNumarasiParams   = new RelativeLayout.LayoutParams(
	     			convertDpToPixel(32),convertDpToPixel(32));
	     RelativeLayout.LayoutParams aSecenegiParams   = new RelativeLayout.LayoutParams(
	  	     			LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT  );    	    
	     RelativeLayout.LayoutParams aSecenegiTextParams   = new RelativeLayout.LayoutParams(
	   	     		LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT) ;     		   
	     RelativeLayout.LayoutParams bSecenegiParams   = new RelativeLayout.LayoutParams(
	  	     			LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT  );    	    
	     RelativeLayout.LayoutParams bSecenegiTextParams   = new RelativeLayout.LayoutParams(
	   	     		LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT) ;  
	     
	     
	     aSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
	     bSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
	    
	     
	    	// Each row is 32dp tall: the number badge sits at x 0, option a at 32dp with its label
	    	// at 45dp, and option b at 64dp with its label at 77dp, with labels 5dp lower to sit
	    	// inside the circles; for example row 2 starts 64dp from the top.
	    	soruNumarasiParams.setMargins(0, convertDpToPixel(32*i), 0, 0);
	    	aSecenegiParams.setMargins(convertDpToPixel(32), convertDpToPixel(32*i), 0, 0);
	     	aSecenegiTextParams.setMargins(convertDpToPixel(45), convertDpToPixel(32*i+5), 0, 0);
	    	bSecenegiParams.setMargins(convertDpToPixel(64), convertDpToPixel(32*i), 0, 0);
	    	bSecenegiTextParams.setMargins(convertDpToPixel(77), convertDpToPixel(32*i+5), 0, 0);
	    	
	     rl.addView(soruNumarasi,soruNumarasiParams);
	     rl.addView(aSecenegi, aSecenegiParams);
	     rl.addView(aSecenegiText, aSecenegiTextParams);
	     rl.addView(bSecenegi, bSecenegiParams);
	     rl.addView(bSecenegiText, bSecenegiTextParams);
	     db.isOpen(); 
		 try {
			 Cursor cursor = db.rawQuery("select * from DogruYanlis where kitapid="+edy.getBookId()+" and sorunumarasi="+(i+1)+" and sayfanumarasi="+edy.getPage(), null);
			if (cursor != null ) {
				String cevap;
				if (cursor.moveToFirst()){
					do{
						 String secim = cursor.getString(cursor.getColumnIndex("secimi"));
						 String secildi = cursor.getString(cursor.getColumnIndex("secildi"));
						 // A row saved with secildi "0" shows the correct option but adds to no
						 // total.
						 if(secildi.equals("0")){
							 cevap=edy.dyanswerList.get(i);
							 CevapGoster(cevap);
						 } else {
						 cevap=edy.dyanswerList.get(i);
						 if(secim!=null && secim.equals("D"))
						 {	
							 // Maps the stored label to the answer list's code, "D" to "1" and any
							 // other stored choice to "0". A match marks the chosen option correct
							 // and adds to sayacDogru; a mismatch marks both the chosen and the
							 // correct option and adds to sayacYanlis.
							 secim="1";
								 if(secim.equals(edy.dyanswerList.get(i))){
									 aSecenegi.setBackgroundResource(R.drawable.dy_secenek_dogru);
									 bSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
									 sayacDogru++;
								 } else {
									 CevapveYanlisGoster(cevap,secim);
									 sayacYanlis++;
								 }
						 } else{
							 secim="0";
								 if(secim.equals(edy.dyanswerList.get(i))){
									 aSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
									 bSecenegi.setBackgroundResource(R.drawable.dy_secenek_dogru);
									 sayacDogru++;
								 } else{
									 CevapveYanlisGoster(cevap,secim);
									 sayacYanlis++;
								 }
						 }
						 }
					} while(cursor.moveToNext());
			} else{

				 // No stored row means a blank answer, so the correct option is shown and sayacBos
				 // grows.
				 cevap=edy.dyanswerList.get(i);
				 CevapGoster(cevap);
				 sayacBos++;
			}
			cursor.close();
			}
		} catch (Exception e) {

            // An exception for one question is printed, that question adds to no counter, and the
            // loop continues with the next one.
            e.printStackTrace();


     }
	 }
	 }
 
/**
 * Shows only the correct option, with the bosdogru image, on the row views SonucIslemleri created
 * last; "1" marks option a, and any other value marks option b.
 */
public void CevapGoster(String cevap){
	
	if(cevap.equals("1")){
		aSecenegi.setBackgroundResource(R.drawable.dy_secenek_bosdogru);
		bSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
	
		
	} else {
		aSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
		bSecenegi.setBackgroundResource(R.drawable.dy_secenek_bosdogru);
	}
}
/**
 * Marks both the correct option and a wrong choice on the current row. With answer "1" and choice
 * "0", a is the unchosen correct option and b is wrong; with answer "0" and choice "1", a is wrong
 * and b is the unchosen correct one. The two matching pairs get the plain correct image.
 */
public void CevapveYanlisGoster(String cevap,String secim){
	
	if(cevap.equals("1")){
		if(secim.equals("0")){
			aSecenegi.setBackgroundResource(R.drawable.dy_secenek_bosdogru);
			bSecenegi.setBackgroundResource(R.drawable.dy_secenek_yanlis);
		} else {
			aSecenegi.setBackgroundResource(R.drawable.dy_secenek_dogru);
			bSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
		}
	} else {
		
		if(secim.equals("0")){
			aSecenegi.setBackgroundResource(R.drawable.dy_secenek_bos);
			bSecenegi.setBackgroundResource(R.drawable.dy_secenek_dogru);
		} else {
			aSecenegi.setBackgroundResource(R.drawable.dy_secenek_yanlis);
			bSecenegi.setBackgroundResource(R.drawable.dy_secenek_bosdogru);
		}
		}
}
 /**
	 * get display size
	 */
	private static Point getDisplaySize(final Display display) {
		// Falls back to getWidth and getHeight where Display.getSize is missing, which shows up as
		// NoSuchMethodError.
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}
        @Override
    protected void onDestroy() {
        super.onDestroy();
            // Closes the database opened in onCreate, so no handler may query db after this.
            if(db!= null ){
            db.close();
         
            }
            
    }

    
}
