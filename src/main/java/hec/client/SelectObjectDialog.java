package hec.client;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;
import rma.awt.RmaTableModel;

/**
 * Chooses one object out of a list; objects locked (by another user) are shown but can't be
 * chosen: OK is enabled only on an unlocked row.
 */
public class SelectObjectDialog extends RMAJDialog
{
	final SelectObjectTable table = new SelectObjectTable(this, this);
	final ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
	final List objects;
	final boolean[] locked;
	boolean accepted = false;

	/** @param locked for each object, whether it is locked */
	public SelectObjectDialog(Frame parent, String title, List objects, boolean[] locked)
	{
		super(parent, title, true);
		this.objects = objects;
		this.locked = locked;
		table.setEditable(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setModel(new RmaTableModel(new String[] {"Name", "Description", "Locked"}, new Object[0][0], null));
		for (int i = 0; i < objects.size(); i++)
		{
			Object o = objects.get(i);
			Vector row = new Vector(3);
			row.add(o instanceof NamedType ? ((NamedType) o).getName() : String.valueOf(o));
			row.add(o instanceof NamedType ? ((NamedType) o).getDescription() : "");
			row.add(locked[i] ? "Locked" : "");
			table.appendRow(row);
		}
		table.getSelectionModel().addListSelectionListener(new SelectObjectSelectionListener(this));
		buttonPanel.addCmdPanelListener(new SelectObjectButtonListener(this));
		buttonPanel.getButton(ButtonCmdPanel.OK).setEnabled(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public boolean isAccepted()
	{
		return accepted;
	}

	/** The object chosen, or null when the dialog was cancelled. */
	public Object getSelectedObject()
	{
		int row = table.getSelectedRow();
		return accepted && row >= 0 ? objects.get(row) : null;
	}
}
