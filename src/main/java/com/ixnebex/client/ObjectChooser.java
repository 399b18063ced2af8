/*
 * Shows a list of objects in a table with name and description columns and returns which ones the
 * user picked. The mode decides the single accepting button and, in rename mode, adds name and
 * description fields below the table. Each selection change goes through selectionChanged, which
 * enables the accepting button and fills the rename fields. The accepting button calls accept,
 * which sets canceled to false only when something is selected and, when renaming, the name is not
 * blank. After the dialog is hidden, callers read isCanceled, getSelectedObject or
 * getSelectedObjects, getName and getDescription.
 */
package com.ixnebex.client;

import com.ixnebex.util.I18n;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;

/**
 * Lets the user pick objects (named objects show their name and description) to open, select,
 * delete, rename or copy, as the mode says. In rename mode the new name and description of the
 * picked object are entered below the table. Modal: after setVisible(true) returns, isCanceled
 * and the selection tell the answer.
 */
public class ObjectChooser extends RMAJDialog
{
	/**
	 * Mode values passed to the constructor. Buttons maps 0 and 4 to Open, 1 and 5 to Select, 2 to
	 * Delete, 6 to Rename and 7 to Copy, and any other value, 3 included, to OK.
	 */
	public static final int OPEN_MODE = 0;
	public static final int SELECT_MODE = 1;
	public static final int DELETE_MODE = 2;
	public static final int OK_MODE = 3;
	public static final int RENAME_MODE = 6;
	public static final int COPY_MODE = 7;

	/**
	 * Ids under which Buttons keeps its accepting button; each dialog uses only one of them,
	 * chosen from the mode.
	 */
	static final int OK = 8, SELECT = 16, OPEN = 32, DELETE = 64, RENAME = 1024, COPY = 2048;

	final int mode;
	final ObjectTableModel model;
	final ObjectChooserTable table;
	/** The table whose selection the selection listener follows. */
	JTable _list;
	final Buttons buttons;
	private final RmaJTextField nameField = new RmaJTextField();
	private final RmaJTextField descriptionField = new RmaJTextField();
	/**
	 * Stays true until accept runs; setVisible(true) resets it, so a dialog shown again starts
	 * canceled.
	 */
	private boolean canceled = true;

