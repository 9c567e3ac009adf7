/*
 * Reads a book-list XML file with SAX into Kitap objects and answers simple searches over them.
 * Parsing runs once, inside the constructor. startElement creates a Kitap from a Kitap element's
 * attributes and asks DBHandler for its isLoaded and isUpdate flags; each child element, when it
 * ends, overwrites one field with the text kept in tmpValue; the Kitap end tag appends the book to
 * bookL. printArama and printFiltreleme then scan bookL and store their result in titles, which
 * each call replaces.
 */
package com.zalsatia.apps.zalsatia;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParser extends DefaultHandler {
	String bookXmlFileName;
	DBHandler dbHandler;
	/**
	 * Static, so all instances share it and each new parser replaces the context that earlier ones
	 * use for their database lookups.
	 */
	public static Context context;
	ContextWrapper cw;
	String fdname;
	String fname;
	 public ArrayList<Kitap> bookL;
	 /**
	  * The book opened by the most recent Kitap start tag; child-element values and the end-tag
	  * append all act on this one object.
	  */
	 Kitap bookTmp;
	 public ArrayList<Kitap> titles;
	 String tmpValue;
	 SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	
	 public SaxParser(String bookXmlFileName, Context context) {
		this.bookXmlFileName = bookXmlFileName;
		this.bookL = new ArrayList<Kitap>();
		
		context.getApplicationContext();
		this.context = context;
		// Must exist before parseDocument runs, because startElement queries it for every book.
		this.dbHandler = new DBHandler(this.context);
		cw = new ContextWrapper(context);
		// Parsing happens here, so bookL is filled, or partly filled after an error, by the time
		// the constructor returns; printDatas' result is discarded.
		parseDocument();
		 printDatas();
				
	}

	private void parseDocument() {
		// get a factory
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			// external entities are never resolved while reading the book list
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// get a new instance of parser
			SAXParser sp = spf.newSAXParser();

			// parse the file and also register this class for call backs
			// startElement, endElement and characters are called back on this object during this
			// call.
			try (InputStream in= new FileInputStream(bookXmlFileName)) {
				sp.parse(in, this);
			}

		} catch (ParserConfigurationException e) {
			// Errors are only printed: books whose end tag was read before the failure stay in
			// bookL and the constructor still returns normally.
			System.out.println("ParserConfig error");
		} catch (SAXException e) {
			System.out.println("SAXException : xml not well formed");
		} catch (IOException e) {
			System.out.println("IO error");
		}
	}

	/**
	 * Returns the first parsed book; with none parsed it falls back to bookTmp, which is null
	 * unless a Kitap start tag was read without its end tag.
	 */
	public Kitap printDatas() {

		Iterator<Kitap> iterator = bookL.iterator();
		
		if (iterator.hasNext()) {
			return iterator.next();
		}
		
		return bookTmp;

	}

	// Event Handlers
	public void startElement(String uri, String localName,
			String elementName, Attributes attributes) throws SAXException {
		if (elementName.equalsIgnoreCase("Kitap")) {
			bookTmp = new Kitap();
			
			bookTmp.setKitaplik(attributes.getValue("Kitaplik"));
			bookTmp.setAppleProductId(attributes.getValue("AppleProductId"));
			
			bookTmp.setId(attributes.getValue("Id"));
			bookTmp.setSinif(attributes.getValue("Sinif"));
			bookTmp.setTur(attributes.getValue("Tur"));
			bookTmp.setBrans(attributes.getValue("Brans"));
			bookTmp.setAd(attributes.getValue("Ad"));
			bookTmp.setRafsirano(attributes.getValue("RafSiraNo"));
			bookTmp.setIsdemo(attributes.getValue("IsDemo"));
			bookTmp.setDemokitapid(attributes.getValue("DemoKitapId"));
			bookTmp.setKucukresim(attributes.getValue("KucukResim"));
			bookTmp.setResimsize(attributes.getValue("ResimSize"));
			bookTmp.setBuyukresim(attributes.getValue("BuyukResim"));
			bookTmp.setLine1(attributes.getValue("Line1"));
			bookTmp.setLine2(attributes.getValue("Line2"));
			bookTmp.setVersion(attributes.getValue("Version"));
			bookTmp.setFiyat(attributes.getValue("Fiyat"));
			bookTmp.setAltKitapSayisi(attributes.getValue("AltKitapSayisi"));
			bookTmp.setUstKitapId(attributes.getValue("UstKitapId"));
			bookTmp.setIsVitrin(attributes.getValue("IsVitrin"));
			
			// Both flags use only the id and version taken from attributes, since child elements
			// that could override them have not been read yet.
			bookTmp.isLoaded = this.dbHandler.KitapMevcutmu(this.context, bookTmp.id);
			bookTmp.isUpdate = this.dbHandler.KitapYeniVersionuVarMi(bookTmp.version, bookTmp.id);
			
			bookTmp.setSayfaSayisi(attributes.getValue("SayfaSayisi"));
			
		}
	}

	public void endElement(String uri, String localName,
			String element)throws SAXException {
		
		// Exact, case-sensitive match, unlike the start tag: the book is added only when the end
		// tag is spelled Kitap.
		if (element.equals("Kitap")) {
			bookL.add(bookTmp);
		}
		
		// Child elements override the attribute set at the start tag; a Kitap with attribute Ad=A
		// and a child Ad holding B ends with ad B.
		if (element.equalsIgnoreCase("Id")) {
			bookTmp.setId(tmpValue);
		}
		if (element.equalsIgnoreCase("AppleProductId")) {
			bookTmp.setAppleProductId(tmpValue);
		}
		if (element.equalsIgnoreCase("Kitaplik")) {
			bookTmp.setKitaplik(tmpValue);
		}
		if (element.equalsIgnoreCase("Sinif")) {
			bookTmp.setSinif(tmpValue);
		}
		if (element.equalsIgnoreCase("Tur")) {
			bookTmp.setTur(tmpValue);
		}
		if (element.equalsIgnoreCase("Brans")) {
			bookTmp.setBrans(tmpValue);
		}
		if (element.equalsIgnoreCase("SayfaSayisi")) {
			bookTmp.setSayfaSayisi(tmpValue);
		}
		if (element.equalsIgnoreCase("Ad")) {
			bookTmp.setAd(tmpValue);
		}
		if (element.equalsIgnoreCase("RafSiraNo")) {
			bookTmp.setRafsirano(tmpValue);
		}
		if (element.equalsIgnoreCase("IsDemo")) {
			bookTmp.setIsdemo(tmpValue);
		}
		if (element.equalsIgnoreCase("DemoKitapId")) {
			bookTmp.setDemokitapid(tmpValue);
		}
		if (element.equalsIgnoreCase("KucukResim")) {
			bookTmp.setKucukresim(tmpValue);
		}
		if (element.equalsIgnoreCase("ResimSize")) {
			bookTmp.setResimsize(tmpValue);
		}
		if (element.equalsIgnoreCase("BuyukResim")) {
			bookTmp.setBuyukresim(tmpValue);
		}
		if (element.equalsIgnoreCase("Line1")) {
			bookTmp.setLine1(tmpValue);
		}
		if (element.equalsIgnoreCase("Line2")) {
			bookTmp.setLine2(tmpValue);
		}
		if (element.equalsIgnoreCase("Version")) {
			bookTmp.setVersion(tmpValue);
		}
		if (element.equalsIgnoreCase("Fiyat")) {
			bookTmp.setFiyat(tmpValue);
		}
		if (element.equalsIgnoreCase("AltKitapSayisi")) {
			bookTmp.setAltKitapSayisi(tmpValue);
		}
		if (element.equalsIgnoreCase("UstKitapId")) {
			bookTmp.setUstKitapId(tmpValue);
		}
		if (element.equalsIgnoreCase("IsVitrin")) {
			bookTmp.setIsVitrin(tmpValue);
		}
		
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// Each call replaces the stored text, so an element's value is the last chunk reported
		// before its end tag.
		tmpValue = new String(ch, start, length);
	}

	/**
	 * Case-sensitive substring match on ad: "Mat" matches "Matematik 5" but not "matematik", and
	 * an empty exp matches every book.
	 */
	public List<Kitap> printArama(String exp) {
		
		titles = new ArrayList<Kitap>();
		
		for (int i = 0; i < bookL.size(); i++) {

			if (bookL.get(i).ad.contains(exp)) {

				titles.add(bookL.get(i));
			}

		}
		return titles;
	}

	/**
	 * titles gets the books whose sinif equals any of the filter values; an empty list gives no
	 * books.
	 */
	public List<Kitap> printFiltreleme(ArrayList<String> filtrelemeExp) {
		titles = new ArrayList<Kitap>();
		// Filters form the outer loop, so results come grouped in filter order; filters 5 then 3
		// give all sinif-5 books followed by all sinif-3 books, and a value given twice adds its
		// books twice.
		for (int j = 0; j < filtrelemeExp.size(); j++) {

			for (int i = 0; i < bookL.size(); i++) {
				if (bookL.get(i).sinif.equals(filtrelemeExp.get(j))) {

					titles.add(bookL.get(i));
				}
			}
		}
		
		return titles;
	}

	

	}
