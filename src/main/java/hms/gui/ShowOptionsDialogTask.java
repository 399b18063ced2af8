/*
 * Shows the OptionsDialog2 cached in optionsDialog, creating it for the current project on first
 * use, positioned relative to the main window and watched by an OptionsDialogListener.
 */
package hms.gui;

import hms.Hms;

final class ShowOptionsDialogTask implements Runnable {
    final MainFrame owner;

    ShowOptionsDialogTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.optionsDialog != null) {
            owner.optionsDialog.setVisible(true);
        } else {
            owner.optionsDialog = new hms.gui.editor.OptionsDialog2(owner.getProject());
            owner.optionsDialog.setLocationRelativeTo(Hms.hmsFrame());
            owner.optionsDialog.addWindowListener(new OptionsDialogListener(this));
            owner.optionsDialog.setVisible(true);
        }
    }
}
