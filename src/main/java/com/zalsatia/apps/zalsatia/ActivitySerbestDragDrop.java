/*
 * Runs a timed, free drag-and-drop exercise in landscape for the EtkinlikEtkinlik held as the
 * application's current event. onCreate loads a zoomable background, adds one ImageView per
 * imagesSsb entry in columns over it and starts a Chronometer. A DOWN on a piece only records the
 * piece and the finger's offset within it. The piece listener returns false, so the gesture falls
 * through to the RelativeLayout's listener, which consumes it and moves the selected piece by
 * rewriting its margins on MOVE and UP. A pause button stops the clock and swaps the board for a
 * full-screen image; tapping that image resumes play.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;

import java.io.File;

public class ActivitySerbestDragDrop extends Activity {
	public static Context context;
	ContextWrapper cw;
	File  directory; 
	EtkinlikEtkinlik etkinlik; 
	int x;
	/**
	 * Shared between the piece listeners and the container listener: set on DOWN, used on MOVE and
	 * UP, and cleared on UP.
	 */
	private View selected_item = null;
    /**
     * Where inside the piece the finger went down, so the dragged piece keeps that point under the
     * finger.
     */
    private int offset_x = 0;
    private int offset_y = 0;
    String tur="";
    Bitmap bitmap = null;
    int width=1;
	int height=1;
	/**
	 * True while the clock is paused. timeWhenStopped then holds the clock base minus the elapsed
	 * time at the moment of pausing, which is zero or below.
	 */
	public boolean kronometrebekle=false;
	long timeWhenStopped = 0;
	LinearLayout.LayoutParams RafLayoutParams=null; 
	public boolean secildi=false;
	int y=0;
	RelativeLayout.LayoutParams lp=null;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.serbestdrag);
	setFinishOnTouchOutside(false);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    context = getApplicationContext();
	    cw = new ContextWrapper(context);
	    directory = cw.getFilesDir(); 
	    etkinlik=(EtkinlikEtkinlik)((ZKitapApplication)this.getApplication()).CurrentEtkinlik;
	   
		 WindowManager wm = (WindowManager) this.getApplicationContext()
			     .getSystemService(Context.WINDOW_SERVICE);
			   Display display = wm.getDefaultDisplay();
			   Point    size=getDisplaySize(display);
			   width=size.x;
			   height=size.y;
			   final Chronometer chrono = (Chronometer) findViewById(R.id.Chronometer01);
		       chrono.start();
	Button cikis=(Button)findViewById(R.id.kapat);
	       
		cikis.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    
		    	  finish();
		    		   
		    		   
		     }
		   });
		
		Button cozum=(Button)findViewById(R.id.cozum);
		       
		    			cozum.setOnClickListener(new View.OnClickListener() {
		    			     @Override
		    			     public void onClick(View v) {
		    			       Intent i = new Intent(ActivitySerbestDragDrop.this, SerbestCzm.class);	
		    	    		   
		    			      startActivity(i);
		    			   
		    			    		   
		    			     }
		    			   });
		    			   
	
		    			final RelativeLayout relativeimg=(RelativeLayout)findViewById(R.id.RelativeSerbest);
	
	// Background image path: <files>/<bookId>/images/activeimages/<page>_ssb_Zemin_<id>.jpg.
	Bitmap bmzemin=BitmapFactory.decodeFile(directory
		       .getPath()+"/"+etkinlik.getBookId()+"/images/activeimages/"+etkinlik.getPage()+"_ssb_Zemin_"+etkinlik.getId() + ".jpg");
	  TouchImageView zemin=(TouchImageView)findViewById(R.id.imgserbest);
	  zemin.setImageBitmap(bmzemin);
	  zemin.setMaxZoom(4f);
	  
		for (int i = 0; i < etkinlik.imagesSsb.size(); i++) {
		
			Bitmap mutableBitmap =Bitmap.createBitmap(111, 111, Bitmap.Config.RGB_565);
			 
			final ImageView imageserbest =new ImageView(this);
			       
			// Only the file name of each imagesSsb entry is used; it is looked up in the book's
			// activeimages folder.
			File file = new File(etkinlik.imagesSsb.get(i));   
			 
	    	 BitmapFactory.Options options= new BitmapFactory.Options();
	    	 options.inJustDecodeBounds = false;
	    	 options.inPurgeable = true;
	    	 // A sample size of 2 decodes each piece at half its width and half its height.
	    	 options.inSampleSize=2;
	    	 options.inInputShareable = true;
	    	 options.inDither = false;
	    	 options.inScaled = false;

	    	 mutableBitmap = BitmapFactory.decodeFile(directory
		       .getPath()+"/"+etkinlik.getBookId()+"/images/activeimages/"+ file.getName(),options);
		
		   
			imageserbest.setImageBitmap(mutableBitmap);
		 
			imageserbest.setScaleType(ImageView.ScaleType.FIT_XY);                     
			                     
			final RelativeLayout.LayoutParams ImageParams = new RelativeLayout.LayoutParams(
			       ViewGroup.LayoutParams.WRAP_CONTENT,
			       ViewGroup.LayoutParams.WRAP_CONTENT);
			 
			// Lays pieces out in columns 150 px apart, with rows 100 px apart starting at top 80.
			// Indexes 0-5 sit at left 50, 6-10 at 200, 11-15 at 350, 16-20 at 500 and 21-24 at
			// 650; for example, i=7 gets margins (200, 180). A piece at index 25 or above keeps
			// zero margins and sits at the top-left corner.
			if(i<6)ImageParams.setMargins(50, 80+(i*100), 0, 0);
			   else if(i<11)ImageParams.setMargins(200, 80+((i-6)*100), 0, 0);
			   else if(i<16)ImageParams.setMargins(350, 80+((i-11)*100), 0, 0);
			   else if(i<21)ImageParams.setMargins(500, 80+((i-16)*100), 0, 0);
			   else if(i<25)ImageParams.setMargins(650, 80+((i-21)*100), 0, 0);
			  
			   imageserbest.setOnTouchListener(new View.OnTouchListener() {

				
				       @Override
				       public boolean onTouch(final View v, MotionEvent e) {
	
				    	   if (e != null && e.getAction() == MotionEvent.ACTION_DOWN) {
				    		  
				    		   offset_x = (int) e.getX();
						       offset_y = (int) e.getY();
						       selected_item = v;
						       secildi=true;
						       // Until a MOVE, UP puts the piece back where it is.
						       x = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin;
						       y = ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;

				    		 }
				    	   
				      // Returning false leaves the DOWN unconsumed, so it reaches the container's
				      // listener, which then receives the rest of the gesture.
				      return false;
				    }

				   });
			   relativeimg.addView(imageserbest, ImageParams);
		}
		


		           relativeimg.setOnTouchListener(new View.OnTouchListener() {
		         	     
		        	    
		      	       @Override
		      	      public boolean onTouch(View v, MotionEvent e) {
		      	   
		      	      if (e != null && e.getAction() == MotionEvent.ACTION_MOVE) {
		      	    	  
		      	           // The new position is the touch point in the container minus the
		      	           // finger's offset inside the piece.
		      	           x = (int) e.getX() - offset_x;
		      	           y = (int) e.getY() - offset_y;
		      	      

		      	          
		                   int w = getWindowManager().getDefaultDisplay().getWidth() - 100;
		                   int h = getWindowManager().getDefaultDisplay().getHeight() - 100;
		                   
		                   // Only the right and bottom are limited, to 100 px short of the display
		                   // size. On a 1280-wide display, for example, an x of 1280 becomes 1180.
		                   if (x > w)x = w;
		                   if (y > h)y = h;
		                  
		      	      
		                lp = new RelativeLayout.LayoutParams(
		                        new ViewGroup.MarginLayoutParams(
		                                ViewGroup.LayoutParams.WRAP_CONTENT,
		                                ViewGroup.LayoutParams.WRAP_CONTENT));
		               
		                lp.setMargins(x, y, 0, 0);
		             
		                // A fresh LayoutParams at each step replaces the piece's margins, which is
		                // where its position is stored.
		                if (selected_item != null)selected_item.setLayoutParams(lp);
                              
		      	      	
		      	     
		      	      }
		      	      else if (e != null && e.getAction() == MotionEvent.ACTION_UP){
		      	    	  
		      	    	// UP reapplies the last x, y (set on DOWN, then by each MOVE), then releases the piece,
		      	    	// so later moves over empty space move nothing.
		      	    	lp = new RelativeLayout.LayoutParams(
		                        new ViewGroup.MarginLayoutParams(
		                                ViewGroup.LayoutParams.WRAP_CONTENT,
		                                ViewGroup.LayoutParams.WRAP_CONTENT));
		               
		                lp.setMargins(x, y,0, 0);
		             
		                if (selected_item != null) {
		                	selected_item.setLayoutParams(lp);
		      	    	
		      	    	 System.gc();
		      	    	
		      	    	 selected_item = null;
		                }
		      	      }
		      	    
		    
		      	     
		      	          // Consuming every event keeps MOVE and UP coming to the container for
		      	          // the rest of the gesture.
		      	          return true;
		      	      }
		      	  });
		       
		 
