/*
 * Forwards each action event to its ComputeConfigPanel's showHelp, ignoring the event's details.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComputeConfigHelpActionListener implements ActionListener {
  final ComputeConfigPanel owner;

  ComputeConfigHelpActionListener(ComputeConfigPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.showHelp();
  }
}
