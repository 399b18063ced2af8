/*
 * Routes any action event to its ComputeConfigPanel's performAction, without inspecting the event.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener {
  final ComputeConfigPanel owner;

  OwnerActionListener(ComputeConfigPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.performAction();
  }
}
