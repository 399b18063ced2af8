/*
 * Shows the options card named by the text of the math tab's selected operation, then enables the
 * compute button by whether the tab can compute.
 */
package hec.dssgui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The operation of a math tab changed: its options card is shown. */
class OpComboSelectionListener implements ActionListener
{
	final MathPanel tab;
	private final CardLayout cardLayout;

	OpComboSelectionListener(MathPanel tab, CardLayout cardLayout)
	{
		this.tab = tab;
		this.cardLayout = cardLayout;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// No item is selected, as while the combo is being emptied, so there is no card to show.
		if (tab._opCombo.getSelectedIndex() < 0)
			return;
		cardLayout.show(tab._cardPanel, (String) tab._opCombo.getSelectedItem());
		tab.setComputeButtonEnabled(tab.isComputable());
	}
}
