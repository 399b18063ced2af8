/*
 * Shows a right-click menu for a script button on a script panel. Over a JButton it makes the
 * button the root pane's default and offers Edit, Delete and Schedule Script Job items, plus Info
 * when ScriptManagerImpl.debug() is true. It reacts to clicks rather than presses, and because
 * Edit, Delete and Schedule are always added, the menu always has items.
 */
package hec.script;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class ScriptPanelPopupMouseListener extends MouseAdapter {
    final ScriptJPanel panel;

    ScriptPanelPopupMouseListener(ScriptJPanel sjp) {
        this.panel = sjp;
    }

    public void mouseClicked(MouseEvent me) {
        if (me.isPopupTrigger() || SwingUtilities.isRightMouseButton(me)) {
            Component c = me.getComponent();
            // Clicks on components other than a JButton are ignored.
            if (!(c instanceof JButton)) return;
            JButton b = (JButton) c;
            this.panel.getRootPane().setDefaultButton(b);
            JPopupMenu menu = new JPopupMenu();
            JMenuItem item = new JMenuItem("Edit");
            menu.add(item);
            // Each item's listener is built with this listener, which holds the panel.
            item.addActionListener(new StopScriptListener(this));
            item = new JMenuItem("Delete");
            item.addActionListener(new ScriptCommandListener(this));
            menu.add(item);
            menu.addSeparator();
            item = new JMenuItem("Schedule Script Job...");
            item.addActionListener(new ScheduleJobListener2(this));
            menu.add(item);
            if (ScriptManagerImpl.debug()) {
                item = new JMenuItem("Info");
                item.addActionListener(new ScriptInfoListener(this));
                menu.add(item);
            }
            // The menu opens at the click point, in the button's coordinates.
            menu.show(b, me.getX(), me.getY());
        }
    }
}
