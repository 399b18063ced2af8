/*
 * Keeps the data type editor's line, label and defaults tabs in step with the table selection.
 * Before a new row is shown, any tab edits are saved into the previously shown DataType. The new
 * row's DataType (column 0) and line properties (column 4) are then loaded into the panels.
 */
package hec.client;

import hec.gfx2d.DataType;
import hec.gfx2d.G2dLineProperties;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Manage the selection of datatypes from the table.
 */
final class DataTypeSelectionListener implements ListSelectionListener {
    final DataTypeEditor editor;

    DataTypeSelectionListener(
        DataTypeEditor datatypeeditor) {
        editor = datatypeeditor;
    }

    public void valueChanged(ListSelectionEvent lse) {
        if (lse.getValueIsAdjusting()) {
            return;
        }

        int r = editor.table.getSelectedRow();

        // With no row selected, the current type is cleared, so the next selection has nothing to
        // save back into.
        if (r == -1) {
            editor.dataType = null;
            editor.setTabsEnabled(false);

            return;
        } else {
            editor.setTabsEnabled(true);
        }

        // Save what has happened to the gui back into the object.
        if ((editor.dataType != null) && editor.tabs.isModified()) {
            editor.linePanel.savePanel();
            editor.labelPanel.savePanel();
            editor.defaultsPanel.savePanel();
            editor.dataType.setProperties(editor.defaultsPanel.getData());
            // Location 1 is the code DataTypeTable's tooltip labels USER ALL, so an edited type is
            // marked as a user entry.
            editor.dataType.setFileLocation(1);
            editor.dataType.setModified(true);
        }

        // Filling the panels fires change events; ignoring them stops the load from counting as a
        // user edit.
        editor.setIgnoreModifiedEvents(true);
        editor.dataType = (DataType)editor.table.getValueAt(r, 0);

        G2dLineProperties glp =
            (G2dLineProperties)editor.table.getValueAt(r, 4);
        editor.linePanel.setData(glp);
        editor.labelPanel.setData(glp);

        editor.defaultsPanel.setData(editor.dataType.getProperties());

        editor.linePanel.fillPanel();
        editor.labelPanel.fillPanel();
        editor.defaultsPanel.fillPanel();
        editor.setIgnoreModifiedEvents(false);
    }
}
