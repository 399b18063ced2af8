/*
 * Action handler that turns US units off on an ElementSummaryPanel by calling setUsUnits with
 * false; ShowActionListener passes true.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideActionListener implements ActionListener
{
    final ElementSummaryPanel panel;
    
    HideActionListener(final ElementSummaryPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.setUsUnits(false);
    }
}
