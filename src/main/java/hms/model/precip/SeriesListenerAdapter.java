/*
 * TimeListener adapter for an EvapotranspirationMethod whose every callback does nothing, so a
 * subclass overrides only the events it needs.
 */
package hms.model.precip;

import hms.ParamValue;

public class SeriesListenerAdapter extends TimeListener {
    public SeriesListenerAdapter(final EvapotranspirationMethod evapotranspirationMethod) {
        super(evapotranspirationMethod);
    }

    public void onAddName(final String temperatureGrid) {
    }

    public void onRemoveName(final String solarGrid) {
    }

    public void onRenameName(final String cropGrid) {
    }

    public void onSourceChanged(final ParamValue paramValue) {
    }
}
