/*
 * Edits a cell through a combo box: the cell value becomes the selected item, and the selected
 * item is returned as the edited value.
 */
package rma.awt;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComboBox;

final class RMACellEditorComboDelegate extends RMACellEditor.EditorDelegate {
	final RMACellEditor editor;
	private final JComboBox cb;
    RMACellEditorComboDelegate(RMACellEditor editor, JComboBox _cb) {
	    super(editor);
	    this.editor = editor;
	    cb=_cb;
    }
    
    @Override
	public void setValue(Object value) {
		cb.setSelectedItem(value);
	}
	
    @Override
	public Object getCellEditorValue() {
		return cb.getSelectedItem();
	}

	/**
	* Returns false for mouse drag events, true otherwise.
	*/
    @Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// A drag event does not select the cell; every other event, mouse or not, does.
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			return e.getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return true;
	}
}
