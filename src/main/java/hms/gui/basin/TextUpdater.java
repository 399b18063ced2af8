/*
 * Runnable that puts a fixed string into its EvapTabHandler owner's text field, and does nothing
 * once the owner is disposed.
 */
package hms.gui.basin;

final class TextUpdater implements Runnable {

    final EvapTabHandler owner;
    private final String text;

    TextUpdater(EvapTabHandler owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.textField.setText(text);
    }

}
