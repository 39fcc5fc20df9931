/*
 * Finds where a template Bitmap appears inside a larger source Bitmap by comparing per-channel
 * totals rather than single pixels. PixelGrid unpacks both images, frameSums totals the template's
 * channel values and gradients, and buildSumTable precomputes sliding row and column sums over the
 * source. findMatches starts from windowSums, moves down one row per step with slideDown and right
 * one column per step with slideRight, so each window total costs a few array lookups. Windows
 * within the thresholds get a similarity score, overlapping hits are thinned, and the rest are
 * returned best first.
 */
package com.bravitor.autosimulate.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 图像匹配类
public class ImageMatcher {
	
        // 与纵向移动相关的方法：
	//窗口向下移动一行，利用各行的横向累积和，加上移入的一行，减去移出的一行
	private static ChannelSums slideDown(ChannelSums csms, int x,int y,SumTable table){
		
		// csms holds the totals for row offset x, which are source rows x+1..x+h-1 where h is
		// windowHeight. The result is for offset x+1: it adds row h+x and subtracts row x+1, each
		// taken as the row segment that starts at column y+1. Example with h=3 and x=0: rows 1..2
		// become rows 2..3.
		ChannelSums ccsms  = (ChannelSums)csms.clone(); 
		//累加各通道
		ccsms.alphaSum+= (table.rowAlpha[table.windowHeight+x][y+1] -table.rowAlpha[x+1][y+1]);
		ccsms.redSum+= (table.rowRed[table.windowHeight+x][y+1] -table.rowRed[x+1][y+1]);
		ccsms.greenSum+= (table.rowGreen[table.windowHeight+x][y+1] -table.rowGreen[x+1][y+1]);
		ccsms.blueSum+= (table.rowBlue[table.windowHeight+x][y+1] -table.rowBlue[x+1][y+1]);
		
		ccsms.alphaGradient+= (table.rowAlphaGradient[table.windowHeight+x][y+1] -table.rowAlphaGradient[x+1][y+1]);
		ccsms.redGradient+= (table.rowRedGradient[table.windowHeight+x][y+1] -table.rowRedGradient[x+1][y+1]);
		ccsms.greenGradient+= (table.rowGreenGradient[table.windowHeight+x][y+1] -table.rowGreenGradient[x+1][y+1]);
		ccsms.blueGradient+= (table.rowBlueGradient[table.windowHeight+x][y+1] -table.rowBlueGradient[x+1][y+1]);
		
		return ccsms; 
	}
		
