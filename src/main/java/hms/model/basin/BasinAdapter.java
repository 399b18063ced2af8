package hms.model.basin;

import hms.model.basin.hydraulics.HydraulicElement;

/**
 * Supplies empty handlers, so a subclass overrides only the events it needs.
 */
public class BasinAdapter extends BasinVisitor {
    /**
     * Create an object associated with the specified element (a RoutingReach, which fires the
     * events below, or another element whose listeners share an adapter's body).
     * @param basin The element listened to
     */
    public BasinAdapter(BasinElement2 basin) {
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
