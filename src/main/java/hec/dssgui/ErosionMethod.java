package hec.dssgui;

import hec.gui.CallActionListener;

/** "Set missing values to Missing" of the moving average screen: the compute button is checked again. */
final class ErosionMethod extends CallActionListener
{
	ErosionMethod(GeneralOptionsPanel panel)
	{
		super(() -> panel.generalTab.setComputeButtonEnabled(panel.isComputable()));
	}
}
