package hec.dssgui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The operator of the arithmetic tab changed: the card of its kind of options is shown. */
final class ProjectTreeNode implements ActionListener
{
	final SimpleMathTab tab;
	private final CardLayout cardLayout;

	ProjectTreeNode(SimpleMathTab tab, CardLayout cardLayout)
	{
		this.tab = tab;
		this.cardLayout = cardLayout;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int index = tab._opCombo.getSelectedIndex();
		if (index < 0)
			return;
		cardLayout.show(tab._cardPanel, SimpleMathTab._opPanelTypes[index]);
		tab.setComputeButtonEnabled(tab.isComputable());
	}
}
