/*
 * Holds sliding sums over a source image, per channel and per gradient, for ImageMatcher. Each row
 * array's [i][k] entry sums row i over columns k..k+windowWidth-2. Each column array's [k][j]
 * entry sums column j over rows k..k+windowHeight-2.
 */
package com.bravitor.autosimulate.util;

class SumTable implements Cloneable {
	
	public int windowWidth,windowHeight,width,height;
	
	//行求和
	public int[][] rowAlpha,rowRed,rowGreen,rowBlue;
	public int[][] rowAlphaGradient,rowRedGradient,rowGreenGradient,rowBlueGradient;
	
	//列求和
	public int[][] colAlpha,colRed,colGreen,colBlue;
	public int[][] colAlphaGradient,colRedGradient,colGreenGradient,colBlueGradient;
	
	/**
	 * windowWidth and windowHeight take the template size. width, height and every array take the
	 * source size, dy by dx. Index 0 in either dimension is never written.
	 */
	public SumTable(int windowWidth,int windowHeight,int dx,int dy)
	{
		this.windowWidth = windowWidth; 
		this.windowHeight = windowHeight; 
		width = dx;
		height = dy;
		
		rowAlpha = new int[dy][dx];
		rowRed = new int[dy][dx];
		rowGreen = new int[dy][dx];
		rowBlue = new int[dy][dx];
		rowAlphaGradient = new int[dy][dx];
		rowRedGradient = new int[dy][dx];
		rowGreenGradient = new int[dy][dx];
		rowBlueGradient = new int[dy][dx];
		
		//列求和
		colAlpha = new int[dy][dx];
		colRed = new int[dy][dx];
		colGreen = new int[dy][dx];
		colBlue = new int[dy][dx];
		colAlphaGradient = new int[dy][dx];
		colRedGradient = new int[dy][dx];
		colGreenGradient = new int[dy][dx];
		colBlueGradient = new int[dy][dx];
		
	}
	
}
