/*
 * When run, calls refresh on the ResultController captured at construction; the owning MainFrame
 * is kept only as a field.
 */
package hms.gui;

final class ResultRefreshTask implements Runnable {
    final MainFrame owner;
    private final hms.gui.results.ResultController result;

    ResultRefreshTask(MainFrame owner, hms.gui.results.ResultController result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        result.refresh();
    }
}
