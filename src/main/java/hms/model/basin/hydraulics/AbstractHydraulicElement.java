package hms.model.basin.hydraulics;

import hms.model.basin.BasinElement2;

/**
 * Base class for hydraulic elements of the generic hydraulic type.
 */
public abstract class AbstractHydraulicElement
        extends HydraulicElement {
    public AbstractHydraulicElement(BasinElement2 e) {
        super(e);
    }

    /**
     * Subclasses report GENERIC unless they override this themselves.
     */
    @Override
    public HydraulicType getHydraulicType() {
        return HydraulicType.GENERIC;
    }

}
