/*
 * Runnable that, unless the owning TempIndexPanel2 is already disposed, resets its liquidField to
 * the text given at construction.
 */
package hms.gui.basin;

final class DeferredNCallback implements Runnable {

    DeferredNCallback(TempIndexPanel2 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if(owner.disposed) return;
        owner.liquidField.resetText(text);
    }

    final TempIndexPanel2 owner;
    private final String text;
}
