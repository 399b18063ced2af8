package rma.awt;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo list shown as wide as an RmaSteppedComboBox asks, which may be wider than the box.
 */
class RmaSteppedComboPopup extends BasicComboPopup
{
	final ComboBoxUI ui;

	RmaSteppedComboPopup(ComboBoxUI ui, JComboBox combo)
	{
		super(combo);
		this.ui = ui;
	}

	@Override
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
	{
		if(comboBox instanceof RmaSteppedComboBox)
		{
			Dimension d = ((RmaSteppedComboBox)comboBox).getPopupSize();
			pw = Math.max(pw, d.width);
		}
		return super.computePopupBounds(px, py, pw, ph);
	}
}
