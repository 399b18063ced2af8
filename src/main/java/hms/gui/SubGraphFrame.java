package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ResultData;

import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import hms.gui.results.BaseGraphPanel;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;

import javax.swing.SwingUtilities;

/** The graph of one element's results for an optimization trial in a window of its own. */
public class SubGraphFrame extends JFrame implements ResultData
{
	protected final String sourceName;
	protected final BasinElement2 element;
	Point location;
	BaseGraphPanel graph;

	public SubGraphFrame(String trialName, BasinElement2 element, Point location)
	{
		setIconImage(Icons.getIcon("EX_Graph").getImage());
		setResizable(true);
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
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
