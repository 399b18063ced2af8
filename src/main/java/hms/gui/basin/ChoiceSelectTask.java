package hms.gui.basin;

import java.util.function.Supplier;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;

/**
 * Selects, on the event thread, the entry named by a message key in a choice of an editor that is
 * still shown; a null key (a method the choice doesn't list) leaves the choice as it is.
 */
abstract class ChoiceSelectTask extends PanelTask {
	ChoiceSelectTask(BaseDataPanel owner, Supplier<ModifiableComboBox> box, String key) {
		super(owner, () -> {
			if (key == null)
				return;
			box.get().setSelectedItem(Messages.getMessage(key));
			box.get().setText(Messages.getMessage(key));
		});
	}
}
