/*
 * Keeps a ResultsPanel in step with an element set. It refreshes the panel when a run finishes,
 * when data for the owner's element or for no named element is loaded, and when any data is
 * unloaded. detach nulls the panel field, and the NullPointerException that each later callback
 * then raises is caught, so the event is dropped.
 */
package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

class ResultTableListener extends ElementListener
{
    private ResultsPanel panel;
    final ResultsPanel owner;
    
    public ResultTableListener(final ResultsPanel owner, final ElementSet set, final ResultsPanel panel) {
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
                if (elementName == null || elementName.length() < 1) {
                    this.panel.refresh();
                }
                else if (ModelSettings.getInstance().equals(this.owner.elementName, elementName)) {
                    this.panel.refresh();
                }
            }
            else {
                // Unloading refreshes whatever the name, so in this method the only change ignored
                // is loaded data for a different element.
                this.panel.refresh();
            }
        }
        catch (NullPointerException ex) {}
    }
}
