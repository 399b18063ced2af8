/*
 * Rebuilds a SummaryPanel from scratch: it removes all children and calls rebuild, then
 * invalidates, validates and repaints so the new layout shows.
 */
package hms.gui.results;

final class PanelRefreshTask implements Runnable {

    final SummaryPanel panel;

    PanelRefreshTask(SummaryPanel pnl) {
        panel = pnl;
    }

    @Override
    public void run() {
        panel.removeAll();
        panel.rebuild();
        panel.invalidate();
        panel.validate();
        panel.repaint();
    }
    
}
