/*
 * Full-screen landscape activity that shows one quiz image in a zoomable TouchImageView, read from
 * <files dir>/<Id>/images/quizimages/c_<SoruId>.jpg using the SoruId and Id extras. The image is
 * decoded at half size and stretched to the display size when it is still larger than the screen.
 * The exit button only finishes the activity.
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

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikGesture;

import java.io.File;

public class Resimplay extends Activity{
	
	EtkinlikGesture etkinlik;
	String tur="";
	/**
	 * Set in onCreate and read by the static convertDpToPixel, so that method needs an instance to
	 * have been created first.
	 */
	public static  Context context;
	int width=1;
	int height=1;
	Bitmap bitmap = null;
	File directory ;
	 ContextWrapper cw;
	 @Override
	 public void onCreate(Bundle icicle) {		 
	  super.onCreate(icicle);
	  setContentView(R.layout.gestureplay);	
	  setFinishOnTouchOutside(false);	
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	   context=getApplicationContext();
	   cw = new ContextWrapper(context);
		 directory = cw.getFilesDir();

		WindowManager wm =  (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		 // Screen width and height become the bounds the decoded image is scaled to.
		 Point size = getDisplaySize(display); 
		 width= size.x;
		 height= size.y;
		Button cikis = (Button) findViewById(R.id.cikis);

		cikis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				finish();
				bitmap=null;
		
			}
		});
		  Bundle extras = getIntent().getExtras();
		  String SoruId = extras.getString("SoruId"); 
		  int Id = extras.getInt("Id");
		 if(!SoruId.equals("")){
			 showTestResim(SoruId,Id); 
		 }
		
}
	public void showTestResim(String SoruId,int Id)
	{
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		// Halves each dimension, so a 2000×1200 file decodes to 1000×600, a quarter of the pixels.
		options.inSampleSize =2;
		options.inInputShareable = true;
		options.inDither = false; // Disable Dithering mode
		options.inScaled = false;
		String gestureurl = directory.getPath() +  "/" + Id +"/images/quizimages/c_"+ SoruId + ".jpg";

		 bitmap = BitmapFactory.decodeFile(gestureurl, options);
	         // A failed decode yields null, giving 0×0, so no scaling happens and the view
	         // receives null.
	         int h = bitmap == null ? 0 : bitmap.getHeight();
		     int w = bitmap == null ? 0 : bitmap.getWidth();	

		// If either side exceeds the screen, both are forced to exactly the screen size without
		// keeping aspect ratio: 1000×600 on a 960×540 display becomes 960×540.
		if(h > height || w > width){
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}

			 TouchImageView myImageView = (TouchImageView)findViewById(R.id.imgposter);
				myImageView.setImageBitmap(bitmap); 
		
				myImageView.setMaxZoom(4f);
		
		
	}
	/**
	 * Same density formula as the shelf adapter: 20 dp at 320 dpi gives 40 px.
	 */
	public static int convertDpToPixel(int i)
{
    
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return (int) (i * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
}
	/**
	 * Display.getSize is tried first; devices without it throw NoSuchMethodError and fall back to
	 * getWidth and getHeight.
	 */
	private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (final java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }
	 
}
