/*
 * Listener that switches its SummaryPanel out of table view by calling setTableView(false); it
 * holds no other state.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideTableAction implements ActionListener {

    final SummaryPanel panel;

    HideTableAction(SummaryPanel pnl) {
        panel = pnl;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.setTableView(false);
    }
    
}
