/*
 * Shows a modal dialog whose radio buttons pick one of three ways to fill the selected cells of a
 * table: a single value, a run of numbers from a start and step (optionally clamped at a limit),
 * or copies of another column's values in the same rows. The constructor fills the column list,
 * lays out the controls and attaches the listeners, each of which is given this dialog. fillTable
 * then reads the fields and writes every editable cell of the selection.
 */
package rma.awt.table;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJTextField;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Fills the selected cells of a table: with one value, with values counting up from a start by a
 * step (held at a limit when one is set), or with the values of another column.
 */
public class RmaJTableFillDialog extends RMAJDialog
{
	/**
	 * Starts true; it is package-visible so the other classes of this package can read or change
	 * it.
	 */
	boolean cancelled = true;
	private final JTable table;
	final JRadioButton constantButton = new JRadioButton("Value:", true);
	final JRadioButton incrementButton = new JRadioButton("Start, step:");
	final JRadioButton columnButton = new JRadioButton("Copy column:");
	final RmaJTextField valueField = new RmaJTextField(8);
	final RmaJTextField stepField = new RmaJTextField(8);
	final JCheckBox limitBox = new JCheckBox("Limit:");
	final RmaJTextField limitField = new RmaJTextField(8);
	final JComboBox fieldBox = new JComboBox();

	public RmaJTableFillDialog(Frame parent, JTable table)
	{
		super(parent, "Fill", true);
		this.table = table;
		// Item i of the combo box is column i of the table, which fillTable relies on when it
		// reads the chosen index as a column index; line breaks in a header name become spaces so
		// the name fits on one line.
		for(int i = 0; i < table.getColumnCount(); i++)
			fieldBox.addItem(table.getColumnName(i).replace('\n', ' '));
		ButtonGroup group = new ButtonGroup();
		group.add(constantButton);
		group.add(incrementButton);
		group.add(columnButton);
		JPanel p = new JPanel(new GridBagLayout());
		add(p, constantButton, 0, 0);
		add(p, valueField, 1, 0);
		add(p, incrementButton, 0, 1);
		add(p, stepField, 1, 1);
		add(p, limitBox, 0, 2);
		add(p, limitField, 1, 2);
		add(p, columnButton, 0, 3);
		add(p, fieldBox, 1, 3);
		// Both start disabled because the limit box starts unchecked and the column button starts
		// unselected.
		limitField.setEnabled(false);
		fieldBox.setEnabled(false);
		limitBox.addItemListener(new FillDialogEnabledListener(this));
		columnButton.addItemListener(new FillDialogFieldEnabledListener(this));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new FillDialogButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
		setLocation();
	}

	private static void add(JPanel p, java.awt.Component c, int x, int y)
	{
		// weightx is the grid column x, so column 0 (buttons and check box) takes no extra width
		// and column 1 (the fields) takes all of it.
		p.add(c, new RmaGridBagConstraints(x, y, 1, 1, x, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 0, 0));
	}

	/** Fills the editable selected cells as chosen. */
	void fillTable()
	{
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		// The value field is the constant and also the start of a run; the step falls back to 0
		// when it can't be parsed.
		double start = RMAIO.parseDouble(valueField.getText());
		double step = RMAIO.parseDouble(stepField.getText(), 0);
		// With the box unchecked the limit is RMAConst.UNDEF_DOUBLE, and the clamp below runs only
		// when isValidValue accepts the limit.
		double limit = limitBox.isSelected() ? RMAIO.parseDouble(limitField.getText()) : RMAConst.UNDEF_DOUBLE;
		int source = fieldBox.getSelectedIndex();
		for(int r = 0; r < rows.length; r++)
		{
			for(int c = 0; c < cols.length; c++)
			{
				// Cells the table won't let be edited keep their values.
				if(!table.isCellEditable(rows[r], cols[c]))
					continue;
				Object value;
				if(columnButton.isSelected())
					value = source < 0 ? null : table.getValueAt(rows[r], source);
				else if(incrementButton.isSelected() && RMAConst.isValidValue(start))
				{
					// r is the position in the selection, not the table row, so all cells of one
					// selected row get the same number; start 10, step 2 over three rows gives 10,
					// 12, 14, and a limit of 13 gives 10, 12, 13.
					double d = start + r * step;
					if(RMAConst.isValidValue(limit))
						d = step >= 0 ? Math.min(d, limit) : Math.max(d, limit);
					value = RMAIO.toTable(d);
				}
				else
					value = valueField.getText();
				table.setValueAt(value, rows[r], cols[c]);
			}
		}
	}
}
