package hms.model.precip;

import hms.ParamValue;

/**
 * Name and source handlers that do nothing; subclasses override only the ones they use.
 */
public class SeriesListenerAdapter extends TimeListener {
    public SeriesListenerAdapter(final EvapotranspirationMethod evapotranspirationMethod) {
        super(evapotranspirationMethod);
    }

    public void onAddName(final String s) {
    }

    public void onRemoveName(final String s) {
    }

    public void onRenameName(final String s) {
    }

    public void onSourceChanged(final ParamValue paramValue) {
    }
}
