/*
 * Sets the owning panel's constLabel to a fixed text when run, doing nothing once the panel is
 * disposed.
 */
package hms.gui.basin;

final class ConstLabelSetter implements Runnable {
    final LdcPanel owner;
    private final String text;
    ConstLabelSetter(LdcPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        if(owner.disposed)
            return;
        owner.constLabel.setText(text);
    }
}
