/*
 * Holds the tip text and nesne number read from the entry's XML node after the base parse. sira is
 * set only through its setter, not from the XML.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikPoster extends EtkinlikBase {

    private String tip;
    private int sira;
    private int nesne;

    @Override
    public void show() {

    }

    public int getNesne() {
        return nesne;
    }

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);

        // Exceptions here are dropped with no output, so a bad nesne value leaves that field
        // unchanged while tip is already set.
        try {
            this.setTip(Util.getXmlChildNodeValue(node, "tip"));

            String myNesne = Util.getXmlChildNodeValue(node, "nesne");
            if( myNesne != "")
                nesne = Integer.parseInt(myNesne);
        }
        catch (Exception ex){

        }
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getSira() {
        return sira;
    }

    public void setSira(int sira) {
        this.sira = sira;
    }
}
