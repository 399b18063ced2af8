package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Shows the panel named after the owning panel when an action fires
*/

final class PanelActionListener implements ActionListener {
  final PropertyJTabbedPanel panel;

  PanelActionListener(PropertyJTabbedPanel panel2) {
    this.panel = panel2;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    // Every event shows the same panel; nothing is read from the event.
    panel.showPanel(panel.getName());
  }
}
