/*
 * Action listener that asks the result view of the owning ResultViewTask's frame to show its
 * summary table on each action event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowSummaryTableListener implements ActionListener {
    final ResultViewTask owner;

    ShowSummaryTableListener(ResultViewTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.frame.resultView.showSummaryTable();
    }
}
