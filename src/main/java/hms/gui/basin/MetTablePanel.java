package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import hms.gui.table.DataTable;
import hms.model.precip.BasinModel;

/**
 * Base of the table tabs of a meteorologic model: the model's name above a table with one row an
 * item. A subclass gives the columns and rows, and stores a row's cells.
 */
public abstract class MetTablePanel extends TankViewHandler {
	protected DataTable table;
	protected JScrollPane scrollPane;
	/**
	 * Follow the model and its gage group, when the tab sets them, until disposed.
	 */
	ModelObserver modelObserver;
	ClearableGroupListener groupListener;

	protected MetTablePanel(BasinModel model) {
		super(model);
	}

	public abstract String[] getColumnNames();

	public abstract Object[][] getTableData();

	/**
	 * Stores the cells of a row in the model.
	 * @return 0 when every cell was accepted
	 */
	protected abstract int storeRow(int row, Vector cells);

	/**
	 * Sets the editors and the editable cells; the first column, the item's name, is read-only.
	 */
	protected void configureTable(DataTable t) {
		t.configureColumns();
		t.setColumnEditable(false, 0);
		for (int i = 1; i < t.getColumnCount(); i++)
			t.setColumnEditable(isEditable(), i);
		t.setInsertAllowed(false);
		t.setDeleteAllowed(false);
		t.setAppendAllowed(false);
	}

	public void buildLayout() {
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
		top.add(caption);
		top.add(label);
		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);
		scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		rebuildTable();
	}

	/**
	 * Builds the table again from the model and puts it in place of the old one.
	 */
	protected void rebuildTable() {
		table = new DataTable(this, getTableData(), getColumnNames());
		configureTable(table);
		JScrollPane pane = new JScrollPane(table);
		pane.setMinimumSize(new Dimension(100, 80));
		pane.setPreferredSize(new Dimension(200, 120));
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setBorder(new EmptyBorder(2, 2, 2, 2));
		remove(scrollPane);
		scrollPane = pane;
		add(scrollPane, BorderLayout.CENTER);
		revalidate();
	}

	@Override
	public boolean applyChanges() {
		if (table == null)
			return true;
		table.stopEditing(true);
		int status = 0;
		for (int i = 0; i < table.getRowCount(); i++)
			status |= storeRow(i, table.getRowData(i));
		rebuildTable();
		return status == 0;
	}

	/**
	 * On the event thread the table is built at once, while the model is open: a later build could
	 * find it closed.
	 */
	@Override
	public void refreshFromModel() {
		Runnable show = () -> {
			label.setText(model.getName());
			rebuildTable();
		};
		if (SwingUtilities.isEventDispatchThread())
			show.run();
		else
			later(show);
	}

	@Override
	public void dispose() {
		if (groupListener != null) {
			groupListener.detach();
			groupListener = null;
		}
		if (modelObserver != null) {
			modelObserver.detach();
			modelObserver = null;
		}
		super.dispose();
	}

	static String cell(Vector cells, int i) {
		Object o = i < cells.size() ? cells.get(i) : null;
		return o == null ? "" : o.toString().trim();
	}
}
