/*
 * Keeps the tip and address texts read from the entry's XML node after the base parse; show does
 * nothing.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikWeb extends EtkinlikBase {
    public String getTip() {
        return tip;
    }

    public String getAddress() {
        return address;
    }

    private String tip;
    private String address;

    @Override
    public void show() {

    }

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);

        // Exceptions are dropped without output; if the tip read throws, address keeps its
        // previous value.
        try {
            this.tip = Util.getXmlChildNodeValue(node, "tip");
            this.address = Util.getXmlChildNodeValue(node, "address");
        }
        catch (Exception ex) {

        }
    }
}
