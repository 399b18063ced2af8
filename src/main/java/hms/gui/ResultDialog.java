/*
 * Chooses a summary builder by the element's type and queues it on the Swing event thread. The
 * builder receives this window, the element's name, the element mode and the trial name. The
 * window is filled in later by that builder, not by display itself. getModelName and getSubtitle
 * answer with the trial name and the element name.
 */
package hms.gui;

import java.awt.Point;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The summary of one element's results for an optimization trial in a window of its own. */
public class ResultDialog extends StandaloneResultFrame
{
	private final String trialName;
	private final BasinElement2 element;
	Point location;
	JPanel resultPanel;

	public ResultDialog(String trialName, BasinElement2 element, Point location)
	{
		super("EX_SummaryTable");
		this.trialName = trialName;
		this.element = element;
		this.location = location;
	}

	/** Builds the summary for the element's type and shows it, with Print and Close buttons when showButtons. */
	public void display(boolean showButtons)
	{
		String name = element.getName();
		// Every builder gets the element mode, whichever type the element has.
		int mode = ModelManager.MODE_ELEMENT;
		ElementType type = element.getElementType();
		// If no branch matches the element's type, task stays null, nothing is queued and no
		// summary is built.
		Runnable task = null;
		if (type.equals(ElementType.SUBBASIN)) task = new SubbasinSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.JUNCTION)) task = new JunctionSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.REACH)) task = new ReachSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.RESERVOIR)) task = new ReservoirSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.SOURCE)) task = new SourceSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.SINK)) task = new SinkSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.DIVERSION)) task = new DivisionSummaryUpdater(this, name, this, mode, trialName, showButtons);
		// invokeLater defers the building to the event thread, so display returns before the
		// summary exists.
		if (task != null) SwingUtilities.invokeLater(task);
	}

	public String getModelName()
	{
		return trialName;
	}

	public String getSubtitle()
	{
		return element.getName();
	}
}
