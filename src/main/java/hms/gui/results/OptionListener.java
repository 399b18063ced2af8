/*
 * Keeps a SummaryPanel in step with an element set. A finished run, or loaded data for the owner's
 * element or for no named element, refreshes the panel, and unloaded data clears it. detach nulls
 * the panel field, so each later callback raises a NullPointerException that is caught and the
 * event is dropped.
 */
package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

class OptionListener extends ElementListener
{
    private SummaryPanel panel;
    final SummaryPanel owner;
    
    public OptionListener(final SummaryPanel owner, final ElementSet set, final SummaryPanel panel) {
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
            // Refreshes the panel. Any NullPointerException it
            // raises is ignored.
            this.panel.refresh();
        }
        catch (NullPointerException ex) {}
    }
    
    @Override
    public void onDataChanged(final String elementName, final boolean loaded) {
        try {
            if (loaded) {
                // A null or empty name applies to any element. Otherwise ModelSettings decides
                // whether the name matches owner.elementName, and a mismatch does nothing.
                if (elementName == null || elementName.length() < 1) {
                    this.panel.refresh();
                }
                else if (ModelSettings.getInstance().equals(this.owner.elementName, elementName)) {
                    this.panel.refresh();
                }
            }
            else {
                // Any unloaded change clears the panel, even one named for another element.
                this.panel.clear();
            }
        }
        catch (NullPointerException ex) {}
    }
}
