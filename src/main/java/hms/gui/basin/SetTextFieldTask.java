/*
 * Writes the given text into the owner panel's text field unless the owner has been disposed.
 */
package hms.gui.basin;

final class SetTextFieldTask implements Runnable {

    final DamTopPanel owner;
    private final String text;
    
    SetTextFieldTask(DamTopPanel mp,String s) {
		owner = mp;
		text = s;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

		owner.textField.setText(text);
    }
}
