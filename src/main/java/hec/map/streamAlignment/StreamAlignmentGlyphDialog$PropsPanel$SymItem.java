/*
 * Routes ItemEvents from PropsPanel's width and color combo boxes to the matching handler,
 * choosing it by the identity of the event source. Sources with no branch are ignored.
 */
package hec.map.streamAlignment;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StreamAlignmentGlyphDialog$PropsPanel$SymItem implements ItemListener {
    final StreamAlignmentGlyphDialog$PropsPanel panel;

    StreamAlignmentGlyphDialog$PropsPanel$SymItem( StreamAlignmentGlyphDialog$PropsPanel panel0 )
    {
        panel = panel0;
    }

    public void itemStateChanged( ItemEvent ie )
    {
        // A Swing combo box fires two ItemEvents per change: DESELECTED for the old item and
        // SELECTED for the new one. The state is not checked here, so each handler runs twice and
        // reads the current selection both times.
        Object source = ie.getSource();
        if ( source == panel.streamWidthBox ) {
            panel.onStreamWidthChanged( ie );
        }
        else if ( source == panel.majorTicLengthBox ) {
            panel.onMajorTicLengthChanged( ie );
        }
        else if ( source == panel.ticLengthBox ) {
            panel.onTicLengthChanged( ie );
        }
        else if ( source == panel.nodeWidthBox ) {
            panel.onNodeWidthChanged();
        }
        else if ( source == panel.nodeColorBox ) {
            panel.onNodeColorChanged();
        }
        else if ( source == panel.nodeOutlineColorBox ) {
            panel.onNodeOutlineColorChanged();
        }
        else if ( source == panel.junctionWidthBox ) {
            panel.onJunctionWidthChanged();
        }
        else if ( source == panel.junctionColorBox ) {
            panel.onJunctionColorChanged();
        }
    }
}
