/*
 * Standalone window showing one element's summary. Each public constructor fixes the source name
 * and the mode: MODE_BASIN for a run, MODE_ELEMENT for an optimization trial. showSummary chooses
 * a filling Runnable from the element's type and queues it on the Swing event thread. That
 * Runnable receives this frame both as owner and as target, together with the stored mode and
 * source name.
 */
package hms.gui;

import java.awt.Point;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;

import javax.swing.SwingUtilities;

/** The summary of one element's results for a run or an optimization trial in a window of its own. */
public class SummaryTableFrame2 extends StandaloneResultFrame
{
	private final String sourceName;
	private final int mode;
	private final BasinElement2 element;
	/**
	 * The requested location, kept package-visible and not final so other code in the package can
	 * read or replace it.
	 */
	Point position;
	hms.gui.results.SummaryPanel summaryTable;

	public SummaryTableFrame2(Run run, BasinElement2 element, Point location)
	{
		// A run reads results in MODE_BASIN, and its name becomes the source name.
		this(run.getName(), ModelManager.MODE_BASIN, element, location);
	}

	public SummaryTableFrame2(ModelContext trial, BasinElement2 element, Point location)
	{
		// A trial reads results in MODE_ELEMENT.
		this(trial.getName(), ModelManager.MODE_ELEMENT, element, location);
	}

	private SummaryTableFrame2(String sourceName, int mode, BasinElement2 element, Point location)
	{
		super("EX_SummaryTable");
		this.sourceName = sourceName;
		this.mode = mode;
		this.element = element;
		this.position = location;
	}

	/** Builds the summary for the element's type and shows it, with Print and Close buttons when printable. */
	public void showSummary(boolean printable)
	{
		String name = element.getName();
		ElementType type = element.getElementType();
		Runnable task = null;
		// The group name is always passed empty. An element type that matches none of the branches
		// leaves task null, and then nothing is shown.
		if (type.equals(ElementType.SUBBASIN)) task = new SubbasinSummaryDialogTask(this, name, "", this, mode, sourceName, printable);
		else if (type.equals(ElementType.JUNCTION)) task = new JunctionSummaryDialogTask(this, name, "", this, mode, sourceName, printable);
		else if (type.equals(ElementType.REACH)) task = new ReachSummaryDialogTask(this, name, "", this, mode, sourceName, printable);
		else if (type.equals(ElementType.DIVERSION)) task = new DivisionSummaryUpdater2(this, name, "", this, mode, sourceName, printable);
		else if (type.equals(ElementType.RESERVOIR)) task = new ResultSummaryUpdater(this, name, "", this, mode, sourceName, printable);
		else if (type.equals(ElementType.SINK)) task = new SnowmeltSummaryUpdater(this, name, "", this, mode, sourceName, printable);
		else if (type.equals(ElementType.SOURCE)) task = new SourceSummaryUpdater2(this, name, "", this, mode, sourceName, printable);
		// invokeLater makes the Swing building happen on the event dispatch thread, whatever
		// thread calls showSummary.
		if (task != null) SwingUtilities.invokeLater(task);
	}

	public String getSourceName()
	{
		return sourceName;
	}

	public String getElementName()
	{
		return element.getName();
	}

	/** Closes the window and stops the main window tracking it. */
	public void closeFrame()
	{
		// closeWindow hides the window, removes it from the main window's tracking when a main
		// window exists, and then disposes it.
		closeWindow();
	}
}
