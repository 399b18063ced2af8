/*
 * Puts the given text into the owner's rlo name field unless the owner is disposed.
 */
package hms.gui.basin;

final class SetRloNameTask implements Runnable {

    final DamTopPanel owner;
    private final String text;

    SetRloNameTask(DamTopPanel mp,String s) {
		owner = mp;
		text = s;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}
		owner.rloNameField.setText(text);
    }
}
