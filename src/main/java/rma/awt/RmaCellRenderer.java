/*
 * Renders a table cell as a label: Double and Float values are scaled per column parameter and
 * then formatted, while other values pass through unchanged. Each call takes its colours from the
 * selection, or from an RmaJTable's per-cell colours, and its font and focus border from the
 * table. The formatted value then goes to the ValueProperty. Scales are registered per parameter
 * id with setParameterScale.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Cell renderer drawing a label: numbers with the RmaJTable's precision (scaled when their column's
 * parameter has a display scale), cells coloured with the table's cell foreground and background.
 */
public class RmaCellRenderer implements TableCellRenderer, Serializable
{
	/**
	 * Keeps the same one-pixel inset as the focus border, so text does not shift when a cell gains
	 * or loses focus.
	 */
	private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/** The component drawn for each cell. */
	protected JComponent component;
	/** Puts a cell's value into the component. */
	protected ValueProperty value;
	/**
	 * Holds IParameterScale entries; setParameterScale keeps at most one per parameter id.
	 */
	private final Vector scales = new Vector();

	public RmaCellRenderer()
	{
		JLabel label = new JLabel();
		label.setOpaque(true);
		label.setBorder(noFocusBorder);
		component = label;
		value = new RmaCellRendererLabelProperty(this);
	}

	/** Values of the given parameter are shown multiplied by the scale. */
	public void setParameterScale(double scale, int paramId)
	{
		// Decrementing i after a removal keeps the loop from skipping the element that moves into
		// the removed slot.
		for(int i = 0; i < scales.size(); i++)
			if(((IParameterScale)scales.get(i)).getParamId() == paramId)
				scales.remove(i--);
		scales.add(new CellRendererParameterScale(this, scale, paramId));
	}

	public void setHorizontalAlignment(int alignment)
	{
		if(component instanceof JLabel)
			((JLabel)component).setHorizontalAlignment(alignment);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object val, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		// Every call resets colours, font and border because one component is reused for all cells
		// and would otherwise keep the previous cell's look.
		if(isSelected)
		{
			component.setForeground(table.getSelectionForeground());
			component.setBackground(table.getSelectionBackground());
		}
		else
		{
			boolean rma = table instanceof RmaJTable;
			component.setForeground(rma ? ((RmaJTable)table).getCellForeground(row, column) : table.getForeground());
			component.setBackground(rma ? ((RmaJTable)table).getCellBackground(row, column) : table.getBackground());
		}
		component.setFont(table.getFont());
		component.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
		value.setValue(format(table, val, column));
		return component;
	}

	private Object format(JTable table, Object val, int column)
	{
		// NaN or other values RMAConst rejects become empty text; values that are neither Double
		// nor Float are returned as they are.
		if(!(val instanceof Double || val instanceof Float))
			return val;
		double d = ((Number)val).doubleValue();
		if(!RMAConst.isValidValue(d))
			return "";
		TableModel model = table.getModel();
		if(model instanceof RmaTableModelInterface && !scales.isEmpty())
		{
			// The view column is converted to a model index because the user may reorder columns.
			// For example, a scale of 100 on this column's parameter turns 0.25 into 25.0 before
			// formatting.
			int param = ((RmaTableModelInterface)model).getColumnParameter(table.convertColumnIndexToModel(column));
			for(int i = 0; i < scales.size(); i++)
				if(((IParameterScale)scales.get(i)).getParamId() == param)
					d *= ((IParameterScale)scales.get(i)).getScale();
		}
		// Without an RmaJTable, or with an undefined precision, RMAIO.toTable chooses the format.
		int precision = table instanceof RmaJTable ? ((RmaJTable)table).getPrecision() : RMAConst.UNDEF_INT;
		return precision == RMAConst.UNDEF_INT ? RMAIO.toTable(d) : RMAIO.setPrecision(d, precision);
	}

	/**
	 * Puts a value into the renderer's component.
	 */
	public static class ValueProperty implements Serializable
	{
		final RmaCellRenderer renderer;
		private Object value;

		public ValueProperty(RmaCellRenderer renderer)
		{
			this.renderer = renderer;
		}

		public void setValue(Object value)
		{
			this.value = value;
		}

		public Object getValue()
		{
			return value;
		}
	}
}
