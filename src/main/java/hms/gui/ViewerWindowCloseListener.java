/*
 * When the window is closing, closes the holder owner's componentEditor and then sets that field
 * to null.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ViewerWindowCloseListener extends WindowAdapter {

    final BasinWindowHolder holder;

    ViewerWindowCloseListener(final BasinWindowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void windowClosing(final WindowEvent e) {
        this.holder.owner.componentEditor.close();
        this.holder.owner.componentEditor = null;
    }
}
