/*
 * Resets the reach channel panel's length field to the given text, doing nothing once the panel is
 * disposed.
 */
package hms.gui.basin;

final class ValueSetterTask2 implements Runnable {
    final ReachChannelPanel owner;

    private final String value;

    ValueSetterTask2(ReachChannelPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.lengthField.resetText(value);
    }
}
