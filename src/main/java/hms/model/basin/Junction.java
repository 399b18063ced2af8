package hms.model.basin;

/**
 * A connection in which a reach takes part: the reach end is snapped onto the other element by
 * the element that makes the connection, and that element is then marked modified.
 */
public class Junction extends Connection
{
    public Junction(BasinElement2 startElement, BasinElement2 endElement)
    {
        super(startElement, endElement);
    }

    /** The connection was made by the element: it has changed and must be saved and computed. */
    public void register(BasinElement2 element)
    {
        element.setModified(true);
        element.invalidate(true);
    }
}
