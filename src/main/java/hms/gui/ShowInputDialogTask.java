/*
 * Lazily creates the InputDialog kept in the MainFrame's treeView field, placing it relative to
 * the main window with an InputDialogListener; later runs only make that same dialog visible.
 */
package hms.gui;

import hms.Hms;
import hms.gui.editor.InputDialog;

final class ShowInputDialogTask implements Runnable {
    final MainFrame owner;

    ShowInputDialogTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.treeView != null) {
            owner.treeView.setVisible(true);
        } else {
            owner.treeView = new InputDialog(owner.getProject());
            owner.treeView.setLocationRelativeTo(Hms.hmsFrame());
            owner.treeView.addWindowListener(new InputDialogListener(this));
            owner.treeView.setVisible(true);
        }
    }
}
