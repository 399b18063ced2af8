/*
 * Holds one text value and, when run, sets it on the loss label of its ChannelLossPlView, doing
 * nothing once the view is disposed.
 */
package hms.gui.basin;

final class PendingLabelText implements Runnable {
    final ChannelLossPlView owner;

    private final String text;

    PendingLabelText(ChannelLossPlView owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }

        owner.lossLabel.setText(text);
    }
}
