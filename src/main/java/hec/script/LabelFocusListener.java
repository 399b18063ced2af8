package hec.script;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When the label field loses focus, the file name is brought in step with the script name.
 */
final class LabelFocusListener extends FocusAdapter {
    final AbstractScriptEditor editor;

    LabelFocusListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void focusLost(FocusEvent e) {
        this.editor.updateFileName();
    }
}
