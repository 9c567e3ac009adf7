/*
 * Drives the library screen. It shows the user's downloaded books from the local Kitaplar table,
 * either as shelf rows or as a list. Once the store is opened, it shows a catalogue fetched from a
 * web service, saved as XML, parsed by SaxParser and split into three grade groups or search
 * results. A tap opens a downloaded book in PDFReaderAct or FileList, or starts KitapAktivasyon.
 * That activity's result leads KitapDownloadKey to queue files for four download tasks, which
 * report to a Handler that records the book through KitapDownloadSaveDb. The flags mybookview,
 * rafbutonclick, tumSecim and duzenleSecim choose which views are visible.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements RafAdapter.RafAdapterListener so that shelf rows built by RafAdapter call back into
 * onitemClickListener. Most fields are shared state that the UI thread, the AsyncTasks and the
 * download Handler all read and write.
 */
public class RaftanKitapGetir extends Activity implements
		RafAdapter.RafAdapterListener {
	/**
	 * Both delay constants are passed straight to Toast.makeText as its duration argument.
	 */
	private static final int LONG_DELAY = 3500;
	/**
	 * Message codes read by handler. MSG_DOWNLOADED is sent by the fourth download task when it
	 * ends. MSG_DOWNLOAD_CANCELLED is sent by the cancel button and by a failing file.
	 * MSG_DOWNLOAD_ERROR is sent on an HTTP 500 reply, with the response message in obj.
	 */
	public static final int MSG_DOWNLOADED = 0;
	public static final int MSG_DOWNLOAD_CANCELLED = 1;
	public static final int MSG_DOWNLOAD_ERROR = 2;
	/**
	 * Request codes for onActivityResult. Only RESULT_SPEECH and RESULT_KITAP_KEY are handled
	 * there, and KitapDownload starts KitapAktivasyon with RESULT_KITAP_KEY.
	 */
	protected static final int RESULT_ADSOYAD = 3;
	protected static final int RESULT_KITAP_KEY = 2;
	protected static final int RESULT_SPEECH = 1;
	private static final int SHORT_DELAY = 2000;
	/**
	 * Static application context set in onCreate and onStartWorks. convertDpToPixel and the toasts
	 * read it, so it must be set before any of them run.
	 */
	public static Context context;
	/**
	 * The book a download is running for. KitapDownload sets it, and on the key "0" path
	 * onActivityResult rewrites its id, cover and shelf number until the download ends.
	 */
	public Kitap aktifkitap;
	/**
	 * Set by downloadFile after each connection: true after an HTTP 500 reply, false otherwise.
	 */
	public boolean anyError;
	/**
	 * Row layouts of the my-books shelf, in creation order. RafaDizMyBook indexes it by book index
	 * divided by books per row, and KitaplarimDiz empties it before each rebuild.
	 */
	Vector<LinearLayout> bookLayouts;
	private ContentValues conValues;
	ContextWrapper cw;
	private SQLiteDatabase db;
	DBHandler dbHandler;
	File downloadCompleted;
	Button duzenleBtn;
	public boolean duzenleSecim;
	int ekranwidth;
	TextView ilkokul;
	/**
	 * Grade-group filter. ilkokulS and ortaokulS select the primary and middle lists; when both
	 * are false, the high-school list is the one shown.
	 */
	public boolean ilkokulS = true;
	TextView kayit;
	/**
	 * Set by the search box key listener when the last key was delete, so the capitalising watcher
	 * leaves the text alone.
	 */
	public boolean keyDel;
	public boolean keywordTextHandled;

	/**
	 * Badge view of the book being downloaded; it is made visible once a non-demo download has
	 * been recorded.
	 */
	public ImageView kitapYukluyse;
	public Kitap kitaplarim;
	ListView kitaplikListViewLise;
	ListView kitaplikListViewOrt;
	public ListView kitapliklar;
	LinearLayout kitapliksec;
	ImageView kitapyukluView;
	TextView lise;
	public boolean liseS;
	ListView listekitaplarim;
	ListView listekitaplarimarama;
	ListView listekitaplarimlise;
	ListView listekitaplarimorta;
	ProgressDialog mProgressDialog;
	TextView ortaokul;
	public boolean ortaokulS;
	ProgressDialog pb;
	ProgressDialog pn;
	/**
	 * Original id, cover and shelf number of aktifkitap, saved by onActivityResult before the key
	 * "0" path swaps in demo values. The cancel, error and save paths copy them back.
	 */
	public String realBookID;
	public String realKucukResim;
	public String realRafSiraNo;
	TextView result;
	String sabitId;
	public boolean secimHyg;
	public boolean secimSinif1;
	public boolean secimSinif10;
	public boolean secimSinif11;
	public boolean secimSinif2;
	public boolean secimSinif3;
	public boolean secimSinif4;

	public boolean secimSinif5;
	public boolean secimSinif6;
	public boolean secimSinif7;
	public boolean secimSinif8;
	public boolean secimSinif9;
	public boolean secimTedes;
	TextView sinif10Btn;
	TextView sinif11Btn;
	TextView sinif12Btn;
	TextView sinif1Btn;
	TextView sinif2Btn;
	TextView sinif3Btn;
	TextView sinif4Btn;
	TextView sinif5Btn;
	TextView sinif6Btn;
	TextView sinif7Btn;
	TextView sinif8Btn;
	TextView sinif9Btn;
	SaxParser sp;
	/**
	 * Id of the last book whose non-demo download was started; onitemClickListener falls back to
	 * it when a book has no id.
	 */
	public String tempID;
	/**
	 * True while the store catalogue is shown instead of the user's own books.
	 */
	public boolean tumSecim;
	public Util util;
	private Veritabani veritabani;
	/**
	 * Set once the catalogue XML has been fetched and saved, so later store toggles reuse the file
	 * on disk.
	 */
	public boolean yazmayapildi;
	ScrollView scrollMybook = null;
	RelativeLayout rafrelative = null;
	RelativeLayout myrafrelative = null;
	ListView kitapliListView = null;
	String ImageFile = "Images.png";
	String content = "";
	ListView kitaplikListView = null;
	String filtreleAd = "";
	public boolean secimSinif12 = false;
	String setIdd = "";
	/**
	 * Holds the shelf width from onWindowFocusChanged, but RafaDizMyBook overwrites it with a
	 * per-row book count before each use.
	 */
	int maxBookCountInRow = 0;
	/**
	 * Number of files finished in the current download; the handler compares it with
	 * totaldownload, the queue size. It is reset to 0 on completion, and cancel paths write -1.
	 */
	public int downloadcount = 0;
	public int totaldownload = 0;
	public int maxkitapsayisi = 0;
	public int deger = 1;
	ArrayList<String> DownloadSet = null;
	ArrayList<String> DownloadSetId = new ArrayList<String>();
	ListView kitaplikListViewArama = null;
	ArrayList<String> ImageUrl = new ArrayList<String>();
	ArrayList<String> SiniflarList = new ArrayList<String>();
	/**
	 * Maps a demo book id to its cover path. It is filled while parsing the catalogue from entries
	 * with shelf number 0, and the key "0" path reads it to give the demo its cover.
	 */
	HashMap<String, String> kitapBilgileri = new HashMap<String, String>();
	/**
	 * Maps a book id to the name of the last file queued for it by KitapDownloadKey; the value is
	 * passed to the reader as kitapAd.
	 */
	HashMap<String, String> DownloadNameList = new HashMap<String, String>();
	HashMap<String, ArrayList> DownloadNameListSet = new HashMap<String, ArrayList>();
	HashMap<String, Kitap> kitapLoadBilgileriID = new HashMap<String, Kitap>();
	ArrayList<Kitap> kitapLoadBilgileri = new ArrayList<Kitap>();
	/**
	 * Key returned by KitapAktivasyon; "0" selects the demo download path. It starts empty, so
	 * every equals("0") check is false before the first result.
	 */
	String key = "";
	String downloadkitapid = "";
	int sinif = 1;
	ArrayList<Kitap> kitapArray = new ArrayList<Kitap>();
	ArrayList<Kitap> kitapmyArray = new ArrayList<Kitap>();
	String sonuc = "";
	String AdSoyadi = "";
	LinearLayout kitaplik = null;
	LinearLayout kitaplikMybook = null;
	RelativeLayout kitapliksetBook = null;
	/**
	 * Guard that keeps KitapDownloadKey from starting a second download while one runs. Every end,
	 * error and cancel path clears it.
	 */
	public boolean downloadProgress = false;
	public boolean demoindi = false;
	public boolean okuma = false;
	/**
	 * True while the user's own books are shown. It starts true, so the first RafaDizAsync run in
	 * onStartWorks draws those books rather than the catalogue.
	 */
	public boolean mybookview = true;
	/**
	 * True shows the RafAdapter-backed views (the kitaplikListView group and the my-books scroll
	 * view). False shows the ProductAdapter lists inside rafrelative and myrafrelative. The header
	 * button toggles it.
	 */
	public boolean rafbutonclick = true;
	/**
	 * Display width in pixels, taken in onCreate and used to work out how many books fit on one
	 * shelf row.
	 */
	int kitaplikWidth = 0;
	int index = 0;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. The background
	 * download tasks reach the UI only through this queue and runOnUiThread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOADED:
				// Only the fourth task's completion sends this message, so the equality check
				// prevents a save while files are still counted as pending, for example 9 of 10
				// done.
				if (downloadcount == totaldownload) {

					// Records the book and undoes the demo swap. The lines below repeat its dialog
					// and counter reset, which covers the case where it returns after an error
					// without reaching them.
					KitapDownloadSaveDb();
					RaftanKitapGetir.this.downloadcount = 0;
					RaftanKitapGetir.this.mProgressDialog.dismiss();
					downloadProgress = false;
					// On the demo path the badge is left hidden, matching KitapDownloadSaveDb.
					if (!RaftanKitapGetir.this.key.equals("0")) {
						RaftanKitapGetir.this.kitapYukluyse.setVisibility(0);
					}
				}
				break;
			case MSG_DOWNLOAD_CANCELLED:

				// handleMessage already runs on the UI thread, so runOnUiThread here shows the
				// toast immediately.
				RaftanKitapGetir.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								RaftanKitapGetir.context,
								context.getText(R.string.hatamessage)
										+ "\n"
										+ context.getText(R.string.hatamessage2),
								SHORT_DELAY).show();

					}
				});

				RaftanKitapGetir.this.downloadcount = 0;
				RaftanKitapGetir.this.mProgressDialog.dismiss();
				downloadProgress = false;
				// Undoes the demo swap made in onActivityResult, so aktifkitap again describes the
				// tapped book.
				if (RaftanKitapGetir.this.key.equals("0")) {
					aktifkitap.kucukresim = realKucukResim;
					aktifkitap.id = realBookID;
					aktifkitap.rafsirano = realRafSiraNo;
				}
				break;
			case MSG_DOWNLOAD_ERROR:

				// msg.obj holds the HTTP response message that downloadFile attached.
				RaftanKitapGetir.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(RaftanKitapGetir.context,
								msg.obj.toString(), LONG_DELAY).show();

					}
				});

				RaftanKitapGetir.this.downloadcount = 0;
				RaftanKitapGetir.this.mProgressDialog.dismiss();
				downloadProgress = false;
				if (RaftanKitapGetir.this.key.equals("0")) {
					aktifkitap.kucukresim = realKucukResim;
					aktifkitap.id = realBookID;
					aktifkitap.rafsirano = realRafSiraNo;
				}
				break;
			}
		}
	};
	/**
	 * The four tasks started by KitapDownloadKey, kept so that the progress dialog's exit button
	 * can cancel them; only that button clears the list.
	 */
	ArrayList<AsyncTask<String, Void, Void>> threadListForDownload = new ArrayList<AsyncTask<String, Void, Void>>();

	/**
	 * Empties the primary-grade ProductAdapter list; setting the adapter again makes the view
	 * redraw. Nothing happens before ListeyeDiz has bound an adapter.
	 */
	public void kitapligiBosalt() {

		sinif = 1;
		ListView listekitaplik = (ListView) this
				.findViewById(R.id.listekitaplarim);
		ProductAdapter sampleAdapter = (ProductAdapter) listekitaplik
				.getAdapter();
		if (sampleAdapter != null) {
			sampleAdapter.clear();
			listekitaplik.setAdapter(sampleAdapter);

		}
	}

	/**
	 * Clears the my-books list and shelf before a rebuild. ArrayAdapter works on the list it was
	 * given, so clear() also empties kitapmyArray, which ListeyeDizMyBook only ever appends to.
	 * Without this call, rebuilt books would appear twice. The shelf rows are removed only when an
	 * adapter already exists.
	 */
	public void mykitapligiBosalt() {
		sinif = 1;
		ListView listemykitaplik = (ListView) this
				.findViewById(R.id.listemykitaplarim);
		myProductAdapter mysampleAdapter = (myProductAdapter) listemykitaplik
				.getAdapter();
		if (mysampleAdapter != null) {
			kitaplikMybook = (LinearLayout) findViewById(R.id.kitaplik2);
			kitaplikMybook.removeAllViews();
			mysampleAdapter.clear();
			listemykitaplik.setAdapter(mysampleAdapter);

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		kitaplikMybook = (LinearLayout) findViewById(R.id.kitaplik2);
		// getWidth returns zero until layout has happened, which is why the width is read on
		// window focus rather than in onCreate.
		maxBookCountInRow = kitaplikMybook.getWidth();
	}

	/**
	 * Opens the database, looks up the views and wires the header, filter, store, edit and search
	 * controls, then starts the first RafaDizAsync. It must run after setContentView, because
	 * every view comes from that layout.
	 */
	public void onStartWorks() {

		context = getApplicationContext();
		util = new Util(context);
		// db stays open for the activity's lifetime and is closed in onDestroy.
		this.veritabani = new Veritabani(context, Veritabani.DATABASE_NAME, null, Veritabani.DATABASE_VERSION);
		this.db = veritabani.getWritableDatabase();
		cw = new ContextWrapper(context);
		dbHandler = new DBHandler(context);
		rafrelative = (RelativeLayout) findViewById(R.id.ListeRelative);
		myrafrelative = (RelativeLayout) findViewById(R.id.ListeRelativeMyBook);
		Button tmKitaplarim = (Button) findViewById(R.id.TmKitaplar);
		kitaplikListView = (ListView) findViewById(R.id.kitaplik);
		scrollMybook = (ScrollView) findViewById(R.id.scrollView2);
		final ImageView rafButon = (ImageView) findViewById(R.id.rafbtn);
		final ImageView Arama = (ImageView) findViewById(R.id.headerkitapliksec);
		kitaplikListViewOrt = (ListView) findViewById(R.id.kitaplikOrt);
		kitaplikListViewLise = (ListView) findViewById(R.id.kitaplikLise);
		kitaplikListViewArama = (ListView) findViewById(R.id.kitaplikArama);

		// Search stays disabled until the store is opened.
		Arama.setEnabled(false);
		listekitaplarimarama = (ListView) findViewById(R.id.listekitaplarimarama);

		final LinearLayout kitapliksecLy = (LinearLayout) findViewById(R.id.kitapliksec);
		ImageView cihazKayit = (ImageView) findViewById(R.id.footeruser);
		cihazKayit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				RaftanKitapGetir.this.startActivity(new Intent(RaftanKitapGetir.this,
						CihazAktivasyon.class));
			}
		});

		this.duzenleBtn = ((Button) findViewById(R.id.duzenle));
		this.duzenleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Both branches rebuild the my-books view the same way and differ only in the new
				// edit flag. KitaplarimDiz passes that flag to every book, so the delete badges
				// appear or hide.
				if (!duzenleSecim) {

					if (rafbutonclick) {
						rafButon.setImageResource(R.drawable.headerortarafbtn2);
						scrollMybook.setVisibility(0);
					} else {
						rafButon.setImageResource(R.drawable.headerortalistbtn);

						myrafrelative.setVisibility(0);
					}
					RaftanKitapGetir.this.mykitapligiBosalt();
					kitaplikListView.setVisibility(8);
					rafrelative.setVisibility(8);
					mybookview = true;
					duzenleSecim = true;
					KitaplarimDiz(duzenleSecim);

				} else {

					if (rafbutonclick) {
						rafButon.setImageResource(R.drawable.headerortarafbtn2);
						scrollMybook.setVisibility(0);
					} else {
						rafButon.setImageResource(R.drawable.headerortalistbtn);
						myrafrelative.setVisibility(0);
					}
					RaftanKitapGetir.this.mykitapligiBosalt();
					kitaplikListView.setVisibility(8);
					rafrelative.setVisibility(8);
					mybookview = true;
					duzenleSecim = false;
					KitaplarimDiz(duzenleSecim);

				}

			}
		});

		tmKitaplarim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Opening the store. The catalogue is fetched and parsed only on the first open,
				// which yazmayapildi tracks.
				if (!tumSecim) {
					duzenleBtn.setVisibility(View.GONE);
					kitapliksecLy.setVisibility(0);
					((Button) arg0).setText("KİTAPLIK");
					Arama.setEnabled(true);
					mybookview = false;
					// WriteFile and the web call run on the UI thread here; the permissive
					// StrictMode policy set in onCreate is what allows network access on this
					// thread. yazmayapildi is set even when the fetch failed, so later opens parse
					// whatever file is on disk.
					if (!yazmayapildi) {
						kitapligiBosalt();
						try {
							WriteFile(
									context.getString(R.string.KitapListesiDosyaAdiZalsatia),
									getKitapListXml());
						} catch (Exception e) {
							e.printStackTrace();
						}
						yazmayapildi = true;
						// mybookview was set false above, so this run parses the saved file into
						// the three grade lists instead of redrawing the user's books.
						new RafaDizAsync().execute("HYG");
					}
					if (rafbutonclick) {
						rafButon.setImageResource(R.drawable.headerortalistbtn);
						// Shows the RafAdapter list of the chosen grade group; with neither
						// primary nor middle selected, the high-school list is visible.
						kitaplikListView.setVisibility(ilkokulS ? 0 : 8);
						kitaplikListViewOrt.setVisibility(ortaokulS ? 0 : 8);
						kitaplikListViewLise.setVisibility(ilkokulS || ortaokulS ? 8 : 0);
					} else {
						rafButon.setImageResource(R.drawable.headerortarafbtn2);
						rafrelative.setVisibility(0);
					}
					scrollMybook.setVisibility(8);
					myrafrelative.setVisibility(8);
					tumSecim = true;
				} else {
					// Closing the store hides all catalogue views and rebuilds the user's books
					// with edit mode off.
					kitaplikListView.setVisibility(8);
					kitaplikListViewOrt.setVisibility(8);
					kitaplikListViewLise.setVisibility(8);
					kitaplikListViewArama.setVisibility(8);
					duzenleBtn.setVisibility(View.VISIBLE);
					kitapliksecLy.setVisibility(8);
					((Button) arg0).setText("MAĞAZA");
					Arama.setEnabled(false);
					if (rafbutonclick) {
						rafButon.setImageResource(R.drawable.headerortarafbtn2);
						scrollMybook.setVisibility(0);
					} else {
						rafButon.setImageResource(R.drawable.headerortalistbtn);
						myrafrelative.setVisibility(0);
					}
					RaftanKitapGetir.this.mykitapligiBosalt();
					kitaplikListView.setVisibility(8);
					rafrelative.setVisibility(8);
					mybookview = true;
					duzenleSecim = false;
					KitaplarimDiz(duzenleSecim);
					tumSecim = false;
				}

			}
		});

		ilkokul = (TextView) this.findViewById(R.id.ilkokul);
		ortaokul = (TextView) this.findViewById(R.id.ortaokul);
		lise = (TextView) this.findViewById(R.id.lise);

		ilkokul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RaftanKitapGetir.this.ilkokul
						.setBackgroundResource(R.drawable.filtreilk);
				RaftanKitapGetir.this.ortaokul
						.setBackgroundResource(R.drawable.filtrebg);
				RaftanKitapGetir.this.lise
						.setBackgroundResource(R.drawable.filtrebg);

				// In list mode the ProductAdapter views are switched instead. Those fields are
				// assigned by ListeyeDiz, so this branch needs the catalogue to have been parsed
				// first.
				if (rafbutonclick) {
					RaftanKitapGetir.this.kitaplikListView.setVisibility(0);
					RaftanKitapGetir.this.kitaplikListViewOrt.setVisibility(8);
					RaftanKitapGetir.this.kitaplikListViewLise.setVisibility(8);
					kitaplikListViewArama.setVisibility(8);
				} else {
					RaftanKitapGetir.this.listekitaplarim.setVisibility(0);
					RaftanKitapGetir.this.listekitaplarimorta.setVisibility(8);
					RaftanKitapGetir.this.listekitaplarimlise.setVisibility(8);
					listekitaplarimarama.setVisibility(8);
				}

				ilkokulS = true;
				ortaokulS = false;
				liseS = false;

			}
		});

		ortaokul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RaftanKitapGetir.this.ilkokul
						.setBackgroundResource(R.drawable.filtrebg);
				RaftanKitapGetir.this.ortaokul
						.setBackgroundResource(R.drawable.filtreilk);
				RaftanKitapGetir.this.lise
						.setBackgroundResource(R.drawable.filtrebg);

				if (rafbutonclick) {
					RaftanKitapGetir.this.kitaplikListView.setVisibility(8);
					RaftanKitapGetir.this.kitaplikListViewOrt.setVisibility(0);
					RaftanKitapGetir.this.kitaplikListViewLise.setVisibility(8);
					kitaplikListViewArama.setVisibility(8);
				} else {
					RaftanKitapGetir.this.listekitaplarim.setVisibility(8);
					RaftanKitapGetir.this.listekitaplarimorta.setVisibility(0);
					RaftanKitapGetir.this.listekitaplarimlise.setVisibility(8);
					listekitaplarimarama.setVisibility(8);
				}
				ilkokulS = false;
				ortaokulS = true;
				liseS = false;
			}
		});

		lise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RaftanKitapGetir.this.ilkokul
						.setBackgroundResource(R.drawable.filtrebg);
				RaftanKitapGetir.this.ortaokul
						.setBackgroundResource(R.drawable.filtrebg);
				RaftanKitapGetir.this.lise
						.setBackgroundResource(R.drawable.filtreilk);

				if (rafbutonclick) {
					RaftanKitapGetir.this.kitaplikListView.setVisibility(8);
					RaftanKitapGetir.this.kitaplikListViewOrt.setVisibility(8);
					RaftanKitapGetir.this.kitaplikListViewLise.setVisibility(0);
					kitaplikListViewArama.setVisibility(8);
				} else {
					RaftanKitapGetir.this.listekitaplarim.setVisibility(8);
					RaftanKitapGetir.this.listekitaplarimorta.setVisibility(8);
					RaftanKitapGetir.this.listekitaplarimlise.setVisibility(0);
					listekitaplarimarama.setVisibility(8);
				}
				// All three flags false is the state that the rest of the code reads as the
				// high-school group.
				ilkokulS = false;
				ortaokulS = false;
				liseS = false;
			}
		});

		// Toggles rafbutonclick and swaps the icon. mybookview decides whether the catalogue views
		// or the own-book views are shown in the new mode.
		rafButon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!rafbutonclick) {
					rafButon.setImageResource(R.drawable.headerortalistbtn);
					rafbutonclick = true;
					if (!mybookview) {
						rafrelative.setVisibility(8);
						scrollMybook.setVisibility(8);
						myrafrelative.setVisibility(8);
						if (ilkokulS) {
							kitaplikListView.setVisibility(0);
							kitaplikListViewOrt.setVisibility(8);
							kitaplikListViewLise.setVisibility(8);
						} else if (ortaokulS) {
							kitaplikListView.setVisibility(8);
							kitaplikListViewOrt.setVisibility(0);
							kitaplikListViewLise.setVisibility(8);
						} else {
							kitaplikListView.setVisibility(8);
							kitaplikListViewOrt.setVisibility(8);
							kitaplikListViewLise.setVisibility(0);
						}
					} else {
						kitaplikListView.setVisibility(8);
						rafrelative.setVisibility(8);
						myrafrelative.setVisibility(8);
						scrollMybook.setVisibility(0);
					}
				} else {
					rafButon.setImageResource(R.drawable.headerortarafbtn2);
					rafbutonclick = false;
					if (!mybookview) {
						rafrelative.setVisibility(0);
						kitaplikListView.setVisibility(8);
						kitaplikListViewOrt.setVisibility(8);
						kitaplikListViewLise.setVisibility(8);
						kitaplikListViewArama.setVisibility(8);
						listekitaplarimarama.setVisibility(8);
						scrollMybook.setVisibility(8);
						myrafrelative.setVisibility(8);
						listekitaplarim.setVisibility(ilkokulS ? 0 : 8);
						listekitaplarimorta.setVisibility(ortaokulS ? 0 : 8);
						listekitaplarimlise.setVisibility(ilkokulS || ortaokulS ? 8 : 0);
					} else {
						kitaplikListView.setVisibility(8);
						rafrelative.setVisibility(8);
						myrafrelative.setVisibility(0);
						scrollMybook.setVisibility(8);
					}
				}
			}

		});
		// Shows a search dialog and immediately switches to the search-result views, before
		// anything is typed. The results arrive through KitapArama when TAMAM is pressed.
		Arama.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(RaftanKitapGetir.this);
				final View textEntryView = factory.inflate(
						R.layout.dialog_login, null);
				AlertDialog.Builder aramadialog = new AlertDialog.Builder(
						RaftanKitapGetir.this);
				aramadialog.setTitle("Kitap Arama");
				final EditText input = (EditText) textEntryView
						.findViewById(R.id.txt_aranan);
				input.setHint("Matematik");
				input.findFocus();
				input.requestFocus();
				input.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_DEL) // if button is
																// delete key
						{
							keyDel = true;
						} else {
							keyDel = false;
						}
						return false;
					}
				});

				// capitalize the first letter unless the user is deleting
				input.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

						// Rewriting the text re-enters this watcher. On the second pass the first
						// letter is already upper case, so the check stops the recursion. Example:
						// typing "m" becomes "M", with the cursor moved to the end.
						if (!keyDel && arg0.length() > 0) {

							char c = arg0.charAt(0);
							String s = Character.toString(c);
							if (!s.equals(s.toUpperCase())) {
								s = s.toUpperCase();
								input.setText(s + arg0.toString().substring(1));
								input.setSelection(input.getText().length());
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable arg0) {

					}
				});
				aramadialog.setView(input);
				aramadialog.setPositiveButton("TAMAM",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String aranandeger = input.getText().toString();
								// An empty term starts no search, but the filter buttons are still
								// reset.
								if (!aranandeger.equals("")) {
									KitapArama(aranandeger);
								}
								ilkokul.setBackgroundResource(R.drawable.filtrebg);
								ortaokul.setBackgroundResource(R.drawable.filtrebg);
								lise.setBackgroundResource(R.drawable.filtrebg);
							}
						});
				aramadialog.show();
				mybookview = false;
				if (rafbutonclick) {
					rafButon.setImageResource(R.drawable.headerortarafbtn2);
					kitaplikListViewArama.setVisibility(0);
				} else {
					rafButon.setImageResource(R.drawable.headerortalistbtn);
					rafrelative.setVisibility(0);
					kitaplikListViewArama.setVisibility(8);
					listekitaplarim.setVisibility(8);
					listekitaplarimorta.setVisibility(8);
					listekitaplarimlise.setVisibility(8);
					listekitaplarimarama.setVisibility(0);
				}
				scrollMybook.setVisibility(8);
				myrafrelative.setVisibility(8);
				kitaplikListView.setVisibility(8);
				kitaplikListViewOrt.setVisibility(8);
				kitaplikListViewLise.setVisibility(8);

			}
		});
		// mybookview is still true here, so this first run draws the user's downloaded books.
		new RafaDizAsync().execute("HYG");
	}

	/**
	 * Fetches the Tedes catalogue into the same file the HYG list uses, overwriting it, and
	 * redraws from it. The "Tedes" argument becomes the library filter in ParseKitapListveRafaDiz.
	 */
	public void TedesKitapListesi() {
		try {
			WriteFile(context.getString(R.string.KitapListesiDosyaAdiZalsatia),
					getKitapListXmlTedes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RafaDizAsync().execute("Tedes");
	}

	/**
	 * Fetches the HYG catalogue into the shared list file and redraws from it with "HYG" as the
	 * library filter.
	 */
	public void HYgKitapListesi() {
		try {
			WriteFile(context.getString(R.string.KitapListesiDosyaAdiZalsatia),
					getKitapListXml());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new RafaDizAsync().execute("HYG");
	}

	/**
	 * Reads every row of Kitaplar. For each row it makes sure the cover is on disk, downloading it
	 * on the calling thread if not, then adds the book to both the list and the shelf. Column
	 * positions are fixed (2 to 13, and 15), so any change to the table layout must be mirrored
	 * here. Callers clear the views with mykitapligiBosalt first.
	 */
	public void KitaplarimDiz(boolean secim) {
		Cursor cc;
		this.db.isOpen();
		// maxkitapsayisi and deger are only recorded here; deger ends up holding the row count.
		maxkitapsayisi = 1;
		cc = this.db.rawQuery("Select * from Kitaplar", null);

		if (cc != null) {
			int bookIndex = 0;
			if (bookLayouts == null) {
				bookLayouts = new Vector<LinearLayout>();
			}
			bookLayouts.removeAllElements();
			while (cc.moveToNext()) {
				deger = cc.getCount();
				Kitap kitap = new Kitap();
				kitap.kitaplik = cc.getString(2);
				kitap.id = cc.getString(3);
				kitap.sinif = cc.getString(4);
				kitap.tur = cc.getString(5);
				kitap.brans = cc.getString(6);
				kitap.ad = cc.getString(7);
				kitap.rafsirano = cc.getString(8);
				kitap.isdemo = cc.getString(9);
				kitap.kucukresim = cc.getString(10);
				kitap.version = cc.getString(11);
				kitap.fiyat = cc.getString(12);
				kitap.satinalmatarihi = cc.getString(13);
				kitap.AltKitapSayisi = cc.getString(15);

				// Only the file name of the stored cover path is used for the local file; the full
				// stored value is appended to the web address when downloading.
				File Resim = new File(kitap.kucukresim);
				String fname = Resim.getName();
				File f;
				// Shelf number "0" marks a demo copy, whose cover lives in the demoresim directory
				// instead of media.
				if (!kitap.rafsirano.equals("0")) {
					f = new File(cw.getDir("media", Context.MODE_WORLD_READABLE)
							+ "/" + fname);
				} else {
					f = new File(cw.getDir("demoresim",
							Context.MODE_WORLD_READABLE)
							+ "/" + fname);
				}

				if (!f.exists() && !kitap.rafsirano.equals("0")) {
					this.DownloadAndWriteImage(fname,
							context.getString(R.string.websiteAddress)
									+ kitap.kucukresim);
				} else if (!f.exists()) {
					this.DownloadAndWriteDemoImage(fname,
							context.getString(R.string.websiteAddress)
									+ kitap.kucukresim);
				}
				this.ListeyeDizMyBook(kitap, fname, secim);
				// bookIndex decides which shelf row the book goes on; it must count up from 0 in
				// step with the rows created by RafaDizMyBook.
				this.RafaDizMyBook(bookIndex, kitap, fname, secim);
				bookIndex += 1;

			}
			cc.close();
		}
	}

	/**
	 * Switches to catalogue mode and parses the saved file again with the search term.
	 * yazmayapildi is set so that the store toggle will not refetch the catalogue and wipe the
	 * results.
	 */
	public void KitapArama(String aranan) {
		mybookview = false;
		this.kitapligiBosalt();
		yazmayapildi = true;
		index = 0;
		new RafaDizAsync().execute("HYG", aranan);
	}

	/**
	 * Scales by densityDpi / 160, the baseline density. Example: at 320 dpi, 107 dp gives 107 *
	 * 2.0 = 214 pixels; the cast truncates any fraction. The static context must already be set.
	 */
	public static int convertDpToPixel(int dp) {
		Resources resources = RaftanKitapGetir.context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * The permissive StrictMode policy lets the many network and disk calls in this class run on
	 * the main thread without the platform throwing. The screen is fixed to landscape, and its
	 * width is saved before onStartWorks wires the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kutuphaneanaekrani);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		context = getApplicationContext();
		Point size = getDisplaySize(display);
		dbHandler = new DBHandler(context);
		kitaplikWidth = size.x;
		this.onStartWorks();
	}

	/**
	 * Posts the fixed request for the HYG library to the GetKitapList method and returns the raw
	 * XML reply; failures propagate to the caller.
	 */
	public String getKitapListXml() throws Exception {
		try {
			return util
					.PostDatatoWebServis(
							"<YayinEvi>Zalsatia</YayinEvi><Uygulama>Mobile</Uygulama><Kitaplik>HYG</Kitaplik>",
							"GetKitapList");

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same request for the reading-books library, limited to children of the given parent id. The
	 * id is inserted into the XML without escaping, so it must not contain markup characters.
	 */
	public String getKitapListXmlSet(String id) throws Exception {
		try {
			return util
					.PostDatatoWebServis(
							"<YayinEvi>Zalsatia</YayinEvi><Uygulama>Mobile</Uygulama><Kitaplik>Okuma Kitaplari</Kitaplik><UstKitapId>"
									+ id + "</UstKitapId>", "GetKitapList");

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same request for the Tedes library; the reply is written to the shared list file by
	 * TedesKitapListesi.
	 */
	public String getKitapListXmlTedes() throws Exception {
		try {
			return util.PostDatatoWebServis(
					"<YayinEvi>Zalsatia</YayinEvi><Uygulama>Mobile</Uygulama>"
							+ "<Kitaplik>Tedes</Kitaplik>", "GetKitapList");

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same request for the Dilset library, returning the raw XML reply.
	 */
	public String getKitapListXmlDilset() throws Exception {
		try {
			return util
					.PostDatatoWebServis(
							"<YayinEvi>Zalsatia</YayinEvi>"
									+ "<Uygulama>Mobile</Uygulama>"
									+ "<Kitaplik>Dilset</Kitaplik>", "GetKitapList");

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same request for the reading-books library without a parent filter.
	 */
	public String getKitapListXmlOkuma() throws Exception {
		try {
			return util.PostDatatoWebServis(
					"<YayinEvi>Zalsatia</YayinEvi><Uygulama>Mobile</Uygulama>"
							+ "<Kitaplik>Okuma Kitaplari</Kitaplik>",
					"GetKitapList");

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Saves the catalogue XML into app storage. Every occurrence of utf-16 in the text, including
	 * the XML declaration, becomes utf-8. OutputStreamWriter without a charset writes the platform
	 * default, which on Android is UTF-8, so the declaration then matches the bytes the parser
	 * reads. Errors are only printed.
	 */
	private void WriteFile(String fileName, String fileContent) {
		try {
			FileOutputStream fos = this.openFileOutput(fileName,
					Context.MODE_WORLD_READABLE);
			String s = fileContent.replace("utf-16", "utf-8");
			Writer out = new OutputStreamWriter(fos);
			out.write(s);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from RafaDizAsync's background thread. In my-books mode it ignores the file and
	 * rebuilds the user's books on the UI thread. Otherwise SaxParser reads the saved XML into
	 * bookL (and titles, for a search), and the entries are sorted into lists on this thread. Only
	 * the adapter binding is posted to the UI thread.
	 */
	public void ParseKitapListveRafaDiz(String kitapListXmlFilePath,
			final String kitaplik, String aranan) {
		if (mybookview) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					duzenleSecim = false;
					KitaplarimDiz(duzenleSecim);

				}
			});
		} else {

			try {
				this.sp = new SaxParser(cw.getFilesDir() + "/"
						+ kitapListXmlFilePath, this);
				this.sp.printDatas();
				// A non-empty term fills sp.titles with the matches; search results leave out demo
				// entries with shelf number "0".
				if (!aranan.isEmpty()) {
					this.sp.printArama(aranan);
				}
				try {

					final ArrayList<Kitap> kitapListe = new ArrayList<Kitap>();
					final ArrayList<Kitap> kitapAramaListe = new ArrayList<Kitap>();
					ArrayList<Kitap> kitapListeOrt = new ArrayList<Kitap>();
					ArrayList<Kitap> kitapListeLise = new ArrayList<Kitap>();
					ArrayList<Kitap> kitapListeArama = new ArrayList<Kitap>();
					if (!aranan.isEmpty()) {
						for (int k = 0; k < sp.titles.size(); k++) {
							if (!sp.titles.get(k).rafsirano.equals("0")) {
								kitapAramaListe.add(sp.titles.get(k));

							}
						}
						this.runOnUiThread(new Runnable() {
							public void run() {

								RaftanKitapGetir.this.ListeyeDiz(
										kitapAramaListe, "arama");
								RaftanKitapGetir.this.RafaDiz(
										kitapAramaListe, "arama");
							}
						});
					} else {
						for (int i = 0; i < sp.bookL.size(); i++) {
							// Precedence groups this as: empty filter OR ((Demo OR same library)
							// AND (not Demo OR grade "0")). With "HYG", an entry is kept when its
							// library is HYG; with "Demo", only grade "0" entries are kept; an
							// empty filter keeps everything.
							if (kitaplik.isEmpty()
									|| (kitaplik.equals("Demo")
											|| sp.bookL.get(i).kitaplik
													.equals(kitaplik))
									&& (!kitaplik.equals("Demo") || sp.bookL
											.get(i).sinif.equals("0"))) {
								// shelf number 0 marks a demo entry; only its cover is kept
								if (sp.bookL.get(i).rafsirano.equals("0")) {
									this.kitapBilgileri.put(sp.bookL.get(i).id,
											sp.bookL.get(i).kucukresim);
								}
								else {
									try {
										// Pauses the background thread 50 ms for each shelf entry,
										// so 40 books add two seconds before anything is shown.
										Thread.sleep(50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// Shelf numbers 1 to 4 go to the primary list, 5 to 8 to
									// middle, and anything else, including 9 and above or
									// negatives, to high school. A non-numeric shelf number throws
									// NumberFormatException, which is caught below, and then no
									// lists are bound at all.
									if (Integer.parseInt(sp.bookL.get(i).rafsirano) < 5) {
										kitapListe.add(sp.bookL.get(i));

									} else if (Integer
											.parseInt(sp.bookL.get(i).rafsirano) > 4
											&& Integer
													.parseInt(sp.bookL.get(i).rafsirano) < 9) {

										kitapListeOrt.add(sp.bookL.get(i));

									} else {

										kitapListeLise.add(sp.bookL.get(i));
									}

								}
							}

						}
						// Adapters must be set on the UI thread. The runnable captures the local
						// lists, which this thread has finished filling before posting.
						this.runOnUiThread(new Runnable() {
							public void run() {

								RaftanKitapGetir.this.RafaDiz(kitapListe, "ilk");
								RaftanKitapGetir.this.RafaDiz(kitapListeOrt,
										"orta");
								RaftanKitapGetir.this.RafaDiz(kitapListeLise,
										"lise");
								RaftanKitapGetir.this.ListeyeDiz(kitapListe,
										"ilk");
								RaftanKitapGetir.this.ListeyeDiz(kitapListeOrt,
										"orta");
								RaftanKitapGetir.this.ListeyeDiz(kitapListeLise,
										"lise");
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Binds a new ProductAdapter variant to the list view of the named group. Any name other than
	 * ilk, orta or lise goes to the search list, whose field was looked up in onStartWorks rather
	 * than here.
	 */
	public void ListeyeDiz(ArrayList<Kitap> kitapListe, String sListe) {
		if (sListe.equals("ilk")) {
			this.listekitaplarim = (ListView) this
					.findViewById(R.id.listekitaplarim);
			this.listekitaplarim.setDivider(new ColorDrawable(0x99c0c0c0));
			this.listekitaplarim.setDividerHeight(1);

			ProductAdapter adapter = new ProductAdapter(this,
					R.layout.listekitaplarim, kitapListe);
			this.listekitaplarim.setAdapter(adapter);
		} else if (sListe.equals("orta")) {
			this.listekitaplarimorta = (ListView) this
					.findViewById(R.id.listekitaplarimorta);
			this.listekitaplarimorta.setDivider(new ColorDrawable(0x99c0c0c0));
			this.listekitaplarimorta.setDividerHeight(1);

			ProductAdapterOrta adapter = new ProductAdapterOrta(this,
					R.layout.listekitaplarimorta, kitapListe);
			this.listekitaplarimorta.setAdapter(adapter);

		} else if (sListe.equals("lise")) {
			this.listekitaplarimlise = (ListView) this
					.findViewById(R.id.listekitaplarimlise);
			this.listekitaplarimlise.setDivider(new ColorDrawable(0x99c0c0c0));
			this.listekitaplarimlise.setDividerHeight(1);
			ProductAdapterLise adapter = new ProductAdapterLise(this,
					R.layout.listekitaplarimlise, kitapListe);
			this.listekitaplarimlise.setAdapter(adapter);
		} else {
			this.listekitaplarimarama.setDivider(new ColorDrawable(0x99c0c0c0));
			this.listekitaplarimarama.setDividerHeight(1);
			ProductAdapterArama adapter = new ProductAdapterArama(this,
					R.layout.listekitaplarimarama, kitapListe);
			this.listekitaplarimarama.setAdapter(adapter);
		}

	}

	/**
	 * Appends one book to kitapmyArray and binds a fresh adapter over the whole array, so after
	 * KitaplarimDiz's loop the last adapter shows every row. secim is handed on to
	 * myProductAdapter.
	 */
	public void ListeyeDizMyBook(Kitap kitap, String fname, boolean secim) {
		kitapmyArray.add(kitap);

		ListView listemykitaplarim = (ListView) this
				.findViewById(R.id.listemykitaplarim);
		listemykitaplarim.setDivider(new ColorDrawable(0x99c0c0c0));
		listemykitaplarim.setDividerHeight(1);

		myProductAdapter myadapter = new myProductAdapter(this,
				R.layout.listemykitaplarim, kitapmyArray, secim);
		listemykitaplarim.setAdapter(myadapter);

	}

	/**
	 * Fetches a cover synchronously, scales it when it is larger than 107 by 140, and stores it as
	 * PNG in the media directory under the given name. Any failure, including an undecodable
	 * stream that leaves bmp null, is caught and shown as a toast.
	 */
	public void DownloadAndWriteImage(String fnameList, String url) {

		try {

			Bitmap bmp = null;
			InputStream is = (InputStream) new URL(url).getContent();
			bmp = BitmapFactory.decodeStream(is);
			is.close();
			ContextWrapper cw = new ContextWrapper(getBaseContext());
			File f = cw.getDir("media", Context.MODE_WORLD_READABLE);
			File mypath = new File(f, fnameList);

			int h = bmp.getHeight();
			int w = bmp.getWidth();
			int iW = 107;
			int iH = 140;

			// Images over either limit are resized to 107 x 140 dp in pixels, ignoring aspect
			// ratio; smaller ones keep their size. Example: a 300 x 400 cover at 240 dpi becomes
			// 160 x 210 pixels.
			if (h > iH || w > iW) {
				iW = convertDpToPixel(iW);
				iH = convertDpToPixel(iH);
				bmp = Bitmap.createScaledBitmap(bmp, iW, iH, true);
			}
			FileOutputStream fos = new FileOutputStream(mypath);
			// The quality value is ignored for PNG, which is lossless.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

		}

		catch (Exception e) {

			Toast.makeText(RaftanKitapGetir.context, e.toString(), SHORT_DELAY).show();
		}

	}

	/**
	 * Same as DownloadAndWriteImage, but writes into the demoresim directory used for books with
	 * shelf number "0".
	 */
	public void DownloadAndWriteDemoImage(String fname, String url) {

		try {

			Bitmap bmp = null;
			InputStream is = (InputStream) new URL(url).getContent();
			bmp = BitmapFactory.decodeStream(is);
			is.close();
			ContextWrapper cw = new ContextWrapper(getBaseContext());
			File f = cw.getDir("demoresim", Context.MODE_WORLD_READABLE);
			File mypath = new File(f, fname);

			int h = bmp.getHeight();
			int w = bmp.getWidth();
			int iW = 107;
			int iH = 140;

			if (h > iH || w > iW) {
				iW = convertDpToPixel(iW);
				iH = convertDpToPixel(iH);
				bmp = Bitmap.createScaledBitmap(bmp, iW, iH, true);
			}
			FileOutputStream fos = new FileOutputStream(mypath);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

		}

		catch (Exception e) {

			Toast.makeText(RaftanKitapGetir.context, e.toString(), SHORT_DELAY).show();
		}

	}

	/**
	 * Wraps the list in a RafAdapter whose clicks come back to onitemClickListener, and binds it
	 * to the group's shelf view; unknown group names go to the search view. Must run on the UI
	 * thread.
	 */
	public void RafaDiz(ArrayList<Kitap> kitapListe, String sinifGrup) {
		RafAdapter rafAdapter = new RafAdapter(context, kitapListe);
		rafAdapter.setRafAdapterListener(this);
		if (sinifGrup.equals("ilk")) {
			this.kitaplikListView.setAdapter(rafAdapter);
			rafAdapter.notifyDataSetChanged();
		} else if (sinifGrup.equals("orta")) {
			this.kitaplikListViewOrt.setAdapter(rafAdapter);
			rafAdapter.notifyDataSetChanged();
		} else if (sinifGrup.equals("lise")) {
			this.kitaplikListViewLise.setAdapter(rafAdapter);
			rafAdapter.notifyDataSetChanged();
		} else {
			this.kitaplikListViewArama.setAdapter(rafAdapter);
			rafAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Places book BookIndex on the my-books shelf. Books per row is the display width divided by
	 * 180 pixels: at 1280 pixels that is 7, so index 7 opens a second row and index 9 goes into
	 * row 9 / 7 = 1. Indexes must arrive in order from 0, because a row is only created at
	 * multiples of the count. The width must be at least 180 pixels so the count is not zero.
	 */
	public void RafaDizMyBook(int BookIndex, Kitap kitap, String fname,
			boolean secim) {
		ContextWrapper cw = new ContextWrapper(context);
		File directory;
		if (!kitap.rafsirano.equals("0")) {
			directory = cw.getDir("media", Context.MODE_WORLD_READABLE);
		} else {
			// demo covers are kept in a separate directory
			directory = cw.getDir("demoresim", Context.MODE_WORLD_READABLE);
		}
		kitaplikMybook = (LinearLayout) this.findViewById(R.id.kitaplik2);
		kitaplikMybook.setVisibility(0);
		System.gc();
		maxBookCountInRow = kitaplikWidth / 180;
		LinearLayout bookRowLayout;
		if (BookIndex % maxBookCountInRow == 0) {

			bookRowLayout = createRowForBooks(BookIndex);
			bookRowLayout.setId(BookIndex);
			bookLayouts.addElement(bookRowLayout);

		} else {
			bookRowLayout = bookLayouts.elementAt(BookIndex
					/ maxBookCountInRow);
		}

		createBook(directory, bookRowLayout, kitap, fname, secim);

	}

	/**
	 * Builds one shelf slot: the cover, a hidden update button and a delete badge, stacked in a
	 * 150 x 170 dp RelativeLayout, then wires the clicks. The cover check and download repeat the
	 * one in KitaplarimDiz.
	 */
	private void createBook(File directory, LinearLayout myraf, final Kitap kitap,
			String fname, boolean secim) {

		ImageView kitapKapakResmi = new ImageView(this);

		File f;
		if (!kitap.rafsirano.equals("0")) {
			f = new File(cw.getDir("media", Context.MODE_WORLD_READABLE) + "/"
					+ fname);
		} else {
			f = new File(cw.getDir("demoresim", Context.MODE_WORLD_READABLE)
					+ "/" + fname);
		}

		if (!f.exists() && !kitap.rafsirano.equals("0")) {
			this.DownloadAndWriteImage(fname,
					context.getString(R.string.websiteAddress) + kitap.kucukresim);
		} else if (!f.exists()) {
			this.DownloadAndWriteDemoImage(fname,
					context.getString(R.string.websiteAddress) + kitap.kucukresim);
		}

		// An out-of-memory decode leaves the bitmap null, and the slot then shows no cover image
		// instead of failing.
		Bitmap kitapkapakResmiBitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inDither = false;
			options.inScaled = false;

			kitapkapakResmiBitmap = BitmapFactory.decodeFile(directory.getPath()
					+ "/" + fname, options);
		} catch (OutOfMemoryError e) {
			Log.e("Map",
					"Tile Loader (241) Out Of Memory Error "
							+ e.getLocalizedMessage());
			System.gc();
		}
		kitapKapakResmi.setScaleType(ScaleType.FIT_XY);
		kitapKapakResmi.setImageBitmap(kitapkapakResmiBitmap);

		RelativeLayout RafIcerigi = new RelativeLayout(this);
		LayoutParams RafIcerigiparams = new LayoutParams(convertDpToPixel(150),
				convertDpToPixel(170));
		RafIcerigiparams.addRule(RelativeLayout.CENTER_IN_PARENT);

		LayoutParams kitapKapakResmiParams = new LayoutParams(
				convertDpToPixel(106), convertDpToPixel(134));
		kitapKapakResmiParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		this.kitapyukluView = new ImageView(this);

		ImageView yeniVersionVarView = new ImageView(this);
		RafIcerigi.addView(kitapKapakResmi, kitapKapakResmiParams);
		RafIcerigi.setBackgroundColor(getResources().getColor(android.R.color.black));
		Bitmap kitaploadedimage = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.kitapyukluyse);
		LayoutParams kitapyukluyseparams = new LayoutParams(
				convertDpToPixel(43), convertDpToPixel(43));

		kitapyukluyseparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		kitapyukluView.setImageBitmap(kitaploadedimage);

		// The delete badge is visible only in edit mode.
		if (secim) {
			kitapyukluView.setVisibility(0);
		} else {
			kitapyukluView.setVisibility(8);
		}

		Bitmap kitapupdateimage = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.yeniversiyonuvarsaguncellebuton);
		LayoutParams kitapupdateimageparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 280);
		kitapupdateimageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		yeniVersionVarView.setImageBitmap(kitapupdateimage);
		yeniVersionVarView.setVisibility(View.GONE);

		// The update button appears only for a downloaded book whose stored version differs from
		// the catalogue value; KitapYeniVersionuVarMi also requires a network.
		if (KitapMevcutmu(kitap.id) && KitapYeniVersionuVarMi(kitap.version,kitap.id)) {
			yeniVersionVarView.setVisibility(0);
		}

		RafIcerigi.addView(yeniVersionVarView, kitapupdateimageparams);
		RafIcerigi.addView(kitapyukluView, kitapyukluyseparams);

		myraf.addView(RafIcerigi, RafIcerigiparams);

		// Re-runs the activation and download flow for this book. onActivityResult later calls
		// KitapDownloadKey with foryeniversion false, so only missing or resized files are
		// fetched.
		yeniVersionVarView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RaftanKitapGetir.this.KitapDownload(kitap,
						RaftanKitapGetir.this.kitapyukluView, true);
			}
		});
		// Both a badge tap and a long press on the cover ask for confirmation and then call
		// KitapKaldir, which deletes the book's files and, in my-books mode, its row.
		kitapyukluView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						RaftanKitapGetir.this);
				alertDialogBuilder.setTitle(context.getText(R.string.silmetitle));

				alertDialogBuilder
						.setMessage(context.getText(R.string.silme))
						.setCancelable(false)
						.setPositiveButton(context.getText(R.string.evet),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										RaftanKitapGetir.this.KitapKaldir(kitap.id);
									}
								})
						.setNegativeButton(context.getText(R.string.hayir),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});

		kitapKapakResmi.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View paramView) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						RaftanKitapGetir.this);
				alertDialogBuilder.setTitle(context.getText(R.string.silmetitle));

				alertDialogBuilder
						.setMessage(context.getText(R.string.silme))
						.setCancelable(false)
						.setPositiveButton(context.getText(R.string.evet),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										RaftanKitapGetir.this.KitapKaldir(kitap.id);
									}
								})
						.setNegativeButton(context.getText(R.string.hayir),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

				return true;
			}
		});
		kitapKapakResmi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// AltKitapSayisi "0" means a single book, opened directly in PDFReaderAct. Any
				// other count opens FileList for the set. Null is treated as a single book.
				String setSayisi = kitap.AltKitapSayisi;
				if (setSayisi != null) {
					// In my-books mode the book is already downloaded. In the catalogue it is
					// opened only if KitapMevcutmu finds a downloaded row; otherwise the download
					// flow starts.
					if (mybookview) {
						if (setSayisi.equals("0")) {
							Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
							Bundle bundle = new Bundle();

							bundle.putString("kitaplik", kitap.kitaplik);
							bundle.putString("id", kitap.id);
							bundle.putString("kitapAd",
									DownloadNameList.get(kitap.id));
							bundle.putString("set", "setdegil");
							i.putExtras(bundle);
							RaftanKitapGetir.this.startActivity(i);
						} else {
							try {
								Intent i = new Intent(RaftanKitapGetir.this, FileList.class);
								Bundle bundle = new Bundle();
								bundle.putString("id", kitap.id);
								i.putExtras(bundle);
								RaftanKitapGetir.this.startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (KitapMevcutmu(kitap.id)) {
							if (setSayisi.equals("0")) {
								Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
								Bundle bundle = new Bundle();

								bundle.putString("kitaplik", kitap.kitaplik);
								bundle.putString("id", kitap.id);
								bundle.putString("kitapAd",
										DownloadNameList.get(kitap.id));
								bundle.putString("set", "setdegil");
								i.putExtras(bundle);
								RaftanKitapGetir.this.startActivity(i);
							} else {
								try {
									Intent i = new Intent(RaftanKitapGetir.this, FileList.class);
									Bundle bundle = new Bundle();
									bundle.putString("id", kitap.id);
									i.putExtras(bundle);
									RaftanKitapGetir.this.startActivity(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							RaftanKitapGetir.this.KitapDownload(kitap,
									RaftanKitapGetir.this.kitapyukluView, false);
						}
					}
				} else {
					if (mybookview) {
						Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
						Bundle bundle = new Bundle();

						bundle.putString("kitaplik", kitap.kitaplik);
						bundle.putString("id", kitap.id);
						bundle.putString("kitapAd",
								DownloadNameList.get(kitap.id));
						bundle.putString("set", "setdegil");


						i.putExtras(bundle);
						RaftanKitapGetir.this.startActivity(i);
					} else {
						if (KitapMevcutmu(kitap.id)) {
							Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
							Bundle bundle = new Bundle();

							bundle.putString("kitaplik", kitap.kitaplik);
							bundle.putString("id", kitap.id);
							bundle.putString("kitapAd",
									DownloadNameList.get(kitap.id));
							bundle.putString("set", "setdegil");
							i.putExtras(bundle);
							RaftanKitapGetir.this.startActivity(i);
						} else {
							RaftanKitapGetir.this.KitapDownload(kitap,
									RaftanKitapGetir.this.kitapyukluView, false);
						}
					}
				}
			}
		});
	}

	/**
	 * Creates one horizontal row for book slots and places it in a horizontal scroll view over a
	 * shelf image aligned to the bottom. It adds that 205 dp block to kitaplikMybook and returns
	 * the row, which the caller stores in bookLayouts. Every shelf image gets id 777.
	 */
	private LinearLayout createRowForBooks(int id) {
		LinearLayout myraf = new LinearLayout(this);
		myraf.setId(id);
		myraf.setOrientation(LinearLayout.HORIZONTAL);

		BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rafaltibackground);

		ImageView rafimage = new ImageView(this);
		rafimage.setId(777);
		rafimage.setScaleType(ScaleType.FIT_XY);
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.raf);
		RelativeLayout RafLayout = new RelativeLayout(this);
		HorizontalScrollView RafHorScroll = new HorizontalScrollView(this);
		rafimage.setImageBitmap(bmp);
		LayoutParams rafImageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rafImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RafLayout.addView(rafimage, rafImageParams);
		RafLayout.setPadding(0, 0, 0, 30);
		RafHorScroll.addView(myraf);
		RafHorScroll.setPadding(50, 0, 50, 0);
		RafLayout.addView(RafHorScroll);

		LinearLayout.LayoutParams RafLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				convertDpToPixel(205));
		this.kitaplikMybook.addView(RafLayout, RafLayoutParams);
		return myraf;
	}

	/**
	 * Returns true only when a network is available and the version stored for the id differs from
	 * the given one. With no stored row, the stored value stays empty, so any non-empty version
	 * counts as new; callers check KitapMevcutmu first. Without a network it returns false.
	 */
	public boolean KitapYeniVersionuVarMi(String Version, String kitapId) {
		boolean yenivarmi = false;
		if (Util.isNetworkAvailable()) {
			try {
				Cursor c;
				String version = "";
				this.db.isOpen();

				c = this.db.rawQuery("Select version from Kitaplar where kitapid =?",
						new String[] { String.valueOf(kitapId) });

				if (c != null) {
					while (c.moveToNext()) {
						version = c.getString(0);
					}
					c.close();
				}
				if (!version.equals(Version)) {
					yenivarmi = true;
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return yenivarmi;
	}

	/**
	 * True when Kitaplar has a row with downloaded=1 for this id. A database error is printed and
	 * treated as not present.
	 */
	public boolean KitapMevcutmu(String KitapId) {

		String kitapid = "";
		try {
			Cursor c;

			this.db.isOpen();
			c = this.db.rawQuery(
					"Select * from Kitaplar where downloaded=1 and kitapid =?",
					new String[] { String.valueOf(KitapId) });
			if (c != null) {
				while (c.moveToNext()) {
					kitapid = c.getString(c.getColumnIndex("kitapid"));
				}
				c.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (kitapid.equals(KitapId)) {
			return true;
		}
		return false;
	}

	/**
	 * Starts the activation screen for the book rather than downloading it. The download begins in
	 * onActivityResult once KitapAktivasyon returns RESULT_OK with a key. The badge view is stored
	 * so it can be shown after a completed download.
	 */
	public void KitapDownload(Kitap kitap, View kitapyukluyse, boolean result) {
		try {
			aktifkitap = kitap;
			this.kitapYukluyse = ((ImageView) kitapyukluyse);
			Intent aktivasyon = new Intent(this, KitapAktivasyon.class);
			Bundle bundle = new Bundle();
			aktivasyon.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			bundle.putString("resim", this.aktifkitap.kucukresim);
			bundle.putString("sinif", this.aktifkitap.sinif);
			bundle.putString("brans", this.aktifkitap.brans);
			bundle.putString("kitaplik", this.aktifkitap.kitaplik);
			bundle.putString("kitapid", this.aktifkitap.id);
			bundle.putString("demokitapid", this.aktifkitap.demokitapid);
			bundle.putString("isdemo", this.aktifkitap.isdemo);
			bundle.putString("appleproductid", this.aktifkitap.AppleProductId);
			bundle.putString("sayfasayisi", this.aktifkitap.SayfaSayisi);
			bundle.putString("fiyat", this.aktifkitap.fiyat);
			bundle.putString("ad", this.aktifkitap.ad);

			aktivasyon.putExtras(bundle);
			startActivityForResult(aktivasyon, RESULT_KITAP_KEY);
		} catch (Exception e) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(RaftanKitapGetir.context, e.getMessage(), SHORT_DELAY)
							.show();
				}
			});
		}


	}

	/**
	 * Asks the service's KitapDownload method for the book's file list and makes sure the cover
	 * exists. It queues each file that is missing, has a different size, or must be refreshed
	 * (foryeniversion), then splits the queue over four tasks that report to handler. When nothing
	 * needs fetching, it records the book at once. Runs on the UI thread.
	 */
	public void KitapDownloadKey(String key, boolean foryeniversion) throws Exception {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// A new dialog is created on every call, even when the guard below skips the download; the
		// handler dismisses whichever dialog the field holds at that moment.
		mProgressDialog = new ProgressDialog(this);

		if (!downloadProgress) {
			downloadProgress = true;
			try {

				final String KitapDownloadXml = util.PostDatatoWebServis(
						"<KitapId>" + aktifkitap.id
								+ "</KitapId>"
								+ "<ShowHiddenFiles>true</ShowHiddenFiles>",
						"KitapDownload");
				InputSource source = new InputSource(new StringReader(
						KitapDownloadXml));

				XPath xpath = XPathFactory.newInstance().newXPath();
				Node root = (Node) xpath.evaluate("/", source,
						XPathConstants.NODE);

				Boolean result = Boolean.parseBoolean(xpath.evaluate(
						"//Result", root));
				// Result false means the service refused, and a missing Result element also reads
				// as false. In that case the ErrorMessage is shown and the demo swap is undone.
				if (result) {
					if (!aktifkitap.rafsirano.equals("0")) {
						File Resim = new File(aktifkitap.kucukresim);

						String FiletoDownload = Resim.getName();
						File f = new File(cw.getDir("media",
								Context.MODE_WORLD_READABLE)
								+ "/" + FiletoDownload);
						if (!f.exists()) {
							this.DownloadAndWriteImage(
									FiletoDownload,
									context.getString(R.string.websiteAddress)
											+ aktifkitap.kucukresim);
						}
					} else {
						// demo covers are kept in a separate directory
						File demodir = new File(cw.getFilesDir() + "/demoresim");
						if (!demodir.exists()) {
							demodir.mkdir();
						}
						File Resim = new File(aktifkitap.kucukresim);
						String FiletoDownload = Resim.getName();
						File f = new File(cw.getDir("demoresim",
								Context.MODE_WORLD_READABLE)
								+ "/" + FiletoDownload);
						if (!f.exists()) {
							this.DownloadAndWriteDemoImage(
									FiletoDownload,
									context.getString(R.string.websiteAddress)
											+ aktifkitap.kucukresim);
						}
					}

					NodeList nodes = (NodeList) xpath.evaluate("//Data/File",
							root, XPathConstants.NODESET);
					ArrayList<String> downloadListesi = new ArrayList<String>();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node node = nodes.item(i);
						String DownloadFolder = node.getAttributes()
								.getNamedItem("Folder").getTextContent();
						String DownloadName = node.getAttributes()
								.getNamedItem("Name").getTextContent();
						String DownloadSize = node.getAttributes()
								.getNamedItem("Size").getTextContent();

						// Path separators are stripped from the file name so that it stays a
						// single name inside its folder.
						DownloadName = DownloadName.replace("\\", "");
						DownloadName = DownloadName.replace("/", "");

						// video files are skipped
						String videoongekontrolu = DownloadName.substring(
								DownloadName.length() - 4,
								DownloadName.length());
						// The last four characters are compared. A name shorter than four
						// characters makes substring throw, and that exception ends the whole call
						// through the rethrow at the bottom.
						if (!videoongekontrolu.equals(".mp4")) {
							// A folder starting with a backslash becomes a relative path with a
							// trailing slash: \a\b turns into a/b/. Other folder values are used
							// unchanged, so an empty one puts the file directly in the book
							// directory.
							if (!DownloadFolder.isEmpty()
									&& DownloadFolder.toCharArray()[0] == '\\') {
								DownloadFolder = DownloadFolder.replace("\\",
										"/");
								DownloadFolder = DownloadFolder.substring(1,
										DownloadFolder.length());
								DownloadFolder += "/";

							}
							File dir = new File(cw.getFilesDir() + "/"
									+ aktifkitap.id);
							if (!dir.exists()) {
								dir.mkdir();
							}

							File FullFileName = new File(cw.getFilesDir() + "/"
									+ aktifkitap.id + "/" + DownloadFolder
									+ DownloadName);
							// Canonical paths are compared so that a name or folder containing
							// ".." cannot place a file outside files/<book id>; such entries are
							// skipped.
							if (!isInsideDirectory(dir, FullFileName)) {
								continue;
							}
							// A file already present with the size the service reports is not
							// fetched again, unless foryeniversion forces a full refresh.
							if (!FullFileName.exists()
									|| FullFileName.length() != Long
											.parseLong(DownloadSize)||foryeniversion) {
								String link = context
										.getString(R.string.websiteAddress)
										+ "/Download.ashx?cid="
										+ util.CihazId
										+ "&k="
										+ aktifkitap.id
										+ "&Name="
										+ DownloadName + "&Folder=" + DownloadFolder;
								String downloadFolder = dir + "/"
										+ DownloadFolder;
								// Queue entries have the form url|folder|name, and downloadFile
								// splits them on the pipe, so none of the parts may contain one.
								downloadListesi.add(link + "|" + downloadFolder
										+ "|" + DownloadName);
								DownloadNameList.put(aktifkitap.id, DownloadName);
							}
						}
					}

					if (downloadListesi.size() > 0) {
						mProgressDialog
								.setTitle(context.getText(R.string.progresstitle));
						mProgressDialog
								.setMessage(context.getText(R.string.progressmessage));
						mProgressDialog.setIndeterminate(false);
						mProgressDialog.setMax(downloadListesi.size());
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						mProgressDialog.setCancelable(false);
						// Cancels all four tasks, clears their list and resets the counters and
						// guard. The queued cancel message also makes the handler show the error
						// toast.
						mProgressDialog.setButton(context.getText(R.string.exit),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										for (int i = 0; i < threadListForDownload
												.size(); i++) {
											threadListForDownload.get(i).cancel(true);
										}
										threadListForDownload.clear();
										handler.sendEmptyMessage(MSG_DOWNLOAD_CANCELLED);
										if (key.equals("0")) {
											aktifkitap.kucukresim = realKucukResim;
											aktifkitap.rafsirano = realRafSiraNo;
											aktifkitap.id = realBookID;
										}

										downloadcount = -1;
										mProgressDialog.dismiss();
										downloadProgress = false;

									}
								});

						final ArrayList<String> kuyruk = new ArrayList<String>(
								downloadListesi);
						totaldownload = kuyruk.size();
						// the queue is split over four parallel download tasks
						for (int j = 1; j <= 4; j++) {
							final int icsayac = j;
							// mod is the slice size: the queue size divided by four, plus one.
							// With 10 files it is 3, so task 1 takes indexes 0-2, task 2 takes
							// 3-5, task 3 takes 6-8 and task 4 only 9. With 3 files it is 1, and
							// task 4 gets nothing. Task number and size travel together as one
							// string such as 2a3.
							int mod = (downloadListesi.size() / 4) + 1;
							AsyncTask<String, Void, Void> atm = new AsyncTaskManager(
									kuyruk) {
								// Shadows the loop value. doInBackground parses the task number
								// from its argument into this field, so onPostExecute can
								// recognise the fourth task.
								private int icsayac;

								@Override
								protected void onPreExecute() {

								}

								@Override
								protected void onPostExecute(Void result) {
									// Only the fourth task signals completion; the handler then
									// checks whether the count has reached the total.
									if (icsayac == 4) {
										handler.sendEmptyMessage(MSG_DOWNLOADED);
									}
									downloadProgress = false;
								}

								@Override
								protected Void doInBackground(String... params) {
									icsayac = Integer.parseInt(params[0]
											.split("a")[0]);
									int mod = Integer.parseInt(params[0]
											.split("a")[1]);
									downloadFile(icsayac, mod, kuyruk);

									return null;
								}
							};

							threadListForDownload.add(atm);
							atm.execute(icsayac + "a" + mod);
						}
						mProgressDialog.show();
					} else {
						// Every file is already present, so the book is recorded straight away and
						// the user is told there was nothing to download.
						KitapDownloadSaveDb();
						this.downloadcount = 0;
						mProgressDialog.dismiss();
						if (!key.equals("0")) {
							this.kitapYukluyse.setVisibility(0);
						}
						AlertDialog alertDialog = new AlertDialog.Builder(
								this).create();
						alertDialog.setTitle(context.getText(R.string.bilgi));
						alertDialog.setMessage(context.getText(R.string.dosyayok));
						alertDialog.show();
					}
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(this)
							.create();
					alertDialog.setTitle("HATA");
					alertDialog.setMessage(xpath.evaluate("//ErrorMessage",
							root));
					alertDialog.show();
					downloadProgress = false;
					if (key.equals("0")) {
						aktifkitap.kucukresim = realKucukResim;
						aktifkitap.id = realBookID;
						aktifkitap.rafsirano = realRafSiraNo;
					}
				}
			} catch (Exception e) {
				downloadProgress = false;
				throw e;
			}

		}

	}

	/**
	 * Resolves both paths, following .. and symbolic links, and requires the target to lie
	 * strictly below base; base itself does not count. Example: base files/12 with target
	 * files/12/../13/x resolves outside it and returns false.
	 */
	private static boolean isInsideDirectory(File base, File target)
			throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Runs on a download task's thread and fetches queue entries from bas to son - 1 for task
	 * icsayac with slice size mod; indexes past the end are skipped. Each file is streamed in 1 KB
	 * chunks to folder + name, while the dialog shows the sizes and per-file progress.
	 */
	private void downloadFile(int icsayac, int mod, ArrayList<String> kuyruk) {
		int bas = (icsayac - 1) * mod;
		int son = icsayac * mod;
		for (int i = bas; i < son; i++) {

			if (i < kuyruk.size()) {
				try {
					String[] aurl = kuyruk.get(i).split("\\|");
					URL url = new URL(aurl[0]);
					HttpURLConnection conexion = (HttpURLConnection) url
							.openConnection();
					conexion.setRequestMethod("GET");
					conexion.setDoOutput(true);
					conexion.connect();

					// An HTTP 500 reply stops this task's remaining files and sends the response
					// message to the handler as an error.
					if (conexion.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
						anyError = true;
						RaftanKitapGetir.this.downloadProgress = false;
						Message msg = new Message();
						msg.what = RaftanKitapGetir.MSG_DOWNLOAD_ERROR;
						msg.obj = conexion.getResponseMessage();
						RaftanKitapGetir.this.handler.sendMessage(msg);
						break;
					} else {
						anyError = false;
					}

					File folders = new File(aurl[1]);
					folders.mkdirs();

					FileOutputStream fileOutput = new FileOutputStream(
							aurl[1] + aurl[2]);

					InputStream inputStream = conexion.getInputStream();
					int totalSize = conexion.getContentLength();

					int downloadedSize = 0;
					byte[] buffer = new byte[1024];
					int bufferLength = 0; // used to store a temporary size of
											// the buffer
					while ((bufferLength = inputStream.read(buffer)) > 0) {

						fileOutput.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;

						String downloadsize = "";
						String totalsize = "";

						// Sizes are shown in whole units using integer division: 2,500,000 bytes
						// shows as 2 Mb, 5,000 as 4 Kb, and 1,024 or less as an empty string.
						if (totalSize > 1024) {
							if (totalSize > (1024 * 1024)) {
								totalsize = String.valueOf(totalSize
										/ (1024 * 1024))
										+ " Mb";
							} else {
								totalsize = String.valueOf(totalSize / 1024)
										+ " Kb";
							}
						}
						if (downloadedSize > 1024) {
							if (downloadedSize > (1024 * 1024)) {
								downloadsize = String
										.valueOf((downloadedSize / (1024 * 1024)))
										+ " Mb";
							} else {
								downloadsize = String
										.valueOf(downloadedSize / 1024) + " Kb";
							}
						}

						final String ts = totalsize;
						final String ds = downloadsize;
						RaftanKitapGetir.this.runOnUiThread(new Runnable() {
							public void run() {
								mProgressDialog.setMessage(context
										.getText(R.string.dosyaindir) + ds + "/" + ts);

							}
						});
						// Secondary progress is this file's fraction scaled to the dialog maximum,
						// which is the number of queued files: 500,000 of 1,000,000 bytes with 10
						// files gives 5. An unknown length of -1 makes the value negative.
						mProgressDialog
								.setSecondaryProgress((int) ((downloadedSize / (double) totalSize) * mProgressDialog
										.getMax()));
					}
					fileOutput.close();
					// Primary progress shows the count from before this file's increment below.
					mProgressDialog.setProgress(downloadcount);
				} catch (final Exception e) {
					handler.sendEmptyMessage(MSG_DOWNLOAD_CANCELLED);
					Thread.currentThread().interrupt();
					downloadcount = -1;
					if (key.equals("0")) {
						aktifkitap.rafsirano = realRafSiraNo;
						aktifkitap.kucukresim = realKucukResim;
						aktifkitap.id = realBookID;
					}
				}
				// The count stops at totaldownload, so extra increments cannot skip past the value
				// the handler waits for.
				if (downloadcount != totaldownload) {
					downloadcount++;
				}

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Formats the current local time with a strftime-style pattern. The check compares references,
	 * which matches the "" literal passed by KitapDownloadSaveDb because equal string literals
	 * share one instance. The default pattern gives day, month and four-digit year separated by
	 * dots.
	 */
	public static String now(String dateFormat) {
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		return today.format(dateFormat == "" ? "%d.%m.%Y" : dateFormat);
	}

	/**
	 * RESULT_SPEECH shows the first recognised phrase. RESULT_KITAP_KEY takes the key and download
	 * id returned by KitapAktivasyon and starts KitapDownloadKey. Other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_SPEECH: {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> text = data
						.getStringArrayListExtra("android.speech.extra.RESULTS");
				Toast toast = Toast.makeText(context, text.get(0).toString(),
						SHORT_DELAY);
				toast.show();
			}
			break;
		}
		case RESULT_KITAP_KEY: {
			if (resultCode == RESULT_OK) {
				this.key = data.getStringExtra("keyy");
				this.downloadkitapid = data.getStringExtra("downloadkitapid");
				try {
					// Key "0" downloads the demo edition. The real id, cover and shelf number are
					// saved, then aktifkitap is pointed at the demo id, with the cover recorded
					// for it during parsing and shelf number "0", so the files and the database
					// row land under the demo id. Every end path restores the saved values.
					if (this.key.equals("0")) {
						this.realRafSiraNo = aktifkitap.rafsirano;
						aktifkitap.rafsirano = "0";

						Log.d("DEBUGDEBUG", "KitapBilgileri: "+aktifkitap.id+" - "+kitapBilgileri.size());
						this.realBookID = aktifkitap.id;
						this.realKucukResim = aktifkitap.kucukresim;
						aktifkitap.id = this.downloadkitapid;
						aktifkitap.kucukresim = this.kitapBilgileri
								.get(this.downloadkitapid);
						// Clearing the guard here lets KitapDownloadKey proceed even if an earlier
						// download left it set.
						downloadProgress = false;
						this.KitapDownloadKey(this.key,false);
						this.demoindi = true;
					} else {
						this.tempID = aktifkitap.id;
						downloadProgress = false;
						this.KitapDownloadKey(this.key,false);
					}
				} catch (Exception e) {
					// A failure before the tasks start shows a generic error toast, and the demo
					// swap is undone below.
					e.printStackTrace();
					Toast.makeText(context, context.getText(R.string.hatamessage) + "\n"
							+ context.getText(R.string.hatamessage2), SHORT_DELAY).show();
					if (this.key.equals("0")) {
						aktifkitap.kucukresim = realKucukResim;
						aktifkitap.id = realBookID;
						aktifkitap.rafsirano = realRafSiraNo;
					}
				}

			}
			break;
		}
		}
	}

	/**
	 * Tells the service the download is complete. If the service accepts, it inserts or updates
	 * the Kitaplar row for aktifkitap with downloaded=1, the cover's file name and today's date.
	 * The demo swap is undone at the end, whatever happened.
	 */
	public void KitapDownloadSaveDb() {
		try {

			String KitapDownloadCompletedXml = util.PostDatatoWebServis(
					"<KitapId>" + aktifkitap.id + "</KitapId>",
					"KitapDownloadCompleted");
			InputSource source = new InputSource(new StringReader(
					KitapDownloadCompletedXml));
			XPath xpath = XPathFactory.newInstance().newXPath();

			Node root = (Node) xpath.evaluate("/", source, XPathConstants.NODE);
			Boolean result = Boolean.parseBoolean(xpath.evaluate("//Result",
					root));
			if (result) {
				try {
					this.db.isOpen();
					this.conValues = new ContentValues();
					this.conValues.put("deviceid", util.CihazId);
					this.conValues.put("kitaplik", this.aktifkitap.kitaplik);
					this.conValues.put("kitapid", this.aktifkitap.id);
					this.conValues.put("sinif", this.aktifkitap.sinif);
					this.conValues.put("tur", this.aktifkitap.tur);
					this.conValues.put("brans", this.aktifkitap.brans);
					this.conValues.put("ad", this.aktifkitap.ad);
					this.conValues.put("rafsirano", this.aktifkitap.rafsirano);
					this.conValues.put("isdemo", this.aktifkitap.isdemo);
					File kresim = new File(this.aktifkitap.kucukresim);
					this.conValues.put("kucukresim", kresim.getName());
					this.conValues.put("version", this.aktifkitap.version);
					this.conValues.put("fiyat", this.aktifkitap.fiyat);
					this.conValues.put("satinalmatarihi", now(""));
					this.conValues.put("downloaded", 1);

					conValues.put("altkitapsayisi", this.aktifkitap.AltKitapSayisi);

					String kitapid = "";
					Cursor cc;
					cc = this.db
							.rawQuery(
									"Select kitapid from Kitaplar where kitapid =?",
									new String[] { String.valueOf(this.aktifkitap.id) });
					if (cc != null) {
						while (cc.moveToNext()) {
							kitapid = cc.getString(cc.getColumnIndex("kitapid"));
						}
						cc.close();
					}

					// The row is updated when one with this id exists and inserted otherwise, so a
					// re-download refreshes the version and date instead of adding a second row.
					if (kitapid.equals(this.aktifkitap.id)) {
						this.db.update("Kitaplar", conValues, "kitapid=?",
								new String[] { this.aktifkitap.id });
					} else {

						this.db.insert("Kitaplar", null, this.conValues);
					}
					this.downloadcount = 0;
					this.mProgressDialog.dismiss();
					this.downloadProgress = false;
					if (!this.key.equals("0")) {
						this.kitapYukluyse.setVisibility(0);
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setTitle("HATA");
				alertDialog.setMessage(xpath
						.evaluate("//ErrorMessage", root));

				alertDialog.show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.key.equals("0")) {
			aktifkitap.kucukresim = realKucukResim;
			aktifkitap.id = this.realBookID;
			aktifkitap.rafsirano = this.realRafSiraNo;
		}
	}

	/**
	 * Downloads a queue of url|folder|name entries one after another on a single task, advancing
	 * the shared dialog after each file. Any failure cancels the task, which then shows an error
	 * toast instead of the completion toast.
	 */
	class DownloadFileAsync extends
			AsyncTask<ArrayList<String>, ArrayList<String>, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(ArrayList<String>... params) {
			String[] aurl;
			for (int i = 0; i < params[0].size(); i++) {
				aurl = params[0].get(i).split("\\|");
				try {
					URL url = new URL(aurl[0]);
					HttpURLConnection conexion = (HttpURLConnection) url
							.openConnection();
					conexion.setRequestMethod("GET");
					conexion.setDoOutput(true);
					conexion.connect();
					File folders = new File(aurl[1]);
					folders.mkdirs();

					FileOutputStream fileOutput = new FileOutputStream(aurl[1]
							+ aurl[2]);

					InputStream inputStream = conexion.getInputStream();
					int totalSize = conexion.getContentLength();

					int downloadedSize = 0;

					byte[] buffer = new byte[1024];
					int bufferLength = 0; // used to store a temporary size of
											// the buffer

					while ((bufferLength = inputStream.read(buffer)) > 0) {

						fileOutput.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;

						mProgressDialog
								.setSecondaryProgress((int) ((downloadedSize / (double) totalSize) * mProgressDialog
										.getMax()));

					}
					fileOutput.close();
					downloadcount++;
					mProgressDialog.setProgress(downloadcount);
				} catch (Exception e) {
					// cancel(true) from inside doInBackground does not end the loop, so the
					// remaining entries are still tried, and onCancelled runs instead of
					// onPostExecute.
					this.cancel(true);
				}
			}
			return "";
		}

		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			mProgressDialog.dismiss();
			RaftanKitapGetir.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(RaftanKitapGetir.context,
							context.getText(R.string.hatamessage)+"\n"
							+ context.getText(R.string.hatamessage2), SHORT_DELAY)
							.show();

				}
			});
			this.cancel(true);
			downloadcount = 0;
		}

		protected void onProgressUpdate(String... progress) {

			mProgressDialog.setProgress(downloadcount);

		}

		@Override
		protected void onPostExecute(String result) {
			// Resets the counter, closes the dialog and reports the book name followed by the
			// completion text.
			downloadcount = 0;
			mProgressDialog.dismiss();
			RaftanKitapGetir.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(RaftanKitapGetir.context,
							new StringBuilder(String.valueOf(RaftanKitapGetir.this.aktifkitap.ad)).append(context.getText(R.string.indi))
									.toString(), SHORT_DELAY).show();

				}
			});

		}

	}

	/**
	 * Clears the set list view and its container when an adapter is bound; otherwise nothing
	 * happens.
	 */
	public void DiziSetBosalt() {
		ListView listesetkitaplik = (ListView) this
				.findViewById(R.id.listesetkitaplarim);
		mySetAdapter mysampleAdapter = (mySetAdapter) listesetkitaplik
				.getAdapter();
		if (mysampleAdapter != null) {
			RelativeLayout listeSetKitaplar = (RelativeLayout) findViewById(R.id.ListeSetRelative);
			listeSetKitaplar.removeAllViews();
			mysampleAdapter.clear();
			listesetkitaplik.setAdapter(mysampleAdapter);

		}
	}

	/**
	 * Closes the database opened in onStartWorks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Deletes the book. Its Kitaplar row is removed only in my-books mode, but the files/<id>
	 * directory is removed in every mode. The my-books view is then rebuilt with edit mode off,
	 * which also hides the catalogue shelf.
	 */
	public void KitapKaldir(String silinenid) {
		if (this.mybookview == true) {
			this.db.delete("Kitaplar", "kitapid=?",
					new String[] { String.valueOf(silinenid) });

		}
		File dir = this.cw.getFilesDir();
		File file = new File(dir, silinenid);
		this.DeleteRecursive(file);

		mykitapligiBosalt();
		this.kitaplikListView.setVisibility(8);
		this.rafrelative.setVisibility(8);

		mybookview = true;
		duzenleSecim = false;
		KitaplarimDiz(duzenleSecim);

	}

	/**
	 * Deletes children before their parent, because File.delete fails on a non-empty directory.
	 */
	public void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				DeleteRecursive(child);

		fileOrDirectory.delete();

	}

	/**
	 * Display.getSize is missing on old platform versions; the NoSuchMethodError fallback reads
	 * the older width and height getters instead.
	 */
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {

			display.getSize(point);

		} catch (NoSuchMethodError e) {

			point.x = display.getWidth();

			point.y = display.getHeight();

		}

		return point;

	}

	/** RafAdapter Listener getting from RafAdapter */
	@Override
	public void onitemClickListener(int rafId, int kitapId, String type, Kitap book, ImageView kitapykl) {

		// Called by RafAdapter for a shelf tap. In my-books mode the book opens in the reader,
		// with set or setdegil chosen by AltKitapSayisi. In the catalogue, a downloaded single
		// book opens in the reader and a downloaded set in FileList; anything else goes to
		// KitapDownload with the row's badge view.
		Log.e("RKG", "Position: " + rafId + ", Raf Position: " + kitapId + ",Type: " + type);

		downloadcount = 0;


		String setS =  book.AltKitapSayisi;
		if (mybookview) {
			Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
			Bundle bundle = new Bundle();

			bundle.putString("kitaplik", book.kitaplik);
			bundle.putString("id", book.id);
			bundle.putString("kitapAd",
					DownloadNameList.get(book.id));
			if (!setS.equals("0")) {
				bundle.putString("set", "set");
			} else {
				bundle.putString("set", "setdegil");
			}
			i.putExtras(bundle);
			startActivity(i);
		} else {
			// A missing id falls back to tempID, the last book whose non-demo download was
			// started.
			if (book.id == null)
				book.id = tempID;
			if (KitapMevcutmu(book.id)) {
				if (setS.equals("0")) {
					Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
					Bundle bundle = new Bundle();

					bundle.putString("kitaplik", book.kitaplik);
					bundle.putString("id", book.id);
					bundle.putString("kitapAd",
							DownloadNameList.get(book.id));
					if (!setS.equals("0")) {
						bundle.putString("set", "set");
					} else {
						bundle.putString("set", "setdegil");
					}

					i.putExtras(bundle);
					startActivity(i);
				} else {
					try {
						Intent i = new Intent(RaftanKitapGetir.this, FileList.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", book.id);
						i.putExtras(bundle);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				KitapDownload(book, kitapykl, false);
			}
		}

	}

	/**
	 * List row for the primary-grade catalogue: name, library, grade text and a badge shown when
	 * the book is downloaded. A tap opens the reader in my-books mode or when the book is
	 * downloaded; otherwise it starts KitapDownload with this row's badge. ProductAdapterOrta,
	 * ProductAdapterLise and ProductAdapterArama repeat this with their own row layouts.
	 */
	public class ProductAdapter extends ArrayAdapter<Kitap> {

		public ProductAdapter(Context context, int textViewResourceId,
				ArrayList<Kitap> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		ArrayList<Kitap> items;
		LayoutInflater vi;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Rows are recycled: only a null convertView is inflated, and every field is set again
			// below, so a recycled row shows the current book.
			if (v == null) {

				v = vi.inflate(R.layout.listekitaplarim, null);
			}

			ImageView kitapImage = (ImageView) v.findViewById(R.id.kitap_image);
			TextView kitapName = (TextView) v.findViewById(R.id.kitap_name);
			TextView kitaplikName = (TextView) v.findViewById(R.id.kitaplikname);
			TextView kitapDetail = (TextView) v.findViewById(R.id.kitap_detail);

			final ImageView kitapykl = (ImageView) v.findViewById(R.id.kitapykl);

			kitapImage.setBackgroundResource(R.drawable.bookcover);
			kitapName.setText(items.get(position).ad);

			String fontPath = "fontlar/Square_Sans_Pro_Family/PFSquareSansPro-Regular.ttf";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

			kitapName.setTextSize(17);
			kitapName.setTypeface(tf);
			kitaplikName.setText(items.get(position).kitaplik);
			kitapName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			kitapDetail.setText(items.get(position).sinif + "."
					+ context.getString(R.string.sinif));
			kitapDetail.setTypeface(tf);
			kitapDetail.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

			// Each row drawn runs a database query to decide the downloaded badge.
			if (KitapMevcutmu(items.get(position).id)) {
				kitapykl.setVisibility(0);
				KitapYeniVersionuVarMi(items.get(position).version,items.get(position).id);
			} else {
				kitapykl.setVisibility(8);
			}

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mybookview) {
						Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
						Bundle bundle = new Bundle();

						bundle.putString("kitaplik", items.get(position).kitaplik);
						bundle.putString("id", items.get(position).id);
						bundle.putString("kitapAd",
								DownloadNameList.get(items.get(position).id));
						i.putExtras(bundle);
						startActivity(i);
					} else {
						if (KitapMevcutmu(items.get(position).id)) {
							Intent i = new Intent(RaftanKitapGetir.this,
									PDFReaderAct.class);
							Bundle bundle = new Bundle();

							bundle.putString("kitaplik", items.get(position).kitaplik);
							bundle.putString("id", items.get(position).id);
							bundle.putString("kitapAd",
									DownloadNameList.get(items.get(position).id));
							i.putExtras(bundle);
							startActivity(i);
						} else {
							KitapDownload(items.get(position), kitapykl, false);
						}
					}
				}
			});
			return v;
		}
	}

	/**
	 * Middle-grade version of ProductAdapter, using the listekitaplarimorta row layout.
	 */
	public class ProductAdapterOrta extends ArrayAdapter<Kitap> {

		public ProductAdapterOrta(Context context, int textViewResourceId,
				ArrayList<Kitap> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		ArrayList<Kitap> items;
		LayoutInflater vi;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {

				v = vi.inflate(R.layout.listekitaplarimorta, null);
			}

			ImageView kitapImage = (ImageView) v.findViewById(R.id.kitap_image);
			TextView kitapName = (TextView) v.findViewById(R.id.kitap_name);
			TextView kitaplikName = (TextView) v.findViewById(R.id.kitaplikname);
			TextView kitapDetail = (TextView) v.findViewById(R.id.kitap_detail);

			final ImageView kitapykl = (ImageView) v.findViewById(R.id.kitapykl);

			kitapImage.setBackgroundResource(R.drawable.bookcover);
			kitapName.setText(items.get(position).ad);

			String fontPath = "fontlar/Square_Sans_Pro_Family/PFSquareSansPro-Regular.ttf";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

			kitapName.setTextSize(17);
			kitapName.setTypeface(tf);
			kitaplikName.setText(items.get(position).kitaplik);
			kitapName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			kitapDetail.setText(items.get(position).sinif + "."
					+ context.getString(R.string.sinif));
			kitapDetail.setTypeface(tf);
			kitapDetail.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

			if (KitapMevcutmu(items.get(position).id)) {
				kitapykl.setVisibility(0);
				KitapYeniVersionuVarMi(items.get(position).version,items.get(position).id);
			} else {
				kitapykl.setVisibility(8);
			}

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mybookview) {
						Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
						Bundle bundle = new Bundle();

						bundle.putString("kitaplik", items.get(position).kitaplik);
						bundle.putString("id", items.get(position).id);
						bundle.putString("kitapAd",
								DownloadNameList.get(items.get(position).id));
						i.putExtras(bundle);
						startActivity(i);
					} else {
						if (KitapMevcutmu(items.get(position).id)) {
							Intent i = new Intent(RaftanKitapGetir.this,
									PDFReaderAct.class);
							Bundle bundle = new Bundle();

							bundle.putString("kitaplik", items.get(position).kitaplik);
							bundle.putString("id", items.get(position).id);
							bundle.putString("kitapAd",
									DownloadNameList.get(items.get(position).id));
							i.putExtras(bundle);
							startActivity(i);
						} else {
							KitapDownload(items.get(position), kitapykl, false);
						}
					}
				}
			});
			return v;
		}
	}

	/**
	 * High-school version of ProductAdapter, using the listekitaplarimlise row layout.
	 */
	public class ProductAdapterLise extends ArrayAdapter<Kitap> {

		public ProductAdapterLise(Context context, int textViewResourceId,
				ArrayList<Kitap> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		ArrayList<Kitap> items;
		LayoutInflater vi;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {

				v = vi.inflate(R.layout.listekitaplarimlise, null);
			}

			ImageView kitapImage = (ImageView) v.findViewById(R.id.kitap_image);
			TextView kitapName = (TextView) v.findViewById(R.id.kitap_name);
			TextView kitaplikName = (TextView) v.findViewById(R.id.kitaplikname);
			TextView kitapDetail = (TextView) v.findViewById(R.id.kitap_detail);

			final ImageView kitapykl = (ImageView) v.findViewById(R.id.kitapykl);

			kitapImage.setBackgroundResource(R.drawable.bookcover);
			kitapName.setText(items.get(position).ad);

			String fontPath = "fontlar/Square_Sans_Pro_Family/PFSquareSansPro-Regular.ttf";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

			kitapName.setTextSize(17);
			kitapName.setTypeface(tf);
			kitaplikName.setText(items.get(position).kitaplik);
			kitapName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			kitapDetail.setText(items.get(position).sinif + "."
					+ context.getString(R.string.sinif));
			kitapDetail.setTypeface(tf);
			kitapDetail.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

			if (KitapMevcutmu(items.get(position).id)) {
				kitapykl.setVisibility(0);
				KitapYeniVersionuVarMi(items.get(position).version,items.get(position).id);
			} else {
				kitapykl.setVisibility(8);
			}

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mybookview) {
						Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
						Bundle bundle = new Bundle();

						bundle.putString("kitaplik", items.get(position).kitaplik);
						bundle.putString("id", items.get(position).id);
						bundle.putString("kitapAd",
								DownloadNameList.get(items.get(position).id));
						i.putExtras(bundle);
						startActivity(i);
					} else {
						if (KitapMevcutmu(items.get(position).id)) {
							Intent i = new Intent(RaftanKitapGetir.this,
									PDFReaderAct.class);
							Bundle bundle = new Bundle();

							bundle.putString("kitaplik", items.get(position).kitaplik);
							bundle.putString("id", items.get(position).id);
							bundle.putString("kitapAd",
									DownloadNameList.get(items.get(position).id));
							i.putExtras(bundle);
							startActivity(i);
						} else {
							KitapDownload(items.get(position), kitapykl, false);
						}
					}
				}
			});
			return v;
		}
	}

	/**
	 * Search-result version of ProductAdapter, using the listekitaplarimarama row layout.
	 */
	public class ProductAdapterArama extends ArrayAdapter<Kitap> {

		public ProductAdapterArama(Context context, int textViewResourceId,
				ArrayList<Kitap> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		ArrayList<Kitap> items;
		LayoutInflater vi;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {

				v = vi.inflate(R.layout.listekitaplarimarama, null);
			}

			ImageView kitapImage = (ImageView) v.findViewById(R.id.kitap_image);
			TextView kitapName = (TextView) v.findViewById(R.id.kitap_name);
			TextView kitaplikName = (TextView) v.findViewById(R.id.kitaplikname);
			TextView kitapDetail = (TextView) v.findViewById(R.id.kitap_detail);

			final ImageView kitapykl = (ImageView) v.findViewById(R.id.kitapykl);

			kitapImage.setBackgroundResource(R.drawable.bookcover);
			kitapName.setText(items.get(position).ad);

			String fontPath = "fontlar/Square_Sans_Pro_Family/PFSquareSansPro-Regular.ttf";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

			kitapName.setTextSize(17);
			kitapName.setTypeface(tf);
			kitaplikName.setText(items.get(position).kitaplik);
			kitapName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			kitapDetail.setText(items.get(position).sinif + "."
					+ context.getString(R.string.sinif));
			kitapDetail.setTypeface(tf);
			kitapDetail.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

			if (KitapMevcutmu(items.get(position).id)) {
				kitapykl.setVisibility(0);
				KitapYeniVersionuVarMi(items.get(position).version,items.get(position).id);
			} else {
				kitapykl.setVisibility(8);
			}

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mybookview) {
						Intent i = new Intent(RaftanKitapGetir.this, PDFReaderAct.class);
						Bundle bundle = new Bundle();

						bundle.putString("kitaplik", items.get(position).kitaplik);
						bundle.putString("id", items.get(position).id);
						bundle.putString("kitapAd",
								DownloadNameList.get(items.get(position).id));
						i.putExtras(bundle);
						startActivity(i);
					} else {
						if (KitapMevcutmu(items.get(position).id)) {
							Intent i = new Intent(RaftanKitapGetir.this,
									PDFReaderAct.class);
							Bundle bundle = new Bundle();

							bundle.putString("kitaplik", items.get(position).kitaplik);
							bundle.putString("id", items.get(position).id);
							bundle.putString("kitapAd",
									DownloadNameList.get(items.get(position).id));
							i.putExtras(bundle);
							startActivity(i);
						} else {
							KitapDownload(items.get(position), kitapykl, false);
						}
					}
				}
			});
			return v;
		}
	}

	/**
	 * Parses the saved catalogue off the UI thread behind a non-cancelable spinner. The first
	 * argument is the library filter and the optional second one a search term. "Okuma Kitaplari"
	 * selects the reading-books file; anything else selects the main catalogue file.
	 */
	public class RafaDizAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = ProgressDialog.show(RaftanKitapGetir.this,
					context.getText(R.string.downloadname), context.getText(R.string.downloadname2));
			pb.setIndeterminate(true);
			pb.setIndeterminateDrawable(RaftanKitapGetir.this.getResources().getDrawable(
					R.anim.progress_custom));
			pb.setCancelable(false);
			pb.show();

		}

		@Override
		protected Void doInBackground(String... vals) {
			try {
				if (vals.length > 1) {
					if (vals[0].equals("Okuma Kitaplari")) {
						RaftanKitapGetir.this
								.ParseKitapListveRafaDiz(
										context.getString(R.string.KitapListesiDosyaAdiOkuma),
										vals[0],
										vals[1]);
					} else {
						RaftanKitapGetir.this.ParseKitapListveRafaDiz(
								context.getString(R.string.KitapListesiDosyaAdiZalsatia),
								vals[0],
								vals[1]);
					}
				} else {
					if (vals[0].equals("Okuma Kitaplari")) {
						RaftanKitapGetir.this
								.ParseKitapListveRafaDiz(
										context.getString(R.string.KitapListesiDosyaAdiOkuma),
										vals[0], "");
					} else {
						RaftanKitapGetir.this.ParseKitapListveRafaDiz(
								context.getString(R.string.KitapListesiDosyaAdiZalsatia),
								vals[0], "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			pb.dismiss();

		}
	}

	/**
	 * List row for the user's own books. The delete badge shows only for downloaded books in edit
	 * mode, and a tap opens a single book in PDFReaderAct or a set in FileList. The secim argument
	 * is accepted, but the row reads duzenleSecim directly.
	 */
	public class myProductAdapter extends ArrayAdapter<Kitap> {

		ArrayList<Kitap> items;

		public myProductAdapter(Context context, int textViewResourceId,
				ArrayList<Kitap> objects, boolean secim) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listemykitaplarim, null);
			}

			ImageView kitapImage = (ImageView) v.findViewById(R.id.kitap_image);
			TextView kitapName = (TextView) v.findViewById(R.id.kitap_name);
			TextView kitaplikName = (TextView) v.findViewById(R.id.kitaplikname);
			TextView kitapDetail = (TextView) v.findViewById(R.id.kitap_detail);

			final ImageView kitapykl = (ImageView) v.findViewById(R.id.kitapykl);

			kitapImage.setBackgroundResource(R.drawable.bookcover);
			kitapName.setText(items.get(position).ad);

			String fontPath = "fontlar/Square_Sans_Pro_Family/PFSquareSansPro-Regular.ttf";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

			kitapName.setTextSize(17);
			kitapName.setTypeface(tf);
			kitaplikName.setText(items.get(position).kitaplik);
			kitapName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			kitapDetail.setText(items.get(position).sinif + "."
					+ context.getString(R.string.sinif));
			kitapDetail.setTypeface(tf);
			kitapDetail.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

			if (KitapMevcutmu(items.get(position).id)) {
				if (duzenleSecim) {
					kitapykl.setVisibility(0);
				} else {
					kitapykl.setVisibility(8);
				}

				KitapYeniVersionuVarMi(items.get(position).version,items.get(position).id);
			} else {
				kitapykl.setVisibility(8);

			}
			// The badge asks for confirmation before KitapKaldir removes the book and rebuilds the
			// view.
			kitapykl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							RaftanKitapGetir.this);
					alertDialogBuilder.setTitle(context
							.getText(R.string.silmetitle));

					alertDialogBuilder
							.setMessage(context.getText(R.string.silme))
							.setCancelable(false)
							.setPositiveButton(context.getText(R.string.evet),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											RaftanKitapGetir.this
													.KitapKaldir(items.get(position).id);
										}
									})
							.setNegativeButton(context.getText(R.string.hayir),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// a row kept from before the altkitapsayisi column has no count: it opens as one book
					String setS = items.get(position).AltKitapSayisi != null ? items.get(position).AltKitapSayisi : "0";
					if (mybookview) {
						if (setS != null) {
						if (mybookview) {
							// A count of "0" opens the single book; any other count opens FileList
							// to pick a file from the set.
							if (setS.equals("0")) {

								Intent i = new Intent(RaftanKitapGetir.this,
										PDFReaderAct.class);
								Bundle bundle = new Bundle();


								bundle.putString("id", items.get(position).id);
								bundle.putString("kitaplik", items
										.get(position).kitaplik);
								bundle.putString("kitapAd",
										DownloadNameList.get(items.get(position).id));
								bundle.putString("set", "setdegil");
								i.putExtras(bundle);
								startActivity(i);
							} else {
								try {
									Intent i = new Intent(
											RaftanKitapGetir.this, FileList.class);
									Bundle bundle = new Bundle();
									bundle.putString("id", items.get(position).id);

									i.putExtras(bundle);
									RaftanKitapGetir.this.startActivity(i);
								} catch (Exception e) {
								}
							}
						} else {
							if (KitapMevcutmu(items.get(position).id)) {
								Intent i = new Intent(RaftanKitapGetir.this,
										PDFReaderAct.class);
								Bundle bundle = new Bundle();

								bundle.putString("id", items.get(position).id);
								bundle.putString("kitaplik", items
										.get(position).kitaplik);
								bundle.putString("kitapAd",
										DownloadNameList.get(items.get(position).id));
								i.putExtras(bundle);
								startActivity(i);
							} else {
								KitapDownload(items.get(position), kitapykl, false);
							}
						}
						}
					}
				}
			});
			return v;
		}
	}

	/**
	 * Lists the file names of one set. A tap opens the reader on the set id in setIdd, with the
	 * tapped name as kitapAd and the set flag.
	 */
	public class mySetAdapter extends ArrayAdapter<String> {

		ArrayList<String> items;

		public mySetAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listesetkitaplarim, null);
			}

			TextView kitapName = (TextView) v.findViewById(R.id.kitap_name);
			kitapName.setText(items.get(position));

			String fontPath = "fontlar/Square_Sans_Pro_Family/PFSquareSansPro-Regular.ttf";
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

			kitapName.setTextSize(17);
			kitapName.setTypeface(tf);
			kitapName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent(RaftanKitapGetir.this,
							PDFReaderAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", setIdd);
					bundle.putString("kitaplik", "Okuma Kitaplari");
					bundle.putString("kitapAd",
							items.get(position));
					bundle.putString("set", "set");
					i.putExtras(bundle);
					startActivity(i);

				}
			});
			return v;
		}
	}

}
