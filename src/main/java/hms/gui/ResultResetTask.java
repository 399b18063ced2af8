/*
 * Runnable that calls reset, not refresh, on the ResultController captured at construction, so a
 * reset can be queued as a task.
 */
package hms.gui;

final class ResultResetTask implements Runnable {
    final MainFrame owner;
    private final hms.gui.results.ResultController result;

    ResultResetTask(MainFrame owner, hms.gui.results.ResultController result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        result.reset();
    }
}
