package hms.model.basin.sediment;

import hms.ParamValue;

/**
 * A SedimentChangeListener must be notified when a parameter has changed.
 * Changes to parameters must be done via setter methods to prevent race
 * conditions and enforce data integrity.
 *
 */

public class SedimentChangeListener extends SedimentListener {

    /**
     * Every callback is empty, so a subclass overrides only the parameters it tracks. Each
     * callback receives a new ParamValue built from the model's field, not the field itself.
     */
    public SedimentChangeListener(StreetSolidsWashOffModel model)
    {
        super(model);
    }

    public void percentOfDirectRunoffChanged(ParamValue percent) {
    }

    public void sweepIntervalChanged(ParamValue interval) {
    }

    public void maxSolidsBuildUpChanged(ParamValue max) {
    }

    public void initialTimeChanged(ParamValue days) {
    }

    public void halfBuildUpTimeChanged(ParamValue days) {
    }

    public void washOffCoefficientChanged(ParamValue coefficient) {
    }

    public void curbDensityChanged(ParamValue density) {
    }

    public void sweepingPortionChanged(ParamValue streetLength) {
    }

    public void sweepingEfficiencyChanged(ParamValue percent) {
    }
}
