/*
 * Resets the text of the owner's gageService field when run, unless the owning panel is already
 * disposed, in which case nothing changes.
 */
package hms.gui.basin;

final class GageServiceSetter implements Runnable {
    final LdcPanel owner;
    private final String text;
    GageServiceSetter(LdcPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        if(this.owner.disposed) {
            return;
        } else {
            this.owner.gageService.resetText(this.text);
            return;
        }
    }
}