	public ObjectChooser(Frame parent, boolean modal, List objects, int mode)
	{
		super(parent, modal);
		// mode must be set before Buttons is built and before buildControls runs, because both
		// read it.
		this.mode = mode;
		model = new ObjectTableModel(objects);
		table = new ObjectChooserTable(this);
		table.setModel(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list = table;
		// Buttons is built before buildControls adds the selection listener, because
		// selectionChanged uses it.
		buttons = new Buttons();
		buildControls();
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new java.awt.Dimension(420, 220));
		getContentPane().add(scroll, BorderLayout.CENTER);
		table.addMouseListener(new ObjectChooserMouseAdapter(this));
		table.getSelectionModel().addListSelectionListener(new ObjectChooserSelectionListener(this));
		JPanel south = new JPanel(new BorderLayout());
		// The fields are laid out only in rename mode; in the other modes they exist but are never
		// shown, and getName then returns the empty field's text.
		if (mode == RENAME_MODE)
		{
			JPanel fields = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			// Row 0 holds the name label and field and row 1 the description; the label cells keep
			// weight 0 and no fill, so only the field column stretches.
			c.insets = RMAInsets.INSETS5505;
			c.anchor = GridBagConstraints.WEST;
			fields.add(I18n.getI18n("RenameDialog.NameLabel").createJLabel(), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			fields.add(nameField, c);
			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			fields.add(I18n.getI18n("RenameDialog.DescriptionLabel").createJLabel(), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			fields.add(descriptionField, c);
			south.add(fields, BorderLayout.CENTER);
		}
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
	}

	/** The buttons of the chooser, by id; the mode's button takes the selection. */
	final class Buttons extends JPanel
	{
		private final Map byId = new HashMap();

		Buttons()
		{
			super(new FlowLayout(FlowLayout.RIGHT));
			int id;
			String key;
			switch (mode)
			{
			case 0:
			case 4:
				id = OPEN;
				key = "ObjectChooser.OpenButton";
				break;
			case 1:
			case 5:
				id = SELECT;
				key = "ObjectChooser.SelectButton";
				break;
			case 2:
				id = DELETE;
				key = "ObjectChooser.DeleteButton";
				break;
			case 6:
				id = RENAME;
				key = "ObjectChooser.RenameButton";
				break;
			case 7:
				id = COPY;
				key = "ObjectChooser.CopyButton";
				break;
			default:
				id = OK;
				key = "Button.OK";
			}
			JButton b = I18n.getI18n(key).createJButton();
			// Starts disabled because nothing is selected yet; selectionChanged enables it once a
			// row is.
			b.setEnabled(false);
			b.addActionListener(e -> accept());
			byId.put(Integer.valueOf(id), b);
			add(b);
			b = I18n.getI18n("Button.Cancel").createJButton();
			b.addActionListener(e -> setVisible(false));
			add(b);
			// Makes Enter press the accepting button while it is enabled.
			ObjectChooser.this.getRootPane().setDefaultButton((JButton)byId.get(Integer.valueOf(id)));
		}

		JButton getButton(int id)
		{
			return (JButton)byId.get(Integer.valueOf(id));
		}

		void doButtonClick(int id)
		{
			JButton b = getButton(id);
			// An unknown id or a disabled button is ignored, so a click can't be forced while
			// nothing is selected.
			if (b != null && b.isEnabled())
				b.doClick(0);
		}

		void setAcceptEnabled(boolean enabled)
		{
			// Only the accepting button is in the map; Cancel is added to the panel but not to
			// byId, so it stays enabled.
			for (java.util.Iterator it = byId.values().iterator(); it.hasNext();)
				((JButton)it.next()).setEnabled(enabled);
		}
	}

	private void accept()
	{
		// With nothing selected the dialog stays open and canceled stays true.
		if (getSelectedObjects().length == 0)
			return;
		// In rename mode a blank or all-space name keeps the dialog open.
		if (mode == RENAME_MODE && nameField.getText().trim().length() == 0)
			return;
		canceled = false;
		setVisible(false);
	}

	/** The selection changed: the accepting button and, renaming, the fields follow it. */
	void selectionChanged()
	{
		Object o = getSelectedObject();
		buttons.setAcceptEnabled(o != null);
		// Clearing the selection leaves the fields as they were; an object that isn't a NamedType
		// shows its toString and an empty description.
		if (mode == RENAME_MODE && o != null)
		{
			nameField.setText(o instanceof NamedType ? ((NamedType)o).getName() : o.toString());
			descriptionField.setText(o instanceof NamedType ? ((NamedType)o).getDescription() : "");
		}
	}

	public void setMultipleSelectionsAllowed(boolean b)
	{
		table.setSelectionMode(b ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			: ListSelectionModel.SINGLE_SELECTION);
	}

	/** Selects the objects of the given names (or texts). */
	public void setSelectedNames(List names)
	{
		// Clears first, so when no names match, nothing stays selected.
		table.clearSelection();
		for (int i = 0; i < model.getRowCount(); i++)
		{
			Object o = model.getObjectAt(i);
			// Uses the same text the name column shows, so names match what the user sees; the
			// match uses the list's contains, that is, equals.
			String name = o instanceof NamedType ? ((NamedType)o).getName() : String.valueOf(o);
			if (names.contains(name))
				table.addRowSelectionInterval(i, i);
		}
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void setVisible(boolean visible)
	{
		if (visible)
			canceled = true;
		super.setVisible(visible);
	}

	public Object getSelectedObject()
	{
		int row = table.getSelectedRow();
		// getSelectedRow gives the first selected row, or -1 when none is selected.
		return row < 0 ? null : model.getObjectAt(row);
	}

	public Object[] getSelectedObjects()
	{
		int[] rows = table.getSelectedRows();
		Object[] out = new Object[rows.length];
		for (int i = 0; i < rows.length; i++)
			out[i] = model.getObjectAt(rows[i]);
		return out;
	}

	/** The new name entered (rename mode). */
	public String getName()
	{
		// nameField is null while the superclass constructor runs, before the field initializers;
		// a call then returns the component's name.
		return nameField == null ? super.getName() : nameField.getText().trim();
	}

	/** The new description entered (rename mode). */
	public String getDescription()
	{
		return descriptionField.getText();
	}

	/** The objects, one a row: name and description. */
	static final class ObjectTableModel extends AbstractTableModel
	{
		private final List objects;

		ObjectTableModel(List objects)
		{
			// Copies the list, so later changes to the caller's list don't reach the table; a null
			// list gives an empty table.
			this.objects = objects == null ? new ArrayList() : new ArrayList(objects);
		}

		Object getObjectAt(int row)
		{
			// Out-of-range rows, -1 included, give null instead of an exception.
			return row < 0 || row >= objects.size() ? null : objects.get(row);
		}

		public int getRowCount()
		{
			return objects.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int col)
		{
			// The header text is looked up on each call; column 0 is the name and any other column
			// the description.
			return I18n.getI18n(col == 0 ? "ObjectChooser.NameColumn" : "ObjectChooser.DescriptionColumn").getText();
		}

		public Object getValueAt(int row, int col)
		{
			Object o = objects.get(row);
			if (o instanceof NamedType)
				return col == 0 ? ((NamedType)o).getName() : ((NamedType)o).getDescription();
			return col == 0 ? String.valueOf(o) : "";
		}
	}
}
