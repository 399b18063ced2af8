/*
 * Runnable that calls refreshModelView on its ResultFrame, the view-side counterpart of the
 * refreshModelData call made by ResultPanelRefreshTask.
 */
package hms.gui;

final class ResultViewRefreshTask implements Runnable {
    final MainFrame owner;
    private final hms.gui.results.ResultFrame resultPanel;

    ResultViewRefreshTask(MainFrame owner, hms.gui.results.ResultFrame resultPanel) {
        this.owner = owner;
        this.resultPanel = resultPanel;
    }

    @Override
    public void run() {
        resultPanel.refreshModelView();
    }
}
