/*
 * Puts the given text into the owner's rloCombo2 unless the owner is disposed.
 */
package hms.gui.basin;

final class SetRloCombo2Task implements Runnable {

    final DamTopPanel owner;
    private final String text;

    SetRloCombo2Task(DamTopPanel mp,String s) {
		owner = mp;
		text = s;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}
		owner.rloCombo2.setText(text);
    }
}
