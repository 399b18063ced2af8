package hms.model.basin.hydraulics;

/**
 * Observer for a HydraulicElement.  Implements method to detach from the element.
 */
public class HydraulicObserver
{
    /**
     * The HydraulicElement the Observer is watching
     */
    protected HydraulicElement element;

    /**
     * Constructor
     * @param e The element to track
     */
    public HydraulicObserver(HydraulicElement e)
    {
        this.element = e;
        // The observer registers itself during construction, so e must not be null, and subclass
        // fields are not yet set when the element receives it.
        this.element.addObserver(this);
    }

    /**
     * Detaches the observer from the element
     */
    public void detach()
    {
        // A second call finds element null and does nothing.
        if (this.element != null)
        {
            this.element.removeObserver(this);
            this.element = null;
        }
    }

    /**
     * Called when the HydraulicElement has been updated; does nothing by default
     */
    public void onUpdate()
    {

    }

    /**
     * Called when the state of the element changes; does nothing by default
     */
    public void onStateChanged(boolean nameChanged)
    {

    }


}
