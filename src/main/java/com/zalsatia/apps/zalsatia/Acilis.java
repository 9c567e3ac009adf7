/*
 * Shows a landscape splash picture stretched to the exact screen size. After one second on a
 * background thread it opens the RaftanKitapGetir activity and closes itself. The splash bitmap is
 * decoded from resources and is rescaled only when its pixel size differs from the display's.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

public class Acilis extends Activity
{
	public static Context context;
	ContextWrapper cw;
	int width=1;
	int height=1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acilis);
		// Kept in a static field; the application context stays valid after this activity
		// finishes.
		context = getApplicationContext();
		cw = new ContextWrapper(context);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
        Point size = getDisplaySize(display);	        
        width = size.x;
        height = size.y;
        ImageView splashImage = (ImageView) findViewById(R.id.background);
        Bitmap bmsplah= BitmapFactory.decodeResource(getResources(), R.drawable.splashscreen_landscape);
        int hg=bmsplah.getHeight();
        int wg=bmsplah.getWidth();
        // Scaling ignores aspect ratio: a 1024x768 image on a 1280x800 screen is stretched to
        // 1280x800.
        if (hg!=height || wg!=width)
        {
        	bmsplah= Bitmap.createScaledBitmap(bmsplah,width,height,true);
        }
        splashImage.setImageBitmap(bmsplah);
        // show the splash for a second, then open the shelf
    	Thread acilisekrani=new Thread()
    	{
    		public void run()
    		{
    			try
    			{
    				// The sleep runs on this new thread, so the splash stays on screen while it
    				// waits.
    				sleep(1000);
    				startActivity(new Intent(Acilis.this,RaftanKitapGetir.class));	    				
    			}
    			catch(InterruptedException e)
    			{
    				e.printStackTrace();
    			}
    			finally
    			{
    				// In finally, so the splash closes whether or not the sleep was interrupted;
    				// after an interrupt the next activity is not started.
    				finish();
    			}	    			
    		}
    	};
    	acilisekrani.start();
    }
	/**
	 *          Compatibility method for {@link Display#getSize(Point)}
	 */
	private static Point getDisplaySize(final Display display) {
	    final Point point = new Point();
	    // Fills the point with the display size in pixels; where Display.getSize does not exist
	    // the call throws NoSuchMethodError, and the older getWidth and getHeight give the same
	    // values.
	    try {
	        display.getSize(point);
	    } catch (java.lang.NoSuchMethodError ignore) { // Older device
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	    }
	    return point;
	}
}
