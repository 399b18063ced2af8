package hec.dssgui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for switching cards in the {@code _cardPanel} for the
 * {@code _opCombo} choices.
 */
final class CardSwitchListener implements ActionListener {
    final GeneralTab tab;
    private final CardLayout cardLayout;

    CardSwitchListener(GeneralTab tab, CardLayout aLayout) {
        this.tab = tab;
        cardLayout = aLayout;
    }

    public void actionPerformed(ActionEvent anEvent) {
        cardLayout.show(tab._cardPanel, (String) tab._opCombo.getSelectedItem());
        tab.setComputeButtonEnabled(tab.isComputable());
    }
}
