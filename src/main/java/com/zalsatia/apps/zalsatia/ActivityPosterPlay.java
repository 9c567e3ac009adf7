/*
 * Shows one poster image full screen in landscape for the EtkinlikPoster held as the application's
 * current event. onCreate reads the display size first, then calls showPoster, which builds the
 * poster's path under the app's files directory. readFileAndDecrypt loads the whole file through
 * getBytesFromFile and XORs every byte past an offset chosen by file extension. The decoded bitmap
 * is stretched to the display size inside a zoomable TouchImageView. The static context, set in
 * onCreate, is what convertDpToPixel reads.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikPoster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActivityPosterPlay extends Activity {
	protected static final long DOUBLE_CLICK_MAX_DELAY = 1000;
	/**
	 * Static so the static convertDpToPixel can reach resources; it stays null until an instance
	 * has run onCreate.
	 */
	public static Context context;
	ContextWrapper cw;
	File  directory; 
	EtkinlikPoster etkinlik;
	String tur="";
	/**
	 * Display size in pixels, filled in onCreate before showPoster runs, because showPoster scales
	 * the poster to exactly these values.
	 */
	int width=1;
	int height=1;
	Bitmap bitmap=null;
	@Override
	 public void onCreate(Bundle icicle) {
	  super.onCreate(icicle);
	  setContentView(R.layout.posterplay);
	  setFinishOnTouchOutside(false); 
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	 
	  context = getApplicationContext();
	  cw = new ContextWrapper(context);
	  directory = cw.getFilesDir();
             WindowManager wm = (WindowManager) this.getApplicationContext()
			     .getSystemService(Context.WINDOW_SERVICE);
			   Display display = wm.getDefaultDisplay();
			   Point size=getDisplaySize(display);
			   width=size.x;
			   height=size.y;
	   Button cikis=(Button)findViewById(R.id.cikis);
			     
		cikis.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		      		    
		    		  finish();
	 				   
		    		   
		       }
		   });

		
		   // The cast throws ClassCastException if the application's current event is not an
		   // EtkinlikPoster.
		   etkinlik=(EtkinlikPoster)((ZKitapApplication)this.getApplication()).CurrentEtkinlik;
		 
		 showPoster(etkinlik);
		
		   
	 }
	 
	

	
 public void showPoster(EtkinlikPoster etk){
	 System.gc();
	String posterurl="";
	 // A nesne of 0 selects the page-and-id file name; any other value becomes the file name
	 // itself. For example, book 7, page 12, id 3 with nesne 0 gives
	 // <files>/7/images/posters/12_poster_3.jpg, while nesne 5 gives
	 // <files>/7/images/posters/5.jpg.
	 if(etk.getNesne()==0)
     {
     posterurl=directory.getPath()+"/"+etk.getBookId()+"/images/posters/"+etk.getPage()+"_poster_"+etk.getId()+".jpg";
     }
     else
     {
	    posterurl=directory.getPath()+"/"+etk.getBookId()+"/images/posters/"+etk.getNesne()+".jpg";
     }
	     
	 TouchImageView myImageView = (TouchImageView) findViewById(R.id.imgposter);
	       
	  bitmap=decodeSampledBitmapFromUri(posterurl);
	  if(bitmap!=null){
	   // Scales to exactly the display width and height, so the aspect ratio is not kept. When
	   // decoding failed, the view is given null and shows nothing.
	   Bitmap  resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	   myImageView.setImageBitmap(resizedBitmap);
	  }
	  else{
	      myImageView.setImageBitmap(bitmap);
	  }
	  myImageView.setMaxZoom(4f);

}
 
/**
 * Multiplies by densityDpi over 160 and truncates, so 10 dp is 20 px at 320 dpi and 15 px at 240
 * dpi.
 */
public static int convertDpToPixel(int dp){
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return (int) (dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
}
 
/**
 * No sampling options are applied: the whole file is read, XORed and decoded at full size. An
 * IOException yields null, and BitmapFactory also returns null when the bytes are not an image.
 */
public Bitmap decodeSampledBitmapFromUri(String path) {
    Bitmap bitmap;
    
        try {
			byte[] kaynak= readFileAndDecrypt(path);
			  bitmap = BitmapFactory.decodeByteArray(kaynak, 0, kaynak.length);
		} catch (IOException e) {
			bitmap=null;
			e.printStackTrace();
		}
   
    return bitmap;
}

public static int calculateInSampleSize(
        BitmapFactory.Options options, int reqWidth, int reqHeight) {
    int inSampleSize=5;
    
    final int height = options.outHeight;
    final int width = options.outWidth;
   if (height > reqHeight || width > reqWidth) 
   {

        final int heightRatio = Math.round((float) height / (float) reqHeight);
        final int widthRatio = Math.round((float) width / (float) reqWidth);

        inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
    }
    return inSampleSize;
}

public byte[] readFileAndDecrypt(String inputSrc) throws IOException {
    byte[] kaynak=getBytesFromFile(inputSrc);
 
    
    // Bytes before headerLoc are left unchanged. Each extension test is independent, so a later
    // match wins, and a path containing none of them keeps 10.
    int headerLoc = 10;

if (inputSrc.contains(".jpg")) headerLoc = 10;
if (inputSrc.contains(".png")) headerLoc = 9;
if (inputSrc.contains(".swf")) headerLoc = 84;
if (inputSrc.contains(".etf")) headerLoc = 84;
if (inputSrc.contains(".flv")) headerLoc = 24;
if (inputSrc.contains(".f4v")) headerLoc = 24;

// Only the low 8 bits of the mask survive the byte cast, so each byte is XORed with 0x8F, and
// applying it twice restores the input. A file no longer than headerLoc comes back unchanged.
for (int i=headerLoc;i<kaynak.length;i++) {
	try {
		kaynak[i] = (byte) (kaynak[i] ^ 0xFFFFFF8F);
	} catch (Exception exx) {
	    	exx.printStackTrace();
	}
	}

return kaynak;
}
 
 
 public static byte[] getBytesFromFile(String file) throws IOException {

		// Reads in 1024-byte chunks until read returns -1. Try-with-resources closes the stream
		// even if a read throws.
		try (InputStream is = new FileInputStream(file)) {
			ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
		  
			int len = 0;  
			while ((len = is.read(buffer)) != -1) {  
			   dataBuffer.write(buffer, 0, len);  
			}  
			return dataBuffer.toByteArray();
		}
	}
 
  /**
   * Tries Display.getSize first; where that method is missing at runtime, getWidth and getHeight
   * fill the point instead.
   */
  private  static Point getDisplaySize(final Display display) {
	   final Point point = new Point();
	   try {   
	       display.getSize(point);
	   } catch (java.lang.NoSuchMethodError ignore) { // Older device
	       point.x = display.getWidth();
	       point.y = display.getHeight();
	   }
	   return point;
	}
 
}
