/*
 * Observer on a data item that calls refresh on its GriddedScsLoss owner whenever an entry is
 * added or updated or a property changes. After detach, owner is null.
 */
package hms.model.basin.loss;

class StringEventListener extends hms.model.data.Observer2
{
    private GriddedScsLoss owner;
    final GriddedScsLoss model;

    public StringEventListener(GriddedScsLoss model, GriddedScsLoss loss, hms.model.data.DataItem item)
    {
        super(item);
        this.model = model;
        owner = loss;
    }

    public void detach()
    {
        super.detach();
        owner = null;
    }

    public void onAdded(String s)
    {
        owner.refresh();
    }

    public void onUpdated(String s)
    {
        owner.refresh();
    }

    public void onPropertyChanged(String name, String value)
    {
        owner.refresh();
    }
}
