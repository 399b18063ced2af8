/*
 * Passes every action event on to the script button frame given at construction by calling its
 * addScriptMenu method, without reading the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddScriptMenuListener implements ActionListener {
    final AbstractScriptButtonFrame frame;

    AddScriptMenuListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void actionPerformed(ActionEvent e) {
        this.frame.addScriptMenu();
    }
}
