package rma.awt;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows a swatch of the fill pattern for each list or combo box item, the item being the pattern
 * type.
 */
public class FillPatternRenderer extends JLabel implements ListCellRenderer
{
	private final FillPatternIcon icon = new FillPatternIcon(this);

	public FillPatternRenderer()
	{
		setOpaque(true);
		setIcon(icon);
	}

	public void setColor(Color c)
	{
		if(c != null)
			icon.setColor(c);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		icon.setPatternType(value instanceof Number ? ((Number)value).intValue() : 0);
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
