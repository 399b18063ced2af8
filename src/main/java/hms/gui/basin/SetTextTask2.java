/*
 * Writes the given text into the editor's text field, skipping the write once the editor has been
 * disposed.
 */
package hms.gui.basin;

final class SetTextTask2 implements Runnable {

    final BasinEditorBase owner;
    private final String text;

    SetTextTask2(BasinEditorBase be, String str) {
	owner = be;
        text = str;
    }
    
    @Override
    public void run() {
        if(owner.disposed) {
            return;
        }
        
        owner.textField.setText(text);
    }
}
