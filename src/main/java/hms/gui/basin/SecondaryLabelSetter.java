/*
 * Resets the owner's secondaryLabel to the given text when run, unless the owning panel is
 * disposed.
 */
package hms.gui.basin;

final class SecondaryLabelSetter implements Runnable {
    final ComboPanel owner;
    private final String text;
    SecondaryLabelSetter(ComboPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        if(owner.disposed)
            return;
        owner.secondaryLabel.resetText(text);
    }

}
