/*
 * Sets the owner's statusLabel to the text captured at construction, skipping the change once the
 * owning panel is disposed.
 */
package hms.gui.basin;

final class StatusTextSetter implements Runnable {
    final StatusPanel owner;
    private final String text;

    StatusTextSetter(StatusPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        if(owner.disposed) {
            return;
        } else {
            owner.statusLabel.setText(text);
            return;
        }
    }
}
