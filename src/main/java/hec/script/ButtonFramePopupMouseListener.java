/*
 * Builds and shows a right-press menu for a script button in the button frame. When the press is
 * over a JButton, the listener makes that button the root pane's default, passes it to the frame's
 * setActiveButton and gives it focus. It then adds Edit, Delete and Schedule items when a client
 * application is present, and an Info item in scripting debug mode. Each item's listener is built
 * with this listener, which holds the frame.
 */
package hec.script;

import hec.lang.ClientAppCheck;
import hec.lang.Logger;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class ButtonFramePopupMouseListener extends MouseAdapter {
    final AbstractScriptButtonFrame frame;

    ButtonFramePopupMouseListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void mousePressed(MouseEvent me) {
        // Right-button presses are accepted even when the platform does not flag them as popup
        // triggers on press.
        if (me.isPopupTrigger() || SwingUtilities.isRightMouseButton(me)) {
            Component c = me.getComponent();
            // Presses on any component other than a JButton produce no menu.
            if (!(c instanceof JButton)) return;
            JButton b = (JButton) c;
            this.frame.getRootPane().setDefaultButton(b);
            this.frame.setActiveButton(b);
            b.requestFocusInWindow();
            JPopupMenu menu = new JPopupMenu();
            JMenuItem item;
            if (ClientAppCheck.haveClientApp()) {
                item = new JMenuItem("Edit");
                menu.add(item);
                item.addActionListener(new EditButtonListener(this));

                item = new JMenuItem("Delete");
                item.addActionListener(new DeleteButtonListener(this));
                menu.add(item);
                menu.addSeparator();
                item = new JMenuItem("Schedule Script Job...");
                item.addActionListener(new ScheduleJobMenuListener(this));
                menu.add(item);
            }
            // the Info item is only offered in scripting debug mode
            if (Logger.canDebug("scripting")) {
                item = new JMenuItem("Info");
                item.addActionListener(new ScriptInfoMenuListener(this));
                menu.add(item);
            }
            // With no client application and debugging off the menu has no items, so no popup is
            // shown.
            if (menu.getComponentCount() > 0) menu.show(b, me.getX(), me.getY());
        }
    }
}
