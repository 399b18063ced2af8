/*
 * Puts the given text into the owner's rloField4 unless the owner is disposed.
 */
package hms.gui.basin;

final class SetRloField4Task implements Runnable {

    final DamTopPanel owner;
    private final String text;

    SetRloField4Task(DamTopPanel mp,String s) {
		owner = mp;
		text = s;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}
		owner.rloField4.setText(text);
    }
}
