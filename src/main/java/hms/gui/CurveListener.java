package hms.gui;

import java.awt.Point;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The time-series table of one element's results for a point of a depth-area analysis in a window of its own. */
public class CurveListener extends StandaloneResultFrame
{
	private final String analysisName;
	private final String groupName;
	private final BasinElement2 element;
	Point location;
	JPanel sourcePanel;

	public CurveListener(String analysisName, String groupName, BasinElement2 element, Point location)
	{
		super("EX_TimeSeriesTable");
		this.analysisName = analysisName;
		this.groupName = groupName;
		this.element = element;
		this.location = location;
	}

	/** Builds and shows the table, with Print and Close buttons when withButtons. */
	public void display(boolean withButtons)
	{
		SwingUtilities.invokeLater(new SourceResultSetupTask(this, element.getName(), this, getIndex(), analysisName, groupName, withButtons));
	}

	public int getIndex()
	{
		return ModelManager.MODE_REACH;
	}

	public String getElementName()
	{
		return analysisName;
	}

	public String getLabel()
	{
		return groupName;
	}

	public String getTargetName()
	{
		return element.getName();
	}
}
