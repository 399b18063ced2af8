/*
 * Dialog OK action that rebuilds the legend from its stored properties and repaints the graph
 * panel.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesOKListener implements ActionListener
{
    final LegendPanel lp;

    PropertiesOKListener(LegendPanel owner)
    {
        lp = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        lp.removeAll();
        lp.buildLayout( lp.properties );
        // buildLayout replaces the item container with an empty one, so the items must be refilled
        // afterwards.
        lp.fillGlyphVector();
        lp.invalidate();
        lp.panel.invalidate();
        lp.panel.validate();
        lp.panel.repaint();		
    }
}
