package hms.gui.basin;

/**
 * Shows the element's values in its element tab on the event thread, or the basin model's new
 * name when one is given.
 */
final class ElementRefreshTask extends PanelTask {
	ElementRefreshTask(ElementPanel owner) {
		this(owner, null);
	}

	ElementRefreshTask(ElementPanel owner, String basinName) {
		super(owner, () -> {
			if (basinName != null)
				owner.basinField.setText(basinName);
			else
				owner.refreshBase();
		});
	}
}
