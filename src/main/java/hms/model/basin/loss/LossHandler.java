/*
 * Base listener that adds itself to its owner in the constructor and removes itself in detach.
 * Because owner is set to null, a second detach throws internally and is ignored.
 */
package hms.model.basin.loss;

public class LossHandler
{
    protected LossMethod owner;

    public LossHandler(LossMethod owner)
    {
        this.owner = owner;
        this.owner.addListener(this);
    }

    public void detach()
    {
        try
        {
            owner.removeListener(this);
            owner = null;
        }
        catch(NullPointerException _ex) { }
    }

    public void onChange() { }

    public void onParamChanged(hms.ParamValue value) { }
}