	//根据各列的纵向累积和初始化左上角窗口的累积和
	private static ChannelSums windowSums(SumTable table){
		// Adds the first-slot column sums colX[1][i] for columns 1..windowWidth-1. This gives
		// totals over source rows 1..windowHeight-1 and columns 1..windowWidth-1. Row 0 and column
		// 0 are left out, as in frameSums, because a gradient needs pixels above and to the left.
		// Example: a 3x3 template gives a 2x2 first window.
		ChannelSums csms = new ChannelSums();
				
		for (int i=1;i<table.windowWidth;i++)
		{
			csms.alphaSum+=table.colAlpha[1][i];
			csms.redSum+=table.colRed[1][i];
			csms.greenSum+=table.colGreen[1][i];
			csms.blueSum+=table.colBlue[1][i];
			csms.alphaGradient+=table.colAlphaGradient[1][i];
			csms.redGradient+=table.colRedGradient[1][i];
			csms.greenGradient+=table.colGreenGradient[1][i];
			csms.blueGradient+=table.colBlueGradient[1][i];
		}
		
		return csms;
	}
	//计算图片所有像素累计和
	private static ChannelSums frameSums(int[][][] argb,int w,int h){
		// Totals the template over rows 1..h-1 and columns 1..w-1, the same (w-1)x(h-1) area that
		// each source window covers. Example of one gradient term: red 20, with neighbours of 10
		// above, 16 left and 20 up-left, adds isqrt(10)+isqrt(4)+isqrt(0) = 3+2+0 = 5.
		ChannelSums csms = new ChannelSums();
		for (int i=1;i<h;i++)
		{
			for (int j=1;j<w;j++)
			{
				// 梯度：与上、左、左上三个相邻像素之差的整数平方根之和
				int ad =isqrt(argb[i][j][0] -argb[i-1][j][0]) + 
					    isqrt(argb[i][j][0] -argb[i][j-1][0]) + 
					    isqrt(argb[i][j][0] -argb[i-1][j-1][0]);
				int rd = isqrt(argb[i][j][1] -argb[i-1][j][1]) + 
					    isqrt(argb[i][j][1] -argb[i][j-1][1]) + 
					    isqrt(argb[i][j][1] -argb[i-1][j-1][1]);
				
				int gd = isqrt(argb[i][j][2] -argb[i-1][j][2]) + 
					     isqrt(argb[i][j][2] -argb[i][j-1][2]) + 
					     isqrt(argb[i][j][2] -argb[i-1][j-1][2]);
				int bd = isqrt(argb[i][j][3] -argb[i-1][j][3]) + 
					     isqrt(argb[i][j][3] -argb[i][j-1][3]) + 
					     isqrt(argb[i][j][3] -argb[i-1][j-1][3]);
				
				csms.alphaSum+=argb[i][j][0];
				csms.redSum+=argb[i][j][1];
				csms.greenSum+=argb[i][j][2];
				csms.blueSum+=argb[i][j][3];
				
				csms.alphaGradient+=ad;
				csms.redGradient+=rd;
				csms.greenGradient+=gd;
				csms.blueGradient+=bd;
			}
		}
		
		return csms;
	}
	
