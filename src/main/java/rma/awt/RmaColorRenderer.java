/*
 * Draws each item as a 30x12 colour swatch icon followed by text. render stores the item's colour
 * in a field, and the icon reads that field when the label is painted. The list and table entry
 * points differ only in where they take the selection colours and normal colours.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a colour swatch (and its name) for each item of a list, combo box or table: a Color, or
 * an Object[]{Color, name}.
 */
public class RmaColorRenderer extends JLabel implements ListCellRenderer, TableCellRenderer
{
	private Color color;

	public RmaColorRenderer()
	{
		setOpaque(true);
		setIcon(new Icon()
		{
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				// With no colour the icon paints nothing but still reserves its 30x12 space, so
				// text stays aligned.
				if(color == null)
					return;
				g.setColor(color);
				// drawRect covers width+1 by height+1 pixels, so the -1 keeps the black outline
				// inside the swatch.
				g.fillRect(x, y, getIconWidth(), getIconHeight());
				g.setColor(Color.black);
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			@Override
			public int getIconWidth()
			{
				return 30;
			}

			@Override
			public int getIconHeight()
			{
				return 12;
			}
		});
	}

	private Component render(Object value, boolean isSelected, Color selBg, Color selFg, Color bg, Color fg)
	{
		// An array of length one is not a {Color, name} pair, so it takes the else branch and
		// shows its toString.
		if(value instanceof Object[] && ((Object[])value).length > 1)
		{
			Object[] item = (Object[])value;
			color = item[0] instanceof Color ? (Color)item[0] : null;
			setText(item[1] == null ? "" : item[1].toString());
		}
		else
		{
			color = value instanceof Color ? (Color)value : null;
			// A bare Color is labelled with its saved text form, for example "10,20,30".
			setText(color != null ? RmaColor.color2String(color) : value == null ? "" : value.toString());
		}
		setBackground(isSelected ? selBg : bg);
		setForeground(isSelected ? selFg : fg);
		return this;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		return render(value, isSelected, list.getSelectionBackground(), list.getSelectionForeground(),
			list.getBackground(), list.getForeground());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		return render(value, isSelected, table.getSelectionBackground(), table.getSelectionForeground(),
			table.getBackground(), table.getForeground());
	}
}
