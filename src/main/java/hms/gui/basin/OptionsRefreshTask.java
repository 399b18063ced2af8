/*
 * Runs one refresh of an element options view, chosen by a part code, on the event thread; it does
 * nothing once the view is disposed.
 */
package hms.gui.basin;

/**
 * Brings one part of an element's options tab up to date on the event thread.
 */
final class OptionsRefreshTask implements Runnable {
	static final int NAME = 0;
	static final int LABEL = 1;
	static final int PAIRED = 2;
	static final int SNOW = 3;
	static final int STAGE_FLOW = 4;
	static final int SELECTORS = 5;
	final ElementOptionsView owner;
	private final int part;

	OptionsRefreshTask(ElementOptionsView owner, int part) {
		this.owner = owner;
		this.part = part;
	}

	public void run() {
		if (owner.disposed)
			return;
		switch (part) {
		case NAME:
			owner.setName(true);
			break;
		case LABEL:
			owner.setLabel(true);
			break;
		case PAIRED:
			owner.setPairedData(true);
			break;
		case SNOW:
			owner.reloadSnowGages();
			break;
		// Reloads the stage-flow tables first, then updates the selectors as well.
		case STAGE_FLOW:
			owner.reloadStageFlowTables();
			owner.updateSelectors();
			break;
		// SELECTORS and any unknown part code both only update the selectors.
		default:
			owner.updateSelectors();
		}
	}
}
