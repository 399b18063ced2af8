/*
 * When the properties dialog's OK button fires, repaints the window holding the polygon's glyph
 * viewport so the edited settings show. Nothing happens when the polygon has no glyph or the
 * viewport is in no window.
 */
package hec.gfx2d;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class G2dPolygon$PropertiesOKListener
      implements ActionListener
    {
      final G2dPolygon polygon;
      G2dPolygon$PropertiesOKListener(G2dPolygon polygon) {
        this.polygon = polygon;
      }
      @Override
      public void actionPerformed( ActionEvent e) {
        if ( this.polygon.glyph != null)
        {
          Window wind = SwingUtilities.windowForComponent( this.polygon.glyph.getViewport() );
          if ( wind != null) wind.repaint();
        }
      }
    }
