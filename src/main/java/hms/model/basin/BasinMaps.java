/*
 * Keeps a basin's schematic settings: background maps, the last and largest views, the extent
 * method with its buffer, and drawing flags. Registered BasinMapsAdapter listeners hear of map,
 * view and visibility changes; each notice walks a copy of the listener list. resetMaximumView
 * builds the largest view from element locations and/or map extents, following extentMethod, then
 * widens it by the buffer percentage. resetLastView and write depend on that view. write emits the
 * "Basin Schematic Properties" block, ending with one entry group per map.
 */
package hms.model.basin;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.Hms;
import hms.model.optimization.ElementType;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Schematic settings of a basin model: the background maps, the last and largest views, how the
 * largest view is found (0 manual, 1 elements, 2 maps, 3 elements and maps, with a buffer in
 * percent around them) and the drawing options. Written after the elements in the basin file.
 */
public class BasinMaps
{
    /**
     * Indexed by extentMethod. write clamps the index to 0..3 before use.
     */
    private static final String[] EXTENT_NAMES = {"Manual", "Elements", "Maps", "Elements Maps"};

    private final BasinModel basin;
    /**
     * Vector is synchronized for single calls, but iteration here is not guarded against changes
     * from another thread.
     */
    private final List maps = new Vector();
    /**
     * A new WorldRect is tested with isValid before use, in resetLastView and write.
     */
    private WorldRect lastView = new WorldRect();
    private WorldRect maximumView = new WorldRect();
    /**
     * Default 1: the largest view follows the element locations.
     */
    private int extentMethod = 1;
    /**
     * Percent of the extent's width and height added on each side. It is applied only when
     * resetMaximumView runs.
     */
    private int buffer = 0;
    private boolean drawIcons = true;
    private boolean drawIconLabels = true;
    private boolean fixElementLocations = false;
    private boolean drawGridLines = false;
    private boolean drawFlowDirection = false;
    private final List listeners = new Vector();

    public BasinMaps(BasinModel basin)
    {
        this.basin = basin;
    }

    /**
     * The map list is shallow: both instances hold the same MapObject references. The views are
     * copied with copy(). Listeners are not carried over.
     */
    public BasinMaps(BasinModel basin, BasinMaps other)
    {
        this.basin = basin;
        if (other != null) {
            maps.addAll(other.maps);
            lastView = other.lastView.copy();
            maximumView = other.maximumView.copy();
            extentMethod = other.extentMethod;
            buffer = other.buffer;
            drawIcons = other.drawIcons;
            drawIconLabels = other.drawIconLabels;
            fixElementLocations = other.fixElementLocations;
            drawGridLines = other.drawGridLines;
            drawFlowDirection = other.drawFlowDirection;
        }
    }

    /**
     * Only the maps are cleared; listeners stay registered.
     */
    public void dispose()
    {
        maps.clear();
    }

    /**
     * The current largest view stays as it is until updateBuffers or resetMaximumView recomputes
     * it.
     */
    public void setBuffer(int percent)
    {
        buffer = percent;
    }

    public void setDrawIcons(boolean draw)
    {
        drawIcons = draw;
        // Walks a copy so a listener may register or unregister during the notice.
        for (Iterator it = listenerCopy().iterator(); it.hasNext(); ) {
            ((BasinMapsAdapter) it.next()).iconVisibilityChanged(draw);
        }
    }

    public void setDrawIconLabels(boolean draw)
    {
        drawIconLabels = draw;
        for (Iterator it = listenerCopy().iterator(); it.hasNext(); ) {
            ((BasinMapsAdapter) it.next()).nameVisibilityChanged(draw);
        }
    }

    /**
     * This setter, setDrawFlowDirection and setExtentMethod tell no listener, and none of them
     * recomputes the views.
     */
    public void setFixElementLocations(boolean fix)
    {
        fixElementLocations = fix;
    }

    public void setDrawGridLines(boolean draw)
    {
        drawGridLines = draw;
        for (Iterator it = listenerCopy().iterator(); it.hasNext(); ) {
            ((BasinMapsAdapter) it.next()).gridVisibilityChanged(draw);
        }
    }

    public void setDrawFlowDirection(boolean draw)
    {
        drawFlowDirection = draw;
    }

    public void setExtentMethod(int method)
    {
        extentMethod = method;
    }

