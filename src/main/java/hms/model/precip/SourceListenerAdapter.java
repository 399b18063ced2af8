/*
 * ControlObserver for an ElevationBandSnowModel; its source-update callback does nothing.
 */
package hms.model.precip;

import hms.ParamValue;

public class SourceListenerAdapter extends ControlObserver {
    public SourceListenerAdapter(ElevationBandSnowModel owner) {
        super(owner);
    }

    public void onSourceUpdated(final ParamValue paramValue) {
    }
}
