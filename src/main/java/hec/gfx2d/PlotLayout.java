package hec.gfx2d;

import java.util.List;
import java.util.Vector;

/**
 * This class defines a plot layout defining the arrangement of viewports.
 * This also determines whether it has a toolbar or a legend visible.
 */
public class PlotLayout 
{
	boolean toolbarVisible = true;
	boolean legendVisible = true;
	List viewports = new Vector();
	/**
	 * Kept parallel to viewports: weight i belongs to viewport i, and addViewport appends both
	 * together.
	 */
	List viewportWeights = new Vector();
	String title;
    
	/**
	 * Returns the current title
	 */
	public String getTitle()
	{
		return title;
	}
	/**
	 * Sets the toolbar visibility for the plot document.
	 */
	public void setHasToolbar(boolean value)
	{
		toolbarVisible = value;
	}
	/**
	 * Determines if this config has a tool bar visible
	 */
	public boolean hasToolbar()
	{
		return toolbarVisible;
	}
	/**
	 * Sets the legend visibility for the plot document.
	 */
	public void setHasLegend(boolean value)
	{
		legendVisible = value;
	}
	/**
	 * Determines if this config has a legend visible
	 */
	public boolean hasLegend()
	{
		return legendVisible;
	}
	/**
	 * Adds a new viewport to the config specifying the weight it has
	 * for the layout manager.
	 */
	public ViewportLayout addViewport(double weight)
	{
		ViewportLayout v = new ViewportLayout();
		// The weight is stored as given, with no normalizing or range check.
		viewportWeights.add(new Double(weight));
		viewports.add(v);
		return v;
	}
	/**
	 * Creates an array of viewport weights.
	 */
	public double[] getViewportWeights()
	{
		double[] ret = new double[viewportWeights.size()];
		for(int i = 0; i < ret.length; i ++ )
			ret[i] = ((Double)viewportWeights.get(i)).doubleValue();
		return ret;
	}
	/**
	 * returns the list of viewports in this config.
	 */
	public List getViewports()
	{
		// Returns the live list, so changes to it alter this layout.
		return viewports;
	}
	/**
	 * Returns the number of viewports in this config.
	 */
	public int getViewportCount()
	{
		return viewports.size();
	}
}
