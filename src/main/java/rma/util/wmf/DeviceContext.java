/*
 * Keeps the mutable drawing state of one device context: mode values, clip rectangle, window
 * origin and a save-nesting counter, stored without interpretation.
 */
package rma.util.wmf;

import java.awt.Point;
import java.awt.Rectangle;

class DeviceContext {

    private int saveDepth;

    private int mapMode;

    private int textAlign;

    private int rop2;

    private Rectangle clipRect;

    private Point windowOrigin = new Point(0, 0);


    void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }


    int getMapMode() {
        return this.mapMode;
    }


    void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }


    int getTextAlign() {
        return this.textAlign;
    }


    void setRop2(int rop2) {
        this.rop2 = rop2;
    }


    int getRop2() {
        return this.rop2;
    }


    void setClipRect(Rectangle clipRect) {
        this.clipRect = clipRect;
    }


    Rectangle getClipRect() {
        return this.clipRect;
    }


    /**
     * Copies the coordinates into the existing Point rather than keeping the argument, so a
     * reference earlier returned by getWindowOrigin sees the new origin.
     */
    void setWindowOrigin(Point point) {
        this.windowOrigin.move(point.x, point.y);
    }


    Point getWindowOrigin() {
        return this.windowOrigin;
    }


    /**
     * Only counts nesting; no field values are recorded, so restore leaves the current settings
     * unchanged.
     */
    void save() {
        this.saveDepth++;
    }


    void restore() {
        this.saveDepth--;
    }


    int getSaveDepth() {
        return this.saveDepth;
    }
}
