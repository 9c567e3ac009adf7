/*
 * Serializable id and name pair: ad starts as an empty string while id starts null.
 */
package com.zalsatia.apps.zalsatia;

import java.io.Serializable;

public class XmlOkulModel  implements Serializable{
	
	public String id;
	public String ad = "";
	
	public void setid(String id){
		
		this.id = id;
	}
	
	public void setad(String ad){
		
		this.ad = ad;
	}
	
	public String getid(){
		
		return id;
	}
	
	public String getad(){
		
		return ad;
	}

}
