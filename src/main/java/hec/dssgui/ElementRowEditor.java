package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A choice on a transform options panel changed: the compute button is checked again. */
final class ElementRowEditor implements ActionListener
{
	final ComputablePanel panel;

	ElementRowEditor(ComputablePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.tab.setComputeButtonEnabled(panel.isComputable());
	}
}
