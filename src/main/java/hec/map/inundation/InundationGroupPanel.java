/*
 * Base Swing panel for the inundation-group dialogs. It places a single-selection RmaJTable in a
 * scroll pane that fills a GridBagLayout, and tracks a modified flag. Subclasses load data through
 * fillPanel and may override savePanel. setModified spreads the state through RMAUtil, to the
 * parent when set and to the children when cleared, unless modified events are being ignored.
 */
package hec.map.inundation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import rma.awt.RMAInsets;
import rma.awt.RmaJTable;
import rma.awt.event.ReflectMultiListener;
import rma.lang.Modifiable;
import rma.util.RMAUtil;

public abstract class InundationGroupPanel extends JPanel
    implements Modifiable {
    protected String _tabName;
    /**
     * Not created here; subclasses assign it.
     */
    protected InundationGroupTableModel _inundationTableModel;
    protected RmaJTable _inundationTable;
    protected ReflectMultiListener _listeners = new ReflectMultiListener();
    protected boolean _modified;
    /**
     * While true, setModified drops every call, whether it sets or clears the flag.
     */
    protected boolean _ignoreModifiedEvents;

    public InundationGroupPanel(String tabName) {
        _tabName = tabName;
        // Runs inside this constructor, before any subclass field initializers have run.
        buildTable();
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        if(_ignoreModifiedEvents) {
            return;
        }
        _modified = modified;
        if(modified) {
            RMAUtil.setParentModified(this);
        } else {
            RMAUtil.setChildrenUnmodified(this);
        }
    }

    public void setIgnoreModifiedEvents(boolean ignore) {
        _ignoreModifiedEvents = ignore;
    }

    public boolean isIgnoringModifiedEvents() {
        return _ignoreModifiedEvents;
    }

    public String getTabname() {
        return _tabName;
    }

    private void buildTable() {
        this.setLayout(new GridBagLayout());
        // The table is created with this panel passed in, then sized to 10 rows.
        _inundationTable = new RmaJTable(this);
        _inundationTable.setNumRows(10);
        _inundationTable.setColumnBackground(0, Color.lightGray);
        // The viewport takes the table's preferred size as it is at this point, after the row
        // count is set.
        _inundationTable.setPreferredScrollableViewportSize(_inundationTable.getPreferredSize());
        _inundationTable.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);

        add(_inundationTable.getScrollPane(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            RMAInsets.insets(5, 5, 5, 5), 0, 0));
        // A fixed preferred size for the scroll pane, set after it has been added to the layout.
        _inundationTable.getScrollPane().setPreferredSize(new Dimension(450, 250));
    }

    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

    public abstract void fillPanel(Object o);
    public boolean savePanel() {
        // Commits any cell edit in progress; this base version always reports success.
        _inundationTable.commitEdit(true);
        return true;
    }
}
