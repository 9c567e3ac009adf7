/*
 * Runs a word-guessing quiz in landscape for the application's current activity. Each question is
 * shown with one empty box per letter of its answer. The player can reveal random letters at a
 * cost or open a 30-second field to type the answer. All state lives in fields shared by the click
 * listeners set up in onCreate: soruSayac picks the current question, kelimeDizi holds its
 * revealed letters and puanSayac is the running score out of 100. A correct typed answer adds the
 * question's share and fills the boxes, and the countdown running out fills them with no points. A
 * chronometer counts total time and can be paused behind a full-screen image.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.w3c.dom.Node;

/***************************************************************************
 * Kelime bulma etkinliğini ekranda tutmak için kullanıcaz
 ***************************************************************************/
public class ActivityKelimeBul extends Activity {

	public static Context context;

	LinearLayout.LayoutParams cevaplinearParams;
	LinearLayout cevapLinear;
	TextView aSecenegiText;
	TextView bSecenegiText;
	TextView cevapText;

	//Şık butonları
	Button aSecenegi;
	Button bSecenegi;
	Button cSecenegi;
	Button dSecenegi;
	Button eSecenegi;
  
	Handler yardimci;
	TextView tv;
	
	MyCounter timer;
	
	//Süre için kullanılan definitionlar
	static final long ZAMAN = 30000L;  // 30 seconds
	
	int lastPage;
	
	TextView puanDurumu;
	TextView soruSayisitxt;
	
	Timer zamanlayici;
	
	Node root;

	File directory;
	
	int Toplamresimsayisi;
	int Kalanresimsayisi;
	int Cevaplananresimsayisi = 0;
	int resimPositionI = 0;
	int resimSayac = 1;
	
	public boolean secimyapildi = false;
	public boolean kronometrebekle = false;
	public boolean sayacdegisti = false;
	
	ViewPager pager;
	
	//Şıklar için değişkenler
	String secim = "";
	
	//Resimler için değişkenler
	Bitmap bitmap = null;
	
	/**
	 * Starts at 0, grows by birsoruPuan for each correct answer and shrinks by harfPuan for each
	 * newly revealed letter. It can therefore go below 0, for example -6.25 after one hint before
	 * any answer.
	 */
	double puanSayac = 0;
	
	//Ctrl soruları için diziler
	public ArrayList<Character> kelimeDizi = new ArrayList<Character>();
	/**
	 * kelimeDizi holds the distinct letters revealed so far for the current question. sonucDizi
	 * holds the text of each box that currently shows a letter. Its size is compared with the
	 * answer length to detect a fully revealed word.
	 */
	public ArrayList<String> sonucDizi = new ArrayList<String>();
	
	//harf dönerken sayıları tutmak için dizi
	public ArrayList<Integer> randDizi = new ArrayList<Integer>();
	ImageView harfIste, cevapVer;
	double harfPuan = 0;
	double birsoruPuan = 0;
	
	Button tamam;
	
	int sayi = 30;

	//Ekran boyutları
	int width = 1;
	int height = 1;

	//Kronometre durdurulduğunda kalan süre farkı
	long timeWhenStopped = 0;

	int kalanSayisi = 0;
	/**
	 * Index of the current question. It is used on both questionKb and answerKb, so the two lists
	 * must match in order and length.
	 */
	int soruSayac = 0;
	int sayacYanlis = 0;
	int sayacBos = 0;
	
