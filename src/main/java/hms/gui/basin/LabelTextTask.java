/*
 * Sets the reach channel panel's name value label to the text given at construction, unless the
 * panel is already disposed.
 */
package hms.gui.basin;

final class LabelTextTask implements Runnable {
    final ReachChannelPanel owner;

    private final String text;

    LabelTextTask(ReachChannelPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.nameValueLabel.setText(text);
    }
}
