package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Node;

public class ActivityCizgiEslestir extends Activity {
	ImageView imageResim;
	TextView imageText;
	int width=1;
	int height=1;
	int X;
	int Y=0;
	int soruNumarasi;
	int cevapNumarasi;
	int drawLeft;
	int drawTop=0;
    public static Context context;
    ContextWrapper cw;
    File directory;
    FileInputStream fileInputStream = null;
    Canvas canvas;
    AudioManager myaudiomanager;
    public ArrayList<Integer> cevapX=new ArrayList<Integer>();
    public ArrayList<Integer> cevapY=new ArrayList<Integer>();
    public ArrayList<Integer> soruX=new ArrayList<Integer>();
    public ArrayList<Integer> soruY=new ArrayList<Integer>();
	Bitmap bitmap=null;
	public boolean secildi=false;
	int status=0;
	float downx=0;
	float downy=0;
	float upx=0;
	float upy=0;
	EtkinlikEtkinlik ece;
	Node root = null;
	RelativeLayout.LayoutParams RafLayoutParams=null;
	WebView wv;
	Paint paint;
	File file=null;
	RelativeLayout imagelayout=null;
	@Override
	public void onCreate(Bundle islem)
	{
		super.onCreate(islem);
		setContentView(R.layout.cizgieslestir);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	    
		setFinishOnTouchOutside(false);
        context = this.getApplicationContext();
        cw = new ContextWrapper(this.context);
		this.directory = cw.getFilesDir();
		WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);		
		Display display = wm.getDefaultDisplay();
        Point size = getDisplaySize(display);	        
        width = size.x;
        height = size.y;
		// The cast requires CurrentEtkinlik to hold an EtkinlikEtkinlik; both lists need a first
		// entry, because the get(0) calls below are outside any try.
		ece=(EtkinlikEtkinlik)((ZKitapApplication)getApplication()).CurrentEtkinlik;
		final Button kapat=(Button)findViewById(R.id.kapat);
		kapat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				// finish only schedules the close, so the views can still be cleared after it.
				imagelayout.removeAllViews();				
			}
		});		
		imagelayout=(RelativeLayout)findViewById(R.id.RelativeCizgiEslestir);
		wv = (WebView)findViewById(R.id.webView1);		        
		// items ending in ".jpg" are images, anything else is text
		if (ece.answersceList.get(0).endsWith(".jpg"))
		{
			ResimDiz();
		}
		else
		{
			MetinDiz();
		}
		// Each branch reloads the whole page with both arrays, so this second check, on imagesCe,
		// decides which version stays shown.
		if (ece.imagesCe.get(0).endsWith(".jpg"))
		{
			ResimDiz();
		}
		else
		{
			MetinDiz();
		}
	}			
	public void MetinDiz()
	{
		try {
			InputStream is = getAssets().open("eslestirme.html");
			// The whole asset is read in one call sized by available(), and the bytes are turned
			// into a String in the platform's default charset.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String html=new String(buffer);
			ece.imagesCe.size();
			// Example: imagesCe "cat" and answersceList "kedi" give var sorular = ['cat',...]; var
			// cevaplar = ['kedi',...]. A list with fewer than four entries throws here, the catch
			// only prints the error, and the page is not loaded.
			html=html.replace("#SORUVECEVAPLAR#","var sorular = " +
					"['"+htmlMetin(ece.imagesCe.get(0))+"'," +
					"'"+htmlMetin(ece.imagesCe.get(1))+"'," +
					"'"+htmlMetin(ece.imagesCe.get(2))+"'," +
					"'"+htmlMetin(ece.imagesCe.get(3))+"'];" +
					"var cevaplar = [" +
					"'"+htmlMetin(ece.answersceList.get(0))+"'," +
					"'"+htmlMetin(ece.answersceList.get(1))+"'," +
					"'"+htmlMetin(ece.answersceList.get(2))+"'," +
					"'"+htmlMetin(ece.answersceList.get(3))+"'];");
			// The asset base URL lets relative links in the page resolve against the app's assets
			// folder.
			wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
			wv.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {e.printStackTrace();}	
	}
	public void ResimDiz()
	{
		try {
			InputStream is = getAssets().open("eslestirme.html");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String html=new String(buffer);
			ece.imagesCe.size();
			html=html.replace("#SORUVECEVAPLAR#","var sorular = " +
					"['<img src=\"file://"+htmlMetin(ece.imagesCe.get(0))+"\"/>'," +
					"'<img src=\"file://"+htmlMetin(ece.imagesCe.get(1))+"\"/>'," +
					"'<img src=\"file://"+htmlMetin(ece.imagesCe.get(2))+"\"/>'," +
					"'<img src=\"file://"+htmlMetin(ece.imagesCe.get(3))+"\"/>'];" +
					"var cevaplar = [" +
					"'<img src=\"file://"+htmlMetin(ece.answersceList.get(0))+"\"/>'," +
					"'<img src=\"file://"+htmlMetin(ece.answersceList.get(1))+"\"/>'," +
					"'<img src=\"file://"+htmlMetin(ece.answersceList.get(2))+"\"/>'," +
					"'<img src=\"file://"+htmlMetin(ece.answersceList.get(3))+"\"/>'];");
			wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
			wv.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {e.printStackTrace();}						
	}
	/**
	 * Null becomes empty. HTML special characters are first turned into entities, and then
	 * backslashes, quotes, line breaks, angle brackets and the Unicode line and paragraph
	 * separators are escaped, so the result can sit inside a single-quoted script string without
	 * ending it. Example: a'b becomes a&#39;b, and a line break becomes the two characters \n.
	 */
	private static String htmlMetin(String s)
	{
		String encoded=TextUtils.htmlEncode(s==null?"":s);
		StringBuilder sb=new StringBuilder(encoded.length());
		for (int i=0;i<encoded.length();i++)
		{
			char c=encoded.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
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
