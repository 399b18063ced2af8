/*
 * While the script text area has focus, shows its typing mode in the editor's insert field,
 * reading "Insert" or "Overwrite" from its insert document on each focus gain. The field is
 * blanked again when focus leaves.
 */
package hec.script;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class InsertModeFocusListener extends FocusAdapter {
    final AbstractScriptEditor.ScriptTextArea textArea;

    InsertModeFocusListener(AbstractScriptEditor.ScriptTextArea ta) {
        this.textArea = ta;
    }

    public void focusGained(FocusEvent fe) {
        String mode;
        if (this.textArea.insertDocument.isInsertMode())
            mode = "Insert";
        else
            mode = "Overwrite";
        this.textArea.editor._insertField.setText(mode);
    }

    public void focusLost(FocusEvent fe) {
        this.textArea.editor._insertField.setText("");
    }
}
