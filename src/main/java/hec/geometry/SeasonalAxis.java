package hec.geometry;

import java.awt.event.AdjustmentListener;

public class SeasonalAxis extends TSAxis implements AdjustmentListener {

    /**
     * Construct a seasonal axis.
     * @param name Name of axis.
     */
    public SeasonalAxis(String name) {
        super(name);
        // This overrides the type 1 set by the TSAxis constructor.
        _axisProp.type = 2;
    }


}
