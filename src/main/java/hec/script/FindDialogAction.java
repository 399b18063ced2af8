/*
 * A named Swing action that opens the find dialog of the script text area given at construction;
 * the name becomes the action's display name.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FindDialogAction extends AbstractAction {
    final AbstractScriptEditor.ScriptTextArea textArea;

    FindDialogAction(AbstractScriptEditor.ScriptTextArea ta, String aName) {
        super(aName);
        this.textArea = ta;
    }

    public void actionPerformed(ActionEvent ae) {
        this.textArea.displayFindDialog();
    }
}
