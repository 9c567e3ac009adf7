/*
 * Stand-in for the PDF library's Matrix class: it maps page points to bitmap pixels,
 * x' = sx * x + dx and y' = sy * y + dy, where page y grows upward.
 */
package com.radaee.pdf;

public class Matrix {
	final float sx, sy, dx, dy;

	public Matrix(float sx, float sy, float dx, float dy) {
		this.sx = sx;
		this.sy = sy;
		this.dx = dx;
		this.dy = dy;
	}

	public void Destroy() {
	}
}
