/*
 * Shows an HTML activity of a book in a landscape WebView. onCreate prepares the WebView and the
 * app's files directory. Each onStart then reads the application's current activity and loads that
 * activity's index.html from a folder under the files directory. Because loading happens in
 * onStart, the page is loaded again whenever the screen becomes visible.
 */
package com.zalsatia.apps.zalsatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikHtml;

import java.io.File;

/***************************************************************************
 * html etkinliklerini oynatır
 ***************************************************************************/
@SuppressLint("SetJavaScriptEnabled")
public class ActivityHtmlPlay extends Activity {

	String tur = "";
	public static Context context;
	
	//Burda kullanılıcak webView
	WebView wv;
	
	//Oynatılacak html etkinliği
	EtkinlikHtml etkinlikHtml;
	
	//Ekran boyutlreı
	int width = 1;
    int height = 1;
	
	// Dizin tutucu
	ContextWrapper cw;
	File directory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html);
		// Ekrandan çıkmak için activity e tıklanınca kapanmasın
		setFinishOnTouchOutside(false);
		// Yanatmaya zorlamak için
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Kept in a static field, like the other play screens, so it can be reached without an
		// instance.
		context = getApplicationContext();
		
		cw = new ContextWrapper(context);
		directory = cw.getFilesDir();
		
		// WebView tanımlanması
		wv = (WebView)findViewById(R.id.webView1);
		
	}
	@Override
    public void onStart() {
		super.onStart();
		// The cast throws ClassCastException if the current activity held by the application is
		// not an EtkinlikHtml.
		etkinlikHtml = (EtkinlikHtml) ((ZKitapApplication) getApplication()).CurrentEtkinlik;
		showHtml(this.etkinlikHtml);
	}
	
	/*
	 * html etkinliğini oluşturur
	 */
	public void showHtml(EtkinlikHtml etkinlik) {
		String html;
		html = "file:///" + directory.getPath() + "/" + etkinlik.getBookId() + "/html/" + etkinlik.getNesne() + "/index.html";
		
		wv.loadUrl(html);
		wv.getSettings().setJavaScriptEnabled(true); 
		wv.getSettings().setLoadWithOverviewMode(true); 
		wv.getSettings().setUseWideViewPort(true); 
        
	}
	
}
