package hec.dssgui;

import hec.gui.CallActionListener;

/** "Set Quality Flag to" of the moving average screen: the flag choice follows the check box. */
final class SedimentParameterListener extends CallActionListener
{
	SedimentParameterListener(GeneralOptionsPanel panel)
	{
		super(() -> {
			panel.qualityFlagCombo.setEnabled(panel.qualityFlagCheckBox.isSelected());
			panel.generalTab.setComputeButtonEnabled(panel.isComputable());
		});
	}
}
