package hms.model.basin;

/**
 * Listener of a soil moisture unit; it registers itself with the unit when made. The handlers do
 * nothing here.
 */
public class BasinComponentBase
{
    protected SoilMoistureUnit unit;

    public BasinComponentBase(SoilMoistureUnit unit)
    {
        this.unit = unit;
        unit.addListener(this);
    }

    public void detach()
    {
        if (unit != null) {
            unit.removeListener(this);
            unit = null;
        }
    }

    /** The unit was renamed. */
    public void onNameChanged(String name)
    {
    }

    /** A parameter of the unit changed. */
    public void onChanged()
    {
    }
}
