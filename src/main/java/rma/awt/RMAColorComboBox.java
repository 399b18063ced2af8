package rma.awt;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import rma.text.ColorFormatter;

/**
 * Combo box of colours (the named palette), shown as swatches; with custom colours allowed, a last
 * item "Custom..." asks for any colour.
 */
public class RMAColorComboBox extends RmaJComboBox
{
	private static final String CUSTOM = "Custom...";
	private boolean allowsCustomColor = false;
	private Color lastColor;

	public RMAColorComboBox()
	{
		super(ColorFormatter.colors);
		setRenderer(new RmaColorRenderer());
		lastColor = getSelectedColor();
		addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(CUSTOM.equals(getSelectedItem()))
				{
					Color c = JColorChooser.showDialog(RMAColorComboBox.this, "Custom Color", lastColor);
					setSelectedColor(c != null ? c : lastColor);
				}
				else if(getSelectedItem() instanceof Color)
					lastColor = (Color)getSelectedItem();
			}
		});
	}

	public void setAllowsCustomColor(boolean allow)
	{
		if(allow && !allowsCustomColor)
			addItem(CUSTOM);
		else if(!allow && allowsCustomColor)
			removeItem(CUSTOM);
		allowsCustomColor = allow;
	}

	public Color getSelectedColor()
	{
		Object o = getSelectedItem();
		return o instanceof Color ? (Color)o : lastColor;
	}

	/** Selects the colour, adding it to the list first when it is not there. */
	public void setSelectedColor(Color c)
	{
		if(c == null)
			return;
		for(int i = 0; i < getItemCount(); i++)
		{
			if(c.equals(getItemAt(i)))
			{
				setSelectedIndex(i);
				return;
			}
		}
		int at = allowsCustomColor ? getItemCount() - 1 : getItemCount();
		insertItemAt(c, at);
		setSelectedIndex(at);
	}
}
