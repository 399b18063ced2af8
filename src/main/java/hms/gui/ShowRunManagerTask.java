/*
 * Creates a fresh RunManagerWindow for the current project, parented to the main window, each time
 * it runs, and shows it.
 */
package hms.gui;

import hms.Hms;

final class ShowRunManagerTask implements Runnable {
    final MainFrame owner;

    ShowRunManagerTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RunManagerWindow dialog = new RunManagerWindow(Hms.hmsFrame(), owner.getProject());
        dialog.show();
    }
}
