package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu or key action that asks for a line number and selects that line of the text area.
 */
final class GotoLineAction extends AbstractAction {
    final AbstractScriptEditor.ScriptTextArea textArea;

    GotoLineAction(AbstractScriptEditor.ScriptTextArea ta, String aName) {
        super(aName);
        this.textArea = ta;
    }

    public void actionPerformed(ActionEvent ae) {
        this.textArea.gotoLineNumber();
    }
}
