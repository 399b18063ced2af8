/*
 * Edits the Muskingum routing settings of a sediment reach: K and X as text fields and the number
 * of steps as a spinner from 1 to 99. The reach comes from the base class, and its routing method
 * is cast to MuskingumRoute and kept in hmuModel. A BasinParameterListener bound to the reach and
 * an HmuBinder bound to hmuModel are created in the constructor. apply detaches the HmuBinder,
 * writes all three values, then attaches a new one. refreshFromModel and setElementName read the
 * model at once and queue the widget updates on the Swing event thread.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.MuskingumRoute;
import hms.model.data.FieldTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This panel displays the hydrologic modification unit settings.
 * <p>
 * MuskingumK and MuskingumX are entered as text. MuskingumSteps is
 * entered as an integer.
 *
 */
public class HmuPanel extends BasinEditorBase {
	/**
	 * Routing method of the reach, read for display and written by apply; cleared by dispose.
	 */
	protected MuskingumRoute hmuModel;

	protected JLabel nameLabel;

	protected ModifiableTextField kField;

	protected ModifiableTextField xField;

	protected ModifiableSpinner subreachSpinner;

	/**
	 * settingsBinder lives until dispose; hmuBinder is replaced on every apply.
	 */
	private BasinParameterListener settingsBinder;

	private HmuBinder hmuBinder;

	public HmuPanel(SedimentReach parent, BasinModel model) {
		super(parent, model);

		// reach is set by the base constructor; a routing method other than MuskingumRoute fails
		// this cast.
		hmuModel = (MuskingumRoute) reach.getRoutingMethod();

		settingsBinder = new BasinParameterListener(this, this, reach);
		hmuBinder = new HmuBinder(this, this, hmuModel);

		buildLayout();
	}

	@Override
	public void dispose() {
		// Base cleanup runs before this panel's binders are released.
		super.dispose();

		if (settingsBinder != null) {
			// The reach listener is released with visitReset, not dispose.
			settingsBinder.visitReset();
			settingsBinder = null;
		}

		if (hmuBinder != null) {
			hmuBinder.dispose();
			hmuBinder = null;
		}

		hmuModel = null;

		disposed = true;
	}

	/**
	 * Assembles the layout from its components
	 * 
	 */
	@Override
	public void buildLayout() {
		// The base layout is built first, since headerLabel and headerField added below are
		// inherited fields.
		super.buildLayout();

		Font font = getFont();
		// Bold copy of the panel font at the same size, used for the name caption and the name
		// itself.
		Font newFont = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel label1 = new JLabel(Messages.getMessage("Element_Name_L"));
		label1.setHorizontalTextPosition(SwingConstants.RIGHT);
		label1.setToolTipText(Messages.getMessage("Element_Name_TT"));
		label1.setFont(newFont);

		nameLabel = new JLabel(reach.getName());
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(newFont);

		// The K caption has the units label of the stored K appended in parentheses.
		String label = Messages.getMessage("HMU_K_L").concat(" (" + hmuModel.getMuskingumK().getUnitsLabel() + ")");
		JLabel kLabel = new JLabel(label);
		kLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		kLabel.setToolTipText(Messages.getMessage("HMU_K_TT"));

		// Unset values show as empty text fields.
		if (hmuModel.getMuskingumK().hasValue()) {
			kField = new ModifiableTextField(hmuModel.getMuskingumK().toString(),
					hms.model.data.FieldTypes.LENGTH.getFormat());
		} else {
			kField = new ModifiableTextField("", hms.model.data.FieldTypes.LENGTH.getFormat());
		}

		JLabel label2 = new JLabel(Messages.getMessage("HMU_X_L"));
		label2.setHorizontalTextPosition(SwingConstants.RIGHT);
		label2.setToolTipText(Messages.getMessage("HMU_X_TT"));

		if (hmuModel.getMuskingumX().hasValue()) {
			xField = new ModifiableTextField(hmuModel.getMuskingumX().toString(),
					FieldTypes.LENGTH.getFormat());
		} else {
			xField = new ModifiableTextField("", FieldTypes.LENGTH.getFormat());
		}

		JLabel label3 = new JLabel(Messages.getMessage("HMU_Subreach_L"));
		label3.setHorizontalTextPosition(SwingConstants.RIGHT);
		label3.setToolTipText(Messages.getMessage("HMU_Subreach_TT"));

		// Stored step counts below 2, including zero or negative ones, show as 1; a stored 5 shows
		// as 5 and a stored 0 as 1.
		if (hmuModel.getMuskingumSteps().hasValue()) {
			int subreaches = 1;
			if (hmuModel.getMuskingumSteps().getIntValue() > 1) {
				subreaches = hmuModel.getMuskingumSteps().getIntValue();
			}
			// The spinner range is 1 to 99 in steps of 1; SpinnerNumberModel throws
			// IllegalArgumentException for a starting value outside that range, such as a stored
			// count of 120.
			subreachSpinner = new ModifiableSpinner(new SpinnerNumberModel(subreaches, 1, 99, 1));
		} else {
			subreachSpinner = new ModifiableSpinner(new SpinnerNumberModel(1, 1, 99, 1));
		}

		// Five rows by two columns, filled in add order: header, name, K, X and steps.
		TableLayout cards = new TableLayout(5, 2, TableLayout.PREFERRED, TableLayout.FILL, 3, 0);
		cards.setColumnWeight(0, 0.75);
		cards.setColumnWeight(1, 0.50);

		cards.setColumnAlignment(0, TableLayout.LEFT);
		cards.setColumnAlignment(1, TableLayout.RIGHT);
		cards.setRowAlignment(0, TableLayout.FILL);
		cards.setRowAlignment(1, TableLayout.FILL);
		cards.setRowAlignment(2, TableLayout.FILL);
		cards.setRowAlignment(3, TableLayout.FILL);
		cards.setRowAlignment(4, TableLayout.FILL);
		// Insets : top, left, bottom, right
		cards.setInsets(12, 4, 4, 14);
		cards.setHorizontalGap(1);
		cards.setVerticalGap(4);

		cards.setCellAlignment(0, 0, TableLayout.CENTER);
		cards.setCellAlignment(1, 0, TableLayout.CENTER);
		cards.setCellAlignment(2, 0, TableLayout.CENTER);
		cards.setCellAlignment(3, 0, TableLayout.CENTER);
		cards.setCellAlignment(4, 0, TableLayout.CENTER);
		cards.setCellAlignment(0, 0, TableLayout.CENTER);
		cards.setCellAlignment(0, 0, TableLayout.CENTER);

		cards.setRowWeight(0, 0.0);
		// Only row 1, the name row, gets extra vertical space.
		cards.setRowWeight(1, 1.0);
		setLayout(cards);

		add(headerLabel);
		add(headerField);

		add(label1);
		add(nameLabel);

		add(kLabel);
		add(kField);

		add(label2);
		add(xField);

		add(label3);
		add(subreachSpinner);
	}

