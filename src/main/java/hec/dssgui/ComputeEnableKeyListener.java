/*
 * After each key release, re-checks the panel's inputs and enables the tab's compute button only
 * when they are complete.
 */
package hec.dssgui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ComputeEnableKeyListener extends KeyAdapter
{
  ComputeEnableKeyListener(ComputablePanel computablepanel)
  {
    panel = computablepanel;
  }

  public void keyReleased(KeyEvent keyevent) {
    panel.tab.setComputeButtonEnabled(panel.isComputable());
  }

  final ComputablePanel panel;
}
