/*
 * Holds one name in the public field ad, returned by getName.
 */
package com.zalsatia.apps.zalsatia;

public class Combo {

	public String ad;


	public String getName() {
		return ad;
	}


}