	//构建累积和表
	private static SumTable buildSumTable(int[][][] argb,int width, int height,int dx,int dy)
	{
		// Here width and height are the template size and dx, dy are the source size. After
		// construction, table.width and table.height are the source size and windowWidth,
		// windowHeight are the template size, so both loops walk the whole source.
		SumTable table = new SumTable(width,height,dx,dy);
		
		// Per-pixel source gradients are kept so that the sliding pass can subtract the value
		// leaving a window. Row 0 and column 0 stay zero.
		int[][] ad = new int[dy][dx];
		int[][] rd = new int[dy][dx]; 
		int[][] gd = new int[dy][dx];
		int[][] bd = new int[dy][dx];	
		
		for (int i=1;i<table.height;i++)
		{
			for (int j=1;j<table.width;j++)
			{
				ad[i][j] =isqrt(argb[i][j][0] -argb[i-1][j][0]) + 
					    isqrt(argb[i][j][0] -argb[i][j-1][0]) + 
					    isqrt(argb[i][j][0] -argb[i-1][j-1][0]);
				rd[i][j] = isqrt(argb[i][j][1] -argb[i-1][j][1]) + 
					    isqrt(argb[i][j][1] -argb[i][j-1][1]) + 
					    isqrt(argb[i][j][1] -argb[i-1][j-1][1]);
				
				gd[i][j] = isqrt(argb[i][j][2] -argb[i-1][j][2]) + 
						     isqrt(argb[i][j][2] -argb[i][j-1][2]) + 
						     isqrt(argb[i][j][2] -argb[i-1][j-1][2]);
				bd[i][j]= isqrt(argb[i][j][3] -argb[i-1][j][3]) + 
					     isqrt(argb[i][j][3] -argb[i][j-1][3]) + 
					     isqrt(argb[i][j][3] -argb[i-1][j-1][3]);
				
				
			}
		}
		
		// Each pixel feeds two running windows: a horizontal one of windowWidth-1 pixels along its
		// row, and a vertical one of windowHeight-1 pixels down its column.
		for (int i=1;i<table.height;i++)
		{
			for (int j=1;j<table.width;j++)
			{
				int a = ad[i][j];
				int r = rd[i][j];
				int g = gd[i][j];
				int b = bd[i][j];
				
				// Columns 1..windowWidth-1 all add into slot 1, so row[i][1] ends up as the sum of
				// those columns.
				if (j< table.windowWidth) //横向不满窗口宽度的阶段
				  {
					table.rowAlpha[i][1]+=argb[i][j][0];
					table.rowRed[i][1]+=argb[i][j][1];
					table.rowGreen[i][1]+=argb[i][j][2];
					table.rowBlue[i][1]+=argb[i][j][3];
					
					
					table.rowAlphaGradient[i][1]+=a;
					table.rowRedGradient[i][1]+=r;
					table.rowGreenGradient[i][1]+=g;
					table.rowBlueGradient[i][1]+=b;
					
				  }else //窗口宽度确定后，向右移动
				  {
					// After that, slot k = j-windowWidth+2 copies slot k-1, adds column j and
					// drops column k-1, so row[i][k] covers columns k..k+windowWidth-2. Example
					// with windowWidth 3: j=3 sets slot 2 = slot 1 + p[3] - p[1], which covers
					// columns 2..3.
					table.rowAlpha[i][j-table.windowWidth+2]=table.rowAlpha[i][j-table.windowWidth+1]+argb[i][j][0]-argb[i][j-table.windowWidth+1][0];
					table.rowRed[i][j-table.windowWidth+2]=table.rowRed[i][j-table.windowWidth+1]+argb[i][j][1]-argb[i][j-table.windowWidth+1][1];
					table.rowGreen[i][j-table.windowWidth+2]=table.rowGreen[i][j-table.windowWidth+1]+argb[i][j][2]-argb[i][j-table.windowWidth+1][2];
					table.rowBlue[i][j-table.windowWidth+2]=table.rowBlue[i][j-table.windowWidth+1]+argb[i][j][3]-argb[i][j-table.windowWidth+1][3];
				
					table.rowAlphaGradient[i][j-table.windowWidth+2]=table.rowAlphaGradient[i][j-table.windowWidth+1]+a-ad[i][j-table.windowWidth+1];
					table.rowRedGradient[i][j-table.windowWidth+2]=table.rowRedGradient[i][j-table.windowWidth+1]+r-rd[i][j-table.windowWidth+1];
					table.rowGreenGradient[i][j-table.windowWidth+2]=table.rowGreenGradient[i][j-table.windowWidth+1]+g-gd[i][j-table.windowWidth+1];
					table.rowBlueGradient[i][j-table.windowWidth+2]=table.rowBlueGradient[i][j-table.windowWidth+1]+b-bd[i][j-table.windowWidth+1];
					
				  }
				  // The vertical sums follow the same scheme. col[1][j] holds rows
				  // 1..windowHeight-1 and col[k][j] holds rows k..k+windowHeight-2. Rows are
				  // processed top to bottom, so the slot k-1 that each step reads is already
				  // complete.
				  if (i<table.windowHeight) //纵向不满窗口高度的时候
				  {
					  table.colAlpha[1][j]+=argb[i][j][0];
					  table.colRed[1][j]+=argb[i][j][1];
					  table.colGreen[1][j]+=argb[i][j][2];
					  table.colBlue[1][j]+=argb[i][j][3];
					  
					  table.colAlphaGradient[1][j]+=a;
					  table.colRedGradient[1][j]+=r;
					  table.colGreenGradient[1][j]+=g;
					  table.colBlueGradient[1][j]+=b;
				  
				  }else  //窗口高度确定后，向下移动
				  {
					  table.colAlpha[i-table.windowHeight+2][j]=table.colAlpha[i-table.windowHeight+1][j]+argb[i][j][0]-argb[i-table.windowHeight+1][j][0];
					  table.colRed[i-table.windowHeight+2][j]=table.colRed[i-table.windowHeight+1][j]+argb[i][j][1]-argb[i-table.windowHeight+1][j][1];
					  table.colGreen[i-table.windowHeight+2][j]=table.colGreen[i-table.windowHeight+1][j]+argb[i][j][2]-argb[i-table.windowHeight+1][j][2];
					  table.colBlue[i-table.windowHeight+2][j]=table.colBlue[i-table.windowHeight+1][j]+argb[i][j][3]-argb[i-table.windowHeight+1][j][3];
				
					  table.colAlphaGradient[i-table.windowHeight+2][j]=table.colAlphaGradient[i-table.windowHeight+1][j]+a-ad[i-table.windowHeight+1][j];
					  table.colRedGradient[i-table.windowHeight+2][j]=table.colRedGradient[i-table.windowHeight+1][j]+r-rd[i-table.windowHeight+1][j];
					  table.colGreenGradient[i-table.windowHeight+2][j]=table.colGreenGradient[i-table.windowHeight+1][j]+g-gd[i-table.windowHeight+1][j];
					  table.colBlueGradient[i-table.windowHeight+2][j]=table.colBlueGradient[i-table.windowHeight+1][j]+b-bd[i-table.windowHeight+1][j];
				  }
				
			}	
		}
		
		return table;
	}
	
