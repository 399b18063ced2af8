/*
 * Keeps a BaseGraphPanel in step with a model context. Loaded data for the owner's element, or for
 * no named element, refreshes the panel, and unloaded data invalidates its graph. After detach the
 * panel field is null, and each callback's NullPointerException is caught, so events are then
 * ignored.
 */
package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

class ListSelectionHandler extends ModelListenerBase
{
    private BaseGraphPanel panel;
    final BaseGraphPanel owner;
    
    public ListSelectionHandler(final BaseGraphPanel owner, final BaseGraphPanel panel, final ModelContext modelContext) {
        super(modelContext);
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
        try {
            if (loaded) {
                // An empty or null name always refreshes. A named change refreshes only if
                // ModelSettings reports it equal to owner.elementName, and any other name does
                // nothing.
                if (elementName == null || elementName.length() < 1) {
                    this.panel.refresh();
                }
                else if (ModelSettings.getInstance().equals(this.owner.elementName, elementName)) {
                    this.panel.refresh();
                }
            }
            else {
                this.panel.invalidateGraph();
            }
        }
        catch (NullPointerException ex) {}
    }
}
