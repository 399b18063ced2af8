/*
 * Sets the owner's nameLabel to the captured text when run, unless the owning panel is already
 * disposed.
 */
package hms.gui.basin;

final class PanelTextSetter implements Runnable {
    final InverseGagePanel owner;
    private final String text;

    PanelTextSetter(InverseGagePanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        if(owner.disposed)
            return;
        owner.nameLabel.setText(text);
    }
}