	//根据累积表以及阈值计算，扫描出图中匹配的情况，并输出相关统计数据，这是本方法的入口函数
	/*
	 * template为匹配的窗口图片
	 * source为匹配的源图片
	 * gradientOnly为true时只比较梯度，否则同时比较色素与梯度
	 */
	
	public static List<ImageRect> findMatches(Bitmap template,Bitmap source,boolean gradientOnly){
		
		// Returns null when the source is narrower or shorter than the template. Otherwise it
		// returns a list, possibly empty, of non-overlapping hits sorted from most to least
		// similar.
		List<ImageRect> list = new ArrayList<ImageRect>(); 
		
		
		// 获取两幅图片RGB值信息
		PixelGrid a = new PixelGrid(template);		
		PixelGrid b = new PixelGrid(source);	
				
		if (b.width < a.width
				|| b.height < a.height) {
			return null;
		}
		
		int colorThreshold = 5; //色素阈值
		int gradientThreshold = 4;     //梯度阈值
		
		//subject为窗口图片的RGB值与梯度
		ChannelSums subject = frameSums(a.argb,a.width,a.height);
		//构建累计和表
		SumTable table = buildSumTable(b.argb,a.width, a.height,b.width,b.height);
		//累积和阈值计算
		int colorSumThreshold = colorThreshold * a.width * a.height;
		// Both thresholds scale a per-pixel allowance by the template area w*h. For example, a
		// 10x10 template gives 500 for colour and 400 for gradient.
		int gradientSumThreshold = gradientThreshold * a.width * a.height;
		
		ChannelSums rowStart = null;
		ChannelSums window = null;
		
		// x runs over row offsets and y over column offsets. Each row starts from rowStart, slid
		// down once per x, and window slides right from it. window = rowStart shares the object,
		// but the slide methods write only to the result of clone(), never to their argument.
		for (int x= 0;x<= b.height - a.height;x++){	
			
			if (x==0){
				rowStart=windowSums(table);//初始化累积
			}
			else{
				// Passing x-1 moves the window from offset x-1 to offset x, which is source rows
				// x+1..x+h-1 and columns 1..w-1.
				rowStart=slideDown(rowStart, x-1,0,table);//窗口向下移动
				
			}
			window = null;
			
			for (int y=0;y <= b.width - a.width;y++){
				
				if (y==0){
					window = rowStart;
				
				}
				else
				{
					// Moves from columns y..y+w-2 to columns y+1..y+w-1, using the vertical sums
					// in slot x+1, which cover this row band.
					window = slideRight(window,x,y-1,table);//窗口向右移动
				
				}
				
                // A window qualifies only if each channel total lies strictly inside the threshold
                // around the template's total, on both sides.
                if (gradientOnly){    //梯度阈值计算					
                	if(window.alphaGradient - subject.alphaGradient< gradientSumThreshold
					&& window.alphaGradient - subject.alphaGradient > -gradientSumThreshold
					&& window.redGradient - subject.redGradient < gradientSumThreshold
					&& window.redGradient - subject.redGradient > -gradientSumThreshold
					&& window.greenGradient - subject.greenGradient < gradientSumThreshold
					&& window.greenGradient - subject.greenGradient > -gradientSumThreshold
					&& window.blueGradient - subject.blueGradient < gradientSumThreshold
					&& window.blueGradient - subject.blueGradient > -gradientSumThreshold){
						
						ImageRect rect = new ImageRect(y,x,y+a.width,x+a.height);
						
						int delta = abs(window.alphaGradient - subject.alphaGradient) + abs(window.redGradient - subject.redGradient)+ abs(window.greenGradient - subject.greenGradient)+ abs(window.blueGradient - subject.blueGradient);
						// Every channel difference is below gradientSumThreshold, so delta is below
						// 4*gradientSumThreshold and similarity falls in 1..100. Example with
						// gradientSumThreshold=400: delta 80 gives 100-8000/1600=95 and is kept,
						// while delta 96 gives 94 and is dropped.
						rect.similarity = 100-(100 * delta)/(gradientSumThreshold*4);//相似度计算
						if(rect.similarity>=95)
							list.add(rect);//阈值小于95的剔除
					}
                } else//色素差+梯度值阈值计算
                  {
                	if(window.alphaSum - subject.alphaSum < colorSumThreshold
							&& window.alphaSum - subject.alphaSum > -colorSumThreshold
							&& window.redSum - subject.redSum < colorSumThreshold
							&& window.redSum - subject.redSum > -colorSumThreshold
							&& window.greenSum - subject.greenSum < colorSumThreshold
							&& window.greenSum - subject.greenSum > -colorSumThreshold
							&& window.blueSum - subject.blueSum < colorSumThreshold
							&& window.blueSum - subject.blueSum > -colorSumThreshold
							&& window.alphaGradient - subject.alphaGradient< gradientSumThreshold
							&& window.alphaGradient - subject.alphaGradient > -gradientSumThreshold
							&& window.redGradient - subject.redGradient < gradientSumThreshold
							&& window.redGradient - subject.redGradient > -gradientSumThreshold
							&& window.greenGradient - subject.greenGradient < gradientSumThreshold
							&& window.greenGradient - subject.greenGradient > -gradientSumThreshold
							&& window.blueGradient - subject.blueGradient < gradientSumThreshold
							&& window.blueGradient - subject.blueGradient > -gradientSumThreshold)
                		
                	{	  
                		ImageRect rect = new ImageRect(y,x,y+a.width,x+a.height);
                	
						int delta = abs(window.alphaSum - subject.alphaSum) + abs(window.redSum - subject.redSum) + abs(window.greenSum - subject.greenSum) + abs(window.blueSum - subject.blueSum);
						int gradientDelta  = abs(window.alphaGradient - subject.alphaGradient) + abs(window.redGradient - subject.redGradient)+ abs(window.greenGradient - subject.greenGradient)+ abs(window.blueGradient - subject.blueGradient);					
						
					    // Each part scores 100 minus its delta as a percentage of four thresholds,
					    // and the two scores are averaged with integer division. Example with
					    // thresholds 500 and 400: delta 100 and gradientDelta 80 both score 95 and
					    // are kept. gradientDelta 120 scores 93, so the average is 94 and the
					    // window is dropped.
					    rect.similarity = (100 - (100 * delta)/(colorSumThreshold*4) + (100 - (100 * gradientDelta)/(gradientSumThreshold*4)))/2;
										
						if(rect.similarity>=95)
							list.add(rect);//阈值小于95的剔除
                  		}              	
                  }
			   
			}//end for y					
		}//end for x
		
		//当搜索图片中有多处符合窗口图片的时候，剔除重复（交叉）的存在
		List<ImageRect> newlist = new ArrayList<ImageRect>();
		// For each overlapping pair, the member with lower similarity is marked. On a tie the
		// later one in scan order is marked. Marks are not read inside the loop, so a marked entry
		// can still cause another entry to be marked.
		boolean[] dropped = new boolean[list.size()];
		for(int s=0;s<list.size()-1;s++){
			int ax1 = list.get(s).x1;
			int ay1 = list.get(s).y1;
			int ax2 = ax1+a.width;
			int ay2 = ay1+a.height;
			
			for(int d=s+1;d< list.size();d++){
	
				int bx1 = list.get(d).x1;
				int by1 = list.get(d).y1;
				int bx2 = bx1+a.width;
				int by2 = by1+a.height;
				
				// The comparisons are strict, so rectangles that only touch along an edge do not
				// count as overlapping.
				if (ax1 < bx2 && ax2 > bx1 &&  ay1 < by2 && ay2 > by1){					
					if(list.get(s).similarity < list.get(d).similarity)
						dropped[s]=true;
					else
						dropped[d]=true;
				}//end if
			}//end for d
		}//end for s
	
		for(int f=0;f< list.size();f++){
			if(!dropped[f])
				newlist.add(list.get(f));
		}//end for f
		
		// Collections.sort is stable, so equal scores keep their scan order.
		Collections.sort(newlist,new SimilarityComparator());//按相识度降序排列
		return newlist;
	}//end findMatches
	