final ImageView duraklaimg=(ImageView)findViewById(R.id.duraklaimg);
		 

final ImageView splashImg=(ImageView)findViewById(R.id.splashimage);
		         Bitmap  bmsplah =BitmapFactory.decodeResource(getResources(), R.drawable.pausescreen);
		      int hg,wg;
 
		         // In onCreate the view has not been laid out, so these read 0. The check
		         // therefore holds for any positive display height, and the pause image is scaled
		         // to the display size.
		         hg=splashImg.getHeight();
		      wg=splashImg.getWidth();
		         if(hg<height || wg>width)
		         {
		         bmsplah = Bitmap.createScaledBitmap(bmsplah, width, height, true);
		         
		         }
		      
		       
		       splashImg.setImageBitmap(bmsplah);	
		       
		       duraklaimg.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {

						if (!kronometrebekle) {

							// Example: with a base of 1000 ms and a current time of 61000 ms,
							// timeWhenStopped is -60000. Resuming at 90000 sets the base to 30000,
							// so the clock again shows 60 s.
							timeWhenStopped = chrono.getBase()
									- SystemClock.elapsedRealtime();
						  
						  chrono.stop();
							kronometrebekle = true;
							relativeimg.setVisibility(View.GONE);
							splashImg.setVisibility(View.VISIBLE);
							
						} else{	
						 
							// This branch only restarts the clock; the board stays hidden until
							// the pause image is tapped.
							chrono.setBase(SystemClock.elapsedRealtime()+ timeWhenStopped);
							chrono.start();
							kronometrebekle = false;
							 timeWhenStopped = 0;
							
						}
					}
				});
			
			 splashImg.setOnClickListener(new View.OnClickListener() {
		   	      
			     @Override 
			     public void onClick(View v) {
			  
	    	      splashImg.setVisibility(View.GONE);
				  relativeimg.setVisibility(View.VISIBLE);
				  
		
					
			   	          // Resumes from timeWhenStopped the same way as the pause button, and
			   	          // shows the board again.
			   	          chrono.setBase(SystemClock.elapsedRealtime()+ timeWhenStopped);
						  chrono.start();
						  kronometrebekle = false;
		}
	});

	 }
	 
/**
 * Same conversion as in ActivityPosterPlay: dp times densityDpi over 160, truncated. It needs the
 * static context that onCreate sets.
 */
public static int convertDpToPixel(int dp){
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return (int) (dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
}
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
