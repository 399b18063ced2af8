package hms.model.basin.hydraulics;

import hms.ParamValue;

/**
* Discharge component listener.
*/
public class DischargeListener extends HydraulicObserver {
    /**
     * Constructor
     */
    public DischargeListener(Dam c) {
        // All event methods are empty, so subclasses override only the notifications they care
        // about.
        super(c);
    }

    /**
     * Length Changed Event Notification.
     */
    public void onLengthChanged(ParamValue arg) {}

    /**
     * Elevation Changed Event Notification.
     */
    public void onElevationChanged(ParamValue arg) {}
}
