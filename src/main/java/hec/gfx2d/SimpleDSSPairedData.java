/*
 * Holds a paired-data DSS record: one shared x array and a vector of y curves, plus labels, units
 * and types. load reads the record once through the manager and sets the loaded flag only when it
 * has curves and a positive count. getBounds caches the x and y extent over valid values.
 * getPairedDataContainer loads on demand and copies these fields into a new PairedDataContainer,
 * taking location, version and parameter names from the parsed DSS pathname.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSPairedDataContainer;
import hec.io.PairedDataContainer;
import hec.lang.DSSPathString;

import java.rmi.RemoteException;
import java.util.Vector;

import rma.util.RMAConst;

public class SimpleDSSPairedData extends SimpleDSSData implements G2dObject
{
	
	
	
	
	public doubleArrayContainer xdata;
	
	public Vector ydata;

	


	
	
	public Vector labels;
	
	
	public String xtype;
	
	public String ytype;
	boolean loaded;
	
	
	/**
	 * Computed once and cached in bounds. Seeding from index 0 of x and of the first curve means
	 * that point counts even if it is invalid; later points count only when valid.
	 */
	public WorldRect getBounds()
	{
		if(bounds==null)
		{
			doubleArrayContainer ydd=(doubleArrayContainer)ydata.elementAt(0);
			bounds = new WorldRect(	xdata.array[0],
									ydd.array[0],
									xdata.array[0],
									ydd.array[0]);
			// With x = {2, 5, 1}, w starts at 2, becomes 1 at the third point, and e becomes 5 at
			// the second.
			for(int i=1; i<xdata.array.length;++i)
			{
				if (RMAConst.isValidValue(xdata.array[i])) {
					if(bounds.w>xdata.array[i])
					{
						bounds.w=xdata.array[i];
					}
					else if(bounds.e<xdata.array[i])
					{
						bounds.e=xdata.array[i];
					}
				}
			}
			
			// Every curve widens the same y extent; elements that are not doubleArrayContainer are
			// skipped.
			for(int i=0; i<ydata.size();++i)
			{
				if (ydata.elementAt(i) instanceof doubleArrayContainer)
				{
					doubleArrayContainer dd=(doubleArrayContainer)ydata.elementAt(i);
					for(int j=0; j<dd.array.length;++j)
					{
						if (RMAConst.isValidValue(dd.array[j])) {
							if(bounds.s>dd.array[j])
							{
								bounds.s=dd.array[j];
							}
							else if(bounds.n<dd.array[j])
							{
								bounds.n=dd.array[j];
							}
						}
					}
				}
			}
		}
		return bounds;
	}
	
        public String getXAxisName()
        {
                // An empty string or the placeholder "xunits" yields "%S" instead of a units name.
                if (xunits.equals("") || xunits.equals("xunits"))
                        return "%S";
                else
                        return xunits;
        }
        
        public String getYAxisName()
        {
        	if (yunits.equals("") || yunits.equals("yunits"))
                        return "%S";
                else
                        return yunits;
	}        
        
	public int getXAxisType() {return 0;}

	public int getYAxisType() {return 0;}
	
	
	
	
	 /**
	  * Returns with loaded still false on a remote exception, a null container, no curves, or a
	  * count of zero or less. xdata and ydata are assigned before the count check, so they stay
	  * set even when the load is not marked done.
	  */
	 public void load()
	{
		if(loaded) return;
		if(dssManager==null || dssIdentifier == null) return;
		String fname = dssIdentifier.getFileName() + "::" +
			dssIdentifier.getDSSPath();
		Object o=null;
		DSSPairedDataContainer pdc=null;
		try
		{
			pdc=dssManager.readPDContainer(dssIdentifier);
		}
		catch(RemoteException e) {
			System.out.println("Error in SimpleDSSPairedData with DSSManager  "+e);
			return;
		}
		
		
		if(pdc==null) {
			System.out.println("Error in Paired Data Record. Empty record.");
			return;
		}
		
		xdata=pdc.xdata;
		ydata=pdc.ydata;
		if(ydata == null || ydata.size() == 0) {
			System.out.println("Error in Y-Data from Paired Data Read. Empty.");
			return;
		}
		
		
		// Units and types are taken only when non-empty, so values set earlier survive a record
		// that lacks them.
		if (pdc.yunits != null && !(pdc.yunits.equals("")))
		{
			yunits = pdc.yunits;
		}
		if (pdc.ytype != null && !(pdc.ytype.equals("")))
		{
			ytype = pdc.ytype;
		}
		if (pdc.xunits != null && !(pdc.xunits.equals("")))
		{
			xunits = pdc.xunits;
		}
		if (pdc.xtype != null && !(pdc.xtype.equals("")))
		{
			xtype = pdc.xtype;
		}
		labels = pdc.labels;
		
		
		
		String[] parts = DSSPathString.parsePathname(dssIdentifier.getDSSPath());
		if (parts != null)
		{
			// The display name joins parsed pathname entries 1, 5, 2 and 4 with dots.
			name = parts[ 1 ] + "." + parts[ 5 ] + "." + parts[ 2 ] + "."
			+ parts[ 4 ];
		}
		
		
		
		
		if(pdc.numberRead <= 0)
		{
			System.out.println("Data Set " + fname + " is empty?");
			return;
		}
		
		
		
		
		
		
		
		
		
		loaded=true;
		
		
		
		
		
	}
	
	
	/**
	 * Returns null when loading fails. The result shares the x array and each curve's array with
	 * this object, so changes through either one show in both.
	 */
	public PairedDataContainer getPairedDataContainer()
	{
		if(!loaded) load();
		if(!loaded) {
			System.out.println("Unable to retrieve data set: "+dssIdentifier.getFileName()+
							   "::"+dssIdentifier.getDSSPath());
			return null;
		}
		
		
		PairedDataContainer container = new PairedDataContainer();
		container.fileName = dssIdentifier.getFileName();
		container.fullName = dssIdentifier.getDSSPath();
		container.numberOrdinates = xdata.array.length;
		container.numberCurves = ydata.size();
		container.xOrdinates = xdata.array;
		// Rows start empty and are replaced by the curve arrays in the loop below.
		container.yOrdinates = new double[container.numberCurves][0];
		for (int i = 0; i < container.numberCurves; i++) {
			doubleArrayContainer yArr = (doubleArrayContainer)ydata.elementAt(i);
			container.yOrdinates[i] = yArr.array;
		}
		// labelsUsed is true only when at least one label was read.
		if (labels.size()>0) {
			container.labels = new String[labels.size()];
			for (int i=0; i<labels.size(); i++) {
				container.labels[i] = (String)labels.elementAt(i);
			}
			container.labelsUsed = true;
		}
		else {
			container.labelsUsed = false;
		}
		container.xunits = xunits;
		container.yunits = yunits;
		container.xtype = xtype;
		container.ytype = ytype;
		container.xprecision = -1;
		container.yprecision = -1;
		// Watershed, location, other, date and version come from pathname parts A, B, D, E and F;
		// subVersion is always empty.
		DSSPathname pathName = new DSSPathname(container.fullName);
		container.watershed = pathName.aPart();
		container.location = pathName.bPart();
		container.other = pathName.dPart();
		container.date = pathName.ePart();
		container.version = pathName.fPart();
		container.subVersion = "";
		container.xparameter = pathName.getPairedDataX();
		container.yparameter = pathName.getPairedDataY();
		return container;
	}
	
	
}
