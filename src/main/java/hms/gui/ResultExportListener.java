/*
 * Exports the holder frame's panel through ChangeNotifier.exportResults, always with the flag set
 * to true, whenever the attached control fires.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResultExportListener
implements ActionListener {

    final SubTableSetup holder;

    ResultExportListener(final SubTableSetup holder) {
        this.holder = holder;
    }

    public void actionPerformed(final ActionEvent e) {
        ChangeNotifier.exportResults(this.holder.frame.panel, true);
    }
}
