/*
 * Holds one text value and, when run, resets the coefficient editor of its DamBreakView to it,
 * doing nothing once that view is flagged disposed.
 */
package hms.gui.basin;

final class PendingCoefficientRefresh implements Runnable {
    final DamBreakView owner;

    private final String text;

    PendingCoefficientRefresh(DamBreakView owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }

        owner.coefficientEditor.resetText(text);
    }
}
