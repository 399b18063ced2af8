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

/** The summary of one element's results for an optimization trial in a window of its own. */
public class ResultDialog extends JFrame implements ResultData
{
	private final String trialName;
	private final BasinElement2 element;
	Point location;
	JPanel resultPanel;

	public ResultDialog(String trialName, BasinElement2 element, Point location)
	{
		setIconImage(Icons.getIcon("EX_SummaryTable").getImage());
		setResizable(true);
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.trialName = trialName;
		this.element = element;
		this.location = location;
	}

	/** Builds the summary for the element's type and shows it, with Print and Close buttons when showButtons. */
	public void display(boolean showButtons)
	{
		String name = element.getName();
		int mode = ModelManager.MODE_ELEMENT;
		ElementType type = element.getElementType();
		Runnable task = null;
		if (type.equals(ElementType.SUBBASIN)) task = new SubbasinSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.JUNCTION)) task = new JunctionSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.REACH)) task = new ReachSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.RESERVOIR)) task = new ReservoirSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.SOURCE)) task = new SourceSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.SINK)) task = new SinkSummaryUpdater(this, name, this, mode, trialName, showButtons);
		else if (type.equals(ElementType.DIVERSION)) task = new DivisionSummaryUpdater(this, name, this, mode, trialName, showButtons);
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
