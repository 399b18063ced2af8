/*
 * Action listener that asks the result view of the owning ResultViewTask's frame to show its
 * time-series table on each action event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowTimeSeriesTableListener implements ActionListener {
    final ResultViewTask owner;

    ShowTimeSeriesTableListener(ResultViewTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.frame.resultView.showTimeSeriesTable();
    }
}
