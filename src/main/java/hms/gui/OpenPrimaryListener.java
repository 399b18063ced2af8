/*
 * Action listener that hands the result view of the owning ResultViewTask's frame to
 * ChangeNotifier.export, with the flag true, on each action event.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPrimaryListener implements ActionListener {
    final ResultViewTask owner;

    OpenPrimaryListener(ResultViewTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChangeNotifier.export(this.owner.frame.resultView, true);
    }
}
