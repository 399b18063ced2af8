package hms.gui.basin;

import hms.Messages;

/**
 * Selects the initial condition of a Modified Puls reservoir reach, read when the update was asked for, on the event thread.
 */
final class InitialTypeUpdate implements Runnable {
	final ReservoirPanel owner;
	private final boolean inflowEqualsOutflow;

	InitialTypeUpdate(ReservoirPanel owner, boolean inflowEqualsOutflow) {
		this.owner = owner;
		this.inflowEqualsOutflow = inflowEqualsOutflow;
	}

	public void run() {
		if (owner.disposed)
			return;
		String text = Messages.getMessage(inflowEqualsOutflow ? "HMP_InOut_L" : "HMP_InitQ_L");
		owner.initialTypeBox.setSelectedItem(text);
		owner.initialTypeBox.setText(text);
	}
}
