/*
 * Keeps the tip text read from the entry's XML node after the base parse; show does nothing.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikSes extends EtkinlikBase {

    @Override
    public void show() {

    }

    public String getTip() {
        return tip;
    }

    private String tip;

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);

        // Any exception from the read is discarded without output, leaving tip at its previous
        // value.
        try {
            this.setTip(Util.getXmlChildNodeValue(node, "tip"));
        }
        catch (Exception ex) {

        }
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