    public int getBuffer()
    {
        return buffer;
    }

    public boolean isDrawIcons()
    {
        return drawIcons;
    }

    public boolean isDrawIconLabels()
    {
        return drawIconLabels;
    }

    public boolean isFixElementLocations()
    {
        return fixElementLocations;
    }

    public boolean isDrawGridLines()
    {
        return drawGridLines;
    }

    public boolean isDrawFlowDirection()
    {
        return drawFlowDirection;
    }

    public int getExtentMethod()
    {
        return extentMethod;
    }

    /** Adds a background map read from the file; a file the map factory cannot open is skipped. */
    public void addMap(String name, String file)
    {
        MapIdentifier id = new MapIdentifier(file);
        id.setFile(new HecFileImpl(new FilePath(file)));
        MapObject map = MapObjectFactory.newMapObject(Hms.getHmsWorkspace(), id);
        // When the map factory returns null, nothing is added and no listener is told.
        if (map != null) {
            maps.add(map);
            fireMapsChanged();
        }
    }

    /** Adds a background map named after its file. */
    public void addMap(String file)
    {
        addMap(new java.io.File(file).getName(), file);
    }

    /** Removes the background maps read from the file. */
    public void removeMap(String file)
    {
        // Comparing absolute paths lets a relative and an absolute spelling of one file match.
        // Every matching map is removed, and listeners are told even when none matched.
        String path = new java.io.File(file).getAbsolutePath();
        for (Iterator it = maps.iterator(); it.hasNext(); ) {
            MapIdentifier id = ((MapObject) it.next()).getMapIdentifier();
            if (id != null && id.getFile() != null
                    && new java.io.File(id.getFile().getPath()).getAbsolutePath().equals(path)) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                it.remove();
            }
        }
        fireMapsChanged();
    }

    /** After the maps changed: the largest view follows them and the basin is to be saved. */
    public void update()
    {
        updateBuffers();
        // The basin is marked changed so the new schematic settings get saved.
        basin.setModified(true);
    }

    public void addListener(BasinMapsAdapter listener)
    {
        listeners.add(listener);
    }

    public void removeListener(BasinMapsAdapter listener)
    {
        listeners.remove(listener);
    }

    private List listenerCopy()
    {
        // A snapshot taken at the start of each notice. Iterating the live Vector while a listener
        // changes it would throw ConcurrentModificationException.
        return new Vector(listeners);
    }

    private void fireMapsChanged()
    {
        for (Iterator it = listenerCopy().iterator(); it.hasNext(); ) {
            ((BasinMapsAdapter) it.next()).mapLayersChanged(maps);
        }
    }

    /** The extent the schematic is drawn in: its largest view. */
    public WorldRect getWorldRect()
    {
        // Returns the stored object itself, so a caller that changes it changes the largest view.
        return maximumView;
    }

    public List getMaps()
    {
        // The live list, not a copy.
        return maps;
    }

    /** Replaces the background maps. */
    public void setMapObjects(List newMaps)
    {
        maps.clear();
        maps.addAll(newMaps);
        fireMapsChanged();
    }

    /** Lays the views out afresh from the elements and maps, as for a basin of an older version. */
    public void resetLayout()
    {
        // The largest view comes first because resetLastView copies it.
        resetMaximumView();
        resetLastView();
    }

    public WorldRect getLastView()
    {
        return lastView;
    }

    public void setLastView(WorldRect view)
    {
        // Keeps the caller's object itself; listeners receive that same object.
        lastView = view;
        for (Iterator it = listenerCopy().iterator(); it.hasNext(); ) {
            ((BasinMapsAdapter) it.next()).viewRectChanged(view);
        }
    }

    public WorldRect getMaximumView()
    {
        return maximumView;
    }

    public void setMaximumView(WorldRect view)
    {
        maximumView = view;
        for (Iterator it = listenerCopy().iterator(); it.hasNext(); ) {
            ((BasinMapsAdapter) it.next()).worldRectChanged(view);
        }
    }

    public void resetLastView()
    {
        // An invalid largest view is recomputed first. If nothing gives an extent, the last view
        // becomes a copy of the invalid one.
        if (!maximumView.isValid()) {
            resetMaximumView();
        }
        lastView = maximumView.copy();
    }

    /** The largest view encloses the elements and/or maps, as the extent method says, plus the buffer. */
    public void resetMaximumView()
    {
        WorldRect extent = null;
        // Method 0 also counts elements here; updateBuffers keeps a manual view by not calling
        // this for 0. Values outside 0..3 match neither branch, so the view stays.
        if (extentMethod == 0 || extentMethod == 1 || extentMethod == 3) {
            for (Iterator it = basin.getElements(ElementType.ALL).iterator(); it.hasNext(); ) {
                CanvasElement location = ((BasinElement2) it.next()).getCanvasElement();
                extent = grow(extent, location.getCanvasX(), location.getCanvasY());
                // A from point whose coordinates are both zero is left out of the extent.
                if (location.getFromCanvasX() != 0.0 || location.getFromCanvasY() != 0.0) {
                    extent = grow(extent, location.getFromCanvasX(), location.getFromCanvasY());
                }
            }
        }
        if (extentMethod == 2 || extentMethod == 3) {
            for (Iterator it = maps.iterator(); it.hasNext(); ) {
                WorldRect mapExtent = ((MapObject) it.next()).getExtent();
                if (mapExtent != null) {
                    // The first map extent is copied so that growToRect enlarges the copy and not
                    // the map's own rectangle.
                    if (extent == null) {
                        extent = mapExtent.copy();
                    } else {
                        extent.growToRect(mapExtent);
                    }
                }
            }
        }
        if (extent == null) {
            // With no elements and no map extents, the largest view stays as it was.
            return;
        }
        // For example, an extent 1000 wide and 500 high with a buffer of 10 gives dx 100 and dy
        // 50. West and east move out by 100, north up by 50 and south down by 50.
        double dx = extent.getWidth() * buffer / 100.0;
        double dy = extent.getHeight() * buffer / 100.0;
        maximumView = new WorldRect(extent.w - dx, extent.n + dy, extent.e + dx, extent.s - dy);
    }

    /** The largest view follows the elements or maps unless it is set by hand. */
    public void updateBuffers()
    {
        // Manual mode (0) keeps the view that was set by hand.
        if (extentMethod != 0) {
            resetMaximumView();
        }
    }

    private static WorldRect grow(WorldRect extent, double x, double y)
    {
        WorldPt point = new WorldPt(x, y);
        // The first point starts a zero-size rectangle; later points grow it.
        if (extent == null) {
            extent = new WorldRect();
            extent.initToPoint(point);
        } else {
            extent.growToPoint(point);
        }
        return extent;
    }

    public void write(PrintWriter writer)
    {
        // A last view that was never set is derived from the largest view before writing.
        if (!lastView.isValid()) {
            resetLastView();
        }
        writer.println("Basin Schematic Properties:");
        writer.println("     Last View N: " + lastView.n);
        writer.println("     Last View S: " + lastView.s);
        writer.println("     Last View W: " + lastView.w);
        writer.println("     Last View E: " + lastView.e);
        writer.println("     Maximum View N: " + maximumView.n);
        writer.println("     Maximum View S: " + maximumView.s);
        writer.println("     Maximum View W: " + maximumView.w);
        writer.println("     Maximum View E: " + maximumView.e);
        // Clamping keeps the index in range: 7 is written as "Elements Maps" and -1 as "Manual".
        writer.println("     Extent Method: " + EXTENT_NAMES[Math.max(0, Math.min(3, extentMethod))]);
        writer.println("     Buffer: " + buffer);
        writer.println("     Draw Icons: " + (drawIcons ? "Yes" : "No"));
        writer.println("     Draw Icon Labels: " + (drawIconLabels ? "Yes" : "No"));
        writer.println("     Fix Element Locations: " + (fixElementLocations ? "Yes" : "No"));
        writer.println("     Draw Gridlines: " + (drawGridLines ? "Yes" : "No"));
        writer.println("     Draw Flow Direction: " + (drawFlowDirection ? "Yes" : "No"));
        for (Iterator it = maps.iterator(); it.hasNext(); ) {
            MapObject map = (MapObject) it.next();
            MapIdentifier id = map.getMapIdentifier();
            writer.println("     Map: " + map.getName());
            // Each map writes its name, its file path and the identifier's shown flag, one line
            // each.
            writer.println("     Map File Name: " + id.getFile().getPath());
            writer.println("     Map Shown: " + (id.getMapShown() ? "Yes" : "No"));
        }
        writer.println("End:");
    }
}
