/*
 * Keeps a BaseGraphPanel in step with an element set. A finished run, or loaded data for the
 * owner's element or for no named element, refreshes the panel; unloaded data invalidates its
 * graph. Every call goes through the panel field, which detach clears, and the
 * NullPointerException that follows is caught, so late events are dropped.
 */
package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

class FilterSelectionListener extends ElementListener
{
    private BaseGraphPanel panel;
    final BaseGraphPanel owner;
    
    public FilterSelectionListener(final BaseGraphPanel owner, final BaseGraphPanel panel, final ElementSet set) {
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
    public void onFinished() {
        try {
            this.panel.refresh();
        }
        catch (NullPointerException ex) {}
    }
    
    @Override
    public void onDataChanged(final String elementName, final boolean loaded) {
        try {
            if (loaded) {
                // A null or empty name is not tied to one element, so the panel refreshes. A named
                // change refreshes only when ModelSettings reports it equal to owner.elementName.
                if (elementName == null || elementName.length() < 1) {
                    this.panel.refresh();
                }
                else if (ModelSettings.getInstance().equals(this.owner.elementName, elementName)) {
                    this.panel.refresh();
                }
            }
            else {
                // Runs for any unloaded change, whatever the element name.
                this.panel.invalidateGraph();
            }
        }
        catch (NullPointerException ex) {}
    }
}
