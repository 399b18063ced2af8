package hms.gui.basin2;

import hms.model.basin.ListenerAdapter;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.BasinElement;

/**
 * class SedimentRow - A listener on a SedimentReach that passes its
 * events on to the parameter table.
 */
class SedimentRow extends ListenerAdapter
{
    protected AbstractSwitchTable frame;
    final AbstractSwitchTable owner;

    /**
     * constructor
     */
    public SedimentRow(AbstractSwitchTable owner, AbstractSwitchTable frame,
                               SedimentReach reach)
    {
        super(reach);
        this.owner = owner;
        this.frame = frame;
    }

    /**
     * Clear any references (frame) and listeners
     * @see ListenerAdapter#detach()
     */
    @Override
    public void detach()
    {
        // After detach, frame is null. Later visits then throw, and the catch swallows it, so
        // events after detach do nothing.
        super.detach();
        this.frame = null;
    }

    /**
     * Passes the name of the event's element to the table.
     *
     * @param element BasinElement element
     */
    @Override
    public void visit(BasinElement element)
    {
        try
        {
            // The catch also covers an element with no inner element.
            this.frame.applyName(getName());
        }
        catch(NullPointerException npe)
        {
        }
    }

    /**
     * Passes the listened reach to the table.
     *
     * @param element RouteType element
     */
    @Override
    public void visit(RouteType element)
    {
        try
        {
            // This passes the listened reach, not the visited element. The cast relies on the
            // constructor taking a SedimentReach.
            this.frame.notifyBasinAdded((SedimentReach)this.element);
        }
        catch(NullPointerException npe)
        {
        }
    }
}
