/*
 * Sets the owner's gridLabel text when run, skipping the update entirely once the owning panel has
 * been disposed.
 */
package hms.gui.basin;

final class GridLabelSetter implements Runnable {
    final GridPanel owner;
    private final String text;
    GridLabelSetter(GridPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        if(owner.disposed) {
            return;
        } else {
            owner.gridLabel.setText(text);
            return;
        }
    }
}
