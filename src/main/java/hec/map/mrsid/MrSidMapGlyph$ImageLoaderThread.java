package hec.map.mrsid;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Background loader that reads the glyph's image for a map scale and hands it
 * to the glyph.
 */
class MrSidMapGlyph$ImageLoaderThread implements Runnable {

    MrSidMap map = null;
    MapScale scale = null;
    final MrSidMapGlyph glyph;

    public MrSidMapGlyph$ImageLoaderThread(MrSidMapGlyph glyph, MrSidMap map,
        MapScale mScale) {
        this.glyph = glyph;
        this.map = map;
        scale = new MapScale(mScale);
    }

    @Override
    public void run() {
        if (map == null) {
            return;
        }
        // May be null. draw then skips painting until a later load succeeds.
        BufferedImage img = (BufferedImage) map.getImage(scale);
        WorldRect mExt = map.getExtent();
        LocalRect lr = scale.wr2lr(mExt);
        int x = lr.l;
        int y = lr.t;
        // Clips the extent's screen rect to start at 0 and to be no larger than the view,
        // mirroring the area getImage reads. For example, l=-200, r=800 and a view width of 600
        // give l=0 and r=600.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        final LocalRect viewRect = scale.getViewRect();
        double xSize = Math.abs(lr.r - x);
        double ySize = Math.abs(y - lr.b);

        if (xSize > viewRect.width()) {
            xSize = viewRect.width();
        }

        if (ySize > viewRect.height()) {
            ySize = viewRect.height();
        }

        lr.r = x + (int) xSize;
        lr.b = y + (int) ySize;
        lr.t = y;
        lr.l = x;
        // Both are set under the lock so draw never pairs an image with another load's area.
        synchronized (glyph.lock) {
            // need extent in world coords
            glyph.loadedRect = scale.lr2wr(lr);
            // set the image member used in draw method of glyph
            glyph._image = img;
        }
        // Request a repaint be completed later on the swing thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Let mapPanel perform the swing draw.
                glyph.getMapPanel().paintMap();
            }
        });
    }

}
