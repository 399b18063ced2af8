package hms.gui.basin;

/**
 * Shows a basin model's new name in a sediment editor's header on the event thread.
 */
final class HeaderComponentTask extends PanelTask {
	HeaderComponentTask(BasinElementPanel4 owner, String text) {
		super(owner, () -> {
			if (owner.headerComponent == null)
				return;
			owner.headerComponent.setText(text);
		});
	}
}
