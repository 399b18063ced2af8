package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Set missing values to Missing" of the moving average screen: the compute button is checked again. */
final class ErosionMethod implements ActionListener
{
	final GeneralOptionsPanel panel;

	ErosionMethod(GeneralOptionsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.generalTab.setComputeButtonEnabled(panel.isComputable());
	}
}
