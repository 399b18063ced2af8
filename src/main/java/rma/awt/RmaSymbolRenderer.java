package rma.awt;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows a point symbol for each list or combo box item, the item being the symbol's index.
 */
public class RmaSymbolRenderer extends JLabel implements ListCellRenderer
{
	private final SymbolIcon icon;
	private int symbol = 0;

	public RmaSymbolRenderer()
	{
		this(Color.blue, Color.blue);
	}

	public RmaSymbolRenderer(Color fillColor, Color lineColor)
	{
		icon = new SymbolIcon(this, lineColor, fillColor, 50, 15);
		icon.setSize(9);
		icon.setLineWidth(1f);
		setIcon(icon);
		setOpaque(true);
	}

	/** The index of the symbol being drawn. */
	int getSymbol()
	{
		return symbol;
	}

	public void setFillColor(Color c)
	{
		icon.setFillColor(c);
	}

	public void setLineColor(Color c)
	{
		icon.setLineColor(c);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		symbol = value instanceof Number ? ((Number)value).intValue() : 0;
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
