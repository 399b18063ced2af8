/*
 * Runs the script behind a clicked script button on the panel. The button's identifier is looked
 * up in the panel's script manager, and the script found is executed by the shared ScriptEngine
 * under its display name and name.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunScriptPanelListener implements ActionListener {
    final ScriptJPanel panel;

    RunScriptPanelListener(ScriptJPanel sjp) {
        this.panel = sjp;
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (!(source instanceof ScriptJButton)) return;
        ScriptIdentifier scriptToRun = ((ScriptJButton) source)
                .getScriptIdentifier();
        // Non-script sources are ignored, and a missing identifier is printed and skipped.
        if (scriptToRun == null) {
            System.out.println("sb:Null ScriptIdentifier for button labeled "
                    + ((ScriptJButton) source).getText());
            return;
        }
        Script script = this.panel.scriptManager().getScript(scriptToRun);
        // An identifier the manager cannot resolve runs nothing, with no message.
        if (script == null) return;
        ScriptEngine.engine().execute(script, scriptToRun.getUserDisplayedName(),
                scriptToRun.getName());
    }
}
