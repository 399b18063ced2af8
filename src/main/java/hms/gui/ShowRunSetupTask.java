/*
 * Builds a new RunSetupWindow over the main window for the current project on every run and shows
 * it; nothing is cached.
 */
package hms.gui;

import hms.Hms;

final class ShowRunSetupTask implements Runnable {
    final MainFrame owner;

    ShowRunSetupTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RunSetupWindow dialog = new RunSetupWindow(Hms.hmsFrame(), owner.getProject());
        dialog.show();
    }
}
