package com.ixnebex.ui;

import java.awt.event.MouseEvent;

/**
 * Runs the tree's single-click action for a mouse event.
 */
final class SingleClickRunnable implements Runnable {

    final BrowserTreeMouseListener owner;

    private final MouseEvent event;

    SingleClickRunnable(BrowserTreeMouseListener _owner, MouseEvent _event) {
        owner = _owner;
        event = _event;
    }

    /**
     * The event captured at construction is passed on, so the click action can run after the
     * listener returns.
     */
    public void run() {
        owner.tree.singleClickAction(event);
    }
}
