/*
 * Closes an ElementSummaryPanel through closeAndNotify when the compute control reports that
 * computing has stopped; a change to computing does nothing. After detach the panel field is null,
 * and the resulting NullPointerException is caught, so the event is ignored.
 */
package hms.gui.results;

import hms.model.BasinListener;
import hms.model.ComputeControl;

class ViewCloseGuard extends BasinListener
{
    private ElementSummaryPanel panel;
    final ElementSummaryPanel owner;
    
    public ViewCloseGuard(final ElementSummaryPanel owner, final ElementSummaryPanel panel, final ComputeControl computeControl) {
        super(computeControl);
        this.owner = owner;
        this.panel = panel;
    }
    
    @Override
    public void detach() {
        super.detach();
        this.panel = null;
    }
    
    @Override
    public void computeStateChanged(final boolean computing) {
        try {
            if (!computing) {
                this.panel.closeAndNotify();
            }
        }
        catch (NullPointerException ex) {}
    }
}
