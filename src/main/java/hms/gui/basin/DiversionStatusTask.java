package hms.gui.basin;

/**
 * Shows a message in a divert method editor's status line, or the basin model's new name in its
 * header, on the event thread.
 */
final class DiversionStatusTask extends PanelTask {
	DiversionStatusTask(DiversionElementView owner, String text) {
		this(owner, text, false);
	}

	DiversionStatusTask(DiversionElementView owner, String text, boolean header) {
		super(owner, () -> {
			if (header && owner.headerField != null)
				owner.headerField.setText(text);
			else if (!header && owner.statusLabel != null)
				owner.statusLabel.setText(text);
		});
	}
}
