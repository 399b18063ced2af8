package rma.awt;

import javax.swing.JTextField;

/**
* Delegate that edits a cell value as text in a text field.
*/
final class RMACellEditorTextFieldDelegate extends RMACellEditor.EditorDelegate {
	/**
	 * Returns the text unparsed, so the cell receives a String.
	 */
	final RMACellEditor editor;
	private final JTextField tf;
    RMACellEditorTextFieldDelegate(RMACellEditor editor, JTextField textField) {
	    super(editor);
	    this.editor = editor;
	    tf=textField;
    }
    
    @Override
	public void setValue(Object value) {
		// Null becomes empty text, so the field never shows "null".
		tf.setText(value!=null?value.toString():"");
	}
	
    @Override
	public Object getCellEditorValue() {
		return tf.getText();
	}
}
