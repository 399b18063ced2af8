package hec.dssgui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener to notify when the tab is selected.
 */
final class TabSelectionListener implements ChangeListener {
    /**
     * The panel that provides the list of paths.
     */
    final SelectionAndFilterPanel panel;

    /**
    * Constructor.
    * @param panel the panel that provides the list of paths.
     */
    TabSelectionListener(SelectionAndFilterPanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the tab or its state changes.
     * @param evt ignored.
     */
    @Override
    public void stateChanged(ChangeEvent evt) {
        // Fires on any state change of the source, not only a new tab, so tabSelected runs each
        // time.
        panel.tabSelected();
    }
} // TabSelectionListener
