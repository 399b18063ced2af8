/*
 * Relays element-set events to an ElementSummaryPanel. A loaded data change updates that element's
 * entry in the panel, and a finished event closes the panel. Once detach has run, the panel
 * reference is null and later events reach nothing.
 */
package hms.gui.results;

import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

class ChartEventAdapter extends ElementListener
{
    private ElementSummaryPanel panel;
    final ElementSummaryPanel owner;
    
    public ChartEventAdapter(final ElementSummaryPanel owner, final ElementSet set, final ElementSummaryPanel panel) {
        super(set);
        this.owner = owner;
        this.panel = panel;
    }
    
    @Override
    public void detach() {
        super.detach();
        this.panel = null;
    }
    
    @Override
    public void onDataChanged(final String elementName, final boolean loaded) {
        // The field is read once into a local, so the null check and the call see the same
        // reference even if detach clears the field between them.
        final ElementSummaryPanel panel = this.panel;
        if (loaded && panel != null) {
            panel.updateElement(elementName);
        }
    }
    
    @Override
    public void onFinished() {
        try {
            // After detach the field is null and this throws; the catch turns that into a no-op.
            this.panel.closeAndNotify();
        }
        catch (NullPointerException ex) {}
    }
}
