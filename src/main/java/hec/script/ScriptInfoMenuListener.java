package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the settings of the clicked button's script.
 */
final class ScriptInfoMenuListener implements ActionListener {
    final ButtonFramePopupMouseListener owner;

    ScriptInfoMenuListener(ButtonFramePopupMouseListener bfpml) {
        this.owner = bfpml;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.frame.scriptInfo();
    }
}
