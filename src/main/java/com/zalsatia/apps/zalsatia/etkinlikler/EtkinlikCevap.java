/*
 * Answer activity with no fields of its own: parsing is the base parse unchanged, and show does
 * nothing.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import org.w3c.dom.Node;

public class EtkinlikCevap extends  EtkinlikBase {

    @Override
    public void show(){

    }

    public EtkinlikCevap() {
    }

    @Override
    public void parseXml(Node childNode) {
        super.parseXml(childNode);
    }
}
