/*
 * Edits a reservoir's additional release: whether it goes to the main or the auxiliary direction,
 * and the constant release amount. buildUi fills the direction box from two messages and the
 * release field, and showValues copies the model into them. applyChanges writes both back and then
 * calls showValues so the screen matches what was stored. refresh repeats showValues later, and
 * dispose drops the release.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.AdditionalRelease;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

/**
 * Editor of the additional release of a reservoir routed through outflow structures: the
 * direction it flows to and the constant release.
 */
public class ReleaseView extends BasinElementPanel2 {
	protected AdditionalRelease release;
	protected JLabel elementName;
	protected ModifiableComboBox directionBox;
	protected JLabel releaseLabel;
	protected ModifiableTextField releaseField;

	public ReleaseView(BasinModel model, RoutingReach reach) {
		super(reach, model);
		// The reach's component must be a RoutingElement, or this cast throws ClassCastException.
		release = ((RoutingElement) reach.getComponent()).getAdditionalRelease();
		buildUi();
	}

	@Override
	public void buildUi() {
		super.buildUi();
		JLabel nameCaption = label("Element_Name_L", "Element_Name_TT");
		elementName = new JLabel(reach.getName());
		bold(nameCaption, elementName);
		JLabel directionLabel = label("RAR_Direction_L", "RAR_Direction_TT");
		Vector<String> directions = new Vector<String>();
		directions.add(Messages.getMessage("RAR_DirectionMain"));
		directions.add(Messages.getMessage("RAR_DirectionAuxillary"));
		// The two directions are sorted by display name, so their order follows the message texts;
		// the box is therefore always read and set by text, never by index.
		Collections.sort(directions, ModelSettings.nameComparator());
		directionBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		directionBox.setModel(new DefaultComboBoxModel<String>(directions));
		releaseLabel = label("RAR_Release_L", "RAR_Release_TT");
		releaseField = number();
		showValues();

		// Four rows of two columns: title, element name, direction and release.
		formLayout(4, 2);
		add(titleLabel);
		add(nameLabel);
		add(nameCaption);
		add(elementName);
		add(directionLabel);
		add(directionBox);
		add(releaseLabel);
		add(releaseField);
		boolean editable = basinModel.isWritable();
		directionBox.setEnabled(editable);
		releaseField.setEnabled(editable);
	}

	/**
	 * Shows the direction and the release, with its units; an unset release leaves the field empty.
	 */
	final void showValues() {
		// Selects by the localized text of the direction the release holds, matching the entries
		// added in buildUi.
		select(directionBox, Messages.getMessage(release.isAuxiliary() ? "RAR_DirectionAuxillary" : "RAR_DirectionMain"));
		releaseLabel.setText(Messages.getMessage("RAR_Release_L") + " (" + release.getRelease().getUnits() + ")");
		releaseField.resetText(release.getRelease().isSet() ? release.getRelease().toString() : "");
	}

	/**
	 * Stores the direction and the release.
	 * @return false when the release is not accepted
	 */
	@Override
	public boolean applyChanges() {
		// Only the auxiliary text counts as auxiliary; any other selection, including none, stores
		// the main direction.
		release.setAuxiliary(Messages.getMessage("RAR_DirectionAuxillary").equals(directionBox.getSelectedItem()));
		// setRelease returns 0 when it accepts the text. The direction is stored first, even when
		// the release is then rejected.
		boolean valid = release.setRelease(releaseField.getText()) == 0;
		showValues();
		return valid;
	}

	@Override
	public void refresh() {
		later(this::showValues);
	}

	@Override
	public void dispose() {
		super.dispose();
		release = null;
	}
}
