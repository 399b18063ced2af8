/*
 * On a popup-trigger or right-button click in the script text area, asks the text area to show its
 * popup menu at the click point; other clicks are ignored.
 */
package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class TextAreaPopupMouseListener extends MouseAdapter {
    final AbstractScriptEditor.ScriptTextArea textArea;

    TextAreaPopupMouseListener(AbstractScriptEditor.ScriptTextArea ta) {
        this.textArea = ta;
    }

    public void mouseClicked(MouseEvent me) {
        if (me.isPopupTrigger() || SwingUtilities.isRightMouseButton(me))
            this.textArea.popupMenu(me.getPoint());
    }
}
