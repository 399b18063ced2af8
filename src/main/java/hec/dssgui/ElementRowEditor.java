package hec.dssgui;

import hec.gui.CallActionListener;

/** A choice on a transform options panel changed: the compute button is checked again. */
final class ElementRowEditor extends CallActionListener
{
	ElementRowEditor(ComputablePanel panel)
	{
		super(() -> panel.tab.setComputeButtonEnabled(panel.isComputable()));
	}
}
