/*
 * Watches a gage through the superclass and answers each gage event handled here the same way:
 * additions, name changes, renames, refreshes, and data, interval or count changes all call
 * endObservers on the snow model target.
 */
package hms.model.precip;

class SnowModelElementObserver extends hms.model.data.ElementObserver
{
    private SnowModel target;

    public SnowModelElementObserver(SnowModel aTarget, hms.model.data.Gage model)
    {
        super(model);
        target = aTarget;
    }

    @Override
    public void detach()
    {
        // The superclass detach runs first and the target is then cleared, so an event arriving
        // afterwards would throw a NullPointerException in these handlers.
        super.detach();
        target = null;
    }

    @Override
    public void onElementAdded(String aName)
    {
        target.endObservers();
    }

    @Override
    public void onElementNamedChanged(String aName)
    {
        target.endObservers();
    }

    @Override
    public void onElementRenamed(String oldName, String newName)
    {
        target.endObservers();
    }

    @Override
    public void onRefresh()
    {
        target.endObservers();
    }

    @Override
    public void onDataChanged(PrecipType aType)
    {
        target.endObservers();
    }

    @Override
    public void onIntervalChanged(int aValue)
    {
        target.endObservers();
    }

    @Override
    public void onCountChanged(int aValue)
    {
        target.endObservers();
    }
}
