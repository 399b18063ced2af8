/*
 * When its window is closing, calls cleanup on the owner's frame.summaryTable and then clears that
 * field so the frame no longer holds the panel.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ResultWindowCloseListener extends WindowAdapter {
    final ResultOwner owner;

    ResultWindowCloseListener(ResultOwner resultOwner) {
        this.owner = resultOwner;
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        this.owner.frame.summaryTable.cleanup();
        this.owner.frame.summaryTable = null;
    }
}
