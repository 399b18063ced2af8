/*
 * Reacts to window events on a script editor: opening the window puts the editor's horizontal
 * splitter divider at 200 pixels, and closing does nothing here.
 */
package hec.script;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorWindowAdapter
extends WindowAdapter {
    final AbstractScriptEditor editor;

    EditorWindowAdapter(AbstractScriptEditor abstractScriptEditor) {
        this.editor = abstractScriptEditor;
    }

    public void windowClosing(WindowEvent windowEvent) {
    }

    public void windowOpened(WindowEvent windowEvent) {
        this.editor._hSplitter.setDividerLocation(200);
    }
}
