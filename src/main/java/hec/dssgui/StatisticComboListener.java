package hec.dssgui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

/** The type of statistics changed: its card is shown, and basic and regression figures computed. */
final class StatisticComboListener extends OpComboSelectionListener
{
	StatisticComboListener(StatisticMathTab tab, CardLayout cardLayout)
	{
		super(tab, cardLayout);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		if (tab._opCombo.getSelectedIndex() >= 0 && tab.isComputable() && tab.isShowing())
			tab.tabChangedTo();
	}
}