	//Uygulamadan gelen geçerli etkinlik
	EtkinlikEtkinlik eKb;
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.kelimebul);
		context = getApplicationContext();
	
		// Ekrandan çıkmak için activity e tıklanınca kapanmasın
		setFinishOnTouchOutside(false);
		// Yanatmaya zorlamak için
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// The cast throws ClassCastException if the application's current activity is not an
		// EtkinlikEtkinlik.
		eKb = (EtkinlikEtkinlik) ((ZKitapApplication) getApplication()).CurrentEtkinlik;
		
        // Ekranın boyutlarını al
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        Point size = getDisplaySize(display);
        width = size.x;
        height = size.y; 
		
		// Buton Tanımlamalari
	 	Button cikis = (Button) findViewById(R.id.cikis);
	 	
	 	ImageView duraklaimg = (ImageView) findViewById(R.id.duraklaimg);
		ImageView splashimg = (ImageView) findViewById(R.id.splashimage); 
	 	
	    Chronometer chrono = (Chronometer) findViewById(R.id.chronometer1);
	
	    TextView yaziText = (TextView) findViewById(R.id.txtYazi);
	    
	    tamam = (Button) findViewById(R.id.btnTamam);
	    
	    EditText editCevap = (EditText) findViewById(R.id.indexText1);
	   	
	    cevapLinear = (LinearLayout) findViewById(R.id.cevapLinear);
	    
	    puanDurumu = (TextView) findViewById(R.id.indexText);
	    
	    // The 100 points are split evenly over the questions: 4 questions give 25 each, 3 give
	    // 33.33 each. An empty questionKb fails below, where its first question is read.
	    birsoruPuan = 100.0/eKb.questionKb.size();
	   
	    harfIste = (ImageView) findViewById(R.id.background);
	    
	    cevapVer = (ImageView) findViewById(R.id.imageView2);
	   
	    tamam.setOnClickListener(new View.OnClickListener() {

      	@Override
      	public void onClick(View paramView) {
        		
      		// The comparison is exact and case-sensitive. The watcher below upper-cases the input,
      		// so only upper-case stored answers can match. A wrong answer just clears the field
      		// and takes no points.
      		if(editCevap.getText().toString().equals(String.valueOf(eKb.answerKb.get(soruSayac)))){
      			timer.cancel();
        		
        		cevapLinear.removeAllViews();
        		// With 4 questions, each correct answer adds 25. DecimalFormat "#.##" then shows
        		// at most two decimals, for example 33.33 rather than 33.333333.
        		puanSayac += birsoruPuan;
        		DecimalFormat df = new DecimalFormat("#.##");
				String sayi = df.format(puanSayac);
        		puanDurumu.setText(sayi);
        		cevapkelimeDoluDiz(soruSayac);
        		
        		editCevap.setText("");
        		editCevap.setVisibility(View.GONE);
        		harfIste.setEnabled(false);
        		cevapVer.setEnabled(false);
        		// Disabling the hint, answer and OK controls ends this question. Only the
        		// next-question button or the exit button enable them again.
        		tamam.setEnabled(false);
        	} else {
        		//Yanlış cevap verdi
        		editCevap.setText("");
        		
        	}
        	
      	}
      });
	   
	    editCevap.addTextChangedListener(new TextWatcher(){ 
	    	
	    	@Override   
            public void onTextChanged(CharSequence s, int start, int before,int count) { 
            } 
	    	
	    	@Override   
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { 	   
            } 
	    	
	    	@Override   
            public void afterTextChanged(Editable editable) {
	    		String s = editable.toString(); 
        		// Setting the text from inside afterTextChanged calls this watcher again. The
        		// equality check stops that second call, because the text is already upper case.
        		// Moving the selection to the end keeps the cursor after the last typed letter.
        		if (!s.equals(s.toUpperCase())) { 
                	s = s.toUpperCase(); 
                	editCevap.setText(s);
                	editCevap.setSelection(editCevap.getText().length()); 
            	} 
	    	} 
        });
	   
	    // Each letter box is added with these wrap-content parameters, so a box takes the size of
	    // its background image.
	    cevaplinearParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	       
	    yaziText.setText(String.valueOf(eKb.questionKb.get(0)));
	       
	    // The first question starts with all boxes empty. Letters appear only through hints, a
	    // correct answer or the countdown ending.
	    cevapkelimeDiz(0);
	       
	    // The chronometer measures total time over all questions. It is not reset between
	    // questions.
	    chrono.start();
		   
		// Buton işlevleri
		cikis.setOnClickListener(new View.OnClickListener() {
	   		 
	   		@Override
	 		public void onClick(View v) {
	   			// Resetting the question index and the revealed letters matters only to code that
	   			// still uses this instance after finish().
	   			finish();
	   			if(timer != null) timer.cancel();
	   			soruSayac = 0;
	   			kelimeDizi.clear();
	   			harfIste.setEnabled(true);
	    		cevapVer.setEnabled(true);
	    		tamam.setEnabled(true);
	 		}
	   	});
		
		// Duraklatma ekranı resmini alıyoruz ve ekran boyutlarıyla karşılaştırıyoruz
        Bitmap bmsplah=BitmapFactory.decodeResource(getResources(), R.drawable.pausescreen);
        int hg = splashimg.getHeight();
		
		// Image genişliği için genişlik al
		int wg = splashimg.getWidth();
		
		if (hg < this.height || wg > this.width) {
			bmsplah= Bitmap.createScaledBitmap(bmsplah, this.width, this.height, true);
		 }
		splashimg.setImageBitmap(bmsplah);
		
		// Duraklatınca kronometre durur ve duraklatma ekranı gösterilir
		 duraklaimg.setOnClickListener(new View.OnClickListener() { 
        	 				
			@Override
			public void onClick(View v) {
				if (!kronometrebekle) {
					
					// The base is the time the chronometer counts from, so this stores minus the
					// elapsed time. For example, base 10000 and now 25000 give -15000. Resuming at
					// 40000 sets the base to 25000, and the display continues from 15 seconds.
					// Only the chronometer pauses, not a running answer countdown.
					timeWhenStopped = chrono.getBase() - SystemClock.elapsedRealtime();
					
					// code to stop the chronometer
					chrono.stop();
					kronometrebekle = true;
					splashimg.setVisibility(View.VISIBLE);
					
				} else {
					
					chrono.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
					 
					// code to start the chronometer again
					chrono.start();
					kronometrebekle = false;
					
					// set to zero the variable to be able to continue future pauses  
					timeWhenStopped = 0;
				
				}								
			}		 
		});

		// Splash imajın tıklanınca yok olması için
		splashimg.setOnClickListener(new View.OnClickListener() { 
    	 				
			@Override
			public void onClick(View v) {
				// Tapping the pause image hides it and resumes the chronometer the same way as the
				// pause button's second tap.
				splashimg.setVisibility(View.GONE);
				chrono.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
				// code to start the chronometer again
				chrono.start();
				kronometrebekle = false;
			}		 
		});
	  	
	  	ImageView yeniSoru = (ImageView) findViewById(R.id.kitapYkl);
		yeniSoru.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				// A running answer countdown is stopped and dropped, so it cannot finish and fill
				// in the next question's boxes.
				if(timer != null){
					timer.cancel();
					tv.setText("");
					timer = null;
				}				
				sonucDizi.clear();
				cevapLinear.removeAllViews();
									
				// With 3 questions the indices are 0 to 2. Taps on questions 0 and 1 advance to
				// the next question with empty boxes and fresh controls. On question 2 the else
				// branch runs instead.
				if ((soruSayac < eKb.questionKb.size()-1)) {																											
					soruSayac++;
					yaziText.setText(String.valueOf(eKb.questionKb.get(soruSayac)));
				    
					cevapkelimeDiz(soruSayac);
			    
			    	editCevap.setVisibility(View.GONE);
			    
			    	kelimeDizi.clear();
			    
			    harfIste.setEnabled(true);
	    		cevapVer.setEnabled(true);
	    		tamam.setEnabled(true);
				} else {
					
					// On the last question the same question is shown again with empty boxes, and
					// the button is disabled. The question index comes from answerKb's size, which
					// again relies on both lists having the same length.
					yaziText.setText(String.valueOf(eKb.questionKb.get(eKb.answerKb.size()-1)));
				    
					cevapkelimeDiz(eKb.answerKb.size()-1);
			    
			    	editCevap.setVisibility(View.GONE);
			    
			    	kelimeDizi.clear();
				yeniSoru.setEnabled(false);
				}
		    
			}												
		}); 
	  	
	  	harfIste.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				cevapLinear.removeAllViews();	
				// The boxes are cleared first because harfistekelimeDiz rebuilds the whole row,
				// showing every letter revealed so far.
				harfistekelimeDiz(eKb.answerKb.get(soruSayac));
			}
				        
	   }); 
	  	   	
	  cevapVer.setOnClickListener(new View.OnClickListener() { 
			    
		@Override
		public void onClick(View v) {
			// Opening the answer field disables itself and hints for the rest of this question. tv
			// is looked up here, so MyCounter's tv is only set once this button has been tapped.
			cevapVer.setEnabled(false);
				
			sonucDizi.clear();
				
			editCevap.setVisibility(View.VISIBLE);
			editCevap.setGravity(Gravity.CENTER);
				
			//Sayacı aç
			tv=(TextView)findViewById(R.id.timer);
	        tv.setText("30");
	        // Counts down 30000 ms, ticking every 1000 ms. The answer must be confirmed before
	        // onFinish reveals it.
	        timer = new MyCounter(ZAMAN, 1000);
	        timer.start();
	 				        	
	        harfIste.setEnabled(false);	   			    
	   			    
	   		}												
	   });
	    
	}//Endof oncreate
	
	//Cevabın harf sayısı kadar boş kutu ekler
	public void cevapkelimeDiz(int i) {
		
		// Adds one blank box per letter of answer i. For example, "KEDI" gives 4 boxes. The
		// background bitmap is decoded again for each box.
		for (int j=0; j<eKb.answerKb.get(i).length();j++){
				
 	        cevapText = new TextView(this);
	 	       
 	       	Bitmap btn = BitmapFactory.decodeResource(getResources(), R.drawable.kelimebul_harft_bg);
    	    BitmapDrawable harfZemini = new BitmapDrawable(btn);
 	       	cevapText.setBackgroundDrawable(harfZemini);
 	    				
 	      	cevapLinear.addView(cevapText, cevaplinearParams);
		}
	}//Endof cevapkelimeDiz
	
	//Cevabın tüm harflerini kutularda gösterir
	public void cevapkelimeDoluDiz(int i) {
		
		// Same row of boxes as cevapkelimeDiz, but each box shows its letter. It is used when the
		// answer is correct or the time runs out.
		for (int j=0; j<eKb.answerKb.get(i).length();j++){
				
 	        cevapText = new TextView(this);
 	        cevapText.setText(String.valueOf(eKb.answerKb.get(i).charAt(j)));
 	        cevapText.setTextColor(Color.BLACK);
 	        cevapText.setGravity(Gravity.TOP|Gravity.CENTER);
 	        cevapText.setTypeface(null, Typeface.BOLD);
 	        cevapText.setTextSize(20);
 	        cevapText.setPadding(0, 10, 0, 0);
	 	       
 	       	Bitmap btn = BitmapFactory.decodeResource(getResources(), R.drawable.kelimebul_harft_bg);
    	    BitmapDrawable harfZemini = new BitmapDrawable(btn);
 	       	cevapText.setBackgroundDrawable(harfZemini);
 	    				
 	      	cevapLinear.addView(cevapText, cevaplinearParams);
		}
	}//Endof cevapkelimeDoluDiz
	
	//Cevaptan rastgele bir harf açar, puanı düşürür ve açılan harfleri gösterir
	public void harfistekelimeDiz(String string) {
		
		char szAnswer[] = string.toCharArray();
		Random rnd = new Random();
		// rand is a 1-based position from 1 to the answer length, hence the rand-1 indexing below.
		// An empty answer makes nextInt(0) throw IllegalArgumentException.
		int rand = rnd.nextInt(szAnswer.length)+1;
		
		randDizi.add(rand);
		
		// Only a letter not yet revealed costs points. If the random position hits a letter
		// already shown, nothing new is revealed and the score stays the same.
		if (!kelimeDizi.contains(szAnswer[rand-1])) {
			
			kelimeDizi.add(szAnswer[rand-1]);
			
			int k = eKb.answerKb.get(soruSayac).length();
	
			// The question's share is divided by its letter count. For example, 4 questions give
			// 25 per question, and a 4-letter answer then costs 6.25 per revealed letter.
			harfPuan = birsoruPuan / k;
			puanSayac -= harfPuan;
		
			DecimalFormat df = new DecimalFormat("#.##");
			String sayi = df.format(puanSayac);
    		puanDurumu.setText(sayi);
			
    		sayacdegisti = true;
		}
		
		sonucDizi = new ArrayList<String>();
		
		// A box shows its letter if that character is in kelimeDizi, so one reveal opens every
		// occurrence. For example, revealing N in "ANNA" fills boxes 2 and 3 for a single
		// deduction.
		for (int j=0; j<string.length();j++){
	        cevapText = new TextView(this);
	        	for (int k=0; k<kelimeDizi.size();k++){
	        		if (szAnswer[j] == kelimeDizi.get(k)) {
	        			cevapText.setText(String.valueOf(kelimeDizi.get(k)));
	        		}	        		 	
	        	}//Endof for k
	      
	        	cevapText.setTextColor(Color.BLACK);
	        	cevapText.setTypeface(null, Typeface.BOLD);
	        	cevapText.setGravity(Gravity.TOP|Gravity.CENTER);
	        	cevapText.setTextSize(20);
	        	cevapText.setPadding(0, 10, 0, 0);
	 	       
	        	Bitmap btn = BitmapFactory.decodeResource(getResources(), R.drawable.kelimebul_harft_bg);
    	        BitmapDrawable harfZemini = new BitmapDrawable(btn);
	        	cevapText.setBackgroundDrawable(harfZemini);
 	    				
	        	cevapLinear.addView(cevapText, cevaplinearParams);
 	    		
	        	sayacdegisti = true;
 	    		
 	    		// sonucDizi is rebuilt each time from the boxes that show a letter. When all boxes
 	    		// are filled, the word is complete and both the answer and hint controls are
 	    		// disabled.
 	    		if(!cevapText.getText().toString().equals("")) {
 	    			sonucDizi.add(cevapText.getText().toString());
				   
 	    			if (szAnswer.length==sonucDizi.size()) {
 	    				cevapVer.setEnabled(false);
 	    				harfIste.setEnabled(false);
 	    				
 	    			}
 	    				
 	    		}//Endof if sonucDizi
	        
	    }//Endof for dış
		
	}//endof harfistekelimeDiz
	
	//CTRL sayacı için
	public class MyCounter extends CountDownTimer{
			
		/**
		 * millisInFuture is the total countdown length and countDownInterval the time between
		 * onTick calls, both in milliseconds.
		 */
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
			
		//başlatarak sürekli çağıran blok
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left, truncated. For example, 29400 ms shows
			// 29.
			tv.setText(String.valueOf(millisUntilFinished/1000));
	        System.out.println("Timer  : " + millisUntilFinished/1000);
		}
			
		//Sayac biterse buraya gelir
		@Override
		public void onFinish() {
	        System.out.println("Timer Completed.");
	        //Süre,Sayaç bitince cevap doğru gözüksün
	        tv.setText("0");
	        // When time runs out, the answer is shown in full and no points are added. All three
	        // answer controls are disabled until the next question.
	        cevapLinear.removeAllViews();	
			cevapkelimeDoluDiz(soruSayac);
				
	        harfIste.setEnabled(false);
	        cevapVer.setEnabled(false);
	        tamam.setEnabled(false);
	        
	        timer.cancel();
	      }
	}//Endof zmnlyc
	
	/*
	 * Ekran boyutlarini al, cihazlar iin farkli degerlere sahip olacak
	 */
	private static Point getDisplaySize(final Display display) {
	    // Display.getSize exists from API level 13. Older systems throw NoSuchMethodError, and the
	    // deprecated getWidth and getHeight give the same size.
	    final Point point = new Point();
	    try {
	        display.getSize(point);
	    } catch (java.lang.NoSuchMethodError ignore) { // Older device
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	    }
	    return point;
	}
	
}//Endof class
