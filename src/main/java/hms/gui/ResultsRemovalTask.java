/*
 * Runnable that takes the one SummaryTableFrame given at construction, calls its closeWindow, and
 * then removes it from the owning ResultsSplitPane's desktop container.
 */
package hms.gui;

import hms.gui.results.SummaryTableFrame;

final class ResultsRemovalTask implements Runnable {
    final ResultsSplitPane owner;
    private final SummaryTableFrame result;

    ResultsRemovalTask(ResultsSplitPane owner, SummaryTableFrame result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        this.result.closeWindow();
        this.owner.desktop.remove(this.result);
    }

}
