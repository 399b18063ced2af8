/*
 * Panel task that selects the yes or the no upstream entry in the channel panel's box and sets the
 * box's text to the same message.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Shows whether the channel routes the upstream inflow.
 */
final class UpstreamSyncTask extends PanelTask {
    UpstreamSyncTask(ReachChannelPanel owner, boolean upstream) {
        super(owner, () -> {
            String text = Messages.getMessage(upstream ? "TKW_Upstream_Y" : "TKW_Upstream_N");
            owner.upstreamBox.setSelectedItem(text);
            owner.upstreamBox.setText(text);
        });
    }
}
