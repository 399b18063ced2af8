package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ResultData;

import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The summary of one element's results for a point of a depth-area analysis in a window of its own. */
public class ResultDialog2 extends JFrame implements ResultData
{
	private final String analysisName;
	private final String groupName;
	private final BasinElement2 element;
	Point location;
	JPanel resultPanel;

	public ResultDialog2(String analysisName, String groupName, BasinElement2 element, Point location)
	{
		setIconImage(Icons.getIcon("EX_SummaryTable").getImage());
		setResizable(true);
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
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
