package hec.gfx2d;

/**
 * Provides the creator used to build plot dialog boxes.
 */
public class PlotDialogFactory
{
	/**
	 * Created once when the class loads, and every caller shares this creator.
	 */
	static PlotDialogCreator creator = new DefaultPlotDialogCreator();
	
	/**
	 * Returns the plot dialog creator.
	 */
	public static PlotDialogCreator getPlotDialogCreator()
	{
		return creator;
	}
}
