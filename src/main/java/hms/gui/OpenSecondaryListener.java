/*
 * Action listener that hands the result panel of the owning ReachSummaryWindowTask's dialog to
 * ChangeNotifier.export, with the flag true, on each action event.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSecondaryListener implements ActionListener {
    final ReachSummaryWindowTask owner;

    OpenSecondaryListener(ReachSummaryWindowTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChangeNotifier.export(this.owner.dialog.resultPanel, true);
    }
}
