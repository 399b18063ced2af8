package hec.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A change of the rows selected updates which edit menu items apply.
 */
final class TableSelectionListener implements ListSelectionListener {
	final GeneralTableEditor editor;

	TableSelectionListener(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void valueChanged(ListSelectionEvent e) {
		editor.checkMenuItemsEnabled();
	}
}
