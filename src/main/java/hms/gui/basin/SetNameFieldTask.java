/*
 * Writes the given text into the owner's name field unless the owner has been disposed.
 */
package hms.gui.basin;

final class SetNameFieldTask implements Runnable {

    final BasinTabHandler owner;
    private final String text;

    SetNameFieldTask(BasinTabHandler th, String str) {
		owner = th;
        text = str;
    }
    
    @Override
    public void run() {
        if(owner.disposed) {
            return;
        }

        owner.nameField.setText(text);
    }
}
