/*
 * Switches the tab's card panel to the card named by the newly selected operation, then
 * re-evaluates the tab and sets its compute button. Card names must equal the combo item strings
 * for the switch to find a card.
 */
package hec.dssgui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OperationChangeListener
        implements ActionListener {
  final SmoothingTab tab;
  private final CardLayout cardLayout;


  OperationChangeListener(SmoothingTab tab, CardLayout cardlayout) {
    this.tab = tab;
    cardLayout = cardlayout;
  }

  public void actionPerformed(ActionEvent e) {
    cardLayout.show(tab._cardPanel, (String) tab._opCombo.getSelectedItem());
    tab.setComputeButtonEnabled(tab.isComputable());
  }
}
