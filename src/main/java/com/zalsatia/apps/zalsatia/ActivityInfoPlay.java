/*
 * Shows the info poster image of the application's current activity, full screen in landscape,
 * until the exit button closes it. onCreate reads the current EtkinlikInfo and the screen size. It
 * wires the exit button and then calls InfoView. InfoView builds the image path from the book id,
 * page and activity id, decodes the file at half size and puts it into the ImageView.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikInfo;

import java.io.File;

/*************************************************************************
 * Poster tanıtım imajını ekranda tutmak için kullanıcaz
 ***************************************************************************/
public class ActivityInfoPlay extends Activity {

	@SuppressWarnings("unused")
	String tur = "";
	
	EtkinlikInfo etkinlikInfo;
	int width = 1;
    int height = 1;
    
    //Kitap tanıtım imajını ekleme için bitmap nesnesi açıyoruz
  	Bitmap bitmap = null;
  		
    // Dizin tutucu
 	ContextWrapper cw;
 	File directory;
 	
 	public Context context;
 	
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	setContentView(R.layout.infoplay);
    	// Ekrandan çıkmak için activity e tıklanınca kapanmasın
        setFinishOnTouchOutside(false);
        // Yanatmaya zorlamak için
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	
        // Unlike the other play screens, this context is an instance field, not a static one.
        this.context = getApplicationContext();
    	
		cw = new ContextWrapper(context);
		directory = cw.getFilesDir();
		
		// The cast throws ClassCastException if the application's current activity is not an
		// EtkinlikInfo.
		etkinlikInfo = (EtkinlikInfo) ((ZKitapApplication) getApplication()).CurrentEtkinlik;
        // Ekranın boyutlarını al
        WindowManager wm = (WindowManager)
        getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        // Fills width and height with the screen size in pixels, which the dialog-sized window
        // cannot report itself.
        Point size = getDisplaySize(display);
        width = size.x;
        height = size.y; 
				
		// Buton Tanımlamalari
	 	Button cikis = (Button) findViewById(R.id.cikis);
	 		
	 		// Buton işlevleri
		   	cikis.setOnClickListener(new View.OnClickListener() {
		   		 
		   		@Override
		 		public void onClick(View v) {
		 			// Clearing the field after finish() drops this activity's reference to the
		 			// decoded image.
		 			finish();
		 			bitmap = null;
		 		}
		   	});
		   	
		InfoView(this.etkinlikInfo.getBookId(), this.etkinlikInfo.getPage(), this.etkinlikInfo.getId());
		   
    }
    
    /*
	 * bizim imajviewi oluturur
	 */
	public void InfoView(int id, int page, int etkid ) {
        int kitapId = id;
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        // Decodes every second pixel in each direction. For example, a 2000x1200 file becomes a
        // 1000x600 bitmap, a quarter of the memory.
        options.inSampleSize = 2;
        options.inInputShareable =true;
        options.inDither = false;
       	options.inScaled = false;

        // For example, book 5, page 12, activity 3 gives
        // <filesDir>/5/images/infoimages/12_info_3.jpg.
        String Konum = directory.getPath() + "/" + kitapId + "/images/infoimages/"+ page +"_info_"+ etkid +".jpg";
        // decodeFile returns null if the file is missing or cannot be decoded, and the ImageView
        // is then left without an image.
        bitmap = BitmapFactory.decodeFile(Konum, options);

        ImageView myImageView = (ImageView) findViewById(R.id.imgposter);
        myImageView.setImageBitmap(bitmap);
        
    }
	
	/*
	 * Ekran boyutlarini al, cihazlar iin farkli degerlere sahip olacak
	 */
	private static Point getDisplaySize(final Display display) {
	    final Point point = new Point();
	    // Display.getSize exists from API level 13. On older systems the call throws
	    // NoSuchMethodError, and the deprecated getWidth and getHeight give the same values.
	    try {
	        display.getSize(point);
	    } catch (java.lang.NoSuchMethodError ignore) { // Older device
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	    }
	    return point;
	}

}
