/*
 * A 3D world point that also carries a DXF bulge for the segment from this vertex to the next.
 */
package hec.map.dxf;

import hec.map.WorldArc;
import hec.map.WorldPt;
import hec.map.WorldPt3d;

/**
 * A 3D point used in the DXF map class.
 */
public class DxfVertex extends WorldPt3d {

  float bulge = 0.0f;
  WorldArc arc = null;

  public DxfVertex() {
  }

  /**
   * Converts the bulge into a WorldArc with centre, radius and start and end angles in degrees
   * within 0 to 360, by the same maths as DxfGlyph.drawLine. A zero bulge leaves arc null; a
   * zero-length chord leaves a default WorldArc.
   */
  public void computeArc(WorldPt pt) {
    if ( bulge == 0.0f ) {
      return;
    }
    arc = new WorldArc();
    double c = distToPoint(pt);
    if ( c == 0 ) {
      return;
    }
    double b = Math.abs(bulge);
    int sign = 1;
    if ( bulge < 0 ) {
      sign = -1;
    }
    double theta = Math.atan(b);
    double a = c/2;
    arc.radius = a/Math.sin(2*theta);
    // center of arc
    double d = arc.radius-a*b;

    arc.pt.e = e+(pt.e-e)/2.0-(sign*(pt.n-n)/c*d);
    arc.pt.n = n+(pt.n-n)/2.0+(sign*(pt.e-e)/c*d);

    arc.startAngle =  Math.atan2(n-arc.pt.n,e-arc.pt.e)*180/Math.PI;
    if ( arc.startAngle < 0 ) {
      arc.startAngle += 360.0;
    }
    arc.endAngle = Math.atan2(pt.n-arc.pt.n,pt.e-arc.pt.e)*180/Math.PI;
    if ( arc.endAngle < 0 ) {
      arc.endAngle += 360.0;
    }
  }
}
