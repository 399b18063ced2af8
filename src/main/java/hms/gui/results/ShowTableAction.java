/*
 * Listener that puts its SummaryPanel into table view through setTableView(true) on every action
 * event, whatever the event holds.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowTableAction implements ActionListener {

    final SummaryPanel panel;

    ShowTableAction(SummaryPanel pnl) {
        panel = pnl;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.setTableView(true);
    }
    
}
