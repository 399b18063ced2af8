/*
 * Resets the reach channel panel's slope field to the given text, doing nothing once the panel is
 * disposed.
 */
package hms.gui.basin;

final class ValueSetterTask implements Runnable {
    final ReachChannelPanel owner;

    private final String value;

    ValueSetterTask(ReachChannelPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.slopeField.resetText(value);
    }
}
