/*
 * A named Swing action that calls searchNext on the script text area given at construction; the
 * name becomes the action's display name.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SearchNextAction extends AbstractAction {
    final AbstractScriptEditor.ScriptTextArea textArea;

    SearchNextAction(AbstractScriptEditor.ScriptTextArea ta, String aName) {
        super(aName);
        this.textArea = ta;
    }

    public void actionPerformed(ActionEvent ae) {
        this.textArea.searchNext();
    }
}
