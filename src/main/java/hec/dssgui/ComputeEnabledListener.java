package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that enables or disables the compute button depending on whether
 * the panel's settings can be computed.
 */
final class ComputeEnabledListener implements ActionListener {
    /**
     * Panel we are listening to.
     */
    final ComputablePanel panel;

    /**
     * Constructor.
     * @param panel the panel to listen to.
     */
    ComputeEnabledListener(ComputablePanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the selection items have changed.
     * @param evt ignored.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Re-evaluated on every action, so the owner's compute button always matches isComputable
        // for the current settings.
        panel.tab.setComputeButtonEnabled(panel.isComputable());
    }

} // final class ComputeEnabledListener
