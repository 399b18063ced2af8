/*
 * Records each undoable edit from the script document in the panel's shared undo manager. It then
 * calls updateMenus so the menu items can follow the new undo state.
 */
package hec.script;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class UndoEditListener
implements UndoableEditListener {
    final AbstractScriptBuilderPanel panel;

    UndoEditListener(AbstractScriptBuilderPanel abstractScriptBuilderPanel) {
        this.panel = abstractScriptBuilderPanel;
    }

    public void undoableEditHappened(UndoableEditEvent undoableEditEvent) {
        this.panel._undoManager.addEdit(undoableEditEvent.getEdit());
        this.panel.updateMenus();
    }
}
