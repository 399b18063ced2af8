package rma.awt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Keeps the panel listening to the table's current model and columns when the model is replaced.
 */
final class FilterTablePanelColumnModelListener implements PropertyChangeListener {
	final FilterTablePanel panel;
    FilterTablePanelColumnModelListener(FilterTablePanel panel) {
	    this.panel = panel;
    }

    /* 
     * Moves the model listener from the old table model to the new one,
     * resets the filters and registers the column listener on every column.
     */
    @Override
	public void propertyChange(PropertyChangeEvent event) {
		// The old value is null on the first model, so nothing is removed then.
		TableModel model = (TableModel) event.getOldValue();
		if (model != null)
			model.removeTableModelListener(panel.tableModelListener);
		model = (TableModel) event.getNewValue();
		if (model != null)
			model.addTableModelListener(panel.tableModelListener);
		// Filters chosen for the old model no longer apply once the model is replaced.
		panel.resetFilterSelections();
		TableColumnModel columnModel = panel.table.getColumnModel();
		// The column model is read after the swap, so the loop covers the new columns.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			column.addPropertyChangeListener(panel.columnPropertyListener);
		}
	}

}
