/*
 * Runnable that rebuilds a GraphFrame for one element and shows it. It titles the frame with the
 * element name, replaces the content pane with a new ResultsGraph, and can add a vertical toolbar
 * of pointer and zoom toggle buttons whose listeners receive this task. It then sizes and places
 * the frame, builds the graph, and makes the frame visible. Each run discards what the frame
 * showed before.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.gui.results.ResultsGraph;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Builds the graph of an element's results in a graph window and shows it; with the toolbar the
 * graph can be switched between its pointer and zoom tools.
 */
final class SourceGraphTask implements Runnable
{
	/**
	 * Package-visible so the toolbar listeners, which are given this task, can reach the frame and
	 * its graph.
	 */
	final GraphFrame frame;
	private final String elementName;
	private final String groupName;
	private final int mode;
	private final String sourceName;
	private final boolean toolbar;

	SourceGraphTask(GraphFrame owner, String elementName, String groupName, GraphFrame frame, int mode, String sourceName, boolean toolbar)
	{
		this.frame = frame;
		this.elementName = elementName;
		this.groupName = groupName;
		this.mode = mode;
		this.sourceName = sourceName;
		this.toolbar = toolbar;
	}

	public void run()
	{
		frame.setTitle(MessageFormat.format(Messages.getMessage("ElemGraph_Title"), elementName));
		frame.getContentPane().removeAll();
		// An empty groupName picks the constructor without a group. groupName must not be null,
		// because length() is called on it.
		frame.graphPanel = groupName.length() > 0 ? new ResultsGraph(frame, mode, sourceName, groupName, elementName)
			: new ResultsGraph(frame, mode, sourceName, elementName);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(frame.graphPanel, BorderLayout.CENTER);
		if (toolbar) {
			JToolBar bar = new JToolBar(JToolBar.VERTICAL);
			bar.setFloatable(false);
			JToggleButton pointer = new JToggleButton(Icons.getIcon("TOOLBAR_Pointer_Default"), true);
			pointer.setToolTipText(Messages.getMessage("ElemGraph_Arrow_TT"));
			pointer.addActionListener(new ModelStartListener(this));
			JToggleButton zoom = new JToggleButton(Icons.getIcon("TOOLBAR_Zoom_Default"));
			zoom.setToolTipText(Messages.getMessage("ElemGraph_Zoom_TT"));
			zoom.addActionListener(new ModelStopListener(this));
			// The ButtonGroup keeps only one of pointer and zoom selected, and pointer starts
			// selected.
			ButtonGroup group = new ButtonGroup();
			group.add(pointer);
			group.add(zoom);
			bar.add(pointer);
			bar.add(zoom);
			frame.getContentPane().add(bar, BorderLayout.WEST);
		}
		// The toolbar adds 25 pixels of height: 475 with it, 450 without.
		frame.setSize(510, toolbar ? 475 : 450);
		// A remembered frame.position is reused; without one, the frame is centred on the screen.
		if (frame.position != null) frame.setLocation(frame.position);
		else frame.setLocationRelativeTo(null);
		// The graph is built before setVisible, so the window first appears already filled.
		frame.graphPanel.buildGraph();
		frame.setVisible(true);
	}
}
