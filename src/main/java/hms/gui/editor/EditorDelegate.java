package hms.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Moves the value between a DelegatingCellEditor and its editing component. Subclasses bind one
 * kind of component through getValue and setValue.
 */
abstract class EditorDelegate implements ActionListener {
    final DelegatingCellEditor editor;

    EditorDelegate(DelegatingCellEditor editor) {
        this.editor = editor;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public Object getCellEditorValue() {
        return getValue();
    }

    /** Whether the event may start editing; mouse events need the editor's click count. */
    public boolean acceptsEvent(EventObject event) {
        return true;
    }

    public boolean isCellEditable(EventObject event) {
        if (!acceptsEvent(event))
            return false;
        if (event instanceof MouseEvent)
            return ((MouseEvent) event).getClickCount() >= editor.clickCount;
        return true;
    }

    public boolean shouldSelectCell(EventObject event) {
        return true;
    }

    public boolean stopCellEditing() {
        editor.fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        editor.fireEditingCanceled();
    }

    public void actionPerformed(ActionEvent e) {
        editor.stopCellEditing();
    }
}
