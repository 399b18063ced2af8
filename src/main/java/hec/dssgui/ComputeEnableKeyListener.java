package hec.dssgui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ComputeEnableKeyListener extends KeyAdapter
{
  ComputeEnableKeyListener(ComputablePanel computablePanel)
  {
    panel = computablePanel;
  }

  /**
   * Rechecks the compute button after every key release.
   */
  public void keyReleased(KeyEvent e) {
    panel.tab.setComputeButtonEnabled(panel.isComputable());
  }

  final ComputablePanel panel;
}
