package hms.model.basin;

/**
 * setName does nothing, so names set through this class are dropped.
 */
public class NameAdapter extends BasinListener {
    /**
     * Create an object associated with the specified BasinElement.
     * @param element Model object.
     */
    public NameAdapter(BasinElement element) {
        super(element);
    }

    /** Default no-op routine. */
    public void setName(String name) {
    }
}
