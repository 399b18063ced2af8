/*
 * Turns clicks on the panel's pathname table into panel actions: a double click runs the default
 * selection, and a single right click opens the popup.
 */
package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PathnameTableMouseListener extends MouseAdapter {
    final PathnamePanel panel;

    PathnameTableMouseListener(PathnamePanel pathnamePanel) {
        super();
        panel = pathnamePanel;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        if(mouseevent.getSource() == panel._pathnameTable) {
            // This is checked first, so a double right click runs the default selection rather
            // than the popup.
            if(mouseevent.getClickCount() >= 2)
                panel.runDefaultSelection();
            else
            if(SwingUtilities.isRightMouseButton(mouseevent))
                panel.displayPopup(mouseevent, panel._pathnameTable);
        }
    }
}
