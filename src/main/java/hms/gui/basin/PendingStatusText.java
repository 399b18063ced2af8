/*
 * Holds one text value and, when run, sets it on the status field of its ReachChannelView,
 * skipping the update once the view is disposed.
 */
package hms.gui.basin;

final class PendingStatusText implements Runnable {
    final ReachChannelView owner;

    private final String text;

    PendingStatusText(ReachChannelView owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }

        owner.statusField.setText(text);
    }
}
