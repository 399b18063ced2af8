package hec.dssgui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The independent time series chosen changed: the compute button is checked again. */
final class RoutingSelectionListener implements ListSelectionListener
{
	final HydraulicState panel;

	RoutingSelectionListener(HydraulicState panel)
	{
		this.panel = panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
			panel.routingTab.setComputeButtonEnabled(panel.isComputable());
	}
}
