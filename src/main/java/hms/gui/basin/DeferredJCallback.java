/*
 * Runnable that, unless the owning TempIndexPanel2 is already disposed, resets its snowLimitField
 * to the text captured at construction.
 */
package hms.gui.basin;

final class DeferredJCallback implements Runnable {

    DeferredJCallback(TempIndexPanel2 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if(owner.disposed) return;
        owner.snowLimitField.resetText(text);
    }

    final TempIndexPanel2 owner;
    private final String text;
}
