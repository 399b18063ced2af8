package hec.util;

import java.awt.Component;

import rma.awt.RmaJTable;

/**
 * The table of a GeneralTableEditor; an edited cell updates the editor's menus.
 */
final class GeneralEditorTable extends RmaJTable {
	final GeneralTableEditor editor;

	GeneralEditorTable(GeneralTableEditor editor, Component parent) {
		super(parent);
		this.editor = editor;
	}

	public void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
		editor.cellChanged();
	}
}
