/*
 * When run, closes the given chart result frame first and then removes it from the split pane's
 * desktop.
 */
package hms.gui;

final class RemoveResultTask2 implements Runnable {
    final ResultsSplitPane panel;
    private final hms.gui.results.ChartResultFrame result;

    RemoveResultTask2(ResultsSplitPane panel, hms.gui.results.ChartResultFrame result) {
        this.panel = panel;
        this.result = result;
    }

    @Override
    public void run() {
        result.closeChart();
        panel.desktop.remove(result);
    }
}
