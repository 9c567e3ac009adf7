/*
 * Reads an integer nesne after the base parsing; a value Integer.parseInt rejects is swallowed,
 * leaving nesne unchanged, 0 on a new object.
 */
package com.zalsatia.apps.zalsatia.etkinlikler;

import com.zalsatia.apps.zalsatia.Util;

import org.w3c.dom.Node;

public class EtkinlikHtml extends EtkinlikBase 
{
	private int nesne;
		
	public int getNesne() {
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
			
			String myNesne = Util.getXmlChildNodeValue(node, "nesne");			
			if (myNesne!="") {
				this.nesne = Integer.parseInt(myNesne);
			}

		} catch (Exception e) {
		}
	}
}
