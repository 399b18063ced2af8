package hms.gui.basin;

/**
 * Runnable that sets the owner's text field unless the owner has been disposed.
 */
 
final class InitTextUpdater implements Runnable {
	final ViewPanel owner;
	private final String s;

	InitTextUpdater(ViewPanel owner, String s) {
		this.owner = owner;
		this.s = s;
	}

	@Override
	public void run() {

		// Tasks queued before dispose may run afterward; a disposed owner stays untouched.
		if (owner.disposed) {
			return;
		}

		owner.textField.setText(s);
	}
}
