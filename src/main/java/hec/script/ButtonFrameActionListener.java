/*
 * Handles any action by calling deleteSelectedScripts on the script button frame given at
 * construction; the event's details are never read.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonFrameActionListener implements ActionListener {
    final AbstractScriptButtonFrame frame;

    ButtonFrameActionListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void actionPerformed(ActionEvent e) {
        this.frame.deleteSelectedScripts();
    }
}
