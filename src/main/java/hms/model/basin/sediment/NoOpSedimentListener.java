/*
 * A listener registration whose dispersion-change callback does nothing.
 */
package hms.model.basin.sediment;

import hms.ParamValue;

public class NoOpSedimentListener extends ListenerRegistration {
    public void onDispersionChanged(ParamValue[] values) {}
}
