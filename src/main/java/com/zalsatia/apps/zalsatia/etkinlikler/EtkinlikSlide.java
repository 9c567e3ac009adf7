/*
 * Builds the image-path and message lists for the entry. After the base parse it reads tip, then
 * opens slides.xml in the book's folder under the app files directory. There it selects the slide
 * elements under the item whose id is page and the slides element whose id is this entry's id.
 * Each match appends one image path and then one message. The method relies on the inherited
 * bookReaderActivity, page, id and bookId.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EtkinlikSlide extends EtkinlikBase {

    private String tip;

    /**
     * Public and filled only by parseXml; calling parseXml again appends a second set instead of
     * replacing the first.
     */
    public ArrayList<String> images;
    public ArrayList<String> messages;

    public EtkinlikSlide() {
        images = new ArrayList<String>();
        messages = new ArrayList<String>();
    }

    @Override
    public void show() {

    }

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);

        try {
            this.setTip(Util.getXmlChildNodeValue(node, "tip"));

            File directory = bookReaderActivity.getFilesDir();
            String xmlslidePath = directory.getPath() + "/" + getBookId() + "/data/slides.xml";

            XPath xpath = XPathFactory.newInstance().newXPath();
            NodeList slides = null;
            Node slide = null;

            String sayfaResmi = "";
            String resimPath = "";
            String slideMesaj = "";
            // With page 3 and id 2 the query is //item[@id='3']/slides[@id='2']/slide.
            String slideXpath = "//item[@id='" + page + "']/slides[@id='" + id + "']/slide";

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // keep external entities out of the parsed book data where the parser supports it
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            Document doc;
            // Try-with-resources closes the stream even when parsing throws; a missing file ends
            // the whole load here with both lists empty.
            try (InputStream is = new FileInputStream(xmlslidePath)) {
                DocumentBuilder builder = dbFactory.newDocumentBuilder();

                doc = builder.parse(is);
            }

            // No match gives an empty NodeList, so both lists stay empty.
            slides = (NodeList) xpath.evaluate(slideXpath, doc, XPathConstants.NODESET);

            for (int j = 0; j < slides.getLength(); j++) {
                slide = slides.item(j);

                sayfaResmi = Util.getXmlChildNodeValue(slide, "image");

                // resim yolu
                resimPath = directory.getPath() + "/" + bookId + "/" + "images/slideimages/" + sayfaResmi;

                images.add(resimPath);
                slideMesaj = Util.getXmlChildNodeValue(slide, "message");
                messages.add(slideMesaj);
            }


        } catch (Exception e) {
            // A failure inside the loop stops it, and entries added before it remain in the lists.
            e.printStackTrace();
        }
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
