package com.ixnebex.ui;

/**
 * Set the divider location of the tab's split pane to 30%.
 *
 */
final class DividerLocationRunnable implements Runnable {
	
	final MapTabShownListener listener;
    DividerLocationRunnable(MapTabShownListener listener) {
        this.listener = listener;
    }
    public void run() {
        // A proportional divider location only takes effect once the split pane has been sized and
        // shown, so it is applied when the tab is shown.
        listener.tab.splitPane.setDividerLocation(.3);
    }
}
