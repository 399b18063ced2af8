/*
 * Runnable that, when run, sets the owner's main frame status text to an empty string.
 */
package hms.gui;

final class ClearStatusTask implements Runnable {
	final DeferredClearStatusAction owner;

	ClearStatusTask(DeferredClearStatusAction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.mainFrame.setStatusText("");
	}
}
