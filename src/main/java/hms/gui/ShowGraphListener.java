/*
 * Action listener that asks the result view of the owning ResultViewTask's frame to show its graph
 * on each action event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowGraphListener implements ActionListener {
    final ResultViewTask owner;

    ShowGraphListener(ResultViewTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.frame.resultView.showGraph();
    }
}
