/*
 * Makes an internal frame's closing event close the basin editor given to its constructor, by
 * calling that editor's close with true.
 */
package hms.gui.basin2;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class EditorCloseListener extends InternalFrameAdapter
{
    final BasinPanelBase editor;

    EditorCloseListener(BasinPanelBase baseEditor) {
        this.editor = baseEditor;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        this.editor.close(true);
    }
}//end class EditorCloseListener
