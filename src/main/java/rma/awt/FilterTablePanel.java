package rma.awt;

import java.awt.BorderLayout;
import java.util.TreeSet;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.event.TableModelEvent;

/**
 * A row of filters above a table: for each column a combo box, editable or chosen from the
 * column's values, holding a wild card pattern; the table shows only the rows matching every
 * pattern. The filter row keeps the widths of the table's columns.
 */
public class FilterTablePanel extends JPanel
{
	/** The filter row. */
	final FilterTablePanelTable table;
	/** The table filtered. */
	final JTable dataTable;
	final TableRowSorter sorter;
	final FilterTablePanelTableModelListener tableModelListener = new FilterTablePanelTableModelListener(this);
	final FilterTablePanelPropertyListener columnPropertyListener = new FilterTablePanelPropertyListener(this);

	public FilterTablePanel(JTable dataTable)
	{
		super(new BorderLayout());
		this.dataTable = dataTable;
		sorter = new TableRowSorter(dataTable.getModel());
		dataTable.setRowSorter(sorter);
		table = new FilterTablePanelTable(this, this);
		table.setTableHeader(null);
		add(table, BorderLayout.NORTH);
		add(new javax.swing.JScrollPane(dataTable), BorderLayout.CENTER);
		dataTable.getModel().addTableModelListener(tableModelListener);
		dataTable.addPropertyChangeListener("model", new FilterTablePanelColumnModelListener(this));
		addComponentListener(new FilterTablePanelResizeListener(this));
		resetFilterSelections();
	}

	/** Clears the filters and rebuilds the filter row for the table's columns. */
	void resetFilterSelections()
	{
		TableModel model = dataTable.getModel();
		sorter.setModel(model);
		sorter.setRowFilter(null);
		int n = model.getColumnCount();
		table.setNumColumns(n);
		table.setNumRows(1);
		for(int i = 0; i < n; i++)
			table.setValueAt("", 0, i);
		TableColumnModel cm = dataTable.getColumnModel();
		for(int i = 0; i < cm.getColumnCount(); i++)
			cm.getColumn(i).addPropertyChangeListener(columnPropertyListener);
		refreshChoices();
		updateColumnWidths();
	}

	/** Gives each filter cell a combo box of the column's distinct values. */
	private void refreshChoices()
	{
		TableModel model = dataTable.getModel();
		for(int c = 0; c < model.getColumnCount() && c < table.getColumnModel().getColumnCount(); c++)
		{
			TreeSet values = new TreeSet();
			values.add("");
			for(int r = 0; r < model.getRowCount(); r++)
				if(model.getValueAt(r, c) != null)
					values.add(model.getValueAt(r, c).toString());
			JComboBox box = new JComboBox(values.toArray());
			box.setEditable(true);
			box.addActionListener(new FilterTableActionListener(this, c, box));
			table.getColumnModel().getColumn(c).setCellEditor(new DefaultCellEditor(box));
		}
	}

	/** Makes the filter columns as wide as the table's. */
	void updateColumnWidths()
	{
		TableColumnModel from = dataTable.getColumnModel();
		TableColumnModel to = table.getColumnModel();
		for(int i = 0; i < from.getColumnCount() && i < to.getColumnCount(); i++)
		{
			int w = from.getColumn(i).getWidth();
			to.getColumn(i).setPreferredWidth(w);
			to.getColumn(i).setWidth(w);
		}
		table.revalidate();
	}

	/** A change of the table's columns resets the filters; a change of rows renews the choices. */
	void tableHasChanged(TableModelEvent e)
	{
		if(e.getFirstRow() == TableModelEvent.HEADER_ROW)
			resetFilterSelections();
		else
			refreshChoices();
	}
}
