package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ResultData;

import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import hms.Messages;
import hms.model.data.DataCache;
import hms.model.optimization.Analysis;
import hms.model.optimization.ElementKind;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The summary of a computed depth-area analysis in a window of its own. */
public class PointFrame extends JFrame implements ResultData
{
	private final String analysisName;
	private final Point location;

	public PointFrame(Point location, String analysisName)
	{
		setIconImage(Icons.getIcon("EX_SummaryTable").getImage());
		setResizable(true);
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.analysisName = analysisName;
		this.location = location;
	}

	public void display(boolean visible)
	{
		setTitle(MessageFormat.format(Messages.getMessage("DaaSum_Title"), analysisName));
		StringWriter text = new StringWriter();
		Analysis analysis = DataCache.getModel().getPairedDataStore().find(analysisName, ElementKind.ANALYSIS, false);
		if (analysis != null) analysis.printSummary(new PrintWriter(text));
		JTextArea area = new JTextArea(text.toString());
		area.setEditable(false);
		getContentPane().removeAll();
		getContentPane().add(new JScrollPane(area));
		setSize(520, 360);
		if (location != null) setLocation(location);
		else setLocationRelativeTo(null);
		setVisible(visible);
	}

	public String getReportName()
	{
		return analysisName;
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
