/*
 * Re-checks the owning panel's inputs on every action event and enables or disables its tab's
 * compute button to match the result.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComputeEnableActionListener implements ActionListener {
  final ComputablePanel panel;

  ComputeEnableActionListener(ComputablePanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.tab.setComputeButtonEnabled(panel.isComputable());
  }
}
