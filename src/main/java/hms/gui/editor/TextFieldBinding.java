/*
 * Connects a ModifiableTextField to a DelegatingCellEditor, passing cell values in as strings and
 * reading the typed text back.
 */
package hms.gui.editor;

final class TextFieldBinding extends EditorDelegate {
    final DelegatingCellEditor context;
    private final ModifiableTextField textField;

    TextFieldBinding(DelegatingCellEditor context, ModifiableTextField textField) {
        super(context);
        this.context = context;
        this.textField = textField;
    }

    @Override
    public void setValue(Object value) {
        // Null becomes an empty string, because the field's setText calls length() on its
        // argument.
        textField.setText(value != null ? value.toString() : "");
    }

    @Override
    public Object getValue() {
        return textField.getText();
    }

   
}
