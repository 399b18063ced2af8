/*
 * On any action event, passes the owning ResultWindow's frame model to
 * ChangeNotifier.notifyChanged with the flag set to true.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.ChangeNotifier;

final class ReportActionListener implements ActionListener {
    final ResultWindow owner;

    ReportActionListener(ResultWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ChangeNotifier.notifyChanged(owner.frame.model, true);
    }
}
