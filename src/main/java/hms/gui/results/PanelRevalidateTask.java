/*
 * Clears a SummaryPanel and has it rebuild its children. It then lays the panel out again and
 * repaints it, in that order.
 */
package hms.gui.results;

final class PanelRevalidateTask implements Runnable {

    final SummaryPanel panel;

    PanelRevalidateTask(SummaryPanel pnl) {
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
