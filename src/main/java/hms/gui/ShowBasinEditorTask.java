/*
 * Reuses the BasinEditor stored in the MainFrame's metEditor field if present. Otherwise it
 * creates one for the current project, places it relative to the main window, attaches a
 * MessageDialogListener and shows it.
 */
package hms.gui;

import hms.Hms;
import hms.gui.editor.BasinEditor;

final class ShowBasinEditorTask implements Runnable {
    final MainFrame owner;

    ShowBasinEditorTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.metEditor != null) {
            owner.metEditor.setVisible(true);
        }
        else {
            owner.metEditor = new BasinEditor(owner.getProject());
            owner.metEditor.setLocationRelativeTo(Hms.hmsFrame());
            owner.metEditor.addWindowListener(new MessageDialogListener(this));
            owner.metEditor.setVisible(true);
        }
    }
}
