/*
 * Plain holder of a graphic component's parent, component, bounds, position, elements Vector,
 * preferred size, layer, anchor and row and column sizes.
 */
package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Dimension;
import java.util.Vector;

public class G2dGraphicComponent{
     G2dGraphicComponent parentComponent = null;
     G2dComponent component = null;
     LocalRect bounds = new LocalRect(5, 5, 50, 50);
     G2dGraphicPosition position = new G2dGraphicPosition();
     Vector elements = new Vector();
     Dimension preferredSize = new Dimension(25, 25);
     int layer = 0;
     float[] rowSizes = null;
     int anchor = 0;
     float[] colSizes = null;
}
