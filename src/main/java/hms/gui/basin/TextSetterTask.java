/*
 * Sets a basin element panel's value label to the text given at construction, unless that panel is
 * already disposed.
 */
package hms.gui.basin;

final class TextSetterTask implements Runnable {
    final BasinElementPanel owner;

    private final String text;

    TextSetterTask(BasinElementPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.valueLabel.setText(text);
    }
}
