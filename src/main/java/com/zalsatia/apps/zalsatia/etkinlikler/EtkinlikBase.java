/*
 * Base class for page activities. parseXml fills the id from an attribute, then type, position and
 * size from child elements of one XML node, and then adjusts the size by type. Subclasses call it
 * first and add their own fields; show and draw are empty hooks they may override.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import android.util.Log;

import com.zalsatia.apps.zalsatia.PDFReaderAct;
import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikBase {
    public int id;
    public int bookId;
    public int page;
    public String tur;
    public int xPos;
    public int yPos;
    public int width ;
    public int height ;
    public PDFReaderAct bookReaderActivity;
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getId() {
        return id;
    }

    public String getTur() {
        return tur;
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public EtkinlikBase() {
    }

    public void show() {

    }

    public void draw(){

    }

    public void parseXml(Node childNode) {
        try {
            this.id = Integer.parseInt(Util.getXmlAttributeValue(childNode,"id"));
            this.tur = Util.getXmlChildNodeValue(childNode, "tur");
            this.xPos = Integer.parseInt(Util.getXmlChildNodeValue(childNode, "xPos"));
            this.yPos = Integer.parseInt(Util.getXmlChildNodeValue(childNode, "yPos"));
            // Width and height are optional: a missing or non-numeric value is ignored, leaving
            // the field unchanged (0 on a fresh object).
            try {
                this.width = Integer.parseInt(Util.getXmlChildNodeValue(childNode, "width"));
            } catch (Exception ex) {

            }
            try {
                this.height = Integer.parseInt(Util.getXmlChildNodeValue(childNode, "height"));
            } catch (Exception ex) {

            }
            // Any type other than index gets a minimum size of 200 by 150; for example, a width of
            // 120 and a height of 300 becomes 200 by 300. The index type is set to 600 by 38
            // regardless of the parsed values.
            if (!this.tur.equals("index")){
                if (this.width < 200) {
                    this.width = 200;
                }
                if (this.height < 150){
                    this.height = 150;
                }
            }else {
                this.width = 600;
                this.height = 38;
            }
        } catch (Exception ex) {
            // Reached when id, xPos or yPos fail to parse or tur is null; fields assigned before
            // the failure keep their values.
            Log.d("touch","Patladı");
        }
    }
}
