package hms.model.basin;

import hec.map.MapObject;
import hec.map.WorldRect;

import java.util.List;

/**
 * Hears the changes of a basin model's schematic settings; a subclass overrides the callbacks it
 * needs. It listens from construction until detach.
 */
public class BasinMapsAdapter
{
    protected BasinMaps maps;

    public BasinMapsAdapter(BasinMaps maps)
    {
        this.maps = maps;
        maps.addListener(this);
    }

    public void detach()
    {
        if (maps != null) {
            maps.removeListener(this);
        }
    }

    public void gridVisibilityChanged(boolean visible) { }

    public void iconVisibilityChanged(boolean visible) { }

    public void nameVisibilityChanged(boolean visible) { }

    public void backgroundVisibilityChanged(boolean visible) { }

    public void coordinateSystemChanged(int type) { }

    public void worldRectChanged(WorldRect rect) { }

    public void viewRectChanged(WorldRect rect) { }

    public void mapLayersChanged(List layers) { }

    public void mapObjectChanged(MapObject map, boolean shown) { }
}
