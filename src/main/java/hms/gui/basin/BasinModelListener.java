/*
 * Keeps a ReservoirElementPanel in step with its routing reach. When the element changes, the
 * listener hands the new element to the panel and then runs the panel's update methods in a fixed
 * order. A basin link visit refreshes only the auxiliary selection. visitReset clears the panel
 * reference, and any event after that ends in a caught NullPointerException.
 */
package hms.gui.basin;

import hms.model.basin.BasinAdapter;
import hms.model.basin.BasinLink;
import hms.model.basin.ReservoirRouteBase;

/**
 * BasinModelListener listens and forwards the message to update the element
 * used in the ReservoirElementPanel.
 */

class BasinModelListener extends BasinAdapter
{
    public BasinModelListener(ReservoirElementPanel reservoirElementPanel, ReservoirElementPanel bp, hms.model.basin.RoutingReach sub)
    {
        super(sub);
        mclient = bp;
    }

    @Override
    public void visitReset()
    {
        super.visitReset();
        mclient = null;
    }

    @Override
    public void onElementChanged(ReservoirRouteBase e)
    {
        try {
            // setBasin runs first, so the update calls that follow work on the new element.
            // rebuildComponents comes last, after every choice has been updated.
            mclient.setBasin(e);
            mclient.updateRouteMethod(false);
            mclient.updateStoreChoices(false);
            mclient.updateStoreType(false);
            mclient.updatePrimaryChoices(false);
            mclient.updateInitialConditionChoices(false);
            mclient.rebuildComponents(false);
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void visit(BasinLink bl)
    {
        try {
            // The auxiliary selection is updated before the rebuild, so the rebuilt components
            // show it.
            mclient.updateAuxiliarySelection(false);
            mclient.rebuildComponents(false);
        } catch (NullPointerException npe) {
            return;
        }
    }

    protected ReservoirElementPanel mclient;
}
