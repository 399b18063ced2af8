/*
 * Whenever the data set list selection changes, asks the constant-or-data-set panel whether it can
 * compute and sets its tab's compute button enabled state to match.
 */
package hec.dssgui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DataSetSelectionListener2 implements ListSelectionListener {
  final SimpleMathTab.ConstantOrDataSetPanel panel;

 DataSetSelectionListener2(SimpleMathTab.ConstantOrDataSetPanel panel)
  {
    this.panel = panel;
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    panel.tab.setComputeButtonEnabled(panel.isComputable());
  }
}
