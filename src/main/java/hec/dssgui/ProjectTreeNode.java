package hec.dssgui;

import hec.gui.CallActionListener;

import java.awt.CardLayout;

/** The operator of the arithmetic tab changed: the card of its kind of options is shown. */
final class ProjectTreeNode extends CallActionListener
{
	ProjectTreeNode(SimpleMathTab tab, CardLayout cardLayout)
	{
		super(() -> {
			int index = tab._opCombo.getSelectedIndex();
			if (index < 0)
				return;
			cardLayout.show(tab._cardPanel, SimpleMathTab._opPanelTypes[index]);
			tab.setComputeButtonEnabled(tab.isComputable());
		});
	}
}
