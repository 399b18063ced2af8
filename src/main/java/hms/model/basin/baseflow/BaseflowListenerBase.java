package hms.model.basin.baseflow;

/**
 * Listener of a baseflow method: registers itself on construction and hears every change.
 */
public class BaseflowListenerBase
{
    protected BaseflowComponent owner;

    public BaseflowListenerBase(BaseflowComponent owner)
    {
        this.owner = owner;
        this.owner.addListener(this);
    }

    public void detach()
    {
        if (owner != null)
        {
            owner.removeListener(this);
            owner = null;
        }
    }

    public void onChange()
    {
    }
}
