/*
 * Renders one PDF page at a time into a screen-sized bitmap with the radaee library and maps
 * touches on it back to hotspots loaded from the book's XML. onCreate picks the file from the
 * intent extras, opens it, reads the screen size, loads the hotspots and shows page 0. SayfaGoster
 * stores the zoom and margins that SayfayaDokun later undoes. A hotspot that is hit is stored in
 * the application's CurrentEtkinlik before its screen starts, because the pagers and play screens
 * read it from there. The thumbnail screens answer through onActivityResult, and onDestroy closes
 * the document.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikAnimasyon;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikBase;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikCevap;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikGesture;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikHtml;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikIndex;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikInfo;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikPoster;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikSes;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikSlide;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikTest;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikVideo;
import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikWeb;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The reading screen. Shows one page of the book's bookson.pdf, or of a set's book
 * (_pdf/<kitapAd>.pdf), with previous, next and thumbnail buttons. A touch on the page opens the
 * screen of the hotspot under it, from the book's data/etkinlikler.xml.
 */
public class PDFReaderAct extends Activity {

	/**
	 * Request code for the thumbnail screens; onActivityResult acts only on this code.
	 */
	protected static final int RESULT_SAYFALAR = 1;
	String kitapId;
	String set;
	String dosyaYolu;
	Document doc;
	/**
	 * Zero-based index of the page shown; hotspots and the page label use sayfa + 1.
	 */
	int sayfa = 0;
	/**
	 * Screen size in pixels, set in onCreate; every page bitmap is built at this size.
	 */
	int width = 1;
	int height = 1;
	// where the page lies in the shown bitmap
	float zoom = 1, solBosluk = 0, ustBosluk = 0;
	ImageView pdfSayfa;
	TextView sayfaNoTxt;
	/**
	 * Hotspots of every page, filled once by EtkinlikleriYukle; the list stays empty if the XML is
	 * missing or fails to parse before the first entry.
	 */
	ArrayList<EtkinlikBase> etkinlikler = new ArrayList<EtkinlikBase>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfreader);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Bundle extras = getIntent().getExtras();
		kitapId = extras.getString("id");
		set = extras.getString("set");
		if ("set".equals(set)) {
			dosyaYolu = getFilesDir() + "/" + kitapId + "/_pdf/" + extras.getString("kitapAd") + ".pdf";
		} else {
			dosyaYolu = getFilesDir() + "/" + kitapId + "/bookson.pdf";
		}

		doc = new Document();
		// Any non-zero code from Open is treated as failure, and the screen closes. doc is set to
		// null so that onDestroy skips Close.
		if (doc.Open(dosyaYolu, null) != 0) {
			Toast.makeText(this, "Kitap dosyası açılamadı.", Toast.LENGTH_LONG).show();
			doc = null;
			finish();
			return;
		}

		Point size = new Point();
		// The display size, not the view size, sets the bitmap size, and the touch listener below
		// rescales touches to it.
		getWindowManager().getDefaultDisplay().getSize(size);
		width = size.x;
		height = size.y;

		pdfSayfa = (ImageView) findViewById(R.id.pdfSayfa);
		sayfaNoTxt = (TextView) findViewById(R.id.sayfaNoTxt);
		((Button) findViewById(R.id.oncekiBtn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SayfaGoster(sayfa - 1);
			}
		});
		((Button) findViewById(R.id.sonrakiBtn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SayfaGoster(sayfa + 1);
			}
		});
		((Button) findViewById(R.id.sayfalarBtn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SayfalariAc();
			}
		});
		pdfSayfa.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only the lifting finger counts as a touch, and a view with no size yet is
				// skipped so there is no division by zero.
				if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
					// the bitmap is stretched over the view
					SayfayaDokun(event.getX() * width / v.getWidth(), event.getY() * height / v.getHeight());
				}
				// Returning true claims the gesture from its DOWN event; without it the view would
				// not get the UP that triggers the hotspot.
				return true;
			}
		});

		EtkinlikleriYukle();
		SayfaGoster(0);
	}

	/** Shows the zero-based page, fitted and centred; a page out of the book is ignored. */
	public void SayfaGoster(int yeniSayfa) {
		// This covers the previous button on page 0, the next button on the last page, and an
		// index link to a page the book lacks.
		if (yeniSayfa < 0 || yeniSayfa >= doc.GetPageCount()) {
			return;
		}
		sayfa = yeniSayfa;
		float pw = doc.GetPageWidth(sayfa);
		float ph = doc.GetPageHeight(sayfa);
		// The smaller scale wins, so the whole page fits. Example: a 1280x800 screen and a 595x842
		// page give min(2.15, 0.95) = 0.95, so the page is about 565 px wide with about 357 px of
		// grey on each side and no top margin.
		zoom = Math.min(width / pw, height / ph);
		solBosluk = (width - pw * zoom) / 2;
		ustBosluk = (height - ph * zoom) / 2;

		// A new bitmap is made for each page, and the grey shows in the margins around it.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		// page y grows upward, so y is flipped onto the bottom edge of the page
		Matrix mat = new Matrix(zoom, -zoom, solBosluk, ustBosluk + ph * zoom);
		// The page and the matrix are released after rendering; only the bitmap is kept.
		Page page = doc.GetPage(sayfa);
		page.RenderToBmp(bitmap, mat);
		mat.Destroy();
		page.Close();
		pdfSayfa.setImageBitmap(bitmap);
		// The label is one-based: index 0 of a 12-page book reads 1 / 12.
		sayfaNoTxt.setText((sayfa + 1) + " / " + doc.GetPageCount());
	}

	/**
	 * Set books open ThumbsViewActivity with the file path and the page as a string. Other books
	 * open CustomGridView with the book id, the page count and the page as ints. Both are started
	 * for a result so that onActivityResult can jump to the chosen page.
	 */
	void SayfalariAc() {
		Intent i;
		if ("set".equals(set)) {
			i = new Intent(this, ThumbsViewActivity.class);
			i.putExtra("FullFileName", dosyaYolu);
			i.putExtra("m_page", String.valueOf(sayfa));
		} else {
			i = new Intent(this, CustomGridView.class);
			i.putExtra("id", kitapId);
			i.putExtra("sayfaCount", doc.GetPageCount());
			i.putExtra("sayfaNo", sayfa);
		}
		startActivityForResult(i, RESULT_SAYFALAR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data keeps the current page. The current page is also the
		// default, so a result without the extra just redraws it.
		if (requestCode == RESULT_SAYFALAR && resultCode == RESULT_OK && data != null) {
			// both thumbnail screens answer the zero-based page
			SayfaGoster(data.getIntExtra("set".equals(set) ? "result" : "position", sayfa));
		}
	}

	/** x and y are bitmap pixels; hotspots are placed on a 1024x768 page. */
	void SayfayaDokun(float x, float y) {
		// Subtract the margin and divide by zoom to get PDF units, then scale to the 1024 grid.
		// Example: with zoom 0.95 and a 357 left margin on a 595-wide page, x = 657 gives (657 -
		// 357) / 0.95 = 315.8, then 315.8 * 1024 / 595 ≈ 543.
		float sayfaX = (x - solBosluk) / zoom * 1024 / doc.GetPageWidth(sayfa);
		// y is handled the same way against 768. It is measured down from the page's top edge, as
		// in the bitmap, because ustBosluk is the top margin.
		float sayfaY = (y - ustBosluk) / zoom * 768 / doc.GetPageHeight(sayfa);
		// Hotspot pages are one-based, so the index is raised by one. The casts truncate toward
		// zero, so a touch just inside the margin can still map to 0.
		EtkinlikBase etkinlik = Util.FindEtkinlik(etkinlikler, sayfa + 1, (int) sayfaX, (int) sayfaY);
		if (etkinlik != null) {
			EtkinlikAc(etkinlik);
		}
	}

	/** Reads data/etkinlikler.xml: item elements (pages from 1) holding etkinlik elements. */
	void EtkinlikleriYukle() {
		// A book without this file simply has no hotspots, and the pages still show.
		File xml = new File(getFilesDir(), kitapId + "/data/etkinlikler.xml");
		if (!xml.exists()) {
			return;
		}
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are switched off before the book's file is
			// parsed.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// getElementsByTagName searches all descendants, so item elements at any depth are
			// read.
			NodeList items = dbFactory.newDocumentBuilder().parse(xml).getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				NodeList nodes = item.getElementsByTagName("etkinlik");
				for (int j = 0; j < nodes.getLength(); j++) {
					EtkinlikBase etkinlik = YeniEtkinlik(Util.getXmlChildNodeValue(nodes.item(j), "tur"));
					if (etkinlik == null) {
						continue;
					}
					// bookId and page come from the book id and the item's id attribute. A
					// non-number throws NumberFormatException, which the catch below takes, so
					// loading stops and only the hotspots added before it are kept.
					etkinlik.bookId = Integer.parseInt(kitapId);
					etkinlik.page = Integer.parseInt(item.getAttribute("id"));
					etkinlik.bookReaderActivity = this;
					etkinlik.parseXml(nodes.item(j));
					etkinlikler.add(etkinlik);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each tur string to a new, empty hotspot that parseXml fills afterwards, and gives null
	 * for any other string. EtkinlikAc matches the same strings to pick a screen.
	 */
	static EtkinlikBase YeniEtkinlik(String tur) {
		if (tur.equals("test")) return new EtkinlikTest();
		if (tur.equals("slide")) return new EtkinlikSlide();
		if (tur.equals("ses")) return new EtkinlikSes();
		if (tur.equals("poster")) return new EtkinlikPoster();
		if (tur.equals("gesture")) return new EtkinlikGesture();
		if (tur.equals("info")) return new EtkinlikInfo();
		if (tur.equals("cevap")) return new EtkinlikCevap();
		if (tur.equals("html")) return new EtkinlikHtml();
		if (tur.equals("etkinlik")) return new EtkinlikEtkinlik();
		if (tur.equals("index")) return new EtkinlikIndex();
		if (tur.equals("web")) return new EtkinlikWeb();
		if (tur.equals("video")) return new EtkinlikVideo();
		if (tur.equals("animasyon")) return new EtkinlikAnimasyon();
		return null;
	}

	/**
	 * Stores the hotspot in the application, then acts on its tur. index, web and video act on
	 * their own and leave ekran null. An etkinlik with an unknown tip also leaves ekran null, so
	 * nothing starts.
	 */
	void EtkinlikAc(EtkinlikBase etkinlik) {
		((ZKitapApplication) getApplication()).CurrentEtkinlik = etkinlik;
		String tur = etkinlik.getTur();
		Class<?> ekran = null;
		if (tur.equals("test")) ekran = ActivityTestPlay.class;
		else if (tur.equals("slide")) ekran = ActivitySlidePlay.class;
		else if (tur.equals("ses")) ekran = ActivitySesPlay.class;
		else if (tur.equals("poster")) ekran = ActivityPosterPlay.class;
		else if (tur.equals("gesture")) ekran = ActivityGesturePlay.class;
		else if (tur.equals("info")) ekran = ActivityInfoPlay.class;
		else if (tur.equals("cevap")) ekran = ActivityCevapPlay.class;
		else if (tur.equals("html")) ekran = ActivityHtmlPlay.class;
		else if (tur.equals("etkinlik")) {
			// etkinlik hotspots pick their screen by a second code from getTip.
			String tip = ((EtkinlikEtkinlik) etkinlik).getTip();
			if (tip.equals("CE")) ekran = ActivityCizgiEslestir.class;
			else if (tip.equals("DY")) ekran = ActivityDogruYanlis.class;
			else if (tip.equals("KB")) ekran = ActivityKelimeBul.class;
			else if (tip.equals("CBX")) ekran = ActivityCbx.class;
			else if (tip.equals("SSB")) ekran = ActivitySerbestDragDrop.class;
		} else if (tur.equals("index")) {
			// index links are one-based pages, and a link outside the book is ignored by
			// SayfaGoster.
			SayfaGoster(((EtkinlikIndex) etkinlik).getLink() - 1);
		} else if (tur.equals("web")) {
			// Opens the address in whichever app handles ACTION_VIEW for it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((EtkinlikWeb) etkinlik).getAddress())));
		} else if (tur.equals("video")) {
			Intent i = new Intent(this, Videoplay.class);
			// Videoplay reads SoruId with getString, so the object number is passed as text.
			i.putExtra("SoruId", String.valueOf(((EtkinlikVideo) etkinlik).getNesne()));
			i.putExtra("Id", etkinlik.getBookId());
			startActivity(i);
		}
		if (ekran != null) {
			startActivity(new Intent(this, ekran));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// doc is null when opening failed in onCreate.
		if (doc != null) {
			doc.Close();
		}
	}
}
