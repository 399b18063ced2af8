package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptActionListener implements ActionListener {
    final ToolbarController owner;

    AcceptActionListener(ToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwards the button press to the owner's accept action.
        owner.actions.accept();
    }
}
