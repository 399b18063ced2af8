package hms.gui;

import java.awt.Point;

import hms.Messages;
import hms.gui.results.ResultsGraphPanel;

import java.text.MessageFormat;

/**
 * A graph of an optimization trial's results in a window of its own; the index chooses it: 0
 * hydrograph comparison, 1 flow comparison, 2 residuals, 3 objective function.
 */
public class IndexedFrame extends StandaloneResultFrame
{
	private final String trialName;
	private final int index;
	private final Point location;

	public IndexedFrame(Point location, String trialName, int index)
	{
		super("EX_Graph");
		this.trialName = trialName;
		this.index = index;
		this.location = location;
	}

	public void display(boolean visible)
	{
		setTitle(MessageFormat.format(Messages.getMessage("OptGraph_Title"), trialName));
		getContentPane().removeAll();
		getContentPane().add(new ResultsGraphPanel(this, trialName, index));
		setSize(520, 360);
		if (location != null) setLocation(location);
		else setLocationRelativeTo(null);
		setVisible(visible);
	}

	public String getResultName()
	{
		return trialName;
	}

	public int getIndex()
	{
		return index;
	}
}
