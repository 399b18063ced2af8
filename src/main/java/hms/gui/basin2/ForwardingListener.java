/*
 * Relays basin model events to a target ElementInventoryFrame, which adds a row for each added
 * element, renames rows on a name change and handles removals.
 */
package hms.gui.basin2;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

class ForwardingListener extends BasinModelAdapter
{

    public ForwardingListener(ElementInventoryFrame owner, ElementInventoryFrame target, BasinModel basin)
    {
        super(basin);
        this.owner = owner;
        this.target = target;
    }

    public void detach()
    {
        super.detach();
        // The superclass stops listening first, then the target is dropped so this listener no
        // longer holds the frame.
        target = null;
    }

    public void onElementAdded(BasinElement2 element)
    {
        target.addElementRow(element);
    }

    public void onNamesChanged(String oldName, String newName)
    {
        target.renameSelected(oldName, newName);
    }

    public void onElementRemoved(BasinElement2 element)
    {
        target.onElementRemoved(element);
    }

    protected ElementInventoryFrame target;

    final ElementInventoryFrame owner;
}
