/*
 * Calls newScript on the script button frame for each action event, ignoring the event's details.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewScriptListener implements ActionListener {
    final AbstractScriptButtonFrame frame;

    NewScriptListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void actionPerformed(ActionEvent e) {
        this.frame.newScript();
    }
}
