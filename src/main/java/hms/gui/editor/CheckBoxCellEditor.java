/*
 * Edits a BooleanCell table value through one reused JCheckBox. getTableCellEditorComponent stores
 * the cell and copies its checked state and the table's colors onto the box. A click on the box
 * (actionPerformed) or the end of editing (stopCellEditing) writes the box state back into that
 * same cell and asks the MapView to refresh. getCellEditorValue returns the stored cell itself, so
 * the change is already applied in place.
 */
package hms.gui.editor;

import hms.map.BooleanCell;
import hms.map.MapView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor
    extends AbstractCellEditor
    implements ActionListener, TableCellEditor
{

    /**
     * The same check box serves every edited cell and is reconfigured on each
     * getTableCellEditorComponent call.
     */
    protected JCheckBox checkBox = new JCheckBox();

    /**
     * Null until getTableCellEditorComponent runs, so stopCellEditing and actionPerformed depend
     * on that call coming first.
     */
    protected BooleanCell value;

    protected MapView listener;


    public CheckBoxCellEditor(MapView listener) {
        checkBox.setFocusPainted(false);
        checkBox.addActionListener(this);
        this.listener = listener;
    }


    //
    // Implements TableCellEditor
    //
    public Component getTableCellEditorComponent(JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column)
    {
        // Any value that is not a BooleanCell throws ClassCastException here.
        this.value = (BooleanCell) value;
        checkBox.setText(value.toString());

        if (((BooleanCell) this.value).isChecked()) {
            checkBox.setSelected(true);
        }
        else {
            checkBox.setSelected(false);
        }

        if (isSelected) {
            checkBox.setBackground(table.getSelectionBackground());
            checkBox.setForeground(table.getSelectionForeground());
        }
        else {
            checkBox.setBackground(table.getBackground());
            checkBox.setForeground(table.getForeground());
        }

        checkBox.setEnabled(table.isEnabled());
        checkBox.setFont(table.getFont());
        // Opaque so the background chosen above is actually painted.
        checkBox.setOpaque(true);
        return checkBox;
    }


    public Object getCellEditorValue() {
        return value;
    }


    //
    // Overriden methods of AbstractCellEditor
    //
    public boolean isCellEditable(EventObject anEvent) {
        // Only a mouse click on the selected row starts editing
        if (!(anEvent instanceof MouseEvent)) {
            return false;
        }
        MouseEvent event = (MouseEvent) anEvent;
        JTable table = (JTable) anEvent.getSource();
        // With row 3 selected, a click landing on row 3 starts editing, while a click on row 5
        // does not.
        if (table.getSelectedRow() == table.rowAtPoint(event.getPoint())) {
            return true;
        }
        return false;
    }


    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }


    public boolean stopCellEditing() {
        // The cell is updated before super.stopCellEditing notifies listeners, so they read the
        // new state.
        value.setChecked(checkBox.isSelected());
        listener.refresh();
        return super.stopCellEditing();
    }


    //
    // Implements ActionListener - when user hits the checkbox
    //
    public void actionPerformed(ActionEvent e) {
        value.setChecked(checkBox.isSelected());
        listener.refresh();
    }
}
