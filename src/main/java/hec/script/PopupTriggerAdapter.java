/*
 * Opens the builder panel's popup menu at the clicked point when a click is a popup trigger or
 * uses the right mouse button.
 */
package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class PopupTriggerAdapter
extends MouseAdapter {
    final AbstractScriptBuilderPanel panel;

    PopupTriggerAdapter(AbstractScriptBuilderPanel abstractScriptBuilderPanel) {
        this.panel = abstractScriptBuilderPanel;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        // The right-button test is needed because whether isPopupTrigger is set on press or on
        // release depends on the platform, so on a click it can be false.
        if (mouseEvent.isPopupTrigger() || SwingUtilities.isRightMouseButton(mouseEvent))
            this.panel.popupMenu(mouseEvent.getPoint());
    }
}
