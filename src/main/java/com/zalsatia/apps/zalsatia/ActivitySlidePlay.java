/*
 * Shows the current EtkinlikSlide's pages in a landscape ViewPager.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikSlide;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Node;

public class ActivitySlidePlay extends Activity {
	
	 public Context context; 
	  File  directory; 
	  EtkinlikSlide etkinlik;
	  Node root;
	
	 Bitmap bitmap=null; 
	 ArrayList<String> slideimgList=new ArrayList<String>();	
	  
	 @Override
	  public void onCreate(Bundle icicle) {
	   super.onCreate(icicle);
	   setContentView(R.layout.slideplay);
	   setFinishOnTouchOutside(false);
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   etkinlik=(EtkinlikSlide)((ZKitapApplication)this.getApplication()).CurrentEtkinlik;
		
		
		   ViewPager pager = (ViewPager) findViewById(R.id.pager);
		    // create and register the adapter
		    MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(etkinlik.getPage(), this);
		    
		    // The pager's content comes from MyFragmentPagerAdapter, which is built from the
		    // event's page number and this activity; nothing else from the event is passed to it.
		    pager.setAdapter(pagerAdapter);
	  }
}
