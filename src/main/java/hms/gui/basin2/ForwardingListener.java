package hms.gui.basin2;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

/**
 * Forwards basin model selection, rename and removal events to the target frame.
 */
class ForwardingListener extends BasinModelAdapter
{

    public ForwardingListener(ElementInventoryFrame elementinventoryframe, ElementInventoryFrame elementinventoryframe1, BasinModel basinmodel)
    {
        super(basinmodel);
        owner = elementinventoryframe;
        target = elementinventoryframe1;
    }

    public void detach()
    {
        // Clears target after unhooking from the basin model.
        super.detach();
        target = null;
    }

    public void onElementAdded(BasinElement2 basinelement)
    {
        target.addElementRow(basinelement);
    }

    public void onNamesChanged(String s, String s1)
    {
        target.renameSelected(s, s1);
    }

    public void onElementRemoved(BasinElement2 basinelement)
    {
        target.onElementRemoved(basinelement);
    }

    protected ElementInventoryFrame target;

    final ElementInventoryFrame owner;
}
