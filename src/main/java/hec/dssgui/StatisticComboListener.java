package hec.dssgui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The type of statistics changed: its card is shown, and basic and regression figures computed. */
final class StatisticComboListener implements ActionListener
{
	final StatisticMathTab tab;
	private final CardLayout cardLayout;

	StatisticComboListener(StatisticMathTab tab, CardLayout cardLayout)
	{
		this.tab = tab;
		this.cardLayout = cardLayout;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (tab._opCombo.getSelectedIndex() < 0)
			return;
		cardLayout.show(tab._cardPanel, (String) tab._opCombo.getSelectedItem());
		boolean computable = tab.isComputable();
		tab.setComputeButtonEnabled(computable);
		if (computable && tab.isShowing())
			tab.tabChangedTo();
	}
}
