/*
 * Relays display changes from a BasinMaps source to a target BasinMapPanel. Grid, icon, name and
 * background visibility, world and view rectangles, map layers and single map objects each go to
 * the matching panel method. detach unregisters through the superclass and clears target. The
 * handlers use target without a null check, so they rely on no event arriving after detach.
 */
package hms.map;

import hec.map.MapObject;
import hec.map.WorldRect;

import hms.model.basin.BasinMaps;
import hms.model.basin.BasinMapsAdapter;

import java.util.List;

class ElementMapEventAdapter extends BasinMapsAdapter {
    public ElementMapEventAdapter(BasinMapPanel host, BasinMaps maps, BasinMapPanel target) {
        super(maps);
        this.host = host;
        this.target = target;
    }
    
    @Override
    public void detach() {
        super.detach();
        target = null;
    }
    
    @Override
    public void gridVisibilityChanged(boolean b) {
        target.setGridVisible( b);
    }
    
    @Override
    public void iconVisibilityChanged(boolean b) {
        target.setIconsVisible( b);
    }
    
    @Override
    public void nameVisibilityChanged(boolean b) {
        target.setNamesVisible( b);
    }
    
    @Override
    public void backgroundVisibilityChanged(boolean b) {
        target.setBackgroundVisible( b);
    }
    
    @Override
    public void coordinateSystemChanged(int t) {
        // The integer coordinate-system code is not passed on. Instead, the panel receives the
        // world rectangle re-read from maps after the change.
        target.setWorldRect( maps.getWorldRect());
    }
    
    @Override
    public void worldRectChanged(WorldRect r) {
        target.setWorldRect( r);
    }
    
    @Override
    public void viewRectChanged(WorldRect r) {
        target.setViewRect( r);
    }
    
    @Override
    public void mapLayersChanged(List l) {
        target.setMapLayers( l);
    }
    
    @Override
    public void mapObjectChanged(MapObject z, boolean b) {
        target.updateMapObject( z, b);
    }
    
    final BasinMapPanel host;
    protected BasinMapPanel target;
}
