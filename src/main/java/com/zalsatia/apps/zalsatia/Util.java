/*
 * Provides shared helpers for device identification, XML-over-HTTP requests, network checks, small
 * XML and file readers, hit-testing of page activities and loading a book cover image. The
 * constructor stores its context in a static field. The network check, both POST methods and the
 * cover loader read that field, so a Util must be constructed before any of them is used. The POST
 * helpers send a form with a reqType field and an xml field to the base address from the
 * serviceAddress string resource plus a service name. They return the whole reply body as text, or
 * an empty string on failure.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Util extends Activity {

	/**
	 * Every constructor call overwrites this, so a later instance replaces the context used by all
	 * static helpers.
	 */
	public static Context context;
	/**
	 * Starts as the ANDROID_ID setting and becomes Build.SERIAL once the UpdateId reply parses. It
	 * is sent as CihazId in every PostDatatoWebServis envelope.
	 */
	public String CihazId;
	public String MacId;
	
	public Util(Context contex) {
		
		Util.context = contex;
		CihazId = android.provider.Settings.System.getString(Util.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		MacId = Build.SERIAL;
		
		// With an unknown serial, the ANDROID_ID is kept and no request is made. Otherwise the
		// constructor waits for the UpdateId network call on the calling thread.
		if(MacId.equals(android.os.Build.UNKNOWN)){
			CihazId = android.provider.Settings.System.getString(Util.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}else {
			// UpdateId returns an empty string on failure, and parsing that throws into the empty
			// catch below, leaving CihazId as the ANDROID_ID.
			String xml = UpdateId(CihazId, MacId);
			InputSource inputSource = new InputSource( new StringReader( xml ) );
			XPath xPath = XPathFactory.newInstance().newXPath();
			try {
				Node newNode = (Node) xPath.evaluate("/", inputSource, XPathConstants.NODE);
				// parseBoolean is true only for "true" in any case; a missing Result element
				// yields an empty string and so false. Both branches then set CihazId to the
				// serial.
				Boolean sonuc = Boolean.parseBoolean(xPath.evaluate("//Result", newNode));
				if(sonuc){
					CihazId = android.os.Build.SERIAL;
				}else {
					CihazId = android.os.Build.SERIAL;	
				}
			} catch (Exception e) {
			}
			
		}
	}
	
	/**
	 * Sends the two ids in a Request/Data envelope to the UpdateId service without a network
	 * check. It returns the reply with every line re-terminated by the platform line separator, or
	 * an empty string if any exception is printed. The form uses the entity's default charset, not
	 * UTF-8.
	 */
	public String UpdateId(String CihazId, String MacId) {
		String xmlData = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(context.getString(R.string.serviceAddress) + "UpdateId");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("reqType", "UpdateId"));
			nameValuePairs.add(new BasicNameValuePair(
					"xml",
					"<?xml version=\"1.0\" encoding=\"utf-16\"?><Request xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><Data><CihazId>"
							+ CihazId
							+ "</CihazId><MacId>"
							+ MacId
							+ "</MacId></Data></Request>"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse httpresponse = httpclient.execute(httppost);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpresponse.getEntity()
					.getContent()));
			StringBuffer stringBuffer = new StringBuffer("");
			String line;
			String LineSeparator = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line + LineSeparator);
			}
			
			bufferedReader.close();
			xmlData = stringBuffer.toString();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return xmlData;
	}
	
	/**
	 * Requires context to have been set by the constructor. Returns true only when an active
	 * network exists and reports itself connected.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Only the missing-network case throws; HTTP and I/O failures are caught and yield an empty
	 * string. For example, XmlPostData "<A>1</A>" is placed after the CihazId and OSString
	 * (Build.MODEL) elements and followed by a space before the closing Data tag. The fragment is
	 * inserted verbatim, so it must already be well-formed markup.
	 */
	public String PostDatatoWebServis(String XmlPostData, String ServiceName) throws Exception {

		String xmlData = "";
		
		if(!isNetworkAvailable()){
			throw new Exception("Lütfen internet bağlantınızı kontrol edip, tekrar deneyiniz...");
		}
		
		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(context.getString(R.string.serviceAddress) + ServiceName);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("reqType", ServiceName));
			nameValuePairs
					.add(new BasicNameValuePair(
							"xml",
							"<?xml version=\"1.0\" encoding=\"utf-16\"?><Request xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><Data><CihazId>"
									+ CihazId + "</CihazId><OSString>" + android.os.Build.MODEL + "</OSString>" + XmlPostData
									+ " </Data></Request>"));
			
			// Encodes the form as UTF-8 so non-ASCII text in the XML survives.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpresponse.getEntity()
					.getContent()));
			StringBuffer stringBuffer = new StringBuffer("");
			String line;
			String LineSeparator = System.getProperty("line.separator");
			// readLine drops line endings, so each line gets the platform separator back; even a
			// one-line reply ends with one.
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line + LineSeparator);
			}
			
			bufferedReader.close();
			xmlData = stringBuffer.toString();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return xmlData;
	}

	/**
	 * Checks only direct children, in document order, comparing names exactly. It returns the full
	 * text content of the first match, or an empty string when there is none.
	 */
	public static String getXmlChildNodeValue(Node node, String NodeName) {
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals(NodeName)) {

				return nl.item(i).getTextContent();

			}
		}

		return "";
	}
	
	/**
	 * The node must be an element carrying the named attribute. Otherwise the chained calls hit a
	 * null map or a null item.
	 */
	public static String getXmlAttributeValue(Node node, String AttributeName) {
		return node.getAttributes().getNamedItem(AttributeName).getNodeValue();
	}
	
    /**
     * Returns the first item in list order whose rectangle on the given page holds the point. Left
     * and top edges are excluded and right and bottom edges included. For example, with XPos 10
     * and width 20, x=10 misses and x=30 hits. An empty list or no match returns null.
     */
    public static EtkinlikBase FindEtkinlik(ArrayList<EtkinlikBase> etkinlikList, int page, int x, int y) {
        EtkinlikBase etkinlik = null;
        // Listeyi döngü ile geçerek tıklanan yerde etkinlik var mı diye bakar.
        for (int i = 0; i < etkinlikList.size(); i++) {
            // Döngü sırasında etkinlik değişkenine o anki elemanı atar.
            etkinlik = etkinlikList.get(i);

            // Tıklama olayı sayfa ve etkinlik alanını kapsıyorsa döngü sonlanır ve mevcut etkinlik döndürülür.
            if ((page == etkinlik.getPage())
                    && (x > etkinlik.getXPos() && x <= etkinlik.getXPos() + etkinlik.getWidth())
                    && (y > etkinlik.getYPos() && y <= etkinlik.getYPos() + etkinlik.getHeight())
                    ) {
                break;
            }
            // Clearing here keeps a non-matching last element from being returned after the loop.
            etkinlik = null;
        }
        return etkinlik;
    }
    
	/**
	 * A line-based reader, not an XML parser. Each item start tag must begin its own line, and
	 * each field must sit on one line as an element with its value. Items are added only when
	 * filterNodeName is non-null, so a null filter returns an empty list. Every item must contain
	 * the filter field. An IOException, including a missing file, returns whatever was collected
	 * so far.
	 */
	public static ArrayList<HashMap<String, String>> ReadXmlFast(String fileName, String itemName, String filterNodeName, String filterNodeValue){
		ArrayList<HashMap<String, String>> res = new ArrayList<HashMap<String,String>>();
		
		File file = new File(fileName);
		
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(file));
	         String line;
	         while ((line = br.readLine()) != null) {
	           if(line.trim().startsWith("<" + itemName + ">")){
	        	   HashMap<String, String> map = new HashMap<String, String>();
	        	   while ((line = br.readLine()) != null) {
						if(line.trim().startsWith("</" + itemName + ">"))
							break;
						 
		        	       // For example, "<ad>Kitap</ad>" gives key "ad" and value "Kitap", and
		        	       // "<ad></ad>" gives value "". A line with no text after its first '>',
		        	       // such as "<ad/>", leaves one part, and the uncaught index error ends
		        	       // the call.
		        	       String[] nodeParts = line.trim().substring(1).split(">");
		        	       String key = nodeParts[0];
		        	       String value = nodeParts[1].split("<")[0];
		        	       map.put(key, value);
					}
					if(filterNodeName != null) {
						if(map.get(filterNodeName).equalsIgnoreCase(filterNodeValue)){
							res.add(map);
						}
					}
	           }
	        }
	         br.close();
		} catch (IOException e) {
		}
		
		return res;
	}

    public static void alert(String sMessage) {
    }   

	/**
	 * Decodes the cover from the app's "media" directory and stretches it to fill the view. A
	 * missing or undecodable file makes decodeFile return null, which clears the view. An
	 * OutOfMemoryError is logged and also leaves the view cleared.
	 */
	public void KapakResmi(Kitap kitap, ImageView kitapKapakResmi){
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("media", Context.MODE_WORLD_READABLE);
		// Only the last path segment of kucukresim is used; its directory part is ignored.
		File Resim = new File(kitap.kucukresim);
		String fname = Resim.getName();
		Bitmap kitapkapakResmiBitmap = null;		

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable=true;
			options.inInputShareable=true;
			options.inDither=false;
			// Turning off scaling decodes at the file's own pixel size, without density scaling.
			options.inScaled=false;
			
			kitapkapakResmiBitmap = BitmapFactory.decodeFile(directory.getPath() + "/" + fname,options);
			
		} catch (OutOfMemoryError e) {
			Log.e("Map", "Tile Loader (241) Out Of Memory Error " + e.getLocalizedMessage());
			System.gc();
		}	
		
		kitapKapakResmi.setScaleType(ImageView.ScaleType.FIT_XY);
		kitapKapakResmi.setImageBitmap(kitapkapakResmiBitmap);
	}
}
