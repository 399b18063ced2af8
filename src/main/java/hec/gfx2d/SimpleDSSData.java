/*
 * Abstract base for plot data read from a DSS record: it holds the manager and the identifier that
 * subclasses' load methods check for null before reading. Axis names are fixed placeholders, axis
 * types come from two package fields, and bounds are left to subclasses.
 */
package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.geometry.WorldRect;
import hec.io.DSSIdentifier;



public abstract class SimpleDSSData extends G2dData implements G2dObject
{
        	BaseDSSManager dssManager;
        	
        	DSSIdentifier dssIdentifier;
        	
        	int xAxisType;
        	int yAxisType;
 
               	
               	public SimpleDSSData()
               	{
               		super();
               	}
               	
                public String getXAxisName() {return "X Axis";}
 
                public String getYAxisName() {return "Y Axis";}
               	
                public int getXAxisType() {return xAxisType;}
 
                public int getYAxisType() {return yAxisType;}
               	
                public abstract WorldRect getBounds();
	
	public DSSIdentifier getDSSIdentifer(){return dssIdentifier;}
	

}
