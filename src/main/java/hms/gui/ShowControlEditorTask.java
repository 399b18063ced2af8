/*
 * Reopens the cached ControlEditor in controlEditor. On first use it builds one for the current
 * project, positions it relative to the main window, adds a WindowCloseAdapter and makes it
 * visible.
 */
package hms.gui;

import hms.Hms;
import hms.gui.editor.ControlEditor;

final class ShowControlEditorTask implements Runnable {
    final MainFrame owner;

    ShowControlEditorTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.controlEditor != null) {
            owner.controlEditor.setVisible(true);
        } else {
            owner.controlEditor = new ControlEditor(owner.getProject());
            owner.controlEditor.setLocationRelativeTo(Hms.hmsFrame());
            owner.controlEditor.addWindowListener(new WindowCloseAdapter(this));
            owner.controlEditor.setVisible(true);
        }
    }
}
