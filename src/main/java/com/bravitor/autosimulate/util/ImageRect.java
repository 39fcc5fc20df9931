/*
 * Width is x2 - x1 and height y2 - y1, as the far corner is exclusive.
 */
package com.bravitor.autosimulate.util;

/**
 * A match found by ImageMatcher: x1/y1 is its top-left corner, x2/y2 lies just past its
 * bottom-right one, and similarity runs up to 100.
 */
public class ImageRect {
	public int x1;
	public int y1;
	public int x2;
	public int y2;
	/**
	 * The constructor leaves it at 0.
	 */
	public int similarity;

	public ImageRect(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
