/*
 * Adds nothing to the base class: parsing only delegates and show does nothing.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import org.w3c.dom.Node;

public class EtkinlikInfo extends EtkinlikBase {
    @Override
    public void show() {

    }

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);
    }
}
