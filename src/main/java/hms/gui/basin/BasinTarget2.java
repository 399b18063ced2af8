package hms.gui.basin;

/**
 * A view of an optimization trial's basin elements, told by a ClearableBasinListener when the
 * trial is renamed, opened or closed.
 */
public interface BasinTarget2 {
	void refreshNames(boolean direct);

	void refreshChoices(boolean direct);

	void rebuildDisplay();

	void clearDisplay();

	void updateButtons();

	void updateLabels();

	void cleanup();
}
