/*
 * After the base parse, reads tip, format and the nesne text. It then loads rows from the book's
 * cozumlu_ornekler.xml through Util.ReadXmlFast, filtered by item elements and SoruID equal to
 * that text, and adds a videoPath key to each row. The rows are exposed through the public
 * TestVideoSorulari list, and nesne is parsed only after they are loaded.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Node;

public class EtkinlikVideo extends EtkinlikBase {

    private String SoruTipi;
    private String SoruID;

    private String tip;
    private String format;
    private int nesne;

    /**
     * Each row holds the fields read for one SoruID plus the videoPath added in parseXml.
     */
    public ArrayList<HashMap<String, String>> TestVideoSorulari;

    public EtkinlikVideo() {


    }

    @Override
    public void show() {

    }

    public int getNesne() {
        return nesne;
    }

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);

        // Errors are printed; fields after the failing step keep their earlier values.
        try {
            this.setTip(Util.getXmlChildNodeValue(node, "tip"));
            this.setFormat(Util.getXmlChildNodeValue(node, "format"));

            String myNesne = Util.getXmlChildNodeValue(node, "nesne");

            File directory = bookReaderActivity.getFilesDir();

            // The nesne text filters the rows before it is checked or parsed, so an empty or
            // non-numeric value still drives the lookup.
            TestVideoSorulari = Util.ReadXmlFast(directory.getPath() + "/" + getBookId() + "/data/cozumlu_ornekler.xml", "item", "SoruID", myNesne);

            String soruID = "";
            String videoPath = "";

            for (int j = 0; j < TestVideoSorulari.size(); j++) {
                HashMap<String, String> test = TestVideoSorulari.get(j);
                soruID = test.get("SoruID");
                // For SoruID 5 the path ends in Video/quizvideo/c_5.mp4 in the book folder.
                videoPath = directory.getPath() + "/" + bookId + "/" + "Video/quizvideo" + "/c_" + soruID + ".mp4";
                test.put("videoPath", videoPath);
            }

            // Parsing comes last, so a non-numeric nesne throws only after the rows and their
            // paths are already in place.
            if( myNesne != "")
                nesne = Integer.parseInt(myNesne);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
