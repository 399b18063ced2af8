/*
 * A text label drawn rotated about an anchor point. draw shifts the anchor by offset along the
 * direction perpendicular to the text, rotates by angle, centres the string horizontally on that
 * point, and then restores the transform. getBounds computes and caches the axis-aligned box
 * enclosing the four corners of the rotated text, and intersects uses that box for overlap tests
 * against other text objects.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * This class allows the stored text to be rotated.
 */
public class RotatedMapText extends MapTextObject {
    /**
     * These are the anchor pixels; before the offset is applied, the string's horizontal centre
     * sits here.
     */
    int originX;
    int originY;
    /**
     * The angle is in radians, since it is passed to Math.cos, Math.sin and Graphics2D.rotate.
     */
    double angle;
    /**
     * Distance in pixels from the anchor, measured perpendicular to the text direction.
     */
    int offset;

    /**
     * Leaves the anchor, angle and offset at zero.
     */
    public RotatedMapText(){

    }

    public RotatedMapText(String text, int originX, int originY, double angle,
        int offset, float Length, Font font, Color fg, Color bg,
        Graphics g) {
        super(text, Length, font, fg, bg, g);
        this.originX = originX;
        this.originY = originY;
        this.angle = angle;
        this.offset = offset;
    }

    public LocalRect getBounds() {
        // The bounds are computed only while _bounds is null; later calls return the cached box.
        if (_bounds == null) {
            // bounding box of the four rotated corners of the text
            double cos = Math.cos(-angle);
            double sin = Math.sin(-angle);
            int nw_x = (int) (originX - _strwidth / 2. * cos + (offset - _strheight / 2.)*sin);
            int ne_x = (int) (originX - _strwidth / 2. * cos + (offset + _strheight / 2.) * sin);
            int sw_x = (int) (originX + _strwidth / 2. * cos + (offset - _strheight / 2.)
                * sin);
            int se_x = (int) (originX + _strwidth / 2. * cos + (offset + _strheight / 2.)*sin);
            int nw_y = (int) (originY - _strwidth / 2. * sin + (offset - _strheight / 2.)
                * cos);
            int ne_y = (int) (originY + _strwidth / 2. * sin + (offset - _strheight / 2.)
                * cos);
            int sw_y = (int) (originY - _strwidth / 2. * sin + (offset + _strheight / 2.)
                * cos);
            int se_y = (int) (originY + _strwidth / 2. * sin + (offset + _strheight / 2.)
                * cos);
            // The minimum and maximum over the four corners give the axis-aligned box that
            // encloses the rotated text.
            int left = Math.min(nw_x, Math.min(ne_x, Math.min(sw_x, se_x)));
            int right = Math.max(nw_x, Math.max(ne_x, Math.max(sw_x, se_x)));
            int top = Math.min(nw_y, Math.min(ne_y, Math.min(sw_y, se_y)));
            int bottom = Math.max(nw_y, Math.max(ne_y, Math.max(sw_y, se_y)));
            _bounds = new LocalRect(left, top, right, bottom);
        }
        return _bounds;
    }

    public boolean intersects(MapTextObject other) {
        if (_bounds == null) {
            // This fills _bounds before it is used on the next line.
            getBounds();
        }
        if (_bounds.intersects(other.getBounds())) {
            return true;
        }
        return false;
    }

    public void draw(Graphics g) {
        if (_text == null) {
            return;
        }
        g.setFont(_font);
        g.setColor(_fgcolor);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // The offset moves the anchor perpendicular to the rotated baseline; at angle 0 it moves
        // down by offset pixels, which matches the unrotated case in getBounds.
        int originX_ = (int) (originX - offset * sin);
        int originY_ = (int) (originY + offset * cos);
        double rotate = angle;
        // g must be a Graphics2D, otherwise the cast throws a ClassCastException.
        AffineTransform origin = ((Graphics2D) g).getTransform();
        ((Graphics2D) g).translate(originX_, originY_);
        ((Graphics2D) g).rotate(rotate);
        ((Graphics2D) g).drawString(_text, -_strwidth / 2, 0);
        // Any transform g carried on entry is restored.
        ((Graphics2D) g).setTransform(origin);
    }
}
