/*
 * Resets the owner's kField with the text captured at construction, doing nothing if the owning
 * panel has been disposed.
 */
package hms.gui.basin;

final class KSetter implements Runnable {
    final LdcPanel owner;
    private final String text;
    KSetter(LdcPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        if(this.owner.disposed) {
            return;
        } else {
            this.owner.kField.resetText(this.text);
            return;
        }
    }
}
