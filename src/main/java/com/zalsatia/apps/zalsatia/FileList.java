/*
 * Shows a list of book names fetched from a web service for the book id passed in the launching
 * intent, and opens the chosen one in PDFReaderAct. onCreate reads the "id" extra and, only when
 * the network is available, calls FileXmlServise. That method posts a request and parses each
 * Kitap element into kitapBilgileri (names, in order) and SetBilgileri (name to KitapFolder).
 * myList is then built alongside kitapBilgileri, so a row position indexes both, and
 * onListItemClick hands the folder at that position to the reader.
 */
package com.zalsatia.apps.zalsatia;

import android.app.ListActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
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

public class FileList extends ListActivity {

	public static Context context;
	private List<String> myList;
	public Util util;
	String kitapId;
	ContextWrapper cw;
	/**
	 * Maps each book name to its KitapFolder. If a name appears twice in the response, only the
	 * last folder is kept, so both rows open that folder.
	 */
	HashMap<String, String> SetBilgileri = new HashMap<String, String>();
	/**
	 * Book names in response order. The adapter shows this list, so a row position here matches
	 * the same index in myList.
	 */
	ArrayList<String> kitapBilgileri = new ArrayList<String>();
	/**
	 * Accepts only names ending in ".pdf". The check is case-sensitive, so ".PDF" is rejected.
	 */
	FileFilter filefilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.getName().endsWith(".pdf");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();

		util = new Util(context);
		cw = new ContextWrapper(context);
		// The launching intent must carry an "id" extra. Its value is sent as UstKitapId in the
		// request.
		kitapId = getIntent().getExtras().getString("id");

		myList = new ArrayList<String>();
		// Without a network no adapter is set, so the list stays empty.
		if (Util.isNetworkAvailable()) {
			// Runs the request on the calling thread and fills both collections before the loop
			// below reads them.
			FileXmlServise();
			for (int i = 0; i < kitapBilgileri.size(); i++) {
				// myList gets one KitapFolder per listed name, taken in server order.
				myList.add(SetBilgileri.get(kitapBilgileri.get(i)));

			}

			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, kitapBilgileri));
		} else {
			return;
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position,
			long id) {

		super.onListItemClick(l, v, position, id);

		Intent i = new Intent(this, PDFReaderAct.class);
		Bundle extras = new Bundle();
		extras.putString("id", kitapId);
		extras.putString("kitaplik", "Okuma Kitaplari");
		// myList holds the KitapFolder for this row, not the displayed name, because it was filled
		// from SetBilgileri in the same order as kitapBilgileri.
		extras.putString("kitapAd", myList.get(position));
		extras.putString("set", "set");

		i.putExtras(extras);

		startActivity(i);
		// Rebuilds myList from the same unchanged collections, so its contents come out as before.
		myList.clear();
		for (int k = 0; k < kitapBilgileri.size(); k++) {
			myList.add(SetBilgileri.get(kitapBilgileri.get(k)));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, kitapBilgileri));
	}

	/**
	 * Any exception is printed and swallowed. Books parsed before the failure stay in both
	 * collections.
	 */
	public void FileXmlServise() {
		try {

			String komutlar = "<YayinEvi>Zalsatia</YayinEvi><Uygulama>Mobile</Uygulama><Kitaplik>Okuma Kitaplari</Kitaplik><UstKitapId>"
					+ kitapId + "</UstKitapId>";
			String KitapSetXml = "";
			KitapSetXml = util.PostDatatoWebServis(komutlar, "GetKitapList");
			InputSource is = new InputSource(new StringReader(KitapSetXml));
			XPath xpathEngine = XPathFactory.newInstance().newXPath();
			Node root = (Node) xpathEngine.evaluate("/", is,
					XPathConstants.NODE);

			// Matches Kitap elements at any depth under any Data element, in document order.
			NodeList bookNodeList = (NodeList) xpathEngine.evaluate("//Data//Kitap",
					root, XPathConstants.NODESET);

			for (int i = 0; i < bookNodeList.getLength(); i++) {
				Node bookNode = bookNodeList.item(i);

				// A missing Ad or KitapFolder attribute makes getNamedItem return null. The
				// NullPointerException then lands in the catch, and the remaining books are
				// skipped.
				String KitapAd = bookNode.getAttributes().getNamedItem("Ad")
						.getTextContent();
				String KitapFolder = bookNode.getAttributes()
						.getNamedItem("KitapFolder").getTextContent();

					kitapBilgileri.add(KitapAd);
					SetBilgileri.put(KitapAd, KitapFolder);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
