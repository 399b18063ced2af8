package hms.gui.editor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * This class is a CellEditor based on an EditorDelegate, usable both as
 * TableCellEditor and as TreeCellEditor.
 */

public class DelegatingCellEditor
    extends AbstractCellEditor
    implements TableCellEditor, TreeCellEditor
{

    protected JComponent component;

    protected EditorDelegate delegate;

    /**
     * Defaults to 1; the text-field constructor sets it to 2.
     */
    protected int clickCount = 1;

    protected int indent;

    protected double scale = 1;


    /**
     * Constructor for the Cell Editor based on a text field and the
     * EditorDelegate classes.
     * 
     * @param field
     *            Used for presentation of the text in the cell
     */
    public DelegatingCellEditor(ModifiableTextField field) {
        component = field;
        clickCount = 2;

        // The delegate is created before it is registered, so it receives the field's action
        // events, such as Enter.
        delegate = new TextFieldBinding(this, field);
        field.addActionListener(delegate);
    }


    /**
     * Constructor for the Value cell based on the EditorDelegate, using the
     * ModifiableComboBox.
     * 
     * @param field
     *            Used for presentation of Value text in cell
     */
    public DelegatingCellEditor(ModifiableComboBox field) {
        component = field;

        // Use lightweight keyboard navigation in the combo box
        field.putClientProperty("JComboBox.lightweightKeyboardNavigation",
            "Lightweight");

        delegate = new ComboBoxBinding(this, field);
        field.addActionListener(delegate);
    }


    /**
     * Gets the editing component
     * 
     * @return The Component value
     */
    public Component getComponent() {
        return (component);
    }


    public void setClickCount(int count) {
        clickCount = count;
    }


    /**
     * Gets the user-selected value from the delegate
     * 
     * @return The Object value
     */
    public Object getCellEditorValue() {
        // All editing decisions and the edited value come from the delegate.
        return delegate.getCellEditorValue();
    }


    /**
     * Decides if the event is a signal to edit.
     * 
     * @param evt
     *            Input
     * @return Output
     */
    public boolean isCellEditable(EventObject evt) {
        return delegate.isCellEditable(evt);
    }


    public boolean shouldSelectCell(EventObject anEvent) {
        return delegate.shouldSelectCell(anEvent);
    }


    public boolean stopCellEditing() {
        return delegate.stopCellEditing();
    }


    public void cancelCellEditing() {
        delegate.cancelCellEditing();
    }


    /**
     * @param indent
     *            The indent to set
     */
    public void setIndent(int indent) {
        this.indent = indent;
        // For a NumericField, the indent is also passed as its radix.
        if (component instanceof NumericField) {
            ((NumericField) component).setRadix(indent);
        }
    }


    // //////////////// Implement TreeCellEditor interface //////////////////
    public Component getTreeCellEditorComponent(JTree tree,
        Object value,
        boolean isSelected,
        boolean expanded,
        boolean leaf,
        int row)
    {
        // Trees hand the delegate display text, built with hasFocus false, while tables below pass
        // the raw cell value.
        String stringValue = tree.convertValueToText(value,
            isSelected,
            expanded,
            leaf,
            row,
            false);
        delegate.setValue(stringValue);
        return component;
    }


    // //////////////// Implement TableCellEditor interface //////////////////
    public Component getTableCellEditorComponent(JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column)
    {
        delegate.setValue(value);
        return component;
    }


    /**
     * Notifies the registered CellEditorListeners that editing stopped.
     */
    protected void fireEditingStopped() {
        // The listener list stores pairs of listener class and listener. Stepping back by 2 from
        // the end notifies the most recently added listener first.
        Object[] listeners = listenerList.getListenerList();
        for (int ip = listeners.length - 2; ip >= 0; ip -= 2) {
            if (listeners[ip] == CellEditorListener.class) {
                // One event is created lazily and reused for every notification.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[ip + 1])
                    .editingStopped(changeEvent);
            } // if editor listeners
        } // for listeners
    } // fire editing stopped


    protected void fireEditingCanceled() {
        // Same pairwise, last-added-first walk as fireEditingStopped.
        Object[] listeners = listenerList.getListenerList();
        for (int ip = listeners.length - 2; ip >= 0; ip -= 2) {
            if (listeners[ip] == CellEditorListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[ip + 1])
                    .editingCanceled(changeEvent);
            } // if editor listeners
        } // for listeners
    } // fire editing canceled
} // delegating cell editor
