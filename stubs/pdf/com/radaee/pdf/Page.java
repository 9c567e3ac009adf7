/*
 * Stand-in for the PDF library's Page class: it draws the page through Apache PDFBox into an
 * Android bitmap. It has no embedded thumbnails.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;

import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class Page {
	private final Document doc;
	private final int pageno;

	Page(Document doc, int pageno) {
		this.doc = doc;
		this.pageno = pageno;
	}

	/**
	 * Draws the page over what the bitmap already holds, placed by the matrix. False when the page
	 * can't be drawn.
	 */
	public boolean RenderToBmp(Bitmap bmp, Matrix mat) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		Graphics2D g = image.createGraphics();
		try {
			// PDFBox draws in its own space, y down from the page top: y = height - v.
			float height = doc.GetPageHeight(pageno);
			g.setTransform(new AffineTransform(mat.sx, 0, 0, -mat.sy, mat.dx, mat.sy * height + mat.dy));
			g.setBackground(Color.WHITE);
			new PDFRenderer(doc.doc).renderPageToGraphics(pageno, g);
		} catch (Exception e) {
			return false;
		} finally {
			g.dispose();
		}
		image.getRGB(0, 0, w, h, pixels, 0, w);
		bmp.setPixels(pixels, 0, w, 0, 0, w, h);
		return true;
	}

	public boolean RenderThumb(Bitmap bmp) {
		return false;
	}

	public boolean RenderIsFinished() {
		return true;
	}

	public void Close() {
	}
}
