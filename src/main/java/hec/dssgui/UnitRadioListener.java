package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The unit system chosen changed: the data sets that can be converted are listed again. */
final class UnitRadioListener implements ActionListener
{
	final UnitConversionPanel panel;

	UnitRadioListener(UnitConversionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.refreshDataSets();
		panel.tab.setComputeButtonEnabled(panel.isComputable());
	}
}
