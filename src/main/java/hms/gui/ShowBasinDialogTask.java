/*
 * Shows the BasinDialog held in the MainFrame's filterPanel field. An existing one is simply made
 * visible again. Otherwise one is built for the current project, placed relative to the main
 * window, given a BasinDialogListener and shown.
 */
package hms.gui;

import hms.Hms;
import hms.gui.editor.BasinDialog;

final class ShowBasinDialogTask implements Runnable {
    final MainFrame owner;

    ShowBasinDialogTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.filterPanel != null) {
            owner.filterPanel.setVisible(true);
        }
        else {
            owner.filterPanel = new BasinDialog(owner.getProject());
            owner.filterPanel.setLocationRelativeTo(Hms.hmsFrame());
            owner.filterPanel.addWindowListener(new BasinDialogListener(this));
            owner.filterPanel.setVisible(true);
        }
    }
}
