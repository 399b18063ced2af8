package hms.gui.basin;

/**
 * Shows a message in a reservoir structure editor's status line on the event thread.
 */
final class LabelTextUpdate2 extends PanelTask {
	LabelTextUpdate2(BasinElementPanel2 owner, String text) {
		super(owner, () -> {
			if (owner.statusLabel != null)
				owner.statusLabel.setText(text);
		});
	}
}
