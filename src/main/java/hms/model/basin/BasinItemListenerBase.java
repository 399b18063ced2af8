package hms.model.basin;

/**
 * Visitor of a diversion element that also hears of its method: the type of the method selected
 * (visit of the change) and the method whose settings changed. The handlers do nothing here.
 */
public class BasinItemListenerBase extends BasinVisitor
{
    public BasinItemListenerBase(DiversionElement2 element)
    {
        super(element);
    }

    /** The method of the diversion changed. */
    public void visit(BasinElement method)
    {
    }
}
