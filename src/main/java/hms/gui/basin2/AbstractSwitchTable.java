/*
 * Keeps a list of SedimentRow objects in step with the reaches shown in the editor table, and lets
 * the user switch the table between every reach of the model's route type and only the reaches
 * named in elements. The filtered flag decides which list loadBasins, addElement and getRows work
 * from, and showInitial and showAll set it before anything else reads it. A switch commits any
 * open edit, may save, resizes the table, reloads its data and rows, then copies values from
 * before the switch onto reaches listed both before and after. addElement, removeElement, reset
 * and notifyBasinAdded keep the rows current as the basin changes.
 */
package hms.gui.basin2;

import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Keeps one SedimentRow per listed element next to the table. Switching between all elements and
 * the elements subset rebuilds both the rows and the table.
 */
public abstract class AbstractSwitchTable extends hms.gui.basin2.BasinPanelBase {
    /**
     * SedimentRow objects owned by this panel, one per reach shown; each is detached when it
     * leaves the list.
     */
    private List rows;

    protected abstract void applyName(String name);

    /**
     * Reads the size once and then removes the front row that many times, detaching each one. For
     * example, with 3 rows the loop runs three times and always takes index 0. The final clear()
     * also covers the case where the list starts empty.
     */
    protected void clearRows() {
        if (this.rows.size() > 0) {
            int count = this.rows.size();
            int index = 0;
            while (index < count) {
                // rows are always taken from the front while the list shrinks
                hms.gui.basin2.SedimentRow row = ((hms.gui.basin2.SedimentRow) this.rows.get(0));
                this.rows.remove(row);
                row.detach();
                row = null;
                index++;
            }
        }
        this.rows.clear();
    }

    /**
     * The base constructor runs first; rows must exist before rebuildRows appends to it.
     */
    public AbstractSwitchTable(hms.model.ModelManager manager, List list)
    {
        super(manager, list);
        this.rows = new Vector();
        this.rebuildRows();
    }

    /**
     * Route type used to pick reaches in loadBasins, showInitial and showAll.
     */
    public abstract hms.model.basin.RouteType getModelType();

    /**
     * Returns null unless getMode() is 1. In group mode only elements in elements are returned.
     */
    private List loadBasins()
    {
        List basins = null;
        if (!this.filtered) {
            if (this.getMode() == 1) {
                basins = this.basin.getReachesByRoute(this.getModelType());
            }
        } else {
            if (this.getMode() == 1) {
                basins = this.basin.getReachesByRoute(this.elements, this.getModelType());
            }
        }
        return basins;
    }

    @Override
    protected void addElement(String name)
    {
        // Adds a row only when the basin resolves the name to a reach; a name it does not resolve
        // adds nothing. In filtered mode the name must also match an entry of elements, and the
        // loop stops at the first match, so a name listed twice still adds one row.
        hms.model.basin.SedimentReach reach;
        int index = 0;
        if (!this.filtered) {
            reach = ((hms.model.basin.SedimentReach) this.basin.getElement(name));
            if (reach != null) {
                hms.gui.basin2.SedimentRow row = new hms.gui.basin2.SedimentRow(this, this, reach);
                this.rows.add(row);
            }
        } else {
            int count = this.elements.size();
            while (index < count) {
                // Compares with the collator, so names it treats as equal match even if their
                // characters differ.
                if (hms.model.data.ModelSettings.getCollator().equals(((String) this.elements.get(index)), name)) {
                    reach = ((hms.model.basin.SedimentReach) this.basin.getElement(name));
                    if (reach != null) {
                        hms.gui.basin2.SedimentRow row = new hms.gui.basin2.SedimentRow(this, this, reach);
                        this.rows.add(row);
                    }
                    break;
                }
                index = (index + 1);
            }
        }
        return;
    }

    @Override
    protected void reset()
    {
        // Base reset runs first, then every row is detached and dropped.
        super.reset();
        this.clearRows();
        return;
    }

    /**
     * Queues the rebuild on the Swing event thread only in mode 1; the queued task runs after the
     * current event has finished.
     */
    protected void notifyBasinAdded(hms.model.basin.SedimentReach reach)
    {
        if (this.getMode() == 1) {
            SwingUtilities.invokeLater(new hms.gui.basin2.RebuildTask(this));
        }
        return;
    }

    /**
     * Both branches are the same; the filtered flag only changes what loadBasins returns. Rows are
     * appended without clearing, so callers clear the list first, as showInitial and showAll do.
     */
    protected void rebuildRows()
    {
        List basins;
        int count;
        int index = 0;
        if (!this.filtered) {
            basins = this.loadBasins();
            count = basins.size();
            while (index < count) {
                hms.gui.basin2.SedimentRow row = new hms.gui.basin2.SedimentRow(this, this, ((hms.model.basin.SedimentReach) basins.get(index)));
                this.rows.add(row);
                index++;
            }
        } else {
            basins = this.loadBasins();
            count = basins.size();
            while (index < count) {
                hms.gui.basin2.SedimentRow row = new hms.gui.basin2.SedimentRow(this, this, ((hms.model.basin.SedimentReach) basins.get(index)));
                this.rows.add(row);
                index++;
            }
        }
        return;
    }

