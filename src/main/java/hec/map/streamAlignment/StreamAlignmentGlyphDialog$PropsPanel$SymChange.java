/*
 * Routes ChangeEvents from PropsPanel's checkboxes to the matching handler, choosing it by
 * comparing the event source by identity. Events from any other source are ignored.
 */
package hec.map.streamAlignment;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StreamAlignmentGlyphDialog$PropsPanel$SymChange implements ChangeListener {
    final StreamAlignmentGlyphDialog$PropsPanel panel;

    StreamAlignmentGlyphDialog$PropsPanel$SymChange( StreamAlignmentGlyphDialog$PropsPanel panel0 )
    {
        panel = panel0;
    }

    public void stateChanged( ChangeEvent ce )
    {
        // A button's ChangeListener also fires on armed, pressed and rollover changes, so a
        // handler may run several times per click. Each handler reads the checkbox's current
        // state, so repeated runs store the same result.
        Object source = ce.getSource();
        if ( source == panel.showNameCheck ) {
            panel.onShowNameChanged( ce );
        }
        else if ( source == panel.drawTicLabelsCheck ) {
            panel.onDrawTicLabelsChanged( ce );
        }
        else if ( source == panel.drawTicsCheck ) {
            panel.onDrawTicsChanged( ce );
        }
        else if ( source == panel.drawNodesCheck ) {
            panel.onDrawNodesChanged();
        }
        else if ( source == panel.drawJunctionsCheck ) {
            panel.onDrawJunctionsChanged();
        }
    }
}
