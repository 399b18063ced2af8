/*
 * Edits a subbasin's Snyder lag and peaking coefficient beneath the basin and subbasin names. The
 * constructor casts the transform, builds the form and then attaches a SnyderListener. That
 * listener's tpChanged and cpChanged callbacks schedule field updates through showLag and
 * showPeaking. applyChanges takes the listener off while it writes both values, attaches a new
 * one, and resets both fields from the model. refreshFromModel reuses the same scheduled updates.
 * dispose detaches the listener before the base class disposes.
 */
package hms.gui.basin;


import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.SnyderListener;
import hms.model.basin.transform.SnyderTransform2;
import hms.model.data.FieldTypes;

/**
 * Editor of a subbasin's Snyder unit hydrograph transform: the standard lag and the peaking
 * coefficient.
 */
public class SingleGagePanel extends StatusPanel {
	protected Subbasin2 subbasin;
	protected SnyderTransform2 snyder;
	protected JLabel basinField;
	/**
	 * Shows the subbasin's name.
	 */
	protected JLabel label;
	protected JLabel headLabel;
	/**
	 * The standard lag.
	 */
	protected ModifiableTextField headField;
	protected JLabel valueLabel;
	/**
	 * The peaking coefficient.
	 */
	protected ModifiableTextField valueField;
	private SnyderListener snyderListener;

	public SingleGagePanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		this.subbasin = subbasin;
		// The subbasin's transform must be a Snyder transform, or the cast throws.
		snyder = (SnyderTransform2) subbasin.getTransform();
		buildLayout();
		// The listener is attached only after buildLayout has created the fields that its
		// callbacks update.
		snyderListener = listener();
	}

	private SnyderListener listener() {
		return new SnyderListener(snyder) {
			@Override
			public void tpChanged(ParamValue value) {
				showLag();
			}

			@Override
			public void cpChanged(ParamValue value) {
				showPeaking();
			}
		};
	}

	public void buildLayout() {
		JLabel basinLabel = label("Element_BasinName");
		basinField = new JLabel(basinModel.getName());
		JLabel nameLabel = label("Element_Name");
		label = new JLabel(subbasin.getName());
		bold(basinLabel, basinField, nameLabel, label);
		headLabel = label("TSN_Lag");
		headLabel.setText(headLabel.getText() + " (" + snyder.getSnyderTp().getUnits() + ")");
		headField = new ModifiableTextField(text(snyder.getSnyderTp()), FieldTypes.NUMBER.getType());
		valueLabel = label("TSN_Peaking");
		valueField = new ModifiableTextField(text(snyder.getSnyderCp()), FieldTypes.NUMBER.getType());

		// Four rows of two columns, which match the eight label and value adds that follow.
		formLayout(4, 2);
		add(basinLabel);
		add(basinField);
		add(nameLabel);
		add(label);
		add(headLabel);
		add(headField);
		add(valueLabel);
		add(valueField);
		// Both fields can be edited only when the basin model is writable.
		boolean editable = basinModel.isWritable();
		headField.setEnabled(editable);
		valueField.setEnabled(editable);
	}

	/**
	 * An unset parameter shows as an empty field, not as its toString text.
	 */
	private static String text(ParamValue value) {
		return value.isSet() ? value.toString() : "";
	}

	final void showLag() {
		// The lag is read now, but the field update runs later on the Swing event thread, so model
		// callbacks can call this from any thread.
		SwingUtilities.invokeLater(new HeadTextUpdate(this, text(snyder.getSnyderTp())));
	}

	final void showPeaking() {
		SwingUtilities.invokeLater(new ValueTextUpdate(this, text(snyder.getSnyderCp())));
	}

	/**
	 * Stores the lag and the peaking coefficient; both are tried even when the first is not
	 * accepted.
	 */
	@Override
	public boolean applyChanges() {
		// The listener is detached first, so this panel's own writes below do not fire its
		// tpChanged or cpChanged callbacks.
		if (snyderListener != null)
			snyderListener.detach();
		int lag = snyder.setSnyderTp(headField.getText());
		// The peaking coefficient is set even when the lag returned a non-zero status. For
		// example, a lag status of 2 with a peaking status of 0 stores the coefficient but returns
		// false.
		int peaking = snyder.setSnyderCp(valueField.getText());
		snyderListener = listener();
		// The fields show what the model now holds, whatever the user typed.
		headField.resetText(text(snyder.getSnyderTp()));
		valueField.resetText(text(snyder.getSnyderCp()));
		return lag == 0 && peaking == 0;
	}

	@Override
	public void refreshFromModel() {
		showLag();
		showPeaking();
	}

	public void updateName(String basinName) {
		// Only the basin label changes here; the subbasin label is updated by refreshElements.
		later(() -> basinField.setText(basinName));
	}

	public void refreshElements() {
		SwingUtilities.invokeLater(new SingleGageLabelUpdate(this, subbasin.getName()));
	}

	@Override
	public void dispose() {
		if (snyderListener != null) {
			snyderListener.detach();
			// Clearing the field makes a second dispose skip the detach.
			snyderListener = null;
		}
		super.dispose();
	}
}
