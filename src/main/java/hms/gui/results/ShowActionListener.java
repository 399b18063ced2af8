/*
 * Action handler that switches an ElementSummaryPanel to US units by calling setUsUnits with true;
 * HideActionListener passes false.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowActionListener implements ActionListener
{
    final ElementSummaryPanel panel;
    
    ShowActionListener(final ElementSummaryPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.setUsUnits(true);
    }
}
