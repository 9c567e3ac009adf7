/*
 * Stand-in for the PDF library's Document class, which can't be had here: it opens the file through
 * Apache PDFBox. Page numbers are zero-based.
 */
package com.radaee.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;

public class Document {
	PDDocument doc;

	/**
	 * Returns 0 when the file opens, -1 when it is missing, damaged or locked by another password.
	 */
	public int Open(String path, String password) {
		Close();
		try {
			doc = Loader.loadPDF(new File(path), password);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public void Close() {
		try {
			if (doc != null) {
				doc.close();
			}
		} catch (Exception e) {
		}
		doc = null;
	}

	public int GetPageCount() {
		return doc == null ? 0 : doc.getNumberOfPages();
	}

	public Page GetPage(int pageno) {
		return new Page(this, pageno);
	}

	public float GetPageWidth(int pageno) {
		return doc.getPage(pageno).getCropBox().getWidth();
	}

	public float GetPageHeight(int pageno) {
		return doc.getPage(pageno).getCropBox().getHeight();
	}
}
