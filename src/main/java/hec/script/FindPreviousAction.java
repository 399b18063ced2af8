package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu or key action that searches backward for the last search text in the text area it was
 * built with.
 */
final class FindPreviousAction extends AbstractAction {
    final AbstractScriptEditor.ScriptTextArea textArea;

    FindPreviousAction(AbstractScriptEditor.ScriptTextArea ta, String aName) {
        super(aName);
        this.textArea = ta;
    }

    public void actionPerformed(ActionEvent ae) {
        this.textArea.searchPrevious();
    }
}
