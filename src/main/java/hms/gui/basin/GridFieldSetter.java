/*
 * Resets the owner's gridField to the given text when run; a disposed owner is left untouched and
 * the text is dropped.
 */
package hms.gui.basin;

final class GridFieldSetter implements Runnable {
    final GridPanel owner;
    private final String text;
    GridFieldSetter(GridPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        if(owner.disposed) {
            return;
        } else {
            owner.gridField.resetText(text);
            return;
        }
    }
}
