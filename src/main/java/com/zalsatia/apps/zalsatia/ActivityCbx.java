/*
 * Shows a page image with buttons on top of it, one for each entry in the activity's comboboxCbx
 * list, each placed at its xposCbx/yposCbx position scaled from a 1024x768 page to the screen.
 * Touching a button opens a 300dp list of its options in random order. Picking the first, correct
 * option writes it on the button, turns the button green and empties the list; any other pick
 * leaves the button white. Layout runs once from onStart through CbxResimDiz, which loads the
 * image and then calls CbxButonDiz. One listesecildi flag, shared by all buttons, keeps any other
 * list from opening until the open one gets its correct answer.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

public class ActivityCbx extends Activity {
	String tur="";
	int width=1;
	int height=1;
	Bitmap bitmap=null;
	/**
	 * Set from the application's current activity on the first onStart and null before that, which
	 * is how onStart tells a first start from a return.
	 */
	EtkinlikEtkinlik etkinlikCbx;
	RelativeLayout comboRelative=null;
	/**
	 * Screen-to-page scale factors: screen width over 1024 and screen height over 768, set in
	 * onStart.
	 */
	float Oranwidth=1;
	float OranHeight=1;
	public static Context context; 
	ContextWrapper cw; 
	File directory; 
	/**
	 * Holds only the last button that CbxButonDiz created; the listeners work on the View they are
	 * given.
	 */
	Button comboButon;
	@Override
	public void onCreate(Bundle islem)
	{
		super.onCreate(islem);
		setContentView(R.layout.cbxplay);		
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		context = this.getApplicationContext();
		cw = new ContextWrapper(this.context);
		// Root folder from which CbxResimDiz reads the book images.
		directory =cw.getFilesDir();
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);		
		Display display = wm.getDefaultDisplay();
        Point size = getDisplaySize(display);	        
        width = size.x;
        height = size.y;		
		final Button cikis=(Button)findViewById(R.id.cikis);		
		cikis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {				
				finish();
				// Drops this activity's reference to the page bitmap after finishing.
				bitmap=null;
			}
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The page and its buttons are laid out on the first start only; coming back to the
		// screen keeps them and the answers given.
		if (etkinlikCbx != null) return;
		// positions are given for a 1024x768 page
		Oranwidth=width/1024.0f;
		// Example: a 1280x800 screen gives 1.25 and about 1.0417.
		OranHeight=height/768.0f;
		// The cast requires the application's CurrentEtkinlik to hold an EtkinlikEtkinlik when
		// this screen starts.
		etkinlikCbx=(EtkinlikEtkinlik)((ZKitapApplication)getApplication()).CurrentEtkinlik;
		CbxResimDiz(etkinlikCbx.getBookId(),etkinlikCbx.getPage(),etkinlikCbx.getId(),Oranwidth,OranHeight);
	}

	public void CbxButonDiz(final EtkinlikEtkinlik etkinlikCbx,float en,float boy)
	{
		// Entry i of comboboxCbx, xposCbx, yposCbx and opensCbx all describe the same button, so
		// the other lists must be at least as long as comboboxCbx.
		for (int i =0;i<etkinlikCbx.comboboxCbx.size();i++)
		{
			comboButon = new Button(this);
			comboButon.setText("Seçiniz");
			comboButon.setBackgroundColor(Color.WHITE);
			comboButon.setTextColor(Color.BLACK);
			comboButon.setTextSize(15);
			comboRelative=(RelativeLayout)findViewById(R.id.comboRelativeLayout);			
			final RelativeLayout.LayoutParams comboLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// A final copy of the index for the touch listener, which runs later.
			final int sayac=i;
			comboButon.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent t) {
					if (listesecildi)
					{
					ComboboxDiziOlustur(etkinlikCbx,sayac,en,boy,v);
					}
					// Returning false leaves the touch unconsumed, so the button still gets its
					// normal press handling.
					return false;
				}
			});
			// Page coordinates times the scale factors become left and top margins: with the
			// 1280x800 example, x 400 and y 300 give 500 and 312. An entry that is not an integer
			// string throws NumberFormatException here.
			comboLayoutParams.setMargins((int) (Integer.parseInt(etkinlikCbx.xposCbx.get(sayac))*en), (int) (Integer.parseInt(etkinlikCbx.yposCbx.get(sayac))*boy),0, 0);
			comboRelative.addView(comboButon, comboLayoutParams);
		}		
	}
	/**
	 * True means a touch may open a list; it turns false when a list opens and true again only
	 * when that list's correct option is picked.
	 */
	public boolean listesecildi=true;
	public void ComboboxDiziOlustur(final EtkinlikEtkinlik etkinlikCbx,int sayac,float en,float boy,View buton)
	{  
		// Cleared first, so further touches on this or any other button open no second list while
		// this one is waiting.
		listesecildi=false;
    	Random rnd = new Random();        
        // Options are separated by "$", which is escaped because split takes a regex; only the
        // whole string is trimmed, not each option. An empty string gives one empty option.
        final String[] secenekler = etkinlikCbx.comboboxCbx.get(sayac).trim().split("\\$");
        // the first option is the correct answer
		final String cevap=secenekler[0];           
		final ArrayList<String> list=new ArrayList<String>();        
        // An option given twice goes in once: its repeats count as placed, so the loop ends.
        int yerlesen = secenekler.length - new HashSet<String>(Arrays.asList(secenekler)).size();
        int randint;
        // put the options into a random order
        while (yerlesen < secenekler.length) {      
            // randint runs from 1 to the option count, so randint - 1 is always a valid index; an
            // option that is already listed is simply drawn again.
            randint = rnd.nextInt(secenekler.length) + 1;
            if (!list.contains(secenekler[randint - 1])) {
            	list.add(secenekler[randint - 1]);               
                yerlesen++;
            }
        }         
        final ListView listeCombolar = new ListView(this);        
        final RelativeLayout listeCombolarRelative=new RelativeLayout(this);
        listeCombolar.setDivider(new ColorDrawable(0x99c0c0c0));
        listeCombolar.setDividerHeight(1);     
        listeCombolar.setBackgroundColor(Color.BLACK);
        listeCombolar.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list));
        listeCombolar.setTextFilterEnabled(true);
        listeCombolar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                    long arg3) {
                String s = ((TextView) view).getText().toString();
                // The picked row's text is checked against the first option.
                if (!s.equals(cevap)) 
                {
                	// A wrong pick keeps the list open and the flag false, so the player must pick
                	// again from this list.
                	listesecildi=false;
                	buton.setBackgroundColor(Color.WHITE);
                }
                else
                {
                	listesecildi=true;
                	((Button) buton).setText(s);
                	buton.setBackgroundColor(Color.GREEN);
                	// Emptying the holder closes the list; the empty holder stays inside
                	// comboRelative.
                	listeCombolarRelative.removeAllViews();
                }
            }
        });
        FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        listeCombolar.setLayoutParams(parameters);
        // The list and its holder are both 300dp squares, converted to pixels for this screen.
        final RelativeLayout.LayoutParams listeCombolarRelativeParams=new RelativeLayout.LayoutParams(convertDpToPixel(300), convertDpToPixel(300));
        final RelativeLayout.LayoutParams comboLayoutParams=new RelativeLayout.LayoutParams(convertDpToPixel(300), convertDpToPixel(300));
        int ilkx=(int) (Integer.parseInt(etkinlikCbx.xposCbx.get(sayac))*en); 
        // "alt" opens the list below the button, otherwise above it
        if (etkinlikCbx.opensCbx.get(sayac).equals("alt"))
        {
        comboLayoutParams.setMargins((int) (Integer.parseInt(etkinlikCbx.xposCbx.get(sayac))*en), (int) (Integer.parseInt(etkinlikCbx.yposCbx.get(sayac))*boy),0, 0);
        }
        else
        {
        // For a list that opens upward, the top margin is the button's top minus the list's 300dp
        // height, so the list ends where the button starts; near the top of the page this margin
        // can be negative.
        comboLayoutParams.setMargins((int) (Integer.parseInt(etkinlikCbx.xposCbx.get(sayac))*en), (int) (Integer.parseInt(etkinlikCbx.yposCbx.get(sayac))*boy)-convertDpToPixel(300),0, 0);
        }
        listeCombolarRelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        listeCombolarRelative.addView(listeCombolar,listeCombolarRelativeParams);        
		// comboRelative is set by CbxButonDiz, which has always run before any list can be opened.
		comboRelative.addView(listeCombolarRelative, comboLayoutParams);
	}
	public void CbxResimDiz(int id,int page,int etkid,float en,float boy)
	{
		BitmapFactory.Options options=  new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		// Decodes at half width and half height: a 2048x1536 file becomes 1024x768 and is then
		// stretched to the screen below.
		options.inSampleSize=2;
		options.inInputShareable = true; 
		options.inDither = false;
		options.inScaled = false;
		// Book 5, page 12, activity 3 gives <filesDir>/5/images/activeimages/12_cbx_3.png. A
		// missing or undecodable file gives null: nothing is scaled and the buttons are still placed.
		String gestureurl=directory.getPath()+"/"+id+"/images/activeimages/"+page+"_cbx_"+etkid+".png";
		bitmap = BitmapFactory.decodeFile(gestureurl,options);
		int h=bitmap==null ? height : bitmap.getHeight();
		int w=bitmap==null ? width : bitmap.getWidth();
		// A decoded image is stretched to the exact screen size whenever either side differs,
		// ignoring aspect ratio.
		if (h!=height || w!=width)
		{
			bitmap= Bitmap.createScaledBitmap(bitmap,width,height,true);
		}
		ImageView myImageView = (ImageView) findViewById(R.id.imgposter);
		myImageView.setImageBitmap(bitmap);	
		// The only caller of CbxButonDiz; the buttons are placed after the image has been set.
		CbxButonDiz(etkinlikCbx,en,boy);
	}
	public static int convertDpToPixel(int dp){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // dp times the density over the 160 baseline: 300dp is 300 px at 160 dpi and 600 px at 320
	    // dpi. It reads the static context, so onCreate must have run first.
	    return (int) (dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	
	/**
     * Compatibility method for {@link Display#getSize(Point)}
     */
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            // Display size in pixels; where getSize is missing, the NoSuchMethodError falls back
            // to getWidth and getHeight.
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }
	
}
