/*
 * Handles any action by calling hideWindow on the script button frame given at construction; the
 * event's details are never read.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonFrameCommandListener implements ActionListener {
    final AbstractScriptButtonFrame frame;

    ButtonFrameCommandListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void actionPerformed(ActionEvent event) {
        this.frame.hideWindow();
    }
}
