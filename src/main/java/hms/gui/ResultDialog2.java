package hms.gui;

import java.awt.Point;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The summary of one element's results for a point of a depth-area analysis in a window of its own. */
public class ResultDialog2 extends StandaloneResultFrame
{
	private final String analysisName;
	private final String groupName;
	private final BasinElement2 element;
	Point location;
	JPanel resultPanel;

	public ResultDialog2(String analysisName, String groupName, BasinElement2 element, Point location)
	{
		super("EX_SummaryTable");
		this.analysisName = analysisName;
		this.groupName = groupName;
		this.element = element;
		this.location = location;
	}

	/** Builds the summary for the element's type and shows it, with Print and Close buttons when printable. */
	public void display(boolean printable)
	{
		String name = element.getName();
		int mode = ModelManager.MODE_REACH;
		ElementType type = element.getElementType();
		Runnable task = null;
		if (type.equals(ElementType.SUBBASIN)) task = new SubbasinSummaryWindowTask(this, name, this, mode, analysisName, groupName, printable);
		else if (type.equals(ElementType.JUNCTION)) task = new JunctionSummaryWindowTask(this, name, this, mode, analysisName, groupName, printable);
		else if (type.equals(ElementType.SOURCE)) task = new SourceSummaryWindowTask(this, name, this, mode, analysisName, groupName, printable);
		else task = new ReachSummaryWindowTask(this, name, this, mode, analysisName, groupName, printable);
		SwingUtilities.invokeLater(task);
	}

	public String getModelName()
	{
		return analysisName;
	}

	public String getSubtitle()
	{
		return groupName;
	}

	public String getLabel()
	{
		return element.getName();
	}
}
