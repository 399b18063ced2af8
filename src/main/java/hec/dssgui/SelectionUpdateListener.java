package hec.dssgui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for updating selection summary information after any selection event.
 */
final class SelectionUpdateListener implements ListSelectionListener {
    /**
     * The panel that provides the list of paths.
     */
    final SelectionAndFilterPanel panel;

    /**
     * Constructor.
     * @param panel the panel that provides the list of paths.
     */
    SelectionUpdateListener(SelectionAndFilterPanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the selection changes.
     * @param evt ignored.
     */
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Called for every selection change, including intermediate ones while the user is still
        // adjusting; the panel recomputes from its current selection.
        panel.selectionUpdated();
    }
} // final class SelectionUpdateListener