	/**
	 * Validates user input and updates the model.
	 * 
	 */
	@Override
	public boolean apply() {
		if (hmuBinder != null) {
			hmuBinder.dispose();
			hmuBinder = null;
		}

		boolean valid = true;

		// All three setters run even if an earlier one fails, each returning nonzero on error.
		int kError = hmuModel.setMuskingumK(kField.getText());
		int xError = hmuModel.setMuskingumX(xField.getText());
		// The spinner value is passed in its string form, so an Integer 3 becomes "3".
		String value = subreachSpinner.getValue().toString();
		int subreachError = hmuModel.setMuskingumSteps(value);

		// The new binder is attached before the result is computed, so it is in place whether or
		// not apply failed.
		hmuBinder = new HmuBinder(this, this, hmuModel);

		if (kError != 0 || xError != 0 || subreachError != 0) {
			valid = false;
		}

		return valid;
	}

	/**
	 * Sets the name of the basin element via asynchronous callback
	 * 
	 */
	@Override
	public void setElementName(String updatedName) {
		// The name label is updated later on the event thread.
		Runnable callback = new ElementNameSetter(this, updatedName);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Updates all of the field displays in the user input panel to use the latest
	 * settings from the model
	 */
	@Override
	public void refreshFromModel() {

		// Each update reads the model now and queues its widget change.
		updateKField();
		updateXField();
		updateSubreach();
	}

	/**
	 * Refreshes the Muskingum K field from the model
	 * 
	 */
	final void updateKField() {
		String val;
		if (hmuModel.getMuskingumK().hasValue()) {
			val = hmuModel.getMuskingumK().toString();
		} else {
			// Empty text for an unset K, as in buildLayout.
			val = "";
		}
		Runnable callback = new KFieldUpdater(this, val);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Refreshes the Muskingum X field from the model
	 * 
	 */
	final void updateXField() {
		String val;
		if (hmuModel.getMuskingumX().hasValue()) {
			val = hmuModel.getMuskingumX().toString();
		} else {
			val = "";
		}
		Runnable callback = new XFieldUpdater(this, val);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Refreshes the subreach spinner from the model
	 * 
	 */
	final void updateSubreach() {
		// An unset step count resets the spinner to 1 through a separate setter; a set count is
		// passed as stored.
		if (hmuModel.getMuskingumSteps().hasValue()) {
			int subreach = hmuModel.getMuskingumSteps().getIntValue();
			Integer index = new Integer(subreach);
			Runnable callback = new SubreachSetter(this, index);
			SwingUtilities.invokeLater(callback);
		} else {
			Integer index = new Integer(1);
			Runnable callback = new SubreachDefaultSetter(this, index);
			SwingUtilities.invokeLater(callback);
		}
	}
}
