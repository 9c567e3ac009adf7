/*
 * Reads an entry's link number and size from its XML node after the base parse, storing the width
 * as given and raising the height to at least 50.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikIndex extends EtkinlikBase {

    private int link;

    private int en;
    private int boy;

    public int getLink() {
        return link;
    }

    public int getBoy() {
        return boy;
    }

    @Override
    public void show() {

    }

    @Override
    public void parseXml(Node node) {
        super.parseXml(node);
        try {
            // A value that does not parse as an integer throws, the exception is printed, and
            // fields after it keep their earlier values.
            this.link = Integer.parseInt(Util.getXmlChildNodeValue(node, "link"));
            this.en = Integer.parseInt(Util.getXmlChildNodeValue(node, "width"));
            this.boy = Integer.parseInt(Util.getXmlChildNodeValue(node, "height"));

            // height is never smaller than 50
            this.width = en;
            // For a raw height of 30 the stored height is 50 while boy keeps 30.
            this.height = (boy >= 50 ? boy : 50);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
