package hms.gui.basin;

import java.util.function.Supplier;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;

/**
 * Selects, on the event thread, a stored name in a choice of an editor that is still shown; an
 * empty name, or one the choice doesn't list, selects the entry the message key names instead.
 */
abstract class NameSelectTask implements Runnable {
	private final BaseDataPanel owner;
	private final Supplier<ModifiableComboBox> box;
	private final String name;
	private final String noneKey;

	NameSelectTask(BaseDataPanel owner, Supplier<ModifiableComboBox> box, String name, String noneKey) {
		this.owner = owner;
		this.box = box;
		this.name = name;
		this.noneKey = noneKey;
	}

	public void run() {
		if (owner.disposed)
			return;
		ModifiableComboBox box = this.box.get();
		if (name != null && name.length() > 0) {
			box.setSelectedItem(name);
			show(box, name);
		}
		if (name == null || name.length() == 0 || box.getSelectedItem() == null) {
			String none = Messages.getMessage(noneKey);
			box.setSelectedItem(none);
			show(box, none);
		}
	}

	/**
	 * Shows the selected entry as the box's text; the grid choices of the deficit constant loss
	 * editor highlight it instead.
	 */
	void show(ModifiableComboBox box, String text) {
		box.setText(text);
	}
}
