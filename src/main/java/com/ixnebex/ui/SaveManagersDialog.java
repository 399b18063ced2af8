/*
 * Shows a modal table of the given managers with a Save check box, a name and a file path on each
 * row. A boolean array parallel to the list, all true at first, holds the check boxes; the table
 * model reads and writes it by row. Select All and Deselect All fill the array and repaint. The
 * OK/Cancel panel goes to a listener object, which can call saveSelectedManagers() and use
 * _canceled.
 */
package com.ixnebex.ui;

import com.ixnebex.model.Manager;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * Lists the modified managers, each checked to be saved; OK saves the checked ones. Modal.
 */
public class SaveManagersDialog extends RMAJDialog
{
	private final List managers;
	/**
	 * save[i] belongs to managers.get(i); the array is sized once, from the list's size at
	 * construction.
	 */
	private final boolean[] save;
	private final SaveManagersTable table;
	boolean _canceled = true;

	public SaveManagersDialog(Frame parent, List managers)
	{
		super(parent, true);
		this.managers = managers;
		save = new boolean[managers.size()];
		java.util.Arrays.fill(save, true);
		setTitle(I18n.getI18n("SaveManagersDialog.Title").getText());
		table = new SaveManagersTable(this, this, new Object[] {"", I18n.getI18n("ObjectChooser.NameColumn")
			.getText(), I18n.getI18n("SaveManagersDialog.FileColumn").getText()});
		table.setModel(new AbstractTableModel()
		{
			public int getRowCount()
			{
				return SaveManagersDialog.this.managers.size();
			}

			public int getColumnCount()
			{
				return 3;
			}

			public String getColumnName(int c)
			{
				return c == 0 ? I18n.getI18n("SaveManagersDialog.SaveColumn").getText() : c == 1
					? I18n.getI18n("ObjectChooser.NameColumn").getText()
					: I18n.getI18n("SaveManagersDialog.FileColumn").getText();
			}

			public Class getColumnClass(int c)
			{
				// Boolean.class makes the table draw column 0 as check boxes, the only editable
				// column.
				return c == 0 ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int r, int c)
			{
				return c == 0;
			}

			public Object getValueAt(int r, int c)
			{
				Manager m = (Manager)SaveManagersDialog.this.managers.get(r);
				return c == 0 ? Boolean.valueOf(save[r]) : c == 1 ? m.getName()
					: (m.getFile() == null ? "" : m.getFile().getPath());
			}

			public void setValueAt(Object v, int r, int c)
			{
				if (c == 0)
					save[r] = ((Boolean)v).booleanValue();
			}
		});
		table.getColumnModel().getColumn(0).setMaxWidth(50);
		JPanel buttons = new JPanel(new BorderLayout());
		JPanel selection = new JPanel();
		JButton all = I18n.getI18n("SaveManagersDialog.SelectAllButton").createJButton();
		all.addActionListener(new SelectAllListener(this));
		JButton none = I18n.getI18n("SaveManagersDialog.DeselectAllButton").createJButton();
		none.addActionListener(new DeselectAllListener(this));
		selection.add(all);
		selection.add(none);
		buttons.add(selection, BorderLayout.WEST);
		ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		cmd.addCmdPanelListener(new SaveManagersButtonListener(this));
		buttons.add(cmd, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(new JLabel(I18n.getI18n("SaveManagersDialog.Message").getText()), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	void selectAllAction()
	{
		java.util.Arrays.fill(save, true);
		// Only the array changes, with no model event, so repaint() is what makes the check boxes
		// show the new state.
		table.repaint();
	}

	void deselectAllAction()
	{
		java.util.Arrays.fill(save, false);
		table.repaint();
	}

	/** Saves the checked managers; false (after telling the user) when one can't be saved. */
	boolean saveSelectedManagers()
	{
		// A check box still being edited is committed to save[] first, so the last click counts.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		for (int i = 0; i < managers.size(); i++)
		{
			Manager m = (Manager)managers.get(i);
			// Managers are saved in list order, and the loop stops at the first failure. For
			// example, with three checked and the second failing, the first is saved, an error is
			// shown, the third is not tried and false is returned.
			if (save[i] && !m.saveData())
			{
				JOptionPane.showMessageDialog(this, I18n.getI18n("Manager.SaveFailed").format(m.getName(),
					m.getFile() == null ? "" : m.getFile().getPath()), getTitle(), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
}
