/*
 * Calls the selection panel's replacePathnames on every action event it receives, whatever its
 * source or command.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplacePathnamesListener implements ActionListener {
    final SelectionAndFilterPanel panel;

    ReplacePathnamesListener(final SelectionAndFilterPanel selectionPanel) {
        panel = selectionPanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.replacePathnames();
    }
}
