package hms.gui.basin;

import hms.model.basin.ListenerAdapter;
import hms.model.basin.SedimentReach;

/**
 * Updates the panel that this listener is associated with. The basin parameter
 * listener assumes that the listening panel is an instance of the
 * {@code BasinEditorBase} class, thus the listener only needs to know a
 * reference to the listening editor and a reference to the {@code SedimentReach}
 * representing the underlying basin model. Any refreshes are funneled through
 * the BasinEditorBase.updateParameter(String) method.
 */
public class BasinParameterListener extends ListenerAdapter {
    /**
     * A reference to the listening panel
     */
    protected BasinEditorBase panel;
    final BasinEditorBase owner;

    /**
     * Creates a new listener to the given
     *
     * @param owner   the owning editor
     * @param panel   the editor listening
     * @param where   the SedimentReach entry listened to
     * @see ListenerAdapter#ListenerAdapter
     */
    public BasinParameterListener(BasinEditorBase owner,
                                  BasinEditorBase panel,
                                  SedimentReach where) {
        // Registers on the given SedimentReach; visitReset below drops the panel reference.
        super(where);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Releases the reference to the listening panel.
     */
    @Override
    public void visitReset() {
        super.visitReset();
        // After this, onValueChanged throws a NullPointerException that is caught, so later
        // notifications are ignored.
        panel = null;
    }

    /**
     * Signals the listening instance that a value of the reach has changed.
     *
     * @param changedString the reach's name, as the reach passes it
     */
    @Override
    public void onValueChanged(String changedString) {
        try {
            panel.updateParameter(changedString);
        } catch (NullPointerException e) {
            // ignore.  The listening panel was nullified
            // this can happen when someone else is updating
            // our parameters.
        }
    }
}
