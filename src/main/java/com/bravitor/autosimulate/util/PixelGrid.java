/*
 * Copies a Bitmap's pixels into argb[row][column][channel], so that ImageMatcher can index
 * channels directly. Index 0 comes from the top byte of each packed colour, and indexes 1 to 3
 * from the next three bytes down.
 */
package com.bravitor.autosimulate.util;

import android.graphics.Bitmap;

class PixelGrid {
	public int[][][] argb;
	public int width;
	public int height;
	
	private int[] pixels;
	
	public PixelGrid (Bitmap bitmap) {
		
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		argb = new int[height][width][4];
		
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			
			for (int x = 0; x < width; x++) {
				
				int color = pixels[y * width + x];
				
				argb[y][x][0] = (color & 0xff000000) >> 24;
				argb[y][x][1] = (color & 0x00ff0000) >> 16;
				argb[y][x][2] = (color & 0x0000ff00) >> 8;
				argb[y][x][3] = (color & 0x000000ff);
			}
			
					
		}

	}
}
