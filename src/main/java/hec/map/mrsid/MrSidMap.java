/*
 * Wraps a MrSID image file as an ImageMap. When the identifier's path ends in .sid it becomes the
 * image location, and load opens a MrSidImageReader and sets the world extent from the file's geo
 * coordinates. getImage then reads the part of the file visible under a MapScale into an RGB
 * BufferedImage. The reader field is the state these methods share: load must succeed before
 * getImage returns anything, and unload closes and drops it.
 */
package hec.map.mrsid;

import com.mrsid.LTIGeoCoord;
import com.mrsid.LTIScene;
import com.mrsid.LTISceneBuffer;
import com.mrsid.LTIUtils;
import com.mrsid.MrSidImageReader;

import hec.map.LocalRect;
import hec.map.MapIdentifier;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.map.image.ImageMap;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;

public class MrSidMap extends ImageMap {

    /**
     * Null before load, after unload and after a failed load; getImage treats null as nothing to
     * draw.
     */
    MrSidImageReader reader;

    public MrSidMap() {
        initUrlFromPath();
    }

    public MrSidMap(MapIdentifier mi) {
        super(mi);
        initUrlFromPath();
    }

    @Override
    public void setMapIdentifier(MapIdentifier mid) {
        super.setMapIdentifier(mid);
        initUrlFromPath();
    }

    @Override
    public WorldRect getExtent() {
        WorldRect sup = super.getExtent();
        return sup;
    }

    /**
     * Only a path ending in .sid replaces _URLstring; a null identifier, a null path or any other
     * suffix leaves the previous value in place.
     */
    private void initUrlFromPath() {
        if (_mapId != null) {
            String s = _mapId.getPath();
            if (s != null && s.endsWith(".sid")) {
                _URLstring = s;
            }
        }
    }

    @Override
    public void load() {
        super.load(false);
        if (reader == null) {
            // load it
            String url = getImageID().getPath();
            reader = new MrSidImageReader();
            reader.openFile(url);
            try {
                String s = getImageID().getPath();
                reader.closeFile();
                reader = new MrSidImageReader();
                reader.openFile(s);
                LTIGeoCoord gc = reader.getGeoCoord();
                double n = gc.getY();
                double w = gc.getX();
                // East and south edges come from the top-left origin plus pixel size times image
                // size; e.g. origin (1000, 5000), resolutions 2 and -2 and a 100 x 50 image give e
                // = 1200 and s = 4900. The abs keeps south below north whatever the sign of the y
                // resolution.
                double e = w + gc.getXRes() * reader.getWidth();
                double s_ = n - Math.abs(gc.getYRes() * reader.getHeight());
                setExtent(new WorldRect(w, n, e, s_));
            } catch (IOException ioe) {
                System.out.println(ioe.getMessage());
                ioe.printStackTrace();
                reader.closeFile();
                reader = null;
            }
        }
    }

    @Override
    public void unload() {
        if (reader != null) {
            reader.closeFile();
        }
        reader = null;
    }

    /**
     * Synchronized because each loader thread calls this on its own. Returns null when no image is
     * open after a failed load, or when the read rectangle ends up empty or lies off the image.
     */
    public synchronized Image getImage(MapScale mapScale) {
        if (reader == null) {
            return null;
        }
        final LocalRect viewRect = mapScale.getViewRect();
        final LocalRect locRect = mapScale.wr2lr(getExtent());

        // When the image's left or top edge lies at a negative view coordinate, reading starts
        // that many view pixels into the image; otherwise it starts at the image edge.
        double xOffset = locRect.l < 0 ? Math.abs(locRect.l) : 0;
        double yOffset = locRect.t < 0 ? Math.abs(locRect.t) : 0;

        LTISceneBuffer sceneBuffer = new LTISceneBuffer();
        Rectangle readRect = new Rectangle();

        readRect.x = (int) xOffset;
        readRect.y = (int) yOffset;
        int ww = reader.getWidth();
        int hh = reader.getHeight();
        // The level comes from the ratio of the image's on-screen width to its full pixel width;
        // the magnification for level displayLevel - 1 is then clamped into the reader's supported
        // range.
        int displayLevel = LTIUtils.magToLevel((double) locRect.width()
            / (double) ww);
        double mxMag, mnMag;
        mxMag = reader.getMaxMagnification();
        mnMag = reader.getMinMagnification();
        double mag = LTIUtils.levelToMag(displayLevel - 1);
        if (mag < mnMag) {
            mag = mnMag;
        }
        if (mag > mxMag) {
            mag = mxMag;
        }

        // get dimesions of entire view
        Dimension pd = null;
        try {
            pd = reader.getDimsAtMag(mag);
        } catch (IOException ioe) {
            /*
             * stub
             */
            return null;
        }
        readRect.width = (int) pd.width;
        readRect.height = (int) pd.height;
        // clamp to the view size
        if (readRect.width > viewRect.width()) {
            readRect.width = viewRect.width();
        }
        if (readRect.height > viewRect.height()) {
            readRect.height = viewRect.height();
        }

        // scale the read rectangle into image pixels at this magnification
        readRect.x *= (ww * mag / (double) locRect.width());
        readRect.y *= (hh * mag / (double) locRect.height());
        readRect.width *= (ww * mag / (double) locRect.width());
        readRect.height *= (hh * mag / (double) locRect.height());

        // The read is cut off at the image edge at this magnification, and its width and height
        // never go below zero.
        if (readRect.width + readRect.x > ww * mag) {
            readRect.width = (int) (ww * mag - readRect.x);
            if (readRect.width < 0) {
                readRect.width = 0;
            }
        }
        if (readRect.height + readRect.y > hh * mag) {
            readRect.height = (int) (hh * mag - readRect.y);
            if (readRect.height < 0) {
                readRect.height = 0;
            }
        }

        if (readRect.x < 0 || readRect.y < 0 || readRect.width <= 0
            || readRect.height <= 0) {
            return null;
        }
        final LTIScene theScene = new LTIScene(readRect.x, readRect.y,
            readRect.width, readRect.height, mag);
        long bfrTime = System.currentTimeMillis();
        reader.read(theScene, sceneBuffer);
        long aftTime = System.currentTimeMillis();
        System.out.println("Time to load the scene " + (aftTime - bfrTime)
            + " miliseconds.");
        final int spW = sceneBuffer.getTotalNumColumns();
        final int spH = sceneBuffer.getTotalNumRows();
        BufferedImage image = new BufferedImage(spW, spH,
            BufferedImage.TYPE_INT_RGB);
        WritableRaster wr = image.getRaster();

        int size = sceneBuffer.size();
        byte[][] data = new byte[3][];
        data[0] = sceneBuffer.getBand1();
        data[1] = sceneBuffer.getBand2();
        data[2] = sceneBuffer.getBand3();

        bfrTime = System.currentTimeMillis();
        int[] pixel = new int[3];
        // The bands are laid out row by row, so index i maps to column i % spW and row i / spW;
        // with spW = 4, i = 9 lands at column 1, row 2.
        for (int i = 0; i < size; i++) {
            pixel[0] = data[0][i];
            pixel[1] = data[1][i];
            pixel[2] = data[2][i];
            wr.setPixel(i % spW, i / spW, pixel);
        }
        aftTime = System.currentTimeMillis();
        System.out.println("Time to copy pixel array of size (" + size
            + ") took " + (aftTime - bfrTime) + " miliseconds.");
        return image;

    }

}
