package hec.dssgui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the maximum number of missing values checks the compute button again. */
final class ErosionLimit extends KeyAdapter
{
	final MissingDataPanel panel;

	ErosionLimit(MissingDataPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		panel.tab.setComputeButtonEnabled(panel.isComputable());
	}
}
