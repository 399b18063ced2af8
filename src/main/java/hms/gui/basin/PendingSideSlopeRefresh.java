/*
 * Holds two text values and, when run, resets the DamBreakView's left slope editor to the first
 * and its right slope editor to the second, in that order, doing nothing once the view is
 * disposed.
 */
package hms.gui.basin;

final class PendingSideSlopeRefresh implements Runnable {
    final DamBreakView owner;

    private final String text;

    private final String secondText;

    PendingSideSlopeRefresh(DamBreakView owner, String text, String secondText) {
        super();
        this.owner = owner;
        this.text = text;
        this.secondText = secondText;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }

        owner.leftSlopeEditor.resetText(text);
        owner.rightSlopeEditor.resetText(secondText);
    }
}
