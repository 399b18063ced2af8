/*
 * Calls jobStatus on the script button frame for every action event, ignoring the event itself.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JobStatusListener implements ActionListener {
    final AbstractScriptButtonFrame frame;

    JobStatusListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void actionPerformed(ActionEvent e) {
        this.frame.jobStatus();
    }
}
