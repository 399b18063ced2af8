package rma.awt;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import rma.text.ColorFormatter;

/**
 * Combo box of colours (the named palette), shown as swatches. Each item is an Object[]{Color,
 * name}; callers may add such items of their own. With custom colours allowed, a last item
 * "Custom..." asks for any colour and keeps it in its [0].
 */
public class RMAColorComboBox extends RmaJComboBox
{
	private static final String CUSTOM = "Custom...";
	private boolean allowsCustomColor = false;
	private Object[] customItem = null;
	private Color lastColor;

	public RMAColorComboBox()
	{
		super(palette());
		setRenderer(new RmaColorRenderer());
		lastColor = getSelectedColor();
		addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(customItem != null && getSelectedItem() == customItem)
				{
					Color c = JColorChooser.showDialog(RMAColorComboBox.this, "Custom Color", lastColor);
					if(c != null)
						customItem[0] = c;
					repaint();
				}
				Color c = getSelectedColor();
				if(c != null)
					lastColor = c;
			}
		});
	}

	private static Object[] palette()
	{
		Object[] items = new Object[ColorFormatter.colors.length];
		for(int i = 0; i < items.length; i++)
			items[i] = new Object[] { ColorFormatter.colors[i], ColorFormatter.colorNames[i] };
		return items;
	}

	public void setAllowsCustomColor(boolean allow)
	{
		if(allow && !allowsCustomColor)
		{
			customItem = new Object[] { lastColor, CUSTOM };
			addItem(customItem);
		}
		else if(!allow && allowsCustomColor)
		{
			removeItem(customItem);
			customItem = null;
		}
		allowsCustomColor = allow;
	}

	/** The colour of the selected item (null for an item without one, e.g. "No Fill"). */
	public Color getSelectedColor()
	{
		Object o = getSelectedItem();
		if(o instanceof Object[])
			return (Color)((Object[])o)[0];
		return lastColor;
	}

	/** Selects the colour, adding it to the list (before "Custom...") when it is not there. */
	public void setSelectedColor(Color c)
	{
		if(c == null)
			return;
		for(int i = 0; i < getItemCount(); i++)
		{
			Object o = getItemAt(i);
			if(o instanceof Object[] && o != customItem && c.equals(((Object[])o)[0]))
			{
				setSelectedIndex(i);
				return;
			}
		}
		int at = (customItem != null) ? getItemCount() - 1 : getItemCount();
		insertItemAt(new Object[] { c, RmaColor.color2String(c) }, at);
		setSelectedIndex(at);
	}

	/** A Color selects its item as setSelectedColor does. */
	@Override
	public void setSelectedItem(Object o)
	{
		if(o instanceof Color)
			setSelectedColor((Color)o);
		else
			super.setSelectedItem(o);
	}
}
