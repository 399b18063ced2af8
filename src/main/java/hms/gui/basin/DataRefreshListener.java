package hms.gui.basin;

import hms.model.data.ElementGroup;
import hms.model.data.Gage2;
import hms.model.data.GroupListener;

/**
 * DataRefreshListener notifies that data has changed and the panel should be
 * updated.
 */
class DataRefreshListener extends GroupListener {
    /**
     * A reference to the {@link InverseGagePanel} panel listening
     */
    private InverseGagePanel panel;
    final InverseGagePanel owner;

    public DataRefreshListener(InverseGagePanel owner, InverseGagePanel panel, ElementGroup eg) {
        super(eg);
        this.owner = owner;
        this.panel = panel;
    }


    /**
     * Detaches the listener and nulls out the reference to the listening
     * panel
     */
    @Override
    public void detach() {
        super.detach();
        // Nulling the panel turns every later element event into a caught no-op.
        panel = null;
    }

    /**
     * Notifies refresh when element is removed
     */
    @Override
    public void onElementRemoved(Gage2 e) {
        try {
            // Removal, addition and modification all cause the same full refresh.
            panel.refresh();
        } catch (NullPointerException npe) {

        }
    }


    /**
     * Notifies refresh when element is added.
     */
    @Override
    public void onElementAdded(Gage2 e) {
        try {
            panel.refresh();
        } catch (NullPointerException npe) {

        }
    }

    /**
     * Notifies refresh when element is modified
     */
    @Override
    public void onElementModified(Gage2 e) {
        try {
            panel.refresh();
        } catch (NullPointerException npe) {

        }
    }
}
