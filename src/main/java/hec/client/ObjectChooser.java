package hec.client;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Chooses objects (named types) out of a list for an action named by the mode: open (0, 4),
 * save (1, 5), delete (2), select (3), rename (6). The table shows name and description; typing a
 * name selects the first object that starts with it; a double click presses the mode's button.
 */
public class ObjectChooser extends RMAJDialog implements ButtonCmdPanelListener
{
	/** The button of each mode. */
	static final int[] MODE_BUTTONS = {ButtonCmdPanel.OPEN, ButtonCmdPanel.SAVE, ButtonCmdPanel.DELETE, ButtonCmdPanel.OK,
			ButtonCmdPanel.OPEN, ButtonCmdPanel.SAVE, ButtonCmdPanel.RENAME};

	final int mode;
	final List objects;
	final ObjectChooserTable table = new ObjectChooserTable(this);
	final Model model = new Model();
	final TextField textField = new TextField(30);
	final ButtonCmdPanel buttons;
	private boolean canceled = true;

	/** The table's rows: the objects of the list. */
	final class Model extends AbstractTableModel
	{
		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public String getColumnName(int col)
		{
			return col == 0 ? "Name" : "Description";
		}

		Object getObjectAt(int row)
		{
			return row >= 0 && row < objects.size() ? objects.get(row) : null;
		}

		@Override
		public int getRowCount()
		{
			return objects == null ? 0 : objects.size();
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			Object o = getObjectAt(row);
			if (o instanceof NamedType)
				return col == 0 ? ((NamedType) o).getName() : ((NamedType) o).getDescription();
			return col == 0 ? String.valueOf(o) : "";
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}

	public ObjectChooser(Frame parent, boolean modal, List objects, int mode)
	{
		super(parent, modal);
		this.objects = objects;
		this.mode = mode;
		table.setModel(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new ObjectChooserMouseAdapter(this));
		textField.addTextListener(new ObjectChooserTextListener(this));
		buttons = new ButtonCmdPanel(MODE_BUTTONS[Math.max(0, Math.min(mode, MODE_BUTTONS.length - 1))]
				| ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(this);
		Panel find = new Panel(new BorderLayout());
		find.add(new Label("Name:"), BorderLayout.WEST);
		find.add(textField, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(find, BorderLayout.NORTH);
		getContentPane().add(table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultSize(400, 300);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Selects the first object whose name starts with the text typed (any case). */
	void handleTextEvent(TextEvent e)
	{
		String text = textField.getText().toLowerCase();
		for (int i = 0; i < model.getRowCount(); i++)
		{
			if (String.valueOf(model.getValueAt(i, 0)).toLowerCase().startsWith(text))
			{
				table.setRowSelectionInterval(i, i);
				table.scrollRectToVisible(table.getCellRect(i, 0, true));
				return;
			}
		}
		table.clearSelection();
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		canceled = e.getID() == ButtonCmdPanel.CANCEL || table.getSelectedRow() < 0;
		setVisible(false);
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public Object getSelectedObject()
	{
		return model.getObjectAt(table.getSelectedRow());
	}
}
