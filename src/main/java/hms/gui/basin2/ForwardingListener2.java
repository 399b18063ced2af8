/*
 * Basin-model listener that forwards unit-system changes, element additions and removals, and
 * renames to the handler panel. Renames arrive as onElementChanged, and unit-system changes arrive
 * as onSelect. dispose sets handler to null. Any NullPointerException raised while forwarding is
 * caught and ignored, so events that arrive after dispose are dropped. owner is stored but not
 * read here.
 */
package hms.gui.basin2;

class ForwardingListener2 extends hms.model.basin.BasinModelAdapter {
    protected hms.gui.basin2.BasinPanelBase handler;
    final hms.gui.basin2.BasinPanelBase owner;

    public ForwardingListener2(hms.gui.basin2.BasinPanelBase owner, hms.gui.basin2.BasinPanelBase handler, hms.model.basin.BasinModel model)
    {
        super(model);
        this.owner = owner;
        this.handler = handler;
        return;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        this.handler = null;
        return;
    }

    @Override
    public void onUnitSystemChanged(int unitSystem)
    {
        // The catch also swallows a NullPointerException thrown inside the handler itself, not
        // only one caused by a null handler.
        try {
            this.handler.onSelect(unitSystem);
        } catch (NullPointerException e) {
        }
        return;
    }

    @Override
    public void onElementRemoved(hms.model.basin.BasinElement2 element)
    {
        try {
            this.handler.onElementRemoved(element);
        } catch (NullPointerException e) {
        }
        return;
    }

    @Override
    public void onElementAdded(hms.model.basin.BasinElement2 element)
    {
        try {
            this.handler.onElementAdded(element);
        } catch (NullPointerException e) {
        }
        return;
    }

    @Override
    public void onNamesChanged(String oldName, String newName)
    {
        try {
            this.handler.onElementChanged(oldName, newName);
        } catch (NullPointerException e) {
        }
        return;
    }
}