   // 与横向移动相关的方法：
	
	// 窗口向右移动一列，利用各列的纵向累积和计算同行的下一个累计和
	private static ChannelSums slideRight(ChannelSums csms, int x,int y,SumTable table){
		
		// csms holds the totals for column offset y. The result is for offset y+1: it adds the
		// vertical sum of column windowWidth+y and subtracts column y+1, both from slot x+1, which
		// covers rows x+1..x+windowHeight-1. Example with windowWidth 3 and y=0: columns 1..2
		// become columns 2..3.
		ChannelSums ccsms  = (ChannelSums)csms.clone(); 
		
		ccsms.alphaSum+= (table.colAlpha[x+1][table.windowWidth+y] -table.colAlpha[x+1][y+1] );
		ccsms.redSum+= (table.colRed[x+1][table.windowWidth+y] -table.colRed[x+1][y+1] );
		ccsms.greenSum+= (table.colGreen[x+1][table.windowWidth+y] -table.colGreen[x+1][y+1] );
		ccsms.blueSum+= (table.colBlue[x+1][table.windowWidth+y] -table.colBlue[x+1][y+1] );
				
	    ccsms.alphaGradient+= (table.colAlphaGradient[x+1][table.windowWidth+y] -table.colAlphaGradient[x+1][y+1] );
		ccsms.redGradient+= (table.colRedGradient[x+1][table.windowWidth+y] -table.colRedGradient[x+1][y+1] );
		ccsms.greenGradient+= (table.colGreenGradient[x+1][table.windowWidth+y] -table.colGreenGradient[x+1][y+1] );
		ccsms.blueGradient+= (table.colBlueGradient[x+1][table.windowWidth+y] -table.colBlueGradient[x+1][y+1] );
		
		return ccsms; 
	}	
	//计算绝对值
	private static int abs(int a)
	{
		return a<0?-a:a;
		
	}
	//-------------------------------------------------------
	// 算术平方根函数（二分查找，负数取其绝对值）
	private static int isqrt(int x){
		//x为要计算平方根的数
		int x1= 0;
		int x2=0;
		int x3=0; 
		int e= 0;

		if(x<0) x=-x;
		// Returns floor(sqrt(|x|)), and 0 and 1 come back unchanged. Starting at x/2, it bisects
		// between e, the last lower guess, and x1, the upper bound, until x2*x2 <= x < (x2+1)^2.
		// Example x=10: guess 5 is too big, so x1 becomes 5 and the search restarts from 0. That
		// gives 2, then 3, which passes because 9 <= 10 < 16.
		if(x>1){
			x1= x;
			x2 = x/2;
			e = 0;
		
			while(true)
			  {		
				if(x >= x2*x2 && x < (x2+1)*(x2+1))
					return x2;
				else
					if(x-x2*x2<=0)
					{
						x1 = x2;x2 = e;
					}
				x3 = (x2+ x1)/2;
				e = x2;
				x2 = x3;
			}
		}
	
		return x;
	}
	
}
