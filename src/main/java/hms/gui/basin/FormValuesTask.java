package hms.gui.basin;

/**
 * Shows the parameters of a method editor on the event thread.
 */
final class FormValuesTask implements Runnable {
	final FormPanel owner;

	FormValuesTask(FormPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.titleLabel.setText(owner.element.getName());
		owner.showValues();
	}
}
