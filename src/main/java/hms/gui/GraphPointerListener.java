package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Graph toolbar: the pointer tool selects graph items. */
final class GraphPointerListener implements ActionListener
{
	private final GraphWindowSetup setup;

	GraphPointerListener(GraphWindowSetup setup)
	{
		this.setup = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		setup.frame.graph.start();
	}
}
