package hms.gui.basin;

import javax.swing.JButton;

import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;

/**
 * Base of a tab that picks three data sets, each from a list with a chooser button, and shows a
 * value and a message; the list refresh and selection tasks work on its widgets.
 */
public abstract class JunctionTabHandler extends BaseDataPanel {
	protected ModifiableComboBox firstCombo;
	protected JButton firstChooserButton;
	protected ModifiableComboBox secondCombo;
	protected JButton secondChooserButton;
	protected ModifiableComboBox thirdCombo;
	protected JButton thirdChooserButton;
	protected ModifiableTextField valueField;
	protected ModifiableTextField messageField;
	/**
	 * The item whose three data sets the tab picks.
	 */
	protected Selections element;

	/**
	 * The names of the three data sets an item uses.
	 */
	protected interface Selections {
		String getFirstSelection();

		String getSecondSelection();

		String getThirdSelection();
	}

	/**
	 * Fill the lists of the three choices again.
	 */
	protected abstract void reloadFirstCombo();

	protected abstract void reloadSecondCombo();

	protected abstract void reloadThirdCombo();
}
