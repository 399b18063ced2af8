package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Graph toolbar: the zoom tool zooms in on the graph. */
final class GraphZoomListener implements ActionListener
{
	private final GraphWindowSetup setup;

	GraphZoomListener(GraphWindowSetup setup)
	{
		this.setup = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		setup.frame.graph.stop();
	}
}
