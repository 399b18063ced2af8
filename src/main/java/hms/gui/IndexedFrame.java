package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ResultData;

import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import hms.Messages;
import hms.gui.results.ResultsGraphPanel;

import java.text.MessageFormat;

/**
 * A graph of an optimization trial's results in a window of its own; the index chooses it: 0
 * hydrograph comparison, 1 flow comparison, 2 residuals, 3 objective function.
 */
public class IndexedFrame extends JFrame implements ResultData
{
	private final String trialName;
	private final int index;
	private final Point location;

	public IndexedFrame(Point location, String trialName, int index)
	{
		setIconImage(Icons.getIcon("EX_Graph").getImage());
		setResizable(true);
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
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

	public void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING) closeWindow();
		else super.processWindowEvent(e);
	}

	public void discard()
	{
		setVisible(false);
		dispose();
	}

	/** Closes the window and stops the main window tracking it. */
	public void closeWindow()
	{
		setVisible(false);
		MainFrame frame = Hms.hmsFrame();
		if (frame != null) frame.removeFrame(this);
		dispose();
	}
}
