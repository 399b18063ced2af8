/*
 * Draws paired data as one line per curve, each against the shared x values. For each curve it
 * copies x and y into local scratch buffers, hands the filled count to the inherited line, and
 * draws it clipped to the visible rectangle; vector elements that are not doubleArrayContainer are
 * skipped.
 */
package hec.gfx2d;

import hec.geometry.Scale;
import hec.heclib.util.doubleArrayContainer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class SimpleDSSPairedDataGlyph	extends	G2dGlyph
{
	SimpleDSSPairedData 	pairedData;

	public SimpleDSSPairedDataGlyph(Viewport viewport, SimpleDSSPairedData pairedData, Scale scale) {
		super(viewport, pairedData, scale);
		this.pairedData = pairedData;
	}
	
	public void draw(Graphics g)
	{
		
		Rectangle visibleRect = getVisibleRect();
		
		int numberSeries = 0;
		

		Vector      ydata=pairedData.ydata;
		
		
		// The buffers are allocated on every draw and reused for each curve; count tells the line
		// how much of them is filled.
		double [] xdata=new double[10000];
		double [] yddd=new double[10000];
		
		for(int i=0; i<ydata.size();++i)
		{
			if(!(ydata.elementAt(i) instanceof doubleArrayContainer)) continue;
			
			doubleArrayContainer dd=(doubleArrayContainer)ydata.elementAt(i);
			int count=0;
			for(int j=0; j<pairedData.xdata.length;++j)
			{
				xdata[count]=pairedData.xdata.array[j];
				yddd[count]=dd.array[j];
				++count;
			}
			_line.setLineData(xdata,yddd,count);
			_line.drawLine(g,visibleRect);
		}
	}
}
