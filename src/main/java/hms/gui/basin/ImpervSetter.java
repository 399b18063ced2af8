/*
 * Resets the owner's impervField to the stored text when run, unless the owning panel is disposed.
 */
package hms.gui.basin;

final class ImpervSetter implements Runnable {
    final LdcPanel owner;
    private final String text;
    ImpervSetter(LdcPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        if(this.owner.disposed)
            return;
        this.owner.impervField.resetText(text);
    }
}
