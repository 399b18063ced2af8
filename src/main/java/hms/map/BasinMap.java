/*
 * Wraps a basin model as a map layer whose identifier is named after the basin and shown from the
 * start. The extent is computed from element positions, while setting an extent writes to the
 * schematic's largest view instead.
 */
package hms.map;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hms.model.basin.BasinModel;
import hms.model.basin.CanvasElement;
import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;

import java.util.Iterator;

/**
 * The basin model as a map layer; BasinMapGlyph draws it.
 */
public class BasinMap implements MapObjectInterface {
	protected BasinModel basin;
	protected MapIdentifier mapIdentifier;

	public BasinMap(BasinModel basin) {
		this.basin = basin;
		mapIdentifier = new MapIdentifier(basin.getName());
		mapIdentifier.setMapShown(true);
	}

	public BasinModel getBasin() {
		return basin;
	}

	public void setMapIdentifier(MapIdentifier mapId) {
		mapIdentifier = mapId;
	}

	public MapIdentifier getMapIdentifier() {
		return mapIdentifier;
	}

	public String getName() {
		return basin.getName();
	}

	public void setExtent(WorldRect extent) {
		basin.getSchematic().setMaximumView(extent);
	}

	/** The rectangle holding every element, with a tenth of its size around it. */
	public WorldRect getExtent() {
		WorldRect extent = null;
		for (Iterator it = basin.getElements(ElementType.ALL).iterator(); it.hasNext(); ) {
			CanvasElement c = ((BasinElement2) it.next()).getCanvasElement();
			WorldPt p = new WorldPt(c.getCanvasX(), c.getCanvasY());
			if (extent == null) {
				extent = new WorldRect();
				extent.initToPoint(p);
			} else
				extent.growToPoint(p);
			// A from-point of exactly 0,0 is taken as absent and not added to the extent.
			if (c.getFromCanvasX() != 0.0 || c.getFromCanvasY() != 0.0)
				extent.growToPoint(new WorldPt(c.getFromCanvasX(), c.getFromCanvasY()));
		}
		// With no elements the extent is a fixed 1000 by 1000 square.
		if (extent == null)
			return new WorldRect(0.0, 1000.0, 1000.0, 0.0);
		// The margin is a tenth of the larger side, but at least 100. A 3000 by 500 extent gets
		// 300 on each side, while a 400 by 200 one gets 100 (40 raised to the minimum).
		double d = Math.max(Math.max(extent.width(), extent.height()) / 10.0, 100.0);
		// West and south move down and north and east move up, so north is the larger y.
		return new WorldRect(extent.w - d, extent.n + d, extent.e + d, extent.s - d);
	}

	public void load() {
	}

	public void unload() {
	}
}
