/*
 * Pairs a book id with a page number, exposed both as public fields and through matching getters
 * and setters.
 */
package com.zalsatia.apps.zalsatia;

public class BookPageInfo {
public String kitapId;
public int pageNo;

	public String getkitapId() {
		return kitapId;
	}
	public void setkitapId(String kitapId) {
		this.kitapId = kitapId;
	}
	public int getpageNo() {
		return pageNo;
	}
	public void setpageNo(int pageNo) {
		this.pageNo = pageNo;
	}

}
