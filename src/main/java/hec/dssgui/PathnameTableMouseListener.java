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

    public void mouseClicked(MouseEvent e) {
        if(e.getSource() == panel._pathnameTable) {
            // A double click runs the default action whatever the button; only a single right
            // click opens the popup. Events from other sources are ignored.
            if(e.getClickCount() >= 2)
                panel.runDefaultSelection();
            else
            if(SwingUtilities.isRightMouseButton(e))
                panel.displayPopup(e, panel._pathnameTable);
        }
    }
}
