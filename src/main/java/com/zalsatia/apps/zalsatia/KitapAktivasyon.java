/*
 * Shows one book's details, passed in as intent extras, and lets the user either buy it through
 * the bound in-app billing service or unlock it with a four-part coupon code, then hands the
 * chosen book id back to the caller as the activity result. onCreate binds the billing service,
 * and onStart opens the local database, fills the views and decides the main button's mode from a
 * server purchase check. Shared fields carry state between the listeners: kitap holds the book,
 * kitapyklSecim picks purchase or download mode, keyy marks the kind of download returned, and
 * sonuc/result hold the last server answer. Every purchase, coupon and ownership check posts a
 * small XML body through Util and reads the reply's Result element with XPath.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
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

public class KitapAktivasyon extends Activity {
    /**
     * Set and cleared only by mServiceConn; it stays null until the asynchronous bind from
     * onCreate completes, and doInAppPurchase calls it outside its try block, so it must be
     * connected first.
     */
    IInAppBillingService mService;
    ContextWrapper cw;
    private Util util;
	public Context context;
    protected static final int RESULT_SPEECH = 1;
    /**
     * Shared by KitapPurchased and KuponKod; when a call fails, the caller gets whatever this
     * field held from the previous call.
     */
    Boolean sonuc;
	ImageView kitapIncele;
	private Veritabani veritabani;
	public SQLiteDatabase db;
	Kitap kitap;
	public Kitap aktifkitap;
	public boolean downloadProgress;
	TextView kitapYkl;

	public final static int MSG_DOWNLOADED = 0;
	public final static int MSG_DOWNLOAD_CANCELLED = 1;
	public final static int MSG_DOWNLOAD_ERROR = 2;
	ProgressDialog mProgressDialog;
	ArrayList<String> ImageUrl = new ArrayList<String>();
	private static final int SHORT_DELAY = 2000;
	public int downloadcount = 0;
	public int totaldownload = 0;
	/**
	 * True means the next click on kitapYkl downloads; false means it starts a purchase. onStart,
	 * onActivityResult and the coupon handler all set it.
	 */
	public boolean kitapyklSecim = false;
	public boolean keywordTextHandled = false;
	@Override
	protected void onStart() {
		cw = new ContextWrapper(context);
		context = getApplicationContext();
		setFinishOnTouchOutside(false);
		util = new Util(context);
		// onStart runs each time the activity becomes visible, so the handle opened on the
		// previous pass is closed before a new one is opened; onDestroy closes the last one.
		if(db!=null) db.close();
		veritabani = new Veritabani(context, Veritabani.DATABASE_NAME, null, Veritabani.DATABASE_VERSION);
		db = veritabani.getWritableDatabase();
		// The launching intent must carry extras, and demokitapid must be a numeric string because
		// it is parsed with Integer.parseInt further down.
		Bundle extras = getIntent().getExtras();
		kitap = new Kitap();
		final String kitapresim = extras.getString("resim");
		String sinif = extras.getString("sinif");
		String brans = extras.getString("brans");
		String kitaplik = extras.getString("kitaplik");
		final String kitapId = extras.getString("kitapid");
		final String demokitapId = extras.getString("demokitapid");
		String isdemo =extras.getString("isdemo");
		String appleproductId =extras.getString("appleproductid");
		final  String sayfasayisi = extras.getString("sayfasayisi");
		final  String fiyat = extras.getString("fiyat");
		String ad = extras.getString("ad");
		// Copying the extras into kitap lets the click listeners and server calls read them later
		// through one object.
		kitap.kucukresim = kitapresim;
		kitap.sinif = sinif;
		kitap.brans = brans;
		kitap.kitaplik = kitaplik;
		kitap.id = kitapId;
		kitap.demokitapid = demokitapId;
		kitap.isdemo = isdemo;
		kitap.AppleProductId=appleproductId;
		kitap.SayfaSayisi=sayfasayisi;
		kitap.fiyat=fiyat;
		kitap.ad=ad;
		ImageView KitapImage = (ImageView) findViewById(R.id.resim);
		final ImageView  kitapIncele = (ImageView) findViewById(R.id.Incele);
	    final TextView  sayfaText = (TextView) findViewById(R.id.sayfaSayisiText);
	    final TextView  adText = (TextView) findViewById(R.id.kitapAdi);
	    
	    sayfaText.setText(sayfasayisi);
	    adText.setText(ad);

	    final TextView  fiyatText = (TextView) findViewById(R.id.fiyatText);
	    // The price extra is shown as is with a dollar suffix; for example, "4.99" is displayed as
	    // "4.99 $".
	    fiyatText.setText(fiyat+" $");
	    
	    
	    kitapIncele.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v) {
	        	
	            // Opens the book's page, keyed by kitap.id, in whatever app handles ACTION_VIEW
	            // for the URI.
	            String url = "http://www.publisher.example/mobil/k/"+kitap.id;
	            Intent i = new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse(url));
	            startActivity(i);
	             
	        }
	    });

		BitmapFactory.Options option = new BitmapFactory.Options();


		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("media", Context.MODE_PRIVATE);
		String imagedosyayeri=new File(kitap.kucukresim).getName();

		
		
		// The memory cache is 41943040 bytes (40 × 1024 × 1024, i.e. 40 MiB), the disc cache is
		// 100 MiB and ten threads load images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheSize(41943040).discCacheSize(100 * 1024 * 1024).threadPoolSize(10).build();
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// The cover URL is the websiteAddress string resource followed by the relative path from
		// the resim extra.
		imageLoader.displayImage(context.getString(R.string.websiteAddress) + kitap.kucukresim,
				KitapImage);
		
		
		
		
		kitapYkl = (TextView) findViewById(R.id.kitapYkl);
		
		ImageView cikis = (ImageView) findViewById(R.id.closecihaz);
		cikis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		final TextView demoButton = (TextView) findViewById(R.id.demoYkl);

		// The demo button is hidden once the demo is stored locally as downloaded; otherwise it
		// appears only for a positive demo id, so "0" keeps it at its layout default.
		if (KitapMevcutmu(demokitapId)) {
			demoButton.setVisibility(View.GONE);
		} else {
			
			if (Integer.parseInt(demokitapId) > 0) {
				demoButton.setVisibility(View.VISIBLE);
			demoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// keyy "0" tells the caller the returned downloadkitapid is the demo, whereas
					// downloadBook sends "1" with the full book id.
					keyy = "0";
					Intent resultIntent = new Intent();
					resultIntent.putExtra("keyy", keyy);
					resultIntent.putExtra("downloadkitapid", demokitapId);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
					// finish() does not end this method, so the button is hidden while the
					// activity is closing.
					demoButton.setVisibility(View.GONE);
				}
			});
			}
		}
		
		kitapYkl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// In download mode the label and flag are reset before downloading; otherwise the
				// click starts the billing purchase flow.
				if(kitapyklSecim){
				kitapYkl.setText("İndir");
				kitapyklSecim=false;
				downloadBook();
				}else
				{
				kitapYkl.setText("Satın Al");
				try {
					doInAppPurchase();
				} catch (IntentSender.SendIntentException e1) {
					e1.printStackTrace();
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
				}
			}
		});

		// An empty product id means the book is free and goes straight to download mode; otherwise
		// the server's IsKitapPurchased answer decides. A null product id would throw here.
		if(kitap.AppleProductId.equals("")){
			kitapyklSecim=true;
			kitapYkl.setText("İndir");
		} else{
			if(IsKitapPurchased()){
				kitapyklSecim=true;
				kitapYkl.setText("İndir");
			} else{
				kitapyklSecim=false;
				kitapYkl.setText("Satın Al");

			}
			
		}
		

		// Re-wires the four coupon fields and the coupon button on every onStart.
		GetKitapAktivasyonKodu();
		
		
		
		super.onStart();
	}

	
	
	   /**
	    * Asks billing API version 3 for an "inapp" buy intent whose SKU is kitap.id, then launches
	    * it with request code 1001, which onActivityResult matches. It returns true even when
	    * launching fails.
	    */
	   public boolean doInAppPurchase() throws IntentSender.SendIntentException, RemoteException{
		   Bundle buyIntentBundle = mService.getBuyIntent(3,getPackageName(),kitap.id.toString(), "inapp",
               "deneme yapıyoruz");
  
		   try{

		   PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

		    startIntentSenderForResult(pendingIntent.getIntentSender(),
		         1001, new Intent(),Integer.valueOf(0), Integer.valueOf(0),
		          Integer.valueOf(0));
		   }catch(Exception e){
			   Toast.makeText(context, "Lütfen cihazda gmail hesabınızı aktif ediniz", SHORT_DELAY).show();
		   }
		   return true;
		}


		//----- satın alma sonrası
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Only the purchase flow's request code is handled; any other result is ignored.
		    if (requestCode == 1001) {          
		        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

		        if (resultCode == RESULT_OK) {
		            try {
		                // Parsing purchaseData as JSON sends a malformed payload to the catch.
		                // Ownership is then taken from the server's KitapPurchased answer, not
		                // from the billing result.
		                JSONObject jo = new JSONObject(purchaseData);
		                String sku = jo.getString("productId");
		                
		                if(KitapPurchased()){
		                	kitapyklSecim=true;
		                	kitapYkl.setText("İndir");
		                	
		                } else{
		                	kitapyklSecim=false;
		                	kitapYkl.setText("Satın Al");
		                }
		                
		                
		            }
		            catch (Exception e) {
		              // failed to parse purchase data.
		            }
		        }
		    
		       
		    }
		}

	
	
	   /**
	    * Posts <KitapId>id</KitapId> to the "KitapPurchased" method and returns the text of the
	    * first Result element as a Boolean. parseBoolean ignores case, so "True" gives true, while
	    * a missing element gives "" and so false.
	    */
	   public Boolean KitapPurchased() {
			try {
							
				
				String KitapPurchasedXml = util.PostDatatoWebServis("<KitapId>" +  kitap.id
						+ "</KitapId>", "KitapPurchased");
				InputSource source = new InputSource(new StringReader(
						KitapPurchasedXml));
				XPath xpath = XPathFactory.newInstance().newXPath();
				// Evaluating "/" parses the reply once into a document node; the //Result lookup
				// then runs against that node.
				Node root = (Node) xpath.evaluate("/", source, XPathConstants.NODE);	
				sonuc = Boolean.parseBoolean(xpath.evaluate("//Result", root));

							
			} catch (Exception ex) {

				
			}
			return sonuc;

		}		
	   
	
	   /**
	    * Same request as KitapPurchased but to the "IsKitapPurchased" method, stored in result;
	    * result starts false, so a failure on the first call yields false.
	    */
	   public Boolean IsKitapPurchased() {
			try {
							
				
				String KitapPurchasedXml = util.PostDatatoWebServis("<KitapId>" +  kitap.id
						+ "</KitapId>", "IsKitapPurchased");
				InputSource source = new InputSource(new StringReader(
						KitapPurchasedXml));
				XPath xpath = XPathFactory.newInstance().newXPath();
				Node root = (Node) xpath.evaluate("/", source, XPathConstants.NODE);	
				result = Boolean.parseBoolean(xpath.evaluate("//Result", root));

							
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			return result;

		}
	   
	   
	   
	   
	   
	   
	/**
	 * Acts only when the network is available and the book is not yet stored as downloaded;
	 * otherwise it does nothing and the activity stays open. Both outcomes finish with RESULT_OK.
	 */
	public void downloadBook() {		
		if (Util.isNetworkAvailable()) {
			if (!KitapMevcutmu(kitap.id)) {
			
					try {	

						
						if (KitapPurchased()) {
							    // A confirmed purchase returns keyy "1" together with the book id
							    // to download.
							    keyy="1";
								Intent resultIntent = new Intent();
								resultIntent.putExtra("keyy", keyy);
								resultIntent.putExtra("downloadkitapid", kitap.id);
								setResult(Activity.RESULT_OK, resultIntent);
								this.finish();		

						   } else {
								// Without a confirmed purchase, the current keyy is returned with
								// no downloadkitapid extra.
								Intent resultIntent = new Intent();
								resultIntent.putExtra("keyy", keyy);
								setResult(Activity.RESULT_OK, resultIntent);
								this.finish();		
						   }

					} catch (Exception e) {

						e.printStackTrace();
					
					}																							
		
			}		
		}

		super.onStart();
	}
	

	/**
	 * Last answer of IsKitapPurchased, starting as false.
	 */
	Boolean result=false;
	/**
	 * Empty until the demo button sets "0" or downloadBook sets "1"; sent back under the "keyy"
	 * extra.
	 */
	String keyy = "";
	/**
	 * Turns the bound binder into the billing interface on connect and drops it on disconnect.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
	   @Override
	   public void onServiceDisconnected(ComponentName name) {
	       mService = null;
	   }

	   @Override
	   public void onServiceConnected(ComponentName name,
	      IBinder service) {
	       mService = IInAppBillingService.Stub.asInterface(service);
	   }

		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kitapaktivasyon);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// Setting the package makes the bind intent explicit. BIND_AUTO_CREATE starts the service
		// if needed, and the binder arrives later through mServiceConn.
		Intent serviceIntent =new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
	/**
	 * Returns true when Kitaplar has a row with downloaded=1 for this id. The loop keeps the last
	 * matching id, and no match leaves "" so the result is false. It needs db, which is opened in
	 * onStart.
	 */
	public boolean KitapMevcutmu(String KitapId) {
		String kitapid = "";
		db.isOpen();
		// Checks whether the book is already downloaded
		Cursor c = db.rawQuery("Select * from Kitaplar where downloaded=1 and kitapid =?", new String[] { String.valueOf(KitapId) });
		if (c != null) {
			while (c.moveToNext()) {
				kitapid = c.getString(c.getColumnIndex("kitapid"));

			}
			c.close();
		}
		if (kitapid.equals(KitapId)) {
			return true;
		} else
			return false;
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Releases the billing binding made in onCreate and the database handle from the last
	    // onStart.
	    if (mServiceConn != null) {
	          unbindService(mServiceConn);
	    }
	    if(db!=null) db.close();
	  }
	
	/**
	 * Sets up four fields of at most four characters each. The coupon button joins them as
	 * "AAAA-BBBB-CCCC-DDDD" and checks the code with the server.
	 */
	public void GetKitapAktivasyonKodu() {
		
		
		EditText aktivasyonkoduEdit1 = (EditText) findViewById(R.id.editKod1);
		EditText aktivasyonkoduEdit2 = (EditText) findViewById(R.id.editKod2);	
		EditText aktivasyonkoduEdit3 = (EditText) findViewById(R.id.editKod3);
		EditText aktivasyonkoduEdit4 = (EditText) findViewById(R.id.editKod4);
		int maxEditLength = 4;  
		// One LengthFilter(4) array is shared by all four fields, so pasted text longer than four
		// characters is cut to four.
		InputFilter[] FilterAktivasyonArray = new InputFilter[1];
        FilterAktivasyonArray[0] = new InputFilter.LengthFilter(maxEditLength);
        aktivasyonkoduEdit1.setFilters(FilterAktivasyonArray);
        aktivasyonkoduEdit2.setFilters(FilterAktivasyonArray);
        aktivasyonkoduEdit3.setFilters(FilterAktivasyonArray);
        aktivasyonkoduEdit4.setFilters(FilterAktivasyonArray);
        aktivasyonkoduEdit1.requestFocus();


		// Delete on an empty field moves back to the previous field
		aktivasyonkoduEdit4.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {

					// With text present, the field deletes its own last character and returns true
					// so the default delete does not also run.
					if (aktivasyonkoduEdit4.getText().length() > 0) {
						aktivasyonkoduEdit4.setText(aktivasyonkoduEdit4.getText().delete(aktivasyonkoduEdit4.getText().length() - 1, aktivasyonkoduEdit4.getText().length()));
						aktivasyonkoduEdit4.setSelection(aktivasyonkoduEdit4.getText().length());
						return true;
					}

					// When empty, focus moves to field 3, which loses its last character.
					// Returning false leaves the key event unconsumed.
					if (aktivasyonkoduEdit4.getText().length() == 0) {
						aktivasyonkoduEdit3.requestFocus();
						if (aktivasyonkoduEdit3.getText().length() > 0) {
							aktivasyonkoduEdit3.setText(aktivasyonkoduEdit3.getText().delete(aktivasyonkoduEdit3.getText().length() - 1, aktivasyonkoduEdit3.getText().length()));
						}
				

					}
					aktivasyonkoduEdit3.setSelection(aktivasyonkoduEdit3.getText().length());					
				}
				return false;
			}
		});
		

		aktivasyonkoduEdit3.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {

					if (aktivasyonkoduEdit3.getText().length() > 0) {
						aktivasyonkoduEdit3.setText(aktivasyonkoduEdit3.getText().delete(aktivasyonkoduEdit3.getText().length() - 1, aktivasyonkoduEdit3.getText().length()));
						aktivasyonkoduEdit3.setSelection(aktivasyonkoduEdit3.getText().length());
						return true;
					}

					if (aktivasyonkoduEdit3.getText().length() == 0) {
						aktivasyonkoduEdit2.requestFocus();
						if (aktivasyonkoduEdit2.getText().length() > 0) {
							aktivasyonkoduEdit2.setText(aktivasyonkoduEdit2.getText().delete(aktivasyonkoduEdit2.getText().length() - 1, aktivasyonkoduEdit2.getText().length()));
						}
				

					}
					aktivasyonkoduEdit2.setSelection(aktivasyonkoduEdit2.getText().length());					
				}
				return false;
			}
		});
		
		// Field 1 gets no key listener because it has no earlier field to move back to.
		aktivasyonkoduEdit2.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {

					if (aktivasyonkoduEdit2.getText().length() > 0) {
						aktivasyonkoduEdit2.setText(aktivasyonkoduEdit2.getText().delete(aktivasyonkoduEdit2.getText().length() - 1, aktivasyonkoduEdit2.getText().length()));
						aktivasyonkoduEdit2.setSelection(aktivasyonkoduEdit2.getText().length());
						return true;
					}

					if (aktivasyonkoduEdit2.getText().length() == 0) {
						aktivasyonkoduEdit1.requestFocus();
						if (aktivasyonkoduEdit1.getText().length() > 0) {
							aktivasyonkoduEdit1.setText(aktivasyonkoduEdit1.getText().delete(aktivasyonkoduEdit1.getText().length() - 1, aktivasyonkoduEdit1.getText().length()));
						}
				

					}
					aktivasyonkoduEdit1.setSelection(aktivasyonkoduEdit1.getText().length());					
				}
				return false;
			}
		});
		
		
		
		
		// Upper-cases the input and jumps to the next field when full
		aktivasyonkoduEdit1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
				// Four characters is the filter's cap, so a full field moves focus to the next
				// one.
				if (aktivasyonkoduEdit1.getText().length() == 4) {
					
					aktivasyonkoduEdit2.findFocus();
					aktivasyonkoduEdit2.requestFocus();
				
				}
				
				// setText inside afterTextChanged fires this watcher again; the second pass sees
				// text equal to its upper case and stops, so it cannot loop. For example, "ab12"
				// becomes "AB12" after one extra pass.
				String s = arg0.toString();
				if (!s.equals(s.toUpperCase())) {
			        s = s.toUpperCase();
			        aktivasyonkoduEdit1.setText(s);
			        aktivasyonkoduEdit1.setSelection(aktivasyonkoduEdit1.getText().length());
				}
		        
			}

		});	
		
		aktivasyonkoduEdit2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (aktivasyonkoduEdit2.getText().length() == 4) {
			
					aktivasyonkoduEdit3.findFocus();
					aktivasyonkoduEdit3.requestFocus();
				
				}
				
				
				String s = arg0.toString();
				if (!s.equals(s.toUpperCase())) {
			        s = s.toUpperCase();
			        aktivasyonkoduEdit2.setText(s);
			        aktivasyonkoduEdit2.setSelection(aktivasyonkoduEdit2.getText().length());
				}
		        
				
			}

		});
		
		aktivasyonkoduEdit3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (aktivasyonkoduEdit3.getText().length() == 4) {
				
					aktivasyonkoduEdit4.findFocus();
					aktivasyonkoduEdit4.requestFocus();
				
				}
				String s = arg0.toString();
				if (!s.equals(s.toUpperCase())) {
			        s = s.toUpperCase();
			        aktivasyonkoduEdit3.setText(s);
			        aktivasyonkoduEdit3.setSelection(aktivasyonkoduEdit3.getText().length());
				}
		        
				
			}

		});
		
	// The last field only upper-cases its text and has no field to jump to.
	aktivasyonkoduEdit4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String s = arg0.toString();
				if (!s.equals(s.toUpperCase())) {
			        s = s.toUpperCase();
			        aktivasyonkoduEdit4.setText(s);
			        aktivasyonkoduEdit4.setSelection(aktivasyonkoduEdit4.getText().length());

				}
		        
			}

		});

		TextView kuponYkl = (TextView) findViewById(R.id.kuponkodu);
		kuponYkl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				String key1 = aktivasyonkoduEdit1.getText().toString();
				String key2 = aktivasyonkoduEdit2.getText().toString();
				String key3 = aktivasyonkoduEdit3.getText().toString();
				String key4 = aktivasyonkoduEdit4.getText().toString();
				// This local keyy shadows the field; four empty fields give "---".
				String keyy = key1+"-"+key2+"-"+key3+"-"+key4;
				// Only all-empty input is rejected locally; partly filled codes still go to the
				// server.
				if(keyy.equals("---")){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							KitapAktivasyon.this);
					alertDialogBuilder.setTitle(context.getText(R.string.bilgi));
					alertDialogBuilder
							.setMessage(context.getText(R.string.kodbos))
							.setCancelable(false)
							.setPositiveButton(context.getText(R.string.exit),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}else{
				// A valid code goes through downloadBook, which still asks KitapPurchased before
				// returning the book. A rejected code switches the main button to purchase mode.
				if (KuponKod(keyy)) {

					downloadBook();

				} else {

					kitapYkl.setText("Satın Al");
					kitapyklSecim=false;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							KitapAktivasyon.this);
					alertDialogBuilder.setTitle(context.getText(R.string.bilgi));
					alertDialogBuilder
							.setMessage(context.getText(R.string.kod))
							.setCancelable(false)
							.setPositiveButton(context.getText(R.string.exit),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
				}

			}
		});

	}

	/**
	 * Posts the book id and the HTML-encoded code to the "CouponCodeExist" method. Encoding
	 * escapes characters such as < and & so the code cannot break the XML body. On failure, it
	 * returns sonuc's previous value.
	 */
	public Boolean KuponKod(String kuponKod) {
		try {
			String CouponCodeExistXml = util.PostDatatoWebServis("<KitapId>" +  kitap.id
					+ "</KitapId><CouponCode>" +  TextUtils.htmlEncode(kuponKod)
					+ "</CouponCode>", "CouponCodeExist");
			InputSource source = new InputSource(new StringReader(
					CouponCodeExistXml));
			XPath xpath = XPathFactory.newInstance().newXPath();
			Node root = (Node) xpath.evaluate("/", source, XPathConstants.NODE);	
			sonuc = Boolean.parseBoolean(xpath.evaluate("//Result", root));
          

		} catch (Exception ex) {
		
		}
		return sonuc;

	}
	
	
}
