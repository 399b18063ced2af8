package hms.model.basin;

/**
 * Listener of a diversion element's method: it hears when another method is selected and when
 * the method's settings change. The handlers do nothing here.
 */
public class DiversionOptionObserver extends BasinListener
{
    public DiversionOptionObserver(DiversionElement2 element)
    {
        super(element);
    }

    /** Another method of the given type was selected. */
    public void visit(BasinChangeEvent type)
    {
    }

    public void methodChanged(BasinElement method)
    {
    }
}
