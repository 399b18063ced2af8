/*
 * Listens to internal frames and keeps the browser frame's Cascade, Tile and Close window-menu
 * items in step with them. The items are enabled when an internal frame is activated and disabled
 * when one is deactivated or starts closing.
 */
package com.ixnebex.client;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class WindowMenuStateListener extends InternalFrameAdapter
{
    WindowMenuStateListener(BrowserFrame browserframe)
    {
        super();
        frame = browserframe;
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent internalframeevent)
    {
        frame.windowCascadeItem.setEnabled(true);
        frame.windowTileItem.setEnabled(true);
        frame.windowCloseItem.setEnabled(true);
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent internalframeevent)
    {
        // Closing disables the items right away. Activating another internal frame afterward
        // enables them again.
        frame.windowCascadeItem.setEnabled(false);
        frame.windowTileItem.setEnabled(false);
        frame.windowCloseItem.setEnabled(false);
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent internalframeevent)
    {
        frame.windowCascadeItem.setEnabled(false);
        frame.windowTileItem.setEnabled(false);
        frame.windowCloseItem.setEnabled(false);
    }

    final BrowserFrame frame;
}
