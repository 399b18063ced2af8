package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ResultData;

import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The time-series table of one element's results for a point of a depth-area analysis in a window of its own. */
public class CurveListener extends JFrame implements ResultData
{
	private final String analysisName;
	private final String groupName;
	private final BasinElement2 element;
	Point location;
	JPanel sourcePanel;

	public CurveListener(String analysisName, String groupName, BasinElement2 element, Point location)
	{
		setIconImage(Icons.getIcon("EX_TimeSeriesTable").getImage());
		setResizable(true);
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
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
