package rma.awt;

/**
* Delegate that edits a cell value as text in a description field.
*/
final class RMACellEditorDescriptionDelegate extends RMACellEditor.EditorDelegate {
	/**
	 * Description delegate; the cell value is edited and returned as plain text.
	 */
	final RMACellEditor editor;
	private final RMADescriptionField df;
    RMACellEditorDescriptionDelegate(RMACellEditor editor, RMADescriptionField descriptionField) {
	    super(editor);
	    this.editor = editor;
	    df=descriptionField;
    }
    
    @Override
	public void setValue(Object value) {
		// Null becomes empty text.
		df.setText(value!=null?value.toString():"");
	}
	
    @Override
	public Object getCellEditorValue() {
		return df.getText();
	}
}