    @Override
    protected void removeElement(String name)
    {
        // The index moves on only when a row does not match. The first row whose element name
        // compares equal under the collator is removed and detached, and the loop ends there, so
        // at most one row is removed.
        int count = this.rows.size();
        int index = 0;
        while (index < count) {
            hms.gui.basin2.SedimentRow row = ((hms.gui.basin2.SedimentRow) this.rows.get(index));
            if (hms.model.data.ModelSettings.getCollator().compare(row.getElement().getName(), name) == 0) {
                this.rows.remove(row);
                row.detach();
                row = null;
            } else {
                index++;
                continue;
            }
            break;
        }
        return;
    }

    @Override
    protected void showInitial()
    {
        // The flag is set first so that getRows and rebuildRows below read the elements subset.
        this.filtered = true;
        List basins = this.basin.getReachesByRoute(this.elements, this.getModelType());
        // Commits any cell still being edited, so isModified also counts that edit.
        this.table.stopEditing(true);
        int choice = 0;
        if (this.table.isModified()) {
            // A table with no edits keeps
            // choice 0, so it behaves as if Yes was chosen.
            choice = JOptionPane.showConfirmDialog(this, hms.Messages.getMessage("Global_SwitchWarning"), this.basin.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
                this.save(false);
            }
        }
        hms.gui.table.EditableTableModel2 model = ((hms.gui.table.EditableTableModel2) this.table.getModel());
        // The old data is captured before the table is resized; it is matched to the new rows by
        // name in column 0.
        Object[][] original = model.getOriginalData();
        Object[][] current = model.getCurrentData();
        int count = basins.size();
        // Only shrinks the table. With 5 rows and 3 listed reaches, removeRow runs twice; a table
        // already at or below the count is left as is.
        while (this.table.getRowCount() > count) {
            this.table.removeRow();
        }
        this.clearRows();
        // Each new value is written as both the value and the original, so freshly loaded cells
        // start unchanged.
        Object[][] data = this.getRows();
        int row = 0;
        while (row < data.length) {
            int column = 0;
            while (column < data[row].length) {
                model.setValueAt(data[row][column], row, column);
                model.setOriginalValueAt(data[row][column], row, column);
                column++;
            }
            row++;
        }
        // Rows are rebuilt after clearRows so that the row objects match the new filter.
        this.rebuildRows();
        // carry the values from before the switch over to elements that are still listed
        row = 0;
        while (row < data.length) {
            String name = ((String) data[row][0]);
            int oldRow = 0;
            while (oldRow < original.length) {
                // Column 0 holds the name and is skipped. After Yes, the saved current values
                // become the new originals; otherwise the old originals stay. In both cases the
                // visible value is the current value from before the switch.
                if (hms.model.data.ModelSettings.getCollator().equals(name, ((String) original[oldRow][0]))) {
                    int column = 1;
                    while (column < original[oldRow].length) {
                        if (choice == JOptionPane.YES_OPTION) {
                            model.setOriginalValueAt(current[oldRow][column], row, column);
                        } else {
                            model.setOriginalValueAt(original[oldRow][column], row, column);
                        }
                        model.setValueAt(current[oldRow][column], row, column);
                        column++;
                    }
                    break;
                }
                oldRow++;
            }
            row++;
        }
        // Clears the flag set by the writes above, so a later switch does not prompt again for
        // them.
        this.table.setModified(false);
        return;
    }

    @Override
    protected void showAll()
    {
        // Same steps as showInitial, but with the filter off and the table only growing. With 3
        // rows and 7 reaches, addRow runs four times.
        this.filtered = false;
        List basins = this.basin.getReachesByRoute(this.getModelType());
        this.table.stopEditing(true);
        int choice = 0;
        if (this.table.isModified()) {
            choice = JOptionPane.showConfirmDialog(this, hms.Messages.getMessage("Global_SwitchWarning"), this.basin.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
                this.save(false);
            }
        }
        hms.gui.table.EditableTableModel2 model = ((hms.gui.table.EditableTableModel2) this.table.getModel());
        Object[][] original = model.getOriginalData();
        Object[][] current = model.getCurrentData();
        int count = basins.size();
        while (this.table.getRowCount() < count) {
            this.table.addRow();
        }
        this.clearRows();
        Object[][] data = this.getRows();
        int row = 0;
        while (row < data.length) {
            int column = 0;
            while (column < data[row].length) {
                model.setValueAt(data[row][column], row, column);
                model.setOriginalValueAt(data[row][column], row, column);
                column++;
            }
            row++;
        }
        this.rebuildRows();
        // carry the values from before the switch over to elements that are still listed
        row = 0;
        while (row < data.length) {
            String name = ((String) data[row][0]);
            int oldRow = 0;
            while (oldRow < original.length) {
                if (hms.model.data.ModelSettings.getCollator().equals(name, ((String) original[oldRow][0]))) {
                    int column = 1;
                    while (column < original[oldRow].length) {
                        if (choice == JOptionPane.YES_OPTION) {
                            model.setOriginalValueAt(current[oldRow][column], row, column);
                        } else {
                            model.setOriginalValueAt(original[oldRow][column], row, column);
                        }
                        model.setValueAt(current[oldRow][column], row, column);
                        column++;
                    }
                    break;
                }
                oldRow++;
            }
            row++;
        }
        this.table.setModified(false);
        return;
    }
}
