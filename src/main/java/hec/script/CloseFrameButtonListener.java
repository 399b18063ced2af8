package hec.script;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/**
 * Handles the command panel's button events by closing the editor frame, but only for event ID 8;
 * every other ID is ignored.
 */
final class CloseFrameButtonListener implements ButtonCmdPanelListener {
    final AbstractScriptEditor editor;

    CloseFrameButtonListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void buttonCmdActionPerformed(ActionEvent event) {
        switch (event.getID()) {
        case 8:
            this.editor.closeFrame();
            break;
        }
    }
}
