/*
 * Relays every action event from the components it is registered on to the owning RmiFileDialog's
 * handleAction, ignoring the event's details.
 */
package hec.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the file dialog
 */
final class DialogButtonListener implements ActionListener {

  final RmiFileDialog dialog;

  DialogButtonListener (RmiFileDialog d) {
    dialog = d;

  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.handleAction();

  }
}
