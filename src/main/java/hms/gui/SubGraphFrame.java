package hms.gui;

import java.awt.Point;

import hms.gui.results.BaseGraphPanel;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;

import javax.swing.SwingUtilities;

/** The graph of one element's results for an optimization trial in a window of its own. */
public class SubGraphFrame extends StandaloneResultFrame
{
	protected final String sourceName;
	protected final BasinElement2 element;
	Point location;
	BaseGraphPanel graph;

	public SubGraphFrame(String trialName, BasinElement2 element, Point location)
	{
		super("EX_Graph");
		this.sourceName = trialName;
		this.element = element;
		this.location = location;
	}

	/** Builds and shows the graph, with the graph toolbar when showToolbar. */
	public void display(boolean showToolbar)
	{
		SwingUtilities.invokeLater(new GraphWindowSetup(this, element.getName(), this, getIndex(), sourceName, showToolbar));
	}

	/** The result mode the graph is read in. */
	public int getIndex()
	{
		return ModelManager.MODE_ELEMENT;
	}

	public String getSeriesName()
	{
		return sourceName;
	}

	public String getBasinName()
	{
		return element.getName();
	}
}
