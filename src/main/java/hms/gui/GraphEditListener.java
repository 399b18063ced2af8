/*
 * Hands the toolbar's edit click to the graph of the setup's frame, looked up on each click so a
 * replaced graph is used.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Graph toolbar: edits the graph's properties. */
final class GraphEditListener implements ActionListener
{
	private final GraphWindowSetup setup;

	GraphEditListener(GraphWindowSetup setup)
	{
		this.setup = setup;
	}

	public void actionPerformed(ActionEvent e)
	{
		setup.frame.graph.editProperties();
	}
}
