/*
 * Listener adapter for an InverseDistanceMethod whose every callback does nothing, so a subclass
 * overrides only the events it needs.
 */
package hms.model.precip;

import hms.ParamValue;

public class MethodListenerAdapter extends ElementListener2 {
    public MethodListenerAdapter(final InverseDistanceMethod inverseDistanceMethod) {
        super(inverseDistanceMethod);
    }

    public void onEvent(final ElementGroup event) {
    }

    public void onFlag(final boolean useIndexing) {
    }

    public void onOtherFlag(final boolean missingAsZero) {
    }

    public void onDataChanged(final ParamValue paramValue) {
    }
}
