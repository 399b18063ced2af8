/*
 * Holds one text value and, when run, sets it on the info label of its DamBreakView, skipping the
 * update once the view is disposed.
 */
package hms.gui.basin;

final class PendingInfoLabelUpdate implements Runnable {
    final DamBreakView owner;

    private final String text;

    PendingInfoLabelUpdate(DamBreakView owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }

        owner.infoLabel.setText(text);
    }
}
