/*
 * Rebuilds a graph panel in place: clears its children, calls buildGraph, then lays it out again
 * and repaints.
 */
package hms.gui.results;

final class PanelRefresher
    implements Runnable
{

    PanelRefresher(BaseGraphPanel basegraphpanel)
    {
        panel = basegraphpanel;
    }


	public void run()
	{
		panel.removeAll();
		panel.buildGraph();
		panel.invalidate();
		panel.validate();
		panel.repaint();
	}

    final BaseGraphPanel panel;
}
