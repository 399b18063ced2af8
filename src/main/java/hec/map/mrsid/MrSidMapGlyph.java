/*
 * Draws a MrSidMap on the map panel and lets the user move, resize and rotate it with drag points.
 * Each draw whose world rectangle differs from the previous one starts a
 * MrSidMapGlyph$ImageLoaderThread. The loader reads the image for that scale, stores it in _image
 * together with loadedRect (the world area it covers) under lock, and then asks the panel to
 * repaint. draw paints only what a loader has already stored, so after a view change the older
 * image shows until the new read finishes. adjustImage shifts the map extent and loadedRect
 * together as a drag proceeds.
 */
package hec.map.mrsid;

import hec.map.LocalRect;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.image.DragPoint;
import hec.map.image.ImageGlyph;
import hec.map.image.ImageGlyphDataRecord;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class MrSidMapGlyph extends ImageGlyph {

    /**
     * Compared with equals against each draw's world rectangle; a new loader starts only when they
     * differ, and the first draw that reaches that check always starts one.
     */
    WorldRect lastWorldRect = null;
    /**
     * Set by the loader together with _image and shifted in place by adjustImage; null until the
     * first load finishes, and draw paints nothing while it is null.
     */
    WorldRect loadedRect = null;
    /**
     * Guards the pair _image and loadedRect so draw never sees an image with the rectangle of a
     * different load.
     */
    Object lock = new Object();
    /**
     * Holds the latest loader; earlier ones are neither joined nor interrupted, so several reads
     * can overlap and whichever stores last supplies the image.
     */
    Thread loaderThread = null;

    public MrSidMapGlyph(MapPanel mapPanel, MrSidMap map) {
        super(mapPanel, map);
    }

    /**
     * Left empty so no extra scaling is applied; position and size come from loadedRect in draw.
     */
    @Override
    protected void scaleTransform(AffineTransform trans, MapScale mapScale) {

    }

    @Override
    public void draw(Graphics g, MapScale mapScale) {
        ImageGlyphDataRecord igdr = getImageGlyphDataRecord();
        MrSidMap m = (MrSidMap) getMap();
        LocalRect vr = mapScale.getViewRect();
        WorldRect mExt = m.getExtent();

        // lr spans the whole map extent and is used for the outline, file name and drag points,
        // while the image itself goes into loadedRect's area.
        LocalRect lr = mapScale.wr2lr(mExt);
        LocalRect wr = mapScale.wr2lr(mExt);
        final WorldRect curWorld = mapScale.getWorldRect();
        // don't paint if curExt does not intersect the image extent
        if (!_paintOk || (!curWorld.intersects(_map.getExtent()))) {
            return;
        }

        // schedule background reload of the image
        if (lastWorldRect == null || !curWorld.equals(lastWorldRect)) {
            // create a new ImageLoaderThread
            loaderThread = new Thread(new MrSidMapGlyph$ImageLoaderThread(this, m, mapScale));
            loaderThread.start();

            // remember last world rectangle for later use
            lastWorldRect = curWorld;
        }

        // get extent
        mExt = m.getExtent();

        synchronized (lock) {
            // if background loading has not completed, work with what we have
            // rather than delay.
            if (_image == null) {
                return;
            }

            if (loadedRect == null) {
                return;
            }
            // Mapping loadedRect with the current scale stretches an image read at an earlier
            // scale onto its world area; e.g. after zooming in 2x, a 400-pixel-wide image is drawn
            // 800 pixels wide until the new read arrives.
            LocalRect lr2 = mapScale.wr2lr(loadedRect);
            int x, y, w, h;

            x = lr2.l;
            y = lr2.t;
            w = lr2.r - lr2.l;
            h = lr2.b - lr2.t;

            AffineTransform saveAT = null;
            AffineTransform newAT = new AffineTransform();
            float alpha = igdr.getAlpha();
            AlphaComposite alphaComp = null;
            Composite saveComp = ((Graphics2D) g).getComposite();
            saveAT = ((Graphics2D) g).getTransform();
            newAT.setTransform(saveAT);
            // Rotation is about the centre of the loaded image's screen rectangle and is added on
            // top of the existing transform.
            newAT.rotate(((MrSidMap) _map).getRotation(),
                lr2.l + lr2.width() / 2, lr2.t + lr2.height() / 2);
            if (!igdr.getDrawImageOutline()) {
                // AlphaComposite rejects values outside 0 to 1, so any such alpha falls back to
                // fully opaque.
                if (alpha < 0.0f || alpha > 1.0f) {
                    alpha = 1.0f;
                }
                alphaComp = AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, alpha);
                ((Graphics2D) g).setComposite(alphaComp);
                ((Graphics2D) g).setTransform(newAT);
                g.drawImage(_image, x, y, w, h, _mapPanel);
            } else {
                ((Graphics2D) g).setTransform(newAT);
                // Outline mode draws only the border and file name around the full extent, with no
                // alpha composite set.
                drawBorder(((Graphics2D) g), lr);
                drawFileName(((Graphics2D) g), lr);
            }

            if (_adjustmentEnabled) {
                drawDragPoints(((Graphics2D) g), lr);
            }

            ((Graphics2D) g).setTransform(saveAT);
            ((Graphics2D) g).setComposite(saveComp);
        }

    }

    Point2D[] handles = null;

    /**
     * Screen points of the current drag step, copied from sp and ep.
     */
    Point2D.Double startPoint = new Point2D.Double();

    Point2D.Double endPoint = new Point2D.Double();

    @Override
    public void adjustImage(DragPoint dp, Point sp, Point ep) {
        WorldRect extent = getMap().getExtent();
        MapScale mapScale = getMapPanel().scale();
        Graphics2D g2 = null;
        ImageGlyphDataRecord igdr = getImageGlyphDataRecord();

        LocalRect lr = getMapPanel().scale().wr2lr(extent);
        AffineTransform newAT = new AffineTransform();
        newAT.rotate(((MrSidMap) _map).getRotation(),
            lr.l + lr.width() / 2, lr.t + lr.height() / 2);
        if (handles == null) {
            handles = new Point2D[4];
            for (int i = 0; i < handles.length; i++) {
                Point2D.Double dPoint = new Point2D.Double();
                handles[i] = dPoint;
            }
        }

        // In XOR mode a second draw of identical points restores the pixels beneath them, so the
        // handle preview can be drawn and removed without a full repaint.
        if (!igdr.getShowImageWhileDragging()) {
            // draw the drag points in XOR mode
            Graphics vg = getMapPanel().viewport().getGraphics();
            // A copy is taken and the viewport's own Graphics is disposed at once; the copy is
            // disposed at the end of this method.
            g2 = (Graphics2D) vg.create();
            vg.dispose();
            g2.setXORMode(new Color(255, 255, 255));
            g2.setTransform(newAT);
            drawDragPoints(g2, lr);
        }

        // save the start and end points for image drawing.
        startPoint.x = sp.x;
        startPoint.y = sp.y;
        endPoint.x = ep.x;
        endPoint.y = ep.y;

        // move things...
        double width = 0.0;
        double height = 0.0;
        dp.getPosition();

        // Differences of converted screen coordinates give the drag in world units; with no
        // rotation the edge handles use these directly.
        double deltaE = mapScale.x2e((int) endPoint.x)
            - mapScale.x2e((int) startPoint.x);
        double deltaN = mapScale.y2n((int) endPoint.y)
            - mapScale.y2n((int) startPoint.y);

        double e1, n1, n2;
        e1 = deltaE;
        n1 = deltaN;
        double rot, cosRot, sinRot, dx, dy;
        rot = ((MrSidMap) _map).getRotation();
        cosRot = Math.cos(rot);
        sinRot = Math.sin(rot);
        dx = deltaE;
        dy = deltaN;
        // Position 5 translates both rectangles by the drag without resizing.
        if (dp.getPosition() == 5) {
            // moving center
            extent.e += e1;
            extent.w += e1;
            extent.n += n1;
            extent.s += n1;
            loadedRect.e += e1;
            loadedRect.w += e1;
            loadedRect.n += n1;
            loadedRect.s += n1;
        } else if (dp.getPosition() == 4) {
            // move right center
            double scaleDelta = dx * cosRot - dy * sinRot;
            extent.e += scaleDelta;
            loadedRect.e += scaleDelta;

            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = -scaleDelta / 2 * (sinRot);
            extent.s += n1;
            extent.n += n1;
            extent.e += n2;
            extent.w += n2;
            loadedRect.e += n2;
            loadedRect.w += n2;
            loadedRect.n += n1;
            loadedRect.s += n1;

        } else if (dp.getPosition() == 3) {
            // move left center
            double scaleDelta = dx * cosRot - dy * sinRot;
            extent.w += scaleDelta;
            loadedRect.w += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = -scaleDelta / 2 * (sinRot);
            extent.s += n1;
            extent.n += n1;
            extent.e += n2;
            extent.w += n2;
            loadedRect.e += n2;
            loadedRect.w += n2;
            loadedRect.n += n1;
            loadedRect.s += n1;

        } else if (dp.getPosition() == 2) {
            // move top/center
            double scaleDelta = dx * sinRot + dy * cosRot;
            extent.n += scaleDelta;
            loadedRect.n += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = scaleDelta / 2 * (sinRot);
            extent.s += n2;
            extent.n += n2;
            extent.e += n1;
            extent.w += n1;
            loadedRect.e += n1;
            loadedRect.w += n1;
            loadedRect.n += n2;
            loadedRect.s += n2;
        } else if (dp.getPosition() == 8) {
            // move bottom/center
            double scaleDelta = dx * sinRot + dy * cosRot;
            extent.s += scaleDelta;
            loadedRect.s += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = scaleDelta / 2 * (sinRot);
            extent.s += n2;
            extent.n += n2;
            extent.e += n1;
            extent.w += n1;
            loadedRect.e += n1;
            loadedRect.w += n1;
            loadedRect.n += n2;
            loadedRect.s += n2;
        } else if (dp.getPosition() == 0) {
            // upper left
            double scaleDelta = dx * sinRot + dy * cosRot;
            extent.n += scaleDelta;
            loadedRect.n += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = scaleDelta / 2 * (sinRot);
            extent.s += n2;
            extent.n += n2;
            extent.e += n1;
            extent.w += n1;
            loadedRect.e += n1;
            loadedRect.w += n1;
            loadedRect.n += n2;
            loadedRect.s += n2;
            scaleDelta = dx * cosRot - dy * sinRot;
            extent.w += scaleDelta;
            loadedRect.w += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = -scaleDelta / 2 * (sinRot);
            extent.s += n1;
            extent.n += n1;
            extent.e += n2;
            extent.w += n2;
            loadedRect.e += n2;
            loadedRect.w += n2;
            loadedRect.n += n1;
            loadedRect.s += n1;
        } else if (dp.getPosition() == 1) {
            // upper right
            double scaleDelta = dx * sinRot + dy * cosRot;
            extent.n += scaleDelta;
            loadedRect.n += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = scaleDelta / 2 * (sinRot);
            extent.s += n2;
            extent.n += n2;
            extent.e += n1;
            extent.w += n1;
            loadedRect.e += n1;
            loadedRect.w += n1;
            loadedRect.n += n2;
            loadedRect.s += n2;
            scaleDelta = dx * cosRot - dy * sinRot;
            extent.e += scaleDelta;
            loadedRect.e += scaleDelta;

            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = -scaleDelta / 2 * (sinRot);
            extent.s += n1;
            extent.n += n1;
            extent.e += n2;
            extent.w += n2;
            loadedRect.e += n2;
            loadedRect.w += n2;
            loadedRect.n += n1;
            loadedRect.s += n1;

        } else if (dp.getPosition() == 6) {
            // lower left
            double scaleDelta = dx * sinRot + dy * cosRot;
            extent.s += scaleDelta;
            loadedRect.s += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = scaleDelta / 2 * (sinRot);
            extent.s += n2;
            extent.n += n2;
            extent.e += n1;
            extent.w += n1;
            loadedRect.e += n1;
            loadedRect.w += n1;
            loadedRect.n += n2;
            loadedRect.s += n2;
            scaleDelta = dx * cosRot - dy * sinRot;
            extent.w += scaleDelta;
            loadedRect.w += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = -scaleDelta / 2 * (sinRot);
            extent.s += n1;
            extent.n += n1;
            extent.e += n2;
            extent.w += n2;
            loadedRect.e += n2;
            loadedRect.w += n2;
            loadedRect.n += n1;
            loadedRect.s += n1;
        } else if (dp.getPosition() == 7) {
            // lower right
            double scaleDelta = dx * sinRot + dy * cosRot;
            extent.s += scaleDelta;
            loadedRect.s += scaleDelta;
            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = scaleDelta / 2 * (sinRot);
            extent.s += n2;
            extent.n += n2;
            extent.e += n1;
            extent.w += n1;
            loadedRect.e += n1;
            loadedRect.w += n1;
            loadedRect.n += n2;
            loadedRect.s += n2;
            scaleDelta = dx * cosRot - dy * sinRot;
            extent.e += scaleDelta;
            loadedRect.e += scaleDelta;

            n2 = -scaleDelta / 2 * (1 - cosRot);
            n1 = -scaleDelta / 2 * (sinRot);
            extent.s += n1;
            extent.n += n1;
            extent.e += n2;
            extent.w += n2;
            loadedRect.e += n2;
            loadedRect.w += n2;
            loadedRect.n += n1;
            loadedRect.s += n1;
        } else if (dp.getPosition() == 9) {
            // rotate by the angle difference between center and
            // drag start and center and drag end
            WorldPt nrc = new WorldPt(
                extent.w + (extent.e - extent.w) / 2, extent.s + (extent.n - extent.s) / 2);
            Point centerPt = new Point(mapScale.e2x(nrc.e), mapScale.n2y(nrc.n));
            // atan2 receives the x difference first, so each angle is measured from the screen y
            // axis; the difference still equals the sweep from start to end in ordinary screen
            // angles, modulo 2π.
            double ysd = centerPt.x - sp.x;
            double xsd = centerPt.y - sp.y;
            double yed = centerPt.x - ep.x;
            double xed = centerPt.y - ep.y;
            double rotCalc = Math.atan2(ysd, xsd) - Math.atan2(yed, xed);
            ((MrSidMap) _map).setRotation(rotCalc);
        }

        // Without live preview the XOR handles are drawn again at the new extent and the copy is
        // disposed; with live preview the whole map repaints instead.
        if (!igdr.getShowImageWhileDragging()) {
            // this should erase it
            drawDragPoints(g2, getMapPanel().scale().wr2lr(extent));
            g2.setPaintMode();
            g2.dispose();
        } else {
            getMapPanel().paintMap();
        }
    }


}
