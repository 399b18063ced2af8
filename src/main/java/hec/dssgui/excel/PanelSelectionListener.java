package hec.dssgui.excel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the table's selected range in the panel's text field
 * whenever the selection changes.
 */
class PanelSelectionListener implements ListSelectionListener {
	
	/** The table. */
	private ExcelTable _table;
	
	/** The panel. */
	final ExcelPanel _panel;

	/**
	 * Instantiates a new panel selection listener.
	 *
	 * @param panel the panel
	 * @param table the table
	 */
	PanelSelectionListener(ExcelPanel panel, ExcelTable table) {
		_panel = panel;
		_table = table;
	}

	/* 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Runs on every selection change, including those while the user is still dragging, so the
		// field tracks the selection as it grows.
		_panel.pathField.setText(_table.getSelectedRangeString());
	}
}
