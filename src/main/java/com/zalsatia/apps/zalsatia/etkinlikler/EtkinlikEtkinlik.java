/*
 * Loads one book activity's content from per-book XML files, choosing the file and the target
 * lists by the tip value read from the activity node. parseXml runs the base parsing, reads tip
 * and iconType, sets directory, and then branches: CE and SB fill question entries through XmlTip
 * and answers into answersceList; CBX reads combobox texts and positions; KB reads question and
 * answer texts; SSB reads a sound path; DY reads questions, answers and an ask type; any other tip
 * is read as KSB. Every query picks the item whose id is page and, inside it, the activite whose
 * id is id, in a file at directory/<book id>/data/<name>.xml. The public lists are only appended
 * to, so calling parseXml twice on one object adds every entry again. XmlTip relies on directory,
 * which parseXml sets before it calls XmlTip.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EtkinlikEtkinlik extends EtkinlikBase
{
	/**
	 * Activity kind from the tip child; it alone selects the branch in parseXml. Null until
	 * parseXml has read it.
	 */
	private String tip;
	/**
	 * Value of the iconType child, stored through setIconType during parseXml.
	 */
	private String iconType;
	
	/**
	 * Filled by XmlTip for both CE and SB: a full image path for a question ending in ".jpg",
	 * otherwise the question text with markup removed.
	 */
	public ArrayList<String> imagesCe = new ArrayList<String>();
	/**
	 * Answers of CE and SB in document order, mixing sound paths, image paths and cleaned text in
	 * one list, so readers must check each entry's form.
	 */
	public ArrayList<String> answersceList = new ArrayList<String>();
	/**
	 * Question entries of an SSB activity, filled by XmlTip from activitiesssb.xml.
	 */
	public ArrayList<String> imagesSsb = new ArrayList<String>();
	/**
	 * DY question texts with the markup tags removed, in document order.
	 */
	public ArrayList<String> dogrularYanlislar = new ArrayList<String>();
	/**
	 * Question entries of any activity that falls into the last branch, filled by XmlTip from
	 * activitiessb.xml.
	 */
	public ArrayList<String> imagesKsb = new ArrayList<String>();
	/**
	 * Answers of the last branch, each turned into an image path under images/activeimages with no
	 * extension check and no markup removal.
	 */
	public ArrayList<String> answerksbList = new ArrayList<String>();
	/**
	 * DY answer texts exactly as they appear in the file.
	 */
	public ArrayList<String> dyanswerList = new ArrayList<String>();
	/**
	 * Gets one AskType text per DY parse, added only after the questions and answers are read.
	 */
	public ArrayList<String> dyanswerTypeList = new ArrayList<String>();
	/**
	 * KB texts selected by Soru/Soru; answerKb holds the Soru/Cevap texts, and the two lists pair
	 * up only by position.
	 */
	public ArrayList<String> questionKb = new ArrayList<String>();
	public ArrayList<String> answerKb = new ArrayList<String>();
	/**
	 * One full sound path per SSB parse, with ".mp3" appended to the sound node's text.
	 */
	public ArrayList<String> soundSSB = new ArrayList<String>();
	/**
	 * Combobox texts of a CBX activity; opensCbx, yposCbx and xposCbx hold the matching attribute
	 * values in document order.
	 */
	public ArrayList<String> comboboxCbx = new ArrayList<String>();
	public ArrayList<String> bulmaca = new ArrayList<String>();
	public ArrayList<String> opensCbx = new ArrayList<String>();
	public ArrayList<String> yposCbx = new ArrayList<String>();
	public ArrayList<String> xposCbx = new ArrayList<String>();
	
	/**
	 * Root for every path built here, taken from bookReaderActivity.getFilesDir() in parseXml;
	 * XmlTip fails into its silent catch if it runs before this is set.
	 */
	File directory;

	@Override
	public void show() {
	}
	
	/**
	 * Returns the tip read by parseXml, or null before parseXml has run.
	 */
	public String getTip() {
		return tip;
	}

	/**
	 * Reads the activity's own children and then one data file chosen by tip; page, id and bookId
	 * used in the paths and queries are inherited and not set here.
	 */
	@Override
	public void parseXml(Node node) 
	{
		// Runs first so that inherited state the queries below use is filled before any file is
		// read.
		super.parseXml(node);
		
		// An exception in any branch, such as a missing file or a missing node, ends up in the
		// catch at the end, which prints it. Lists keep whatever was added before
		// the failure.
		try {
			
			// If this yields null, the equals calls below throw, the outer catch prints the
			// exception and no list is filled.
			tip = Util.getXmlChildNodeValue(node, "tip");
			
			setIconType(Util.getXmlChildNodeValue(node, "iconType"));
			// Must come before any XmlTip call, because XmlTip builds its file path from
			// directory.
			directory = bookReaderActivity.getFilesDir();
			
			if (tip.equals("CE"))
			{
				// XmlTip opens and parses the same file on its own and swallows its own failures,
				// so imagesCe can stay empty while the answers below still load, or the reopen
				// below can fail again into the outer catch.
				XmlTip("activitiesce", "activeimages", imagesCe);
				
		    	
		    	// With a files directory D and book id 12 this is D/12/data/activitiesce.xml.
		    	String xmlPath = directory.getPath() + "/" + this.getBookId() + "/data/"+ "activitiesce" + ".xml";
				
				
				XPath xpath = XPathFactory.newInstance().newXPath();
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				InputStream in = new FileInputStream(xmlPath);
				Document doc = f.newDocumentBuilder().parse(in);
				// The stream is closed right after parsing; the DOM in doc holds everything the
				// queries need.
				in.close();
				
				
					// page and id are placed inside single quotes in the query; when no item or
					// activite matches, the result is an empty NodeList and the loop adds nothing.
					NodeList answers = (NodeList) xpath.evaluate("//item[@id='" + page + "']/activite[@id='" + id + "']/answers/answer", doc, XPathConstants.NODESET);				
					for (int k = 0; k < answers.getLength();k++) {
		                String answerses = answers.item(k).getTextContent();
		                // Each answer is classified by its last four characters: ".mp3" gives a
		                // sound path, ".jpg" an image path, anything else cleaned text. The check
		                // is case-sensitive.
		                if (answerses.endsWith(".mp3")) 
		                		{
		                			// Example: with files directory D, book id 12 and answer
		                			// "ding.mp3", this gives D/12/sound/activities/ding.mp3.
		                			String answerpath = directory.getPath() + "/" + bookId + "/" + "sound/activities/" + answerses;
		                			answersceList.add(answerpath);		
		                		}
		                else if (answerses.endsWith(".jpg")) 
		                		{	                						                			
		                			// Example: answer "cat.jpg" with files directory D and book id
		                			// 12 gives D/12/images/activeimages/cat.jpg.
		                			String answerpath = directory.getPath() + "/" + bookId + "/" + "images/activeimages" + "/" + answerses;
		                			answersceList.add(answerpath);		
		                		}
		                else 
		                		{
		                	// strip the formatting markup from plain text answers
		                	String answers_degisken = answerses.replace("{KR", "");	                	
		                	// Each replace removes every occurrence of one literal tag, wherever
		                	// it stands in the text, and tags not in this sequence stay in the
		                	// text.
		                	answers_degisken = answers_degisken.replace("KR}", "");
		                	answers_degisken = answers_degisken.replace("{MV", "");
		     				answers_degisken = answers_degisken.replace("MV}", "");
		     				answers_degisken = answers_degisken.replace("{YS", "");
		     				answers_degisken = answers_degisken.replace("{F14", "");
		     				answers_degisken = answers_degisken.replace("F14}", "");
		     				answers_degisken = answers_degisken.replace("{F15", "");
		     				answers_degisken = answers_degisken.replace("F15}", "");
		     				answers_degisken = answers_degisken.replace("{F16", "");
		     				answers_degisken = answers_degisken.replace("F16}", "");
		     				answers_degisken = answers_degisken.replace("{F17", "");
		     				answers_degisken = answers_degisken.replace("F17}", "");
		     				answers_degisken = answers_degisken.replace("{F18", "");
		     				answers_degisken = answers_degisken.replace("F18}", "");
		     				answers_degisken = answers_degisken.replace("{F19", "");
		     				answers_degisken = answers_degisken.replace("F19}", "");
		     				answers_degisken = answers_degisken.replace("{F20", "");
		     				answers_degisken = answers_degisken.replace("F20}", "");
		     				answers_degisken = answers_degisken.replace("{F21", "");
		     				answers_degisken = answers_degisken.replace("F21}", "");
		     				answers_degisken = answers_degisken.replace("{F22", "");
		     				answers_degisken = answers_degisken.replace("F22}", "");
		     				answers_degisken = answers_degisken.replace("{F23", "");
		     				answers_degisken = answers_degisken.replace("F23}", "");
		     				answers_degisken = answers_degisken.replace("{F24", "");
		     				answers_degisken = answers_degisken.replace("F24}", "");
		     				answers_degisken = answers_degisken.replace("{F25", "");
		     				answers_degisken = answers_degisken.replace("F25}", "");
		     				answers_degisken = answers_degisken.replace("{F26", "");
		     				answers_degisken = answers_degisken.replace("F26}", "");
		     				answers_degisken = answers_degisken.replace("YS}", "");
		     				answers_degisken = answers_degisken.replace("{BL", "");
		     				answers_degisken = answers_degisken.replace("BL}", "");
		     				answers_degisken = answers_degisken.replace("{IT", "");
		     				answers_degisken = answers_degisken.replace("IT}", "");
		     				answers_degisken = answers_degisken.replace("{UL", "");
		     				answers_degisken = answers_degisken.replace("UL}", "");
		     				answers_degisken = answers_degisken.replace("{UST", "");
		     				answers_degisken = answers_degisken.replace("UST}", "");
		     				answers_degisken = answers_degisken.replace("{ALT", "");
		     				answers_degisken = answers_degisken.replace("ALT}", "");
		     				// "{BR}" is removed whole and nothing takes its place, so "one{BR}two"
		     				// becomes "onetwo".
		     				answers_degisken = answers_degisken.replace("{BR}", "");
		     				answers_degisken = answers_degisken.replace("{&", "");
		     				answers_degisken = answers_degisken.replace("&}", "");
		     				
		                			// Example: "{KRCat KR}" loses "{KR" and then "KR}" and is
		                			// stored as "Cat ", with the trailing space kept.
		                			answersceList.add(answers_degisken);
		                		}
		                
		                
		            }  
					// This return skips the SB, CBX, KB, SSB, DY and final branches.
					return;
			}
			
			// SB differs from CE only in its source file, activitiessb.xml; it fills the same
			// imagesCe and answersceList.
			if (tip.equals("SB"))
			{
				// Passes imagesCe, so SB questions land in the same list as CE questions.
				XmlTip("activitiessb", "activeimages", imagesCe);
		    	
		    	String xmlPath = directory.getPath() + "/" + this.getBookId() + "/data/"+ "activitiessb" + ".xml";
				
				
				XPath xpath = XPathFactory.newInstance().newXPath();
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				InputStream in = new FileInputStream(xmlPath);
				Document doc = f.newDocumentBuilder().parse(in);
				in.close();
				
				
					// Same classification as in the CE branch: ".mp3" to a sound path, ".jpg" to
					// an image path, anything else to cleaned text.
					NodeList answers = (NodeList) xpath.evaluate("//item[@id='" + page + "']/activite[@id='" + id + "']/answers/answer", doc, XPathConstants.NODESET);				
					for (int k = 0; k < answers.getLength();k++) {
		                String answerses = answers.item(k).getTextContent();
		                if (answerses.endsWith(".mp3")) 
		                		{
		                			String answerpath = directory.getPath() + "/" + bookId + "/" + "sound/activities/" + answerses;
		                			answersceList.add(answerpath);		
		                		}
		                else if (answerses.endsWith(".jpg")) 
		                		{	                						                			
		                			String answerpath = directory.getPath() + "/" + bookId + "/" + "images/activeimages" + "/" + answerses;
		                			answersceList.add(answerpath);		
		                		}
		                else 
		                		{		                			
		                	String answers_degisken = answerses.replace("{KR", "");	                	
		                	answers_degisken = answers_degisken.replace("KR}", "");
		                	answers_degisken = answers_degisken.replace("{MV", "");
		     				answers_degisken = answers_degisken.replace("MV}", "");
		     				answers_degisken = answers_degisken.replace("{YS", "");
		     				answers_degisken = answers_degisken.replace("{F14", "");
		     				answers_degisken = answers_degisken.replace("F14}", "");
		     				answers_degisken = answers_degisken.replace("{F15", "");
		     				answers_degisken = answers_degisken.replace("F15}", "");
		     				answers_degisken = answers_degisken.replace("{F16", "");
		     				answers_degisken = answers_degisken.replace("F16}", "");
		     				answers_degisken = answers_degisken.replace("{F17", "");
		     				answers_degisken = answers_degisken.replace("F17}", "");
		     				answers_degisken = answers_degisken.replace("{F18", "");
		     				answers_degisken = answers_degisken.replace("F18}", "");
		     				answers_degisken = answers_degisken.replace("{F19", "");
		     				answers_degisken = answers_degisken.replace("F19}", "");
		     				answers_degisken = answers_degisken.replace("{F20", "");
		     				answers_degisken = answers_degisken.replace("F20}", "");
		     				answers_degisken = answers_degisken.replace("{F21", "");
		     				answers_degisken = answers_degisken.replace("F21}", "");
		     				answers_degisken = answers_degisken.replace("{F22", "");
		     				answers_degisken = answers_degisken.replace("F22}", "");
		     				answers_degisken = answers_degisken.replace("{F23", "");
		     				answers_degisken = answers_degisken.replace("F23}", "");
		     				answers_degisken = answers_degisken.replace("{F24", "");
		     				answers_degisken = answers_degisken.replace("F24}", "");
		     				answers_degisken = answers_degisken.replace("{F25", "");
		     				answers_degisken = answers_degisken.replace("F25}", "");
		     				answers_degisken = answers_degisken.replace("{F26", "");
		     				answers_degisken = answers_degisken.replace("F26}", "");
		     				answers_degisken = answers_degisken.replace("YS}", "");
		     				answers_degisken = answers_degisken.replace("{BL", "");
		     				answers_degisken = answers_degisken.replace("BL}", "");
		     				answers_degisken = answers_degisken.replace("{IT", "");
		     				answers_degisken = answers_degisken.replace("IT}", "");
		     				answers_degisken = answers_degisken.replace("{UL", "");
		     				answers_degisken = answers_degisken.replace("UL}", "");
		     				answers_degisken = answers_degisken.replace("{UST", "");
		     				answers_degisken = answers_degisken.replace("UST}", "");
		     				answers_degisken = answers_degisken.replace("{ALT", "");
		     				answers_degisken = answers_degisken.replace("ALT}", "");
		     				answers_degisken = answers_degisken.replace("{BR}", "");
		     				answers_degisken = answers_degisken.replace("{&", "");
		     				answers_degisken = answers_degisken.replace("&}", "");
		     				
		                			answersceList.add(answers_degisken);
		                		}
		                
		                
		            }  
					// Without this return an SB activity would fall through to the last else
					// branch and also be read as KSB into imagesKsb and answerksbList.
					return;
			}
			
			
			
			// CBX has its own try, so a failure here is printed by the inner catch; the else below
			// is skipped and parseXml ends normally.
			if(tip.equals("CBX")){
				try {	
				// There is no XmlTip call for CBX, so no question entries are read.
				String xmlPathcbx = directory.getPath() + "/" + this.getBookId() + "/data/"+ "activitiescbx" + ".xml";
				
				
				XPath xpathcbx = XPathFactory.newInstance().newXPath();
				
				DocumentBuilderFactory fcbx = DocumentBuilderFactory.newInstance();
				InputStream in = new FileInputStream(xmlPathcbx);
				Document doc = fcbx.newDocumentBuilder().parse(in);
				in.close();
				
				    // getTextContent on a combobox element returns all its descendant text joined
				    // together.
				    NodeList combobox = (NodeList) xpathcbx.evaluate("//item[@id='" + page + "']/activite[@id='" + id + "']/comboboxes/combobox", doc, XPathConstants.NODESET);
	                for (int k = 0; k < combobox.getLength();k++) {
	                    String comboboxs = combobox.item(k).getTextContent();
	                    comboboxCbx.add(comboboxs);
	                }
	                
	                // This selects attribute nodes, whose getTextContent is the attribute value; a
	                // combobox without an open attribute adds nothing here, so indices in opensCbx
	                // match comboboxCbx only when every combobox carries the attribute, and the
	                // same holds for ypos and xpos.
	                NodeList open = (NodeList) xpathcbx.evaluate("//item[@id='" + page + "']/activite[@id='" + id + "']/comboboxes/combobox/@open", doc, XPathConstants.NODESET);
	                for (int m = 0; m < open.getLength();m++) {
	                    String opens = open.item(m).getTextContent();
	                    opensCbx.add(opens);
	                }
	                
	                NodeList ypos = (NodeList) xpathcbx.evaluate("//item[@id='" + page + "']/activite[@id='" + id + "']/comboboxes/combobox/@ypos", doc, XPathConstants.NODESET);
	                for (int n = 0; n < ypos.getLength();n++) {
	                    String yposs = ypos.item(n).getTextContent();
	                    yposCbx.add(yposs);
	                }
	                
	                NodeList xpos = (NodeList) xpathcbx.evaluate("//item[@id='" + page + "']/activite[@id='" + id + "']/comboboxes/combobox/@xpos", doc, XPathConstants.NODESET);
	                for (int l = 0; l < xpos.getLength();l++) {
	                    String xposs = xpos.item(l).getTextContent();
	                    xposCbx.add(xposs);
	                }
	                
	    		}catch (Exception e){e.printStackTrace();}	
			}
			else {
			
					// KB reads no question images through XmlTip; both lists hold raw text with no
					// markup removal.
					if (tip.equals("KB"))
					{
						String xmlPath = directory.getPath() + "/" + this.getBookId() + "/data/activitieskb.xml";					
						XPath xpath = XPathFactory.newInstance().newXPath();
						DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
						InputStream in = new FileInputStream(xmlPath);
						Document doc = f.newDocumentBuilder().parse(in);
						in.close();

						// Questions and answers come from two separate queries, so a Soru lacking
						// a Cevap shifts every later answer one position against its question.
						NodeList question = (NodeList) xpath
								.evaluate("//item[@id='" + page + "']/activite[@id='"	+ id + "']/Soru/Soru",
										doc, XPathConstants.NODESET);						
						for (int k = 0; k < question.getLength();k++) {
							String questions = question.item(k).getTextContent();
							questionKb.add(questions);
							
						}	
						 NodeList answer = (NodeList) xpath.evaluate("//item[@id='" + page + "']/activite[@id='"	+ id + "']/Soru/Cevap",
										doc, XPathConstants.NODESET);
								
						 for (int l = 0; l < answer.getLength();l++) {
				                String answers = answer.item(l).getTextContent();
				                answerKb.add(answers);									
				            }
						 // Needed because the if, else-if and else that follow form one chain:
						 // without this return a KB activity would also run the last else branch
						 // and be read as KSB.
						 return;
					}
					
					
					
					if (tip.equals("SSB"))
					{
						// Question entries are read before the sound, so imagesSsb stays filled
						// even if the sound lookup below fails.
						XmlTip("activitiesssb", "activeimages", imagesSsb);
						
						String xmlPath = directory.getPath() +
				    			"/" +
				    			this.getBookId() +
				    			"/data/"+ 
				    		"activitiesssb" + ".xml";
						
						
						XPath xpath = XPathFactory.newInstance().newXPath();
						DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
						InputStream in = new FileInputStream(xmlPath);
						Document doc = f.newDocumentBuilder().parse(in);
						in.close();

							// NODE returns only the first matching sound element, or null when
							// there is none; a null then throws on getTextContent and ends in the
							// outer catch.
							Node m = (Node) xpath.evaluate("//item[@id='" + page + "']/activite[@id='"	+ id + "']/sound" ,doc, XPathConstants.NODE);
							
							String sounds = m.getTextContent();
				                
								// The extension is always appended: sound text "intro" with files
								// directory D and book id 12 gives D/12/sound/intro.mp3.
								String soundpath = directory.getPath() + "/" + bookId + "/" + "sound/" + sounds+".mp3";
								 soundSSB.add(soundpath);		

					}
					
					else if (tip.equals("DY"))
					{
						// DY reads its questions directly instead of through XmlTip, so a question
						// ending in ".jpg" stays text and is cleaned like any other.
						String xmldyPath = directory.getPath() + "/" + this.getBookId() + "/data/activitiesdy.xml";					
						XPath xpath2 = XPathFactory.newInstance().newXPath();
						DocumentBuilderFactory fdy = DocumentBuilderFactory.newInstance();
						InputStream indy = new FileInputStream(xmldyPath);
						Document docdy = fdy.newDocumentBuilder().parse(indy);
						indy.close();

						NodeList questionsdy = (NodeList) xpath2.evaluate("//item[@id='" + page + "']/activite[@id='"	+ id + "']/questions/question",
										docdy, XPathConstants.NODESET);						
						for (int m = 0; m < questionsdy.getLength();m++) {
							String dogruyanlisText = questionsdy.item(m).getTextContent();
							
							// Same tag removal as for CE and SB answers; for example "{BLTrue?BL}"
							// becomes "True?".
							String dogruyanlisDegisken = dogruyanlisText.replace("{KR", "");	                	
		                	dogruyanlisDegisken = dogruyanlisDegisken.replace("KR}", "");
		                	dogruyanlisDegisken = dogruyanlisDegisken.replace("{MV", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("MV}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{YS", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F14", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F14}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F15", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F15}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F16", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F16}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F17", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F17}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F18", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F18}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F19", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F19}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F20", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F20}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F21", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F21}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F22", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F22}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F23", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F23}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F24", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F24}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F25", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F25}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{F26", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("F26}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("YS}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{BL", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("BL}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{IT", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("IT}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{UL", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("UL}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{UST", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("UST}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{ALT", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("ALT}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{BR}", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("{&", "");
		     				dogruyanlisDegisken = dogruyanlisDegisken.replace("&}", "");
		     				
		     				dogrularYanlislar.add(dogruyanlisDegisken);
							
						}	
						// Answers are kept raw: no markup removal and no path building, unlike the
						// questions above.
						NodeList answersdy = (NodeList) xpath2.evaluate("//item[@id='" + page + "']/activite[@id='"	+ id + "']/answers/answer",
										docdy, XPathConstants.NODESET);
								
						 for (int n = 0; n < answersdy.getLength();n++) {
				                String cevaplarText = answersdy.item(n).getTextContent();			                
				                dyanswerList.add(cevaplarText);

				            }

				            // A single node is read; if AskType is missing this is null,
				            // getTextContent throws and the outer catch prints it after both lists
				            // have already been filled.
				            Node askType = (Node) xpath2.evaluate("//item[@id='" + page + "']/activite[@id='"	+ id + "']/AskType",
									docdy, XPathConstants.NODE);
					
						 dyanswerTypeList.add(askType.getTextContent());

					}
			else{
					
					// Ksb
					
					XmlTip("activitiessb", "activeimages", imagesKsb);
					
					
					// Every tip not matched above, including an unknown value, lands here and is
					// read as KSB from activitiessb.xml, the same file the SB branch uses, but
					// into imagesKsb and answerksbList.
					String xmlPath = directory.getPath() + "/" + this.getBookId() + "/data/"+ "activitiessb" + ".xml";
					
					
					XPath xpath = XPathFactory.newInstance().newXPath();
					DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
					InputStream in = new FileInputStream(xmlPath);
					Document doc = f.newDocumentBuilder().parse(in);
					in.close();
					
					
						NodeList answers = (NodeList) xpath.evaluate("//item[@id='" + page + "']/activite[@id='" + id + "']/answers/answer", doc, XPathConstants.NODESET);				
						for (int k = 0; k < answers.getLength();k++) {
			                String answerses = answers.item(k).getTextContent();
			                // Every answer is treated as an image file name, so a sound name or
			                // plain text would still become a path under images/activeimages.
			                String answerpath = directory.getPath() + "/" + bookId + "/" + "images/activeimages/" + answerses;
	                			answerksbList.add(answerpath);	
			            }  
	                
					      
					}
			}
                   
			} catch (Exception e) {
				// The exception is printed and parseXml returns; only CBX failures are caught
				// earlier by their own catch.
				e.printStackTrace();
			}


	}
	
	
	
	
	// Adds the question images (as paths) or the cleaned question texts of this activity to liste
	public void XmlTip(String dosyaAd, String dosyaKonum , ArrayList<String> liste)
	{
		// Any failure, such as directory still being null, a missing file or a malformed query, is
		// swallowed without output and leaves liste with whatever was added before it.
		try{
		
    	// dosyaAd names the data file without extension: "activitiesssb" with files directory D
    	// and book id 12 gives D/12/data/activitiesssb.xml.
    	String xmlPath = directory.getPath() +
    			"/" +
    			this.getBookId() +
    			"/data/"+ 
    			dosyaAd + ".xml";
		
		
		XPath xpath = XPathFactory.newInstance().newXPath();
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		InputStream in = new FileInputStream(xmlPath);
		Document doc = f.newDocumentBuilder().parse(in);
		in.close();
		
			
				// Only question elements under the activite's questions node are read; answers are
				// left to the caller.
				NodeList questions = (NodeList) xpath.evaluate("//item[@id='" + page + "']/activite[@id='"	+ id + "']/questions/question",
						doc, XPathConstants.NODESET);							
					
					for (int j = 0; j < questions.getLength();j++) {							
						Node m = questions.item(j);
						
						String sayfaResmi = m.getTextContent();								
		                // Only a case-sensitive ".jpg" ending marks an image.
		                if (sayfaResmi.endsWith(".jpg")) {					                			
		                			// dosyaKonum is the image subfolder: "q1.jpg" with dosyaKonum
		                			// "activeimages" gives D/12/images/activeimages/q1.jpg.
		                			String resimPath = directory.getPath() + "/" + bookId + "/" + "images/" + dosyaKonum + "/" + sayfaResmi;					                			
		                			liste.add(resimPath);					                			
		                		}
		                else {
		                	
		                	// Same tag removal as the callers use for answers; a question ending
		                	// in ".mp3" has no branch of its own and is kept as text.
		                	sayfaResmi = sayfaResmi.replace("{KR", "");	                	
		                	sayfaResmi = sayfaResmi.replace("KR}", "");
		                	sayfaResmi = sayfaResmi.replace("{MV", "");
		     				sayfaResmi = sayfaResmi.replace("MV}", "");
		     				sayfaResmi = sayfaResmi.replace("{YS", "");
		     				sayfaResmi = sayfaResmi.replace("{F14", "");
		     				sayfaResmi = sayfaResmi.replace("F14}", "");
		     				sayfaResmi = sayfaResmi.replace("{F15", "");
		     				sayfaResmi = sayfaResmi.replace("F15}", "");
		     				sayfaResmi = sayfaResmi.replace("{F16", "");
		     				sayfaResmi = sayfaResmi.replace("F16}", "");
		     				sayfaResmi = sayfaResmi.replace("{F17", "");
		     				sayfaResmi = sayfaResmi.replace("F17}", "");
		     				sayfaResmi = sayfaResmi.replace("{F18", "");
		     				sayfaResmi = sayfaResmi.replace("F18}", "");
		     				sayfaResmi = sayfaResmi.replace("{F19", "");
		     				sayfaResmi = sayfaResmi.replace("F19}", "");
		     				sayfaResmi = sayfaResmi.replace("{F20", "");
		     				sayfaResmi = sayfaResmi.replace("F20}", "");
		     				sayfaResmi = sayfaResmi.replace("{F21", "");
		     				sayfaResmi = sayfaResmi.replace("F21}", "");
		     				sayfaResmi = sayfaResmi.replace("{F22", "");
		     				sayfaResmi = sayfaResmi.replace("F22}", "");
		     				sayfaResmi = sayfaResmi.replace("{F23", "");
		     				sayfaResmi = sayfaResmi.replace("F23}", "");
		     				sayfaResmi = sayfaResmi.replace("{F24", "");
		     				sayfaResmi = sayfaResmi.replace("F24}", "");
		     				sayfaResmi = sayfaResmi.replace("{F25", "");
		     				sayfaResmi = sayfaResmi.replace("F25}", "");
		     				sayfaResmi = sayfaResmi.replace("{F26", "");
		     				sayfaResmi = sayfaResmi.replace("F26}", "");
		     				sayfaResmi = sayfaResmi.replace("YS}", "");
		     				sayfaResmi = sayfaResmi.replace("{BL", "");
		     				sayfaResmi = sayfaResmi.replace("BL}", "");
		     				sayfaResmi = sayfaResmi.replace("{IT", "");
		     				sayfaResmi = sayfaResmi.replace("IT}", "");
		     				sayfaResmi = sayfaResmi.replace("{UL", "");
		     				sayfaResmi = sayfaResmi.replace("UL}", "");
		     				sayfaResmi = sayfaResmi.replace("{UST", "");
		     				sayfaResmi = sayfaResmi.replace("UST}", "");
		     				sayfaResmi = sayfaResmi.replace("{ALT", "");
		     				sayfaResmi = sayfaResmi.replace("ALT}", "");
		     				sayfaResmi = sayfaResmi.replace("{BR}", "");
		     				sayfaResmi = sayfaResmi.replace("{&", "");
		     				sayfaResmi = sayfaResmi.replace("&}", "");
		     				
		     				  // Entries are added in document order, so the caller's list mixes
		     				  // image paths and texts by question position.
		     				  liste.add(sayfaResmi);
		                		}

					}
		}catch(Exception e){		
				
		}
	}


	public String getIconType() {
		return iconType;
	}


	/**
	 * Called from parseXml with the iconType child value.
	 */
	public void setIconType(String iconType) {
		this.iconType = iconType;
	}
}
