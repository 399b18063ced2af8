package hms.gui;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;

import java.awt.Point;

/** The graph of one element's results for a point of a depth-area analysis in a window of its own. */
public class SegmentEditFrame extends SubGraphFrame
{
	private final String groupName;

	public SegmentEditFrame(String analysisName, String groupName, BasinElement2 element, Point location)
	{
		super(analysisName, element, location);
		this.groupName = groupName;
	}

	public int getIndex()
	{
		return ModelManager.MODE_REACH;
	}

	public String getModelName()
	{
		return sourceName;
	}

	public String getElementName()
	{
		return sourceName;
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
