package hec.dssgui;

import hec.gui.CallActionListener;

/** The unit system chosen changed: the data sets that can be converted are listed again. */
final class UnitRadioListener extends CallActionListener
{
	UnitRadioListener(UnitConversionPanel panel)
	{
		super(() -> {
			panel.refreshDataSets();
			panel.tab.setComputeButtonEnabled(panel.isComputable());
		});
	}
}
