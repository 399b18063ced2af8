/*
 * Closes the holder's frame whenever the attached control fires, ignoring the event's details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResultCloseListener
implements ActionListener {

    final SubTableSetup holder;

    ResultCloseListener(final SubTableSetup holder) {
        this.holder = holder;
    }

    public void actionPerformed(final ActionEvent e) {
        this.holder.frame.close();
    }
}
