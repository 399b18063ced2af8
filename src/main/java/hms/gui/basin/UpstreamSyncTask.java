package hms.gui.basin;

import hms.Messages;

/**
 * Shows whether the channel routes the upstream inflow.
 */
final class UpstreamSyncTask implements Runnable {
    final ReachChannelPanel owner;
    private final boolean upstream;

    UpstreamSyncTask(ReachChannelPanel owner, boolean upstream) {
        this.owner = owner;
        this.upstream = upstream;
    }

    public void run() {
        if (owner.disposed)
            return;
        String text = Messages.getMessage(upstream ? "TKW_Upstream_Y" : "TKW_Upstream_N");
        owner.upstreamBox.setSelectedItem(text);
        owner.upstreamBox.setText(text);
    }
}
