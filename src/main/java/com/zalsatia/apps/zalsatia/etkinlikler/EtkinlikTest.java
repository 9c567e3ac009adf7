/*
 * After the base parse, reads tip and the nesneID text, then loads rows from the book's tanim.xml
 * through Util.ReadXmlFast, filtered by item elements and TestID equal to that text. Each row then
 * gets a resimPath key pointing at the quiz image named by its SoruID. The rows are exposed
 * through the public TestSorulari list.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Node;

public class EtkinlikTest extends EtkinlikBase {

    private String tip;

    @Override
    public void show() {

    }

    private int nesne;

    public int getNesne() {
        return nesne;
    }

    /**
     * Replaced on each parseXml call; it stays null if parsing fails before the read.
     */
    public ArrayList<HashMap<String, String>> TestSorulari;

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);

        try {
            this.setTip(Util.getXmlChildNodeValue(node, "tip"));

            String myNesne = "";
            myNesne = Util.getXmlChildNodeValue(node, "nesneID");
            // An empty nesneID leaves nesne unchanged, but the empty text is still passed as the
            // TestID filter below.
            if( !myNesne.equals("")){
                nesne = Integer.parseInt(myNesne);
            }

            File directory = bookReaderActivity.getFilesDir();

            TestSorulari = Util.ReadXmlFast(directory.getPath() + "/" + getBookId() + "/data/tanim.xml", "item", "TestID", myNesne);

            String soruID = "";
            String resimPath = "";

            for (int j = 0; j < TestSorulari.size(); j++) {
                HashMap<String, String> test = TestSorulari.get(j);

                soruID = test.get("SoruID");
                // For SoruID 12 the path ends in images/quizimages/12.jpg; a row without SoruID
                // gives null.jpg.
                resimPath = directory.getPath() + "/" + bookId + "/" + "images/quizimages/" + soruID + ".jpg";

                test.put("resimPath", resimPath);
            }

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
}
