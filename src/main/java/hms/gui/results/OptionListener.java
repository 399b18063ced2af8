package hms.gui.results;

import hms.model.data.ModelSettings;
import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

/**
 * Drives a SummaryPanel from element events. Detach nulls the panel, and from then on the handlers
 * ignore NullPointerException.
 */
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
            // Refreshes through a static method that takes the panel. Any NullPointerException it
            // raises is ignored.
            SummaryPanel.refreshResults(this.panel);
        }
        catch (NullPointerException ex) {}
    }
    
    @Override
    public void onDataChanged(final String elementName, final boolean loaded) {
        try {
            // A null or empty name matches every element; otherwise ModelSettings compares it with
            // the owner's key. Unloaded data clears the selection.
            if (loaded) {
                if (elementName == null || elementName.length() < 1) {
                    this.panel.refreshSelected();
                }
                else if (ModelSettings.getInstance().equals(this.owner.key, elementName)) {
                    this.panel.refreshSelected();
                }
            }
            else {
                this.panel.clearSelected();
            }
        }
        catch (NullPointerException ex) {}
    }
}
