/*
 * Watches a grid data item and turns each add, update or property change into a change notice on
 * the canopy it was built for.
 */
package hms.model.basin.canopy;

import hms.model.data.DataItem;
import hms.model.data.Observer2;

class CanopyDataListener extends Observer2
{

    public CanopyDataListener(GriddedCanopy ownerCanopy, GriddedCanopy canopy, DataItem dataItem)
    {
        super(dataItem);
        owner = ownerCanopy;
        this.canopy = canopy;
    }

    @Override
    public void detach()
    {
        super.detach();
        // GriddedCanopy calls this when its grid name changes or it is released, before discarding
        // the listener.
        canopy = null;
    }

    @Override
    public void onAdded(String name)
    {
        canopy.notifyChanged();
    }

    @Override
    public void onUpdated(String name)
    {
        canopy.notifyChanged();
    }

    @Override
    public void onPropertyChanged(String name, String propertyName)
    {
        canopy.notifyChanged();
    }

    private GriddedCanopy canopy;
    final GriddedCanopy owner;
}
