/*
 * Shows the answer image for the current activity in a zoomable TouchImageView in landscape, with
 * a button that closes the screen. onCreate reads the screen size and the files folder. initview
 * then decodes the answer image from that folder at half resolution and shrinks it to the screen
 * only when it is larger.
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

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikCevap;

import java.io.File;

public class ActivityCevapPlay extends Activity {
	String tur="";
	int width=1;
	int height=1;
	Bitmap bitmap=null;
	EtkinlikCevap etkinlikCevap;
	public static Context context; 
	ContextWrapper cw; 
	File directory; 
	@Override
	public void onCreate(Bundle islem)
	{
		super.onCreate(islem);
		setContentView(R.layout.cevapplay);	
		// Touches outside the window, when it is shown as a dialog, do not close it.
		setFinishOnTouchOutside(false);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);		
		Display display = wm.getDefaultDisplay();
        Point size = getDisplaySize(display);	        
        width = size.x;
        height = size.y;
        context = this.getApplicationContext();
        cw = new ContextWrapper(this.context);
		directory =cw.getFilesDir();
        final Button cikis=(Button)findViewById(R.id.cikis);		
		cikis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {				
				finish();
				bitmap=null;
			}
		});
		// The cast requires CurrentEtkinlik to hold an EtkinlikCevap; initview runs after
		// directory is set because it builds its path from that folder.
		etkinlikCevap=(EtkinlikCevap)((ZKitapApplication)getApplication()).CurrentEtkinlik;
		initview(etkinlikCevap.getBookId(),etkinlikCevap.getPage(),etkinlikCevap.getId());
	}
	private void initview(int id,int page,int etkid) {
		TouchImageView myImageView = (TouchImageView) findViewById(R.id.imgposter);       
		BitmapFactory.Options options=  new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		// Half width and half height: a 3000x2000 file decodes as 1500x1000.
		options.inSampleSize=2;
		options.inInputShareable = true; 
		options.inDither = false;
		options.inScaled = false;
		// Book 5, page 12, activity 3 gives <filesDir>/5/images/answers/12_cevap_3.jpg. decodeFile
		// returns null if the file is missing or cannot be decoded, and the view is then left empty.
		String cevapurl=directory.getPath()+"/"+id+"/images/answers/"+page+"_cevap_"+etkid+".jpg";
        bitmap = BitmapFactory.decodeFile(cevapurl,options);
        int h=bitmap==null ? 0 : bitmap.getHeight();
		int w=bitmap==null ? 0 : bitmap.getWidth();
		// Only images larger than the screen in either dimension are rescaled, to its pixel size.
		// Smaller ones are shown at their decoded size.
		if (h>height || w>width)
		{
			// Continuing that example on a 1280x800 screen, 1000 is taller than 800, so the image
			// is stretched to 1280x800 despite its 3:2 shape.
			bitmap= Bitmap.createScaledBitmap(bitmap,width,height,true);
		}
        myImageView.setImageBitmap(bitmap);                     
        myImageView.setMaxZoom(4f);
    }
	public static int convertDpToPixel(int dp){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // dp times densityDpi over 160, so 100dp is 200 px at 320 dpi; it reads the static context
	    // set in onCreate.
	    return (int) (dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	
	/**
     * Compatibility method for {@link Display#getSize(Point)}
     */
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            // Display size in pixels, with getWidth and getHeight used where getSize throws
            // NoSuchMethodError.
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }
}
