/*
 * Runnable that, unless the owning TempIndexPanel2 is already disposed, resets its dryLimitField
 * to the text captured at construction.
 */
package hms.gui.basin;

final class DeferredACallback implements Runnable {

    DeferredACallback(TempIndexPanel2 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if(owner.disposed) return;
        owner.dryLimitField.resetText(text);
    }

    final TempIndexPanel2 owner;
    private final String text;
}
