/*
 * Shows the printed summary of a named depth-area analysis as read-only text in a window of its
 * own. Each call to display looks the analysis up by name, so the window shows the analysis as it
 * is stored at that moment. When no analysis has that name, the text area is left empty. The
 * window is 520 by 360, placed at the given point or centred on the screen when no point is given.
 */
package hms.gui;

import java.awt.Point;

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
public class PointFrame extends StandaloneResultFrame
{
	private final String analysisName;
	private final Point location;

	public PointFrame(Point location, String analysisName)
	{
		super("EX_SummaryTable");
		this.analysisName = analysisName;
		this.location = location;
	}

	public void display(boolean visible)
	{
		setTitle(MessageFormat.format(Messages.getMessage("DaaSum_Title"), analysisName));
		StringWriter text = new StringWriter();
		// When the name is not found this yields null, and the summary is skipped.
		Analysis analysis = DataCache.getModel().getPairedDataStore().find(analysisName, ElementKind.ANALYSIS, false);
		if (analysis != null) analysis.printSummary(new PrintWriter(text));
		JTextArea area = new JTextArea(text.toString());
		area.setEditable(false);
		// The old content is removed first, so calling display again replaces the text area
		// instead of adding a second one.
		getContentPane().removeAll();
		getContentPane().add(new JScrollPane(area));
		setSize(520, 360);
		// A null location centres the window on the screen.
		if (location != null) setLocation(location);
		else setLocationRelativeTo(null);
		setVisible(visible);
	}

	public String getReportName()
	{
		return analysisName;
	}
}
