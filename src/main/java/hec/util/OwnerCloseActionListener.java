/*
 * Routes any action event to its ComputeConfigPanel's close, without inspecting the event.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerCloseActionListener implements ActionListener {
  final ComputeConfigPanel owner;

  OwnerCloseActionListener(ComputeConfigPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.close();
  }
}
