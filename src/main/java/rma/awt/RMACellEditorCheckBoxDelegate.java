package rma.awt;

import java.awt.Color;

import javax.swing.JCheckBox;

/**
 * Check box delegate that always returns a Boolean.
 */
final class RMACellEditorCheckBoxDelegate extends RMACellEditor.EditorDelegate {
	final RMACellEditor editor;
	private final JCheckBox cb;
    RMACellEditorCheckBoxDelegate(RMACellEditor editor, JCheckBox _cb) {
	    super(editor);
	    this.editor = editor;
	    cb=_cb;
    }
    
    /**
     * Selects the check box from a Boolean or a "true" string and
     * matches the background of the cell in an RmaJTable.
     */
    @Override
	public void setValue(Object value) {
		boolean state=false;
		if(value instanceof Boolean) 
			state = ((Boolean)value).booleanValue();  // for Boolean case
		else if (value instanceof String)
			state=value.equals("true");
		cb.setSelected(state);
		// editor.row and editor.column must already refer to this cell, because the background is
		// read from them.
		if (editor.table instanceof RmaJTable) {
			Color bg = ((RmaJTable)editor.table).getCellBackground(editor.row, editor.column);
			cb.setBackground(bg);
		}
	}
	
    @Override
	public Object getCellEditorValue() {
		return new Boolean(cb.isSelected());
	}
}
