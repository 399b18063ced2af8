package rma.awt;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * Combo box whose list may be wider than the box, so long items can be read in a narrow box.
 */
public class RmaSteppedComboBox extends JComboBox
{
	private int popupWidth = 0;

	public RmaSteppedComboBox(Vector items)
	{
		super(items);
	}

	public RmaSteppedComboBox(Object[] items)
	{
		super(items);
	}

	@Override
	public void updateUI()
	{
		if(UIManager.getLookAndFeel().getID().startsWith("Windows"))
			setUI(new RmaSteppedComboBoxUI(this));
		else
			setUI(new RmaSteppedComboBoxUI2(this));
	}

	/** Width of the list; 0 makes it as wide as its widest item (and at least the box). */
	public void setPopupWidth(int width)
	{
		popupWidth = width;
	}

	/** The size of the list: the popup width (or the widest item) and the box's height. */
	public Dimension getPopupSize()
	{
		Dimension size = getSize();
		int width = popupWidth;
		if(width <= 0)
			width = getPreferredSize().width;
		return new Dimension(Math.max(size.width, width), size.height);
	}
}
