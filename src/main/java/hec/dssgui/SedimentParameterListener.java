package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Set Quality Flag to" of the moving average screen: the flag choice follows the check box. */
final class SedimentParameterListener implements ActionListener
{
	final GeneralOptionsPanel panel;

	SedimentParameterListener(GeneralOptionsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.qualityFlagCombo.setEnabled(panel.qualityFlagCheckBox.isSelected());
		panel.generalTab.setComputeButtonEnabled(panel.isComputable());
	}
}
