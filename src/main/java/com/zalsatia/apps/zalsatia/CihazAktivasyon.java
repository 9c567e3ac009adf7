/*
 * Registers a student for the device. On creation it fetches the school list from the web service,
 * parses the XML reply with XPath and fills the school spinner. Picking a school clears the class
 * spinner and fetches that school's classes the same way, and picking a class stores its id in
 * sinifId. The send button checks the name fields, posts a registration request built from the
 * entered text and sinifId, and reports the outcome in a toast. A reply counts as success only
 * when its Result element parses as true, and the service calls run directly inside onCreate and
 * the listener callbacks.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CihazAktivasyon extends Activity {

	public Context context;
	EditText editAd, editSoyad, editTc;
	ContextWrapper cw;
	Button gndr;
	public boolean keywordTextHandled = false;
	Spinner meditOkulu, meditSinifi;
	/**
	 * Backing list of the class spinner; every class adapter wraps this same list, so clearing it
	 * empties the spinner's data.
	 */
	List<String> listSinif = new ArrayList<String>();
	List<XmlOkulModel> okulData = null;
	List<XmlSinifModel> sinifData = null;
	String okulId;
	String sinifId;
	/**
	 * Maps each school's displayed name to its Id, because the spinner holds only names. Two
	 * schools with the same name share one entry, and the later Id wins.
	 */
	HashMap<String, String> okulBilgileriID = new HashMap<String, String>();
	/**
	 * Class name to Id lookup, filled by SinifListeVerileri and read by the class spinner's
	 * listener.
	 */
	HashMap<String, String> sinifBilgileriID = new HashMap<String, String>();
	private Util util;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cihazakitivasyon);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		context = getApplicationContext();
		util = new Util(context);
		// Kapat butonu
		ImageView cikis = (ImageView) findViewById(R.id.closecihaz);
		cikis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gndr = (Button) findViewById(R.id.gndrbtn);
		gndr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// sinifId holds whatever the class spinner last selected. It is null until the
				// chosen school's class list has loaded and an item is picked.
				OgrKaydet(sinifId);
			}
		});

		editAd = (EditText) findViewById(R.id.editAdi);
		editSoyad = (EditText) findViewById(R.id.editSoyAdi);
		editTc = (EditText) findViewById(R.id.editTc);

		meditOkulu = (Spinner) findViewById(R.id.spinOkulu);
		meditSinifi = (Spinner) findViewById(R.id.spinSinifi);

		List<String> listOkul = new ArrayList<String>();

		meditSinifi.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// The selected name is mapped back to an id; a name missing from the map gives
				// null.
				sinifId = sinifBilgileriID.get(meditSinifi.getSelectedItem()
						.toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		try {
			InputSource is;
			is = new InputSource(new StringReader(getKitapListXmlOkul()));

			XPath xPath = XPathFactory.newInstance().newXPath();
			Node root;

			root = (Node) xPath.evaluate("/", is, XPathConstants.NODE);
			// Boolean.parseBoolean is true only for the text true in any letter case, so a missing
			// Result element, which evaluates to an empty string, counts as failure.
			Boolean sonuc = Boolean.parseBoolean(xPath.evaluate("//Result",
					root));

			if (sonuc == true) {
				String expression = "//Okul";

				NodeList nodeList = (NodeList) xPath.evaluate(expression, root,
						XPathConstants.NODESET);
				// Each Okul element needs both Id and Ad attributes; if one is missing,
				// getNamedItem returns null, the call throws, the catch below only prints it, and
				// the school spinner is left without an adapter.
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);

					XmlOkulModel okul = new XmlOkulModel();

					okul.id = node.getAttributes().getNamedItem("Id")
							.getTextContent();
					okul.ad = node.getAttributes().getNamedItem("Ad")
							.getTextContent();
					listOkul.add(okul.ad);
					okulBilgileriID.put(okul.ad, okul.id);
				}

				ArrayAdapter<String> dataAdapterOkul = new ArrayAdapter<String>(
						this, R.layout.spinner_item, listOkul);
				dataAdapterOkul
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				meditOkulu.setAdapter(dataAdapterOkul);
				// Once laid out, a spinner with items reports its first item as selected, so this
				// listener also runs for the initial school and loads its classes without a tap.
				meditOkulu
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parentView,
									View selectedItemView, int position,
									long id) {
								// listSinif, the class spinner and sinifId are emptied, so a school
								// with no classes sends no earlier school's class. sinifBilgileriID
								// keeps entries from earlier schools.
								listSinif.clear();
								meditSinifi.setAdapter(new ArrayAdapter<String>(
										CihazAktivasyon.this, R.layout.spinner_item, listSinif));
								sinifId = null;
								okulId = okulBilgileriID.get(meditOkulu
										.getSelectedItem().toString());
								SinifListeVerileri(okulId);
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parentView) {
							}

						});

			} else {

				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setTitle("HATA");

				is = new InputSource(new StringReader(getKitapListXmlOkul()));
				// The message is the ErrorMessage element of the reply already parsed into root.
				alertDialog.setMessage(xPath.evaluate("//ErrorMessage", root));
				alertDialog.show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts an empty body under the GetOkulList operation and returns the raw XML reply; any
	 * exception is passed on to the caller.
	 */
	public String getKitapListXmlOkul() throws Exception {
		String result = "";
		try {
			result = util.PostDatatoWebServis("", "GetOkulList");
		} catch (Exception e) {
			throw e;
		}
		return result;
	}

	/**
	 * Wraps the school id in an OkulId element for GetSinifList, so id 7 becomes
	 * <OkulId>7</OkulId>. The id is inserted unescaped.
	 */
	public String getKitapListXmlSinif(String okulID) throws Exception {
		String result = "";
		try {
			result = util.PostDatatoWebServis("<OkulId>" + okulID + "</OkulId>",
					"GetSinifList");
		} catch (Exception e) {
			throw e;
		}
		return result;
	}

	/**
	 * Builds the OgrenciKaydet body from SinifId, Name, Surname and TCKimlikNo elements. sinifID
	 * is concatenated unchanged, so a null id becomes the text null.
	 */
	public String getOgrenciKaydet(String sinifID, String ad, String soyad,
			String tc) throws Exception {
		String result = "";
		try {

			// user input is escaped so it cannot alter the XML request
			result = util.PostDatatoWebServis("    <SinifId>"
					+ sinifID
					+ "</SinifId>"
					+ "<Name>"
					+ TextUtils.htmlEncode(ad)
					+ "</Name>"
					+ "<Surname>"
					+ TextUtils.htmlEncode(soyad)
					+ "</Surname>"
					+ "<TCKimlikNo>"
					+ TextUtils.htmlEncode(tc)
					+ "</TCKimlikNo>", "OgrenciKaydet");

		} catch (Exception e) {
			throw e;
		}
		return result;
	}

	/**
	 * Appends one school's classes to listSinif and sinifBilgileriID; the caller clears listSinif
	 * first. A false Result or any exception leaves the class spinner as the caller left it.
	 */
	public void SinifListeVerileri(String okulId) {
		try {
			Boolean sonuc;
			InputSource is;
			is = new InputSource(new StringReader(getKitapListXmlSinif(okulId)));

			XPath xPath = XPathFactory.newInstance().newXPath();
			Node root;

			root = (Node) xPath.evaluate("/", is, XPathConstants.NODE);
			sonuc = Boolean.parseBoolean(xPath.evaluate("//Result", root));

			if (sonuc == true) {
				String expression = "//Sinif";

				NodeList nodeList = (NodeList) xPath.evaluate(expression, root,
						XPathConstants.NODESET);
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);

					XmlSinifModel sinif = new XmlSinifModel();

					sinif.id = node.getAttributes().getNamedItem("Id")
							.getTextContent();
					sinif.ad = node.getAttributes().getNamedItem("Ad")
							.getTextContent();
					listSinif.add(sinif.ad);
					sinifBilgileriID.put(sinif.ad, sinif.id);

					// A new adapter over the same list is set on every pass, so after the loop the
					// spinner shows all parsed classes. With no Sinif elements, no adapter is set
					// here.
					ArrayAdapter<String> dataAdapterSinif = new ArrayAdapter<String>(
							this, R.layout.spinner_item, listSinif);
					dataAdapterSinif
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					meditSinifi.setAdapter(dataAdapterSinif);

					dataAdapterSinif.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both name checks always run, so with both fields empty each field shows an error and focus
	 * ends on the surname field. The request is sent only when ad and soyad are both non-empty; tc
	 * and sinifId are not checked.
	 */
	public void OgrKaydet(String sinifId) {

		String ad = editAd.getText().toString();
		String soyad = editSoyad.getText().toString();
		String tc = editTc.getText().toString();

		if (ad.length() == 0) {
			editAd.requestFocus();
			editAd.setError("Ad alanı boş bırakılamaz!");
		}
		if (soyad.length() == 0) {
			editSoyad.requestFocus();
			editSoyad.setError("SoyAdı alanı boş bırakılamaz!");
		} else if (ad.length() != 0) {
			try {
				InputSource is;
				is = new InputSource(new StringReader(getOgrenciKaydet(sinifId,
						ad, soyad, tc)));

				XPath xPath = XPathFactory.newInstance().newXPath();
				Node root;
				root = (Node) xPath.evaluate("/", is, XPathConstants.NODE);
				Boolean sonuc = Boolean.parseBoolean(xPath.evaluate(
						"//Result", root));

				// A thrown exception shows the same failure text as a false Result.
				if (sonuc == true) {
					Toast t = Toast.makeText(context, "Kayıt Başarili", 1000);
					t.show();

				} else {
					Toast t = Toast.makeText(context,
							context.getText(R.string.hatamessage3), 1000);
					t.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, context.getText(R.string.hatamessage3), 1000).show();
			}
		}
	}

}
