/*
 * Runs the script tied to a clicked script button by taking the ScriptIdentifier from the event
 * source and passing it to the frame's runScript.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunScriptButtonListener implements ActionListener {
    final AbstractScriptButtonFrame frame;

    RunScriptButtonListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // Sources that are not ScriptJButtons are ignored.
        if (!(source instanceof ScriptJButton)) return;
        ScriptIdentifier scriptToRun = ((ScriptJButton) source)
                .getScriptIdentifier();
        // A button without an identifier is reported on standard output with its label and nothing
        // runs.
        if (scriptToRun == null) {
            System.out.println("sb:Null ScriptIdentifier for button labeled "
                    + ((ScriptJButton) source).getText());
            return;
        }
        this.frame.runScript(scriptToRun);
    }
}
