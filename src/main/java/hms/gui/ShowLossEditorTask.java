/*
 * Shows the LossEditor kept in chartPanel, creating it for the current project on first use with a
 * ProjectWindowCloseListener and a position relative to the main window.
 */
package hms.gui;

import hms.Hms;

final class ShowLossEditorTask implements Runnable {
    final MainFrame owner;

    ShowLossEditorTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.chartPanel != null) {
            owner.chartPanel.setVisible(true);
        } else {
            owner.chartPanel = new hms.gui.editor.LossEditor(owner.getProject());
            owner.chartPanel.setLocationRelativeTo(Hms.hmsFrame());
            owner.chartPanel.addWindowListener(new ProjectWindowCloseListener(this));
            owner.chartPanel.setVisible(true);
        }
    }
}
