package hms.model.basin.sediment;

/**
 * A SedimentModelLink registers itself as a listener of a sediment
 * transport model until it is detached.
 *
 */
public class SedimentModelLink {
    protected SedimentTransport model;

    /**
     * The link registers as a listener as soon as it is built.
     */
    public SedimentModelLink(SedimentTransport attachedModel) {
        model = attachedModel;
        model.addListener(this);
    }

    /**
     * The model is cleared after removal, so a second detach throws and swallows a
     * NullPointerException and does nothing.
     */
    public void detach() {
        try {
            model.removeListener(this);
            model = null;
        }
        catch(NullPointerException npe) {}
    }
}
