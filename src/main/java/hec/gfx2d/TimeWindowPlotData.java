/*
 * Holds a run time window and a name for plotting; it reports fixed axis names and types and
 * returns null bounds.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.model.RunTimeWindow;

public class TimeWindowPlotData extends G2dData {
	
	RunTimeWindow timeWindow;
	

	public void setName( String name )
	{
		this.name = name;
	}
	
	public RunTimeWindow getTimeWindow() {
		return timeWindow;
	}

	/**
	 * @see hec.gfx2d.G2dObject#getYAxisName()
	 */
	public String getYAxisName() {
		return "";
	}

	/**
	 * @see hec.gfx2d.G2dObject#getXAxisType()
	 */
	public int getXAxisType() {
		return 0;
	}

	/**
	 * @see hec.gfx2d.G2dObject#getBounds()
	 */
	public WorldRect getBounds() {
		return null;
	}

	/**
	 * @see hec.gfx2d.G2dObject#getXAxisName()
	 */
	public String getXAxisName() { 
		return "TIME";
	}

	/**
	 * @see hec.gfx2d.G2dObject#getYAxisType()
	 */
	public int getYAxisType() {
		return 1;
	}


}
