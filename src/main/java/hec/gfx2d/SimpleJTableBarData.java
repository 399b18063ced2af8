/*
 * Bar data held in two arrays, filled by the constructor with 100 sample points of 5·sin(πi/20).
 * getBounds seeds the rectangle from the first index where both x and y are valid, searching the
 * whole array. It then widens the rectangle only over indexes below _rows, leaving out y values
 * equal to -901.1. With the default _rows of 0, the bounds are just the seed point, (0, 0) for the
 * sample data.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;

import rma.util.RMAConst;


public class SimpleJTableBarData extends G2dData implements G2dObject
{
	
	public double[] xdata;
	public double[] ydata;
	
	
	public int _rows=0, _startRow=0;
	
	int xAxisType=0;
	int yAxisType=0;
	
	boolean dirty = false;
	
	
	double xOrigin=0, yOrigin=0;
	
	public SimpleJTableBarData()
	{
		name = "Simple Table Bar Data";
		xunits = "xunits";
		yunits = "yunits";
		xdata = new double[100];
		ydata = new double[100];
		for (int i = 0; i < 100; i++) {
			xdata[i] = (Math.PI * (double)i) / 20.0;
			ydata[i] = 5.0 * Math.sin(xdata[i]);
		}
	}
	
	
	public String getXAxisName()
	{
		return xunits;
	}
	
	public String getYAxisName()
	{
		return yunits;
	}
	
	public int getXAxisType()
	{
		return xAxisType;
	}
	
	public int getYAxisType()
	{
		return yAxisType;
	}
	
	
	
	
	public WorldRect getBounds()
	{
		if (xdata == null || ydata == null) return null;
		if(bounds==null)
		{
			int i =0;
			for (     ; i<xdata.length; ++i)
			{
				if (RMAConst.isValidValue(xdata[i]) && RMAConst.isValidValue(ydata[i])) {
					bounds = new WorldRect(	xdata[i],
											ydata[i],
											xdata[i],
											ydata[i]);
					break;
				}
			}
			
			// Unlike x, the y checks are separate ifs, so a single point can move both s and n.
			for(int j=i+1; j<_rows;++j)
			{
				if(RMAConst.isValidValue(xdata[j])) {
					if(bounds.w>xdata[j])
					{
						bounds.w=xdata[j];
					}
					else if(bounds.e<xdata[j])
					{
						bounds.e=xdata[j];
					}
				}
				if (RMAConst.isValidValue(ydata[j])) {
					if (ydata[j] != -901.1) {
						if(bounds.s>ydata[j])
						{
							bounds.s=ydata[j];
						}
						if(bounds.n<ydata[j])
						{
							bounds.n=ydata[j];
						}
					}
				}
			}
			
			
		}
		
		
		
		return bounds;
	}
	
	
}
