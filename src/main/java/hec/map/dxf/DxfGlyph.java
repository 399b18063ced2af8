/*
 * Paints a DxfMap's entities onto a map panel, converting world coordinates to pixels with the
 * MapScale's e2x and n2y. draw walks the entity vector in order, sending each WorldLine to
 * drawLine and each WorldArc to drawArc; other entities, such as text, are passed over. Each
 * drawing method refills the inherited xarray and yarray buffers from index 0 and ends with one
 * drawPolyline. The inherited _paintOk flag is checked in every loop, and once it is false the
 * current entity is left undrawn.
 */
package hec.map.dxf;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldArc;
import hec.map.WorldLine;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class DxfGlyph extends MapGlyph {

    /**
     * Typed as DxfMap so draw can call getEntityVector.
     */
    DxfMap map;

    public DxfGlyph(MapPanel panel, DxfMap map) {
        super(panel, map);
        this.map = map;
    }

    @Override
    public void draw(Graphics g, MapScale mapScale) {

        if ( map == null ) {
            return;
        }

        Vector v = map.getEntityVector();
        for (int i = 0; _paintOk && i < v.size(); i++) {
            Object obj = v.elementAt(i);
            if (obj instanceof WorldLine) {
                drawLine(g, mapScale, (WorldLine) obj);
            }
            else if (obj instanceof WorldArc) {
                drawArc(g, mapScale, (WorldArc) obj);
            }
        }

    }


    /**
     * Builds one polyline from the line's vertices, which must be DxfVertex objects. A nonzero
     * bulge on the previous vertex turns the segment into an arc sampled every 0.1 radian; filling
     * stops once 9000 points are stored.
     */
    public void drawLine(Graphics g, MapScale mapScale, WorldLine line) {

        int i=0;
        DxfVertex prevPt = null, pt = null;
        for (int j=0; _paintOk && j<line.pts.size(); j++) {
            pt = ( DxfVertex )line.pts.elementAt(j);
            // The bulge sits on a segment's starting vertex, so the test looks at prevPt; the
            // green square marks where the arc starts.
            if (prevPt != null && prevPt.bulge != 0.0f) {
                g.setColor(Color.green);
                g.drawRect(xarray[i-1]-1,yarray[i-1]-1,3,3);
                double c = prevPt.distToPoint(pt);
                // Coincident vertices leave no chord to bend, so the point is added as a straight
                // step and the division by c is avoided.
                if ( c == 0 ) {
                    xarray[i] = mapScale.e2x(pt.e);
                    yarray[i] = mapScale.n2y(pt.n);
                    ++i;
                    prevPt = pt;
                    if (i >= 9000) {
                        break;
                    }
                    continue;
                }
                double b = Math.abs(prevPt.bulge);
                int sign = 1;
                if ( prevPt.bulge < 0 ) {
                    sign = -1;
                }
                // Under the DXF rule that bulge is the tangent of a quarter of the included angle,
                // theta is that quarter angle, a the half chord and r the radius; a*b is the arc's
                // height above the chord, so d is the centre's distance from the chord midpoint.
                // Example: bulge 1 on a chord of 2 gives r = 1/sin(pi/2) = 1 and d = 0.
                double theta = Math.atan(b);
                double a = c/2;
                double r = a/Math.sin(2*theta);
                // center of arc
                double d = r-a*b;

                // The centre sits on the perpendicular through the chord midpoint, offset by d to
                // the side picked by the bulge sign; from (0,0) to (2,0) with d = 0 it is (1,0).
                double e0 = prevPt.e+(pt.e-prevPt.e)/2.0-(sign*(pt.n-prevPt.n)/c*d);
                double n0 = prevPt.n+(pt.n-prevPt.n)/2.0+(sign*(pt.e-prevPt.e)/c*d);

                // Start and end angles about the centre, kept in 0 to 2 pi; in the example a1 = pi
                // and a2 = 0.
                double a1 =  Math.atan2(prevPt.n-n0,prevPt.e-e0);
                if ( a1 < 0 ) {
                    a1 += 6.283185307179586;
                }
                double a2 = Math.atan2(pt.n-n0,pt.e-e0);
                if ( a2 < 0 ) {
                    a2 += 6.283185307179586;
                }
                double angle;
                // A counter-clockwise arc lifts a2 a full turn above a1 when needed, so the
                // example samples pi+0.1, pi+0.2 and so on up to 2 pi, passing (1,-1).
                if (sign == 1) {// counter clockwise
                    if (a2 < a1) {
                        a2 += 6.283185307179586;
                    }
                    angle = a1+0.1;
                    while (_paintOk && angle < a2)  {
                        xarray[i] = mapScale.e2x(e0+r*Math.cos(angle));
                        yarray[i] = mapScale.n2y(n0+r*Math.sin(angle));
                        ++i;
                        if (i >= 9000) {
                            break;
                        }
                        angle += 0.1;
                    }
                }
                else {
                    // A clockwise arc drops a2 a full turn below a1 when needed and steps the
                    // angle down.
                    if (a2 > a1) {
                        a2 -= 6.283185307179586;
                    }
                    angle = a1-0.1;
                    while (_paintOk && angle > a2)  {
                        xarray[i] = mapScale.e2x(e0+r*Math.cos(angle));
                        yarray[i] = mapScale.n2y(n0+r*Math.sin(angle));
                        ++i;
                        if (i >= 9000) {
                            break;
                        }
                        angle -= 0.1;
                    }
                }
                // The sampled angles stop short of a2, so the end vertex is added itself, room
                // permitting.
                if (i < 9000) {
                    xarray[i] = mapScale.e2x(pt.e);
                    yarray[i] = mapScale.n2y(pt.n);
                    ++i;
                }
            }
            else {
                xarray[i] = mapScale.e2x(pt.e);
                yarray[i] = mapScale.n2y(pt.n);
                ++i;
            }
            prevPt = pt;
            if (i >= 9000) {
                break;
            }
        }

        // if paint request canceled, just return
        if (!_paintOk) {
            return;
        }

        g.setColor(Color.orange);
        g.drawPolyline(xarray,yarray,i);

        g.setColor(Color.blue);
        // The blue square marks the last point of lines with more than two points.
        if ( i > 2 ) {
            g.drawRect(xarray[i-1]-2,yarray[i-1]-2,5,5);
        }
    }

    /**
     * Samples the arc every 5 degrees counter-clockwise from its start angle, then adds the exact
     * end-angle point.
     */
    public void drawArc(Graphics g, MapScale mapScale, WorldArc arc) {

        double eCenter = arc.pt.e;
        double nCenter = arc.pt.n;
        double sign = 1;
        // A negative centre easting is flipped to positive and the cosine term is negated; the
        // sign is applied again when each point is placed, so the arc keeps its true location.
        if ( eCenter < 0 ) {
            sign = -1;
            eCenter *= -1;
        }
        double a0 = arc.startAngle;
        double a1 = arc.endAngle;
        // An end below the start means the arc crosses 0 degrees: start 350 and end 10 becomes 350
        // to 370, sampling 350, 355, 360 and 365.
        if (a1 < a0) {
            a1 += 360;
        }
        double e, n;
        int i=0;
        for (double a=a0; _paintOk && a<a1; a += 5) {
            e = sign*arc.radius*Math.cos(a*Math.PI/180);
            n = arc.radius*Math.sin(a*Math.PI/180);
            xarray[i] = mapScale.e2x(sign*(eCenter+e));
            yarray[i] = mapScale.n2y(nCenter+n);
            ++i;
        }
        // if paint request canceled, just return
        if (!_paintOk) {
            return;
        }

        // The loop stops before a1, so the end point is placed here.
        e = sign*arc.radius*Math.cos(a1*Math.PI/180);
        n = arc.radius*Math.sin(a1*Math.PI/180);
        xarray[i] = mapScale.e2x(sign*(eCenter+e));
        yarray[i] = mapScale.n2y(nCenter+n);
        ++i;

        g.setColor(Color.red);
        g.drawPolyline(xarray,yarray,i);
    }

 }
