/*
 * Runnable that calls refreshModelData on the ResultFrame passed to its constructor, letting that
 * reload be scheduled as a task.
 */
package hms.gui;

final class ResultPanelRefreshTask implements Runnable {
    final MainFrame owner;
    private final hms.gui.results.ResultFrame resultPanel;

    ResultPanelRefreshTask(MainFrame owner, hms.gui.results.ResultFrame resultPanel) {
        this.owner = owner;
        this.resultPanel = resultPanel;
    }

    @Override
    public void run() {
        resultPanel.refreshModelData();
    }
}
