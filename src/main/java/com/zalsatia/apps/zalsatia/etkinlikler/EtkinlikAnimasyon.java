/*
 * Holds an animation-type activity. After the shared base parse fills id, type, position and size,
 * it reads four extra text values from child elements of the same XML node: a file name, an icon
 * image, an icon type and lisansdate. These values are then available through plain getters and
 * setters.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikAnimasyon extends EtkinlikBase {
    private String dosyaAdi;
    private String iconResim;
    private String iconType;
    private String lisansdate;

    public String getDosyaAdi() {
        return dosyaAdi;
    }

    public void setDosyaAdi(String dosyaAdi) {
        this.dosyaAdi = dosyaAdi;
    }

    public String getIconResim() {
        return iconResim;
    }

    public void setIconResim(String iconResim) {
        this.iconResim = iconResim;
    }

    public String getLisansdate() {
        return lisansdate;
    }

    public void setLisansdate(String lisansdate) {
        this.lisansdate = lisansdate;
    }

    public void parseXml(Node node) {
        super.parseXml(node);
        // The four lookups share one try block, so if one throws, the later fields keep their
        // previous values and the exception is dropped without logging.
        try {
            setDosyaAdi(Util.getXmlChildNodeValue(node, "dosyaAdi"));
            setIconResim(Util.getXmlChildNodeValue(node, "iconResim"));
            setLisansdate(Util.getXmlChildNodeValue(node, "lisansdate"));
            setIconType(Util.getXmlChildNodeValue(node, "iconType"));
        } catch (Exception ex) {
        }
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public static void main(String[] args) {
    }
}
