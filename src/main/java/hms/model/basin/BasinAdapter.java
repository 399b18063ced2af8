package hms.model.basin;

import hms.model.basin.hydraulics.HydraulicElement;

/**
 * Supplies empty handlers, so a subclass overrides only the events it needs.
 */
public class BasinAdapter extends BasinVisitor {
    /**
     * Create an object associated with the specified RoutingReach.
     * @param basin The parent RoutingReach object
     */
    public BasinAdapter(RoutingReach basin) {
        super(basin);
    }

    /** Does nothing. */
    public void onElementChanged(ReservoirRouteBase rb) {
        
    }

    /** Does nothing. */
    public void onElementRemoved(ReservoirRouteBase cb) {
        
    }

    /** Does nothing. */
    public void onHydraulicsChanged(HydraulicElement he) {
        
    }

    /** Does nothing. */
    public void onReset() {
        
    }
}
