/*
 * Holds one text value and, when run, resets the loss editor of its ChannelLossPlView to it,
 * skipping the reset once the view is disposed.
 */
package hms.gui.basin;

final class PendingComponentText implements Runnable {
    final ChannelLossPlView owner;

    private final String text;

    PendingComponentText(ChannelLossPlView owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }

        owner.lossEditor.resetText(text);
    }
}
