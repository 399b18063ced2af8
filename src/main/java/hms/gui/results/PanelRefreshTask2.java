/*
 * Rebuilds an ElementSummaryPanel's contents and lays the panel out again.
 */
package hms.gui.results;

final class PanelRefreshTask2 implements Runnable
{
    final ElementSummaryPanel panel;
    
    PanelRefreshTask2(final ElementSummaryPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        // Old children go first so that buildLayout adds a fresh set instead of appending to the
        // old one. invalidate and validate then lay out the new children before the repaint.
        this.panel.removeAll();
        this.panel.buildLayout();
        this.panel.invalidate();
        this.panel.validate();
        this.panel.repaint();
    }
}
