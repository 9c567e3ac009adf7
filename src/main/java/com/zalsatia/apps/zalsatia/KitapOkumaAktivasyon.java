/*
 * Shows one book's name, class and cover from the launching intent's extras and, on the download
 * button, hands the book back to the caller through an activity result. onStart reopens the local
 * database, builds a Kitap from the extras and binds the views. Purchase status comes from two
 * web-service calls that parse a Result element out of an XML reply. downloadBook first checks the
 * Kitaplar table for a downloaded copy and only otherwise asks the server, then sets the result
 * and finishes. The database handle opened in onStart is closed in onDestroy.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class KitapOkumaAktivasyon extends Activity {

	TextView kitapYkl,kitapindir;
	protected static final int RESULT_SPEECH = 1;
	ArrayList<String> ImageUrl = new ArrayList<String>();
	ProgressDialog mProgressDialog;
	public Kitap aktifkitap;
	  public int downloadcount = 0;
	  public  int totaldownload = 0;
	  public boolean downloadProgress = false;
	  public SQLiteDatabase db;
	public boolean keywordTextHandled = false;
	Boolean result=false;
	Boolean sonuc;
	private Util util;
	ContextWrapper cw;
	String keyy="";
	public static final int MSG_DOWNLOADED = 0;
	public static final int MSG_DOWNLOAD_CANCELLED = 1;
	public static final int MSG_DOWNLOAD_ERROR = 2;
	Kitap kitap;
	public Context context;
	private Veritabani veritabani;
	private static final int SHORT_DELAY = 2000; 
	/**
	 * All extras and view wiring are handled here rather than in onCreate, so they run again each
	 * time the activity becomes visible.
	 */
	@Override
	  protected void onStart() {
		cw = new ContextWrapper(context);
				context = getApplicationContext();		
				util	= new Util(context);
				// onStart can run again after onStop, so any handle from an earlier start is
				// closed before a new one is opened.
				if(db != null) db.close();
				 veritabani = new Veritabani(context, Veritabani.DATABASE_NAME, null, Veritabani.DATABASE_VERSION);
					db = veritabani.getWritableDatabase();
					
					// Every extra is read as a String, including the ids and the demo flag, and
					// copied unchanged into the Kitap fields.
					Bundle extras = getIntent().getExtras();
					kitap = new Kitap(); 
					 
					 
					 String kitapAd = extras.getString("ad");
					 String kitapresim = extras.getString("resim");
					 String sinif = extras.getString("sinif");
					 String brans = extras.getString("brans");
					 String kitaplik = extras.getString("kitaplik");
					 String kitapId = extras.getString("kitapid");
					 String demokitapId = extras.getString("demokitapid");
					 String isdemo = extras.getString("isdemo");
					 
				kitap.ad=kitapAd;
				kitap.kucukresim=kitapresim;
				kitap.sinif=sinif;
				kitap.brans=brans;
				kitap.kitaplik=kitaplik;
				kitap.id=kitapId;
				kitap.demokitapid=demokitapId;
				kitap.isdemo=isdemo;
				ImageView KitapImage = (ImageView) findViewById(R.id.kitapImg);
				TextView kitapName = (TextView) findViewById(R.id.kitapAdTxt);
				TextView kitapClass = (TextView) findViewById(R.id.sinifTxt);
				kitapName.setText(kitapAd);
				kitapClass.setText(sinif +".  Sınıf");
				BitmapFactory.Options options = new BitmapFactory.Options();
				ContextWrapper cw = new ContextWrapper(context);
				File directory = cw.getDir("media", MODE_PRIVATE);
		
				File Resim = new File(kitap.kucukresim);
				String Resimadi=Resim.getName();
		
				// Memory cache is 40 MiB (41943040 = 40 × 1024 × 1024), disc cache 100 MiB
				// (104857600 = 100 × 1024 × 1024), with 10 loader threads.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						this).memoryCacheSize(41943040).discCacheSize(104857600).threadPoolSize(10).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
					
				
				// The cover URL is the websiteAddress string resource followed by the book's
				// relative kucukresim path.
				imageLoader.displayImage(context.getString(R.string.websiteAddress) + kitap.kucukresim, KitapImage);
				 kitapYkl = (TextView) findViewById(R.id.satinalBtn);
				 kitapindir = (TextView) findViewById(R.id.restoreBtn);
	
				 kitapindir.setOnClickListener(new View.OnClickListener() {
					 
					 @Override
					 public void onClick(View arg0) {
						 downloadBook();	
					 }
					});
				 kitapYkl.setOnClickListener(new View.OnClickListener() {
					 
					 @Override
					 public void onClick(View arg0) {
					 }
					});
				 
				 // This makes a blocking web-service call during onStart.
				 if(IsKitapPurchased()){
				   kitapindir.setVisibility(View.VISIBLE);
				   kitapYkl.setVisibility(View.VISIBLE);
					 
				 }
				 else{
					   kitapindir.setVisibility(View.VISIBLE);
					   kitapYkl.setVisibility(View.VISIBLE);
					
				 }
			super.onStart();
	  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // Only request code 1001 is handled; the three extras are the in-app purchase response
	   // fields.
	   if (requestCode == 1001) {           
	       int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
	       String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	       String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
	       
	      
	       
	       if (resultCode == RESULT_OK) {
	           try {
	               // The productId is parsed but the server check below decides whether the
	               // download button is shown; a JSON parse error skips that check silently.
	               JSONObject jo = new JSONObject(purchaseData);
	               String sku = jo.getString("productId");
	              
	               
	           if(KitapPurchased())
	           {
	        	     kitapindir.setVisibility(View.VISIBLE);
	           }
	        	   
	             
	             
	           }
	           catch (Exception e) {
	               // Handle failure to parse JSON
	           }
	       }
	   }
	}
	/**
	 * Posts a KitapId element to the KitapPurchased operation and reads the text of the first
	 * Result element anywhere in the reply. Boolean.parseBoolean gives true only for "true" in any
	 * letter case, so a missing element or other text yields false. Any exception is swallowed and
	 * sonuc keeps the value it held before.
	 */
	public Boolean KitapPurchased()
   	 {
   	try 
    		{
	    			String KitapPurchasedXml = util.PostDatatoWebServis("<KitapId>"  + kitap.id + "</KitapId>", "KitapPurchased");
	    			
	    			InputSource source = new InputSource(new StringReader(KitapPurchasedXml));
                    //create a new XPath
	    			XPath xPath = XPathFactory.newInstance().newXPath();
	    			   //Select ParentsNode
	    			 Node ParentsNode = (Node) xPath.evaluate("/", source, XPathConstants.NODE);
 	    			 sonuc = Boolean.parseBoolean(xPath.evaluate("//Result", ParentsNode));
 	    			 
	       	} 
	    	catch (Exception e) 
	    	{
	    		
	    	}	
	    	 
		return sonuc;
	 }
	/**
	 * Same request shape as KitapPurchased but sent to the IsKitapPurchased operation; the answer
	 * is stored in result, which starts as false, and failures only print a stack trace.
	 */
	public Boolean IsKitapPurchased()
  	 {
  	try 
   		{
	    			String KitapPurchasedXml = util.PostDatatoWebServis("<KitapId>"  + kitap.id + "</KitapId>", "IsKitapPurchased");
	    			
	    			InputSource source = new InputSource(new StringReader(KitapPurchasedXml));
                   //create a new XPath
	    			XPath xPath = XPathFactory.newInstance().newXPath();
	    			   //Select ParentsNode
	    			 Node ParentsNode = (Node) xPath.evaluate("/", source, XPathConstants.NODE);
	    			 result = Boolean.parseBoolean(xPath.evaluate("//Result", ParentsNode));
	    			 
	      	} 
	    	catch (Exception e) 
	    	{
	    		e.printStackTrace();
	    	}	
	    	 
		return result;
	 }
	
	/**
	 * Does nothing without a network connection or when the book is already downloaded. Otherwise
	 * both branches finish with RESULT_OK, so the caller tells them apart by keyy: a purchased
	 * book sets keyy to "1" and also carries downloadkitapid, while the other branch sends keyy as
	 * it stands with no book id.
	 */
	public void downloadBook()
	{
	
		
		if(Util.isNetworkAvailable()){
	
			if(KitapMevcutmu(kitap.id)){
			
			}
			else{
				try {
					
					 if(KitapPurchased()){
						 keyy="1";	
							 
		    	        
					 Intent resultIntent = new Intent();			    	
				    	resultIntent.putExtra("keyy",keyy );
					 	resultIntent.putExtra("downloadkitapid",kitap.id);
						setResult(RESULT_OK, resultIntent);
						finish();
						
					 }
					 else{
						 
						    
					    	Intent resultIntent = new Intent();
					    	
					    	resultIntent.putExtra("keyy",keyy );
					    	
							setResult(RESULT_OK, resultIntent);
							finish();
						    
						 
					 }


				} catch (Exception e) {
					e.printStackTrace();
				}

				
			
			}
		}
	
			 super.onStart();
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kitapokumaaktivasyon);
	


	}
	
		
		
	/**
	 * Looks for downloaded=1 rows with this kitapid and keeps the last row's kitapid. With no
	 * matching row the local stays empty, so the method returns false for any non-empty id.
	 */
	public boolean KitapMevcutmu(String KitapId)
	
	{
 
    
        String kitapid="";
        db.isOpen();
        Cursor c = db.rawQuery("Select * from Kitaplar where downloaded=1 and kitapid =?" ,new String[]{String.valueOf(KitapId)});
        	 if(c != null){
         		
 			  while(c.moveToNext()){
 		      
 				 kitapid= c.getString(c.getColumnIndex("kitapid"));
 		           
 			 
 			 }
 			  c.close();
 			  
 		 
 			  
 		        
         }
        
        return kitapid.equals(KitapId);

	
	}
	 @Override
		public void onDestroy() {
			super.onDestroy();

			// Releases the database handle that onStart opened.
			if(db != null)
				db.close();
			
		}
}
