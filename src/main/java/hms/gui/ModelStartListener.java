/*
 * Action listener that calls start on the graph panel of the owning SourceGraphTask's frame; that
 * panel must be set before an event arrives.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModelStartListener implements ActionListener {
    final SourceGraphTask owner;

    ModelStartListener(final SourceGraphTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        this.owner.frame.graphPanel.start();
    }
}
