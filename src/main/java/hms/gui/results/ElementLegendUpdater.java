/*
 * Rewrites a graph panel's legend border title so it shows the expired text in place of an
 * execution time, then revalidates and repaints the graph. The legend border must already be a
 * TitledBorder for the cast to succeed.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.border.TitledBorder;

final class ElementLegendUpdater
    implements Runnable
{

    ElementLegendUpdater(BaseGraphPanel basegraphpanel)
    {
        panel = basegraphpanel;
    }


	public void run()
	{
		((TitledBorder)panel.graphPanel.getLegendPanel().getBorder())
				.setTitle(Messages.getMessage("ElemGraph_Legend").concat(" (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ").concat(Messages.getMessage("ElemGraph_ExecutionExpired") + ")"));
		panel.graphPanel.revalidate();
		panel.graphPanel.paintGfx();
	}

	final BaseGraphPanel panel;
}
