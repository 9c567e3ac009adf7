/*
 * Reads a gesture activity's tip and nesne from its node after the base parsing; any exception
 * there is dropped silently, and sira changes only through setSira.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikGesture extends EtkinlikBase {

	private String nesne; // nesne adı
	private String tip;
	/**
	 * Not read by parseXml; stays 0 until setSira.
	 */
	private int sira;
		
	public String getNesne() {
		return nesne;
	}
	

	
	@Override
	public void show() {
	}

	@Override
	public void parseXml(Node node) 
	{
		super.parseXml(node);
		
		try {
			
			setTip(Util.getXmlChildNodeValue(node, "tip"));
			
			String myNesne = Util.getXmlChildNodeValue(node, "nesne");			
			if (myNesne!="") {
				this.nesne = myNesne;
			}

		} catch (Exception e) {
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
