/*
 * Edits a time-series gage. A fixed header holds the name, description and entry type, and below
 * it RebuildLayoutTask lays out the rows for the chosen entry type, once at construction and again
 * after each change of the entry type combo. refreshFields copies the gage's values into the
 * fields. applyChanges writes edited values back and then calls refreshFields, so the fields show
 * what the gage stored. An ElementObserver on the gage keeps the tab current while it is open, and
 * dispose detaches it.
 */
package hms.gui.basin;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.ElementObserver;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * The tab of a time-series gage: its name and description and where its records come from, an
 * external data file and pathname or entry by hand at an interval in given units. A temperature
 * gage also has its elevation, a precipitation gage its latitude and longitude, which the inverse
 * distance method weights by. Rows beyond the first three are rebuilt when the entry type changes.
 */
public class ProfileViewHandler extends BaseDataPanel {
	protected Gage gage;
	protected GageManager manager;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;
	protected ModifiableComboBox entryTypeCombo;

	protected JLabel externalFile;
	protected ModifiableTextField externalFileLabel;
	protected JLabel externalUnits;
	protected JLabel externalUnitsLabel;
	protected ModifiableTextField externalScale;
	protected JLabel externalScaleLabel;

	protected JLabel internalLabel;
	protected ModifiableTextField internalField;
	protected JLabel internalCombo;
	protected ModifiableComboBox internalUnits;

	protected JLabel tempLabel;
	protected ModifiableTextField tempField;
	/** The elevation of a temperature gage. */
	protected ModifiableTextField valueField;

	protected JLabel gageLabel;
	protected ModifiableTextField gageField;
	protected JLabel recordLabel;
	protected ModifiableTextField recordField;
	protected JLabel scaleLabel;
	protected ModifiableTextField scaleField;
	protected JLabel offsetLabel;
	protected ModifiableTextField offsetField;
	protected JLabel factorLabel;
	protected ModifiableTextField factorField;
	protected JLabel unitsLabel;
	protected ModifiableTextField unitsField;
	protected ModifiableTextField latitudeDegreesField;
	protected ModifiableTextField latitudeMinutesField;
	protected ModifiableTextField latitudeSecondsField;
	protected ModifiableTextField longitudeDegreesField;
	protected ModifiableTextField longitudeMinutesField;
	protected ModifiableTextField longitudeSecondsField;
	private ElementObserver gageListener;

	public ProfileViewHandler(Gage gage, GageManager manager) {
		this.gage = gage;
		this.manager = manager;
		nameField = new JLabel(gage.getName());
		descriptionField = field(FieldTypes.DESCRIPTION.getType());
		entryTypeCombo = combo("Gage_EntryType_External", "Gage_EntryType_Manual");
		select(entryTypeCombo, Messages.getMessage(gage.isExternal() ? "Gage_EntryType_External" : "Gage_EntryType_Manual"));

		externalFile = label("Gage_File");
		externalFileLabel = field(FieldTypes.PATH.getType());
		externalUnits = new JLabel();
		externalUnitsLabel = label("Gage_Path");
		externalScale = field(FieldTypes.PATH.getType());
		externalScaleLabel = new JLabel();

		internalLabel = label("Gage_Units");
		internalField = field(FieldTypes.NAME.getType());
		internalCombo = label("Gage_Interval");
		Vector<String> intervals = new Vector<String>();
		for (int i = 0; i < GateTabHandler.INTERVALS.length; i++)
			intervals.add(GateTabHandler.spanLabel(GateTabHandler.INTERVALS[i]));
		internalUnits = combo(intervals);

		tempLabel = label("Gage_Elevation");
		tempField = field(FieldTypes.NUMBER.getType());
		// This is the same field as tempField; applyChanges reads the elevation through this name.
		valueField = tempField;

		gageLabel = label("Gage_LatDegrees");
		gageField = field(FieldTypes.NUMBER.getType());
		recordLabel = label("Gage_LatMinutes");
		recordField = field(FieldTypes.NUMBER.getType());
		scaleLabel = label("Gage_LatSeconds");
		scaleField = field(FieldTypes.NUMBER.getType());
		offsetLabel = label("Gage_LonDegrees");
		offsetField = field(FieldTypes.NUMBER.getType());
		factorLabel = label("Gage_LonMinutes");
		factorField = field(FieldTypes.NUMBER.getType());
		unitsLabel = label("Gage_LonSeconds");
		unitsField = field(FieldTypes.NUMBER.getType());
		// These are aliases, not new fields: the latitude and longitude names refer to the six
		// number fields above, in degrees, minutes, seconds order.
		latitudeDegreesField = gageField;
		latitudeMinutesField = recordField;
		latitudeSecondsField = scaleField;
		longitudeDegreesField = offsetField;
		longitudeMinutesField = factorField;
		longitudeSecondsField = unitsField;

		// Eleven rows of three columns; the first three rows are fixed, and RebuildLayoutTask
		// fills the rest for the current entry type.
		formLayout(11, 3);
		add(label("Gage_Name"));
		add(nameField);
		add(spacer());
		add(label("Gage_Description"));
		add(descriptionField);
		add(spacer());
		add(label("Gage_EntryType"));
		add(entryTypeCombo);
		add(spacer());
		new RebuildLayoutTask(this).run();
		// Deferred with invokeLater so the rebuild runs after the combo's own event handling has
		// finished.
		entryTypeCombo.addActionListener(e -> SwingUtilities.invokeLater(new RebuildLayoutTask(this)));
		gageListener = new ElementObserver(gage) {
			@Override
			public void onElementChanged(String e) {
				refresh();
			}

			@Override
			public void onRangeChanged(hms.model.data.Angle start, hms.model.data.Angle end) {
				// The two angles are passed the same way refreshFields passes latitude and
				// longitude, and are shown on the event thread.
				SwingUtilities.invokeLater(new ProfileAngleUpdate(ProfileViewHandler.this, start, end));
			}

			@Override
			public void onPathChanged(String path) {
				refresh();
			}

			@Override
			public void onIntervalChanged(int i) {
				refresh();
			}

			@Override
			public void onCountChanged(int i) {
				refresh();
			}
		};
	}

	private static ModifiableTextField field(int type) {
		return new ModifiableTextField("", type);
	}

	final boolean external() {
		// Matches on the localized label text, so it depends on the combo holding exactly the
		// messages added at construction.
		return Messages.getMessage("Gage_EntryType_External").equals(entryTypeCombo.getSelectedItem());
	}

	/**
	 * Shows the gage's values in the fields of the rows shown.
	 */
	final void refreshFields() {
		nameField.setText(gage.getName());
		descriptionField.resetText(text(gage.getDescription()));
		externalFileLabel.resetText(text(gage.getDssFileName()));
		externalScale.resetText(text(gage.getPathname()));
		internalField.resetText(text(gage.getUnits()));
		int interval = gage.getInterval();
		// Selects only an interval found in INTERVALS; any other stored interval leaves the
		// combo's selection unchanged.
		for (int i = 0; i < GateTabHandler.INTERVALS.length; i++)
			if (GateTabHandler.INTERVALS[i] == interval)
				select(internalUnits, GateTabHandler.spanLabel(interval));
		// Elevation is shown only for temperature gages, and angles only for precipitation gages.
		if (gage.getGageType().equals(SeriesCategory.TEMPERATURE))
			new ValueTextUpdateTask(this, FormPanel.text(gage.getElevation())).run();
		if (gage.getGageType().equals(SeriesCategory.PRECIPITATION))
			new ProfileAngleUpdate(this, gage.getLatitude(), gage.getLongitude()).run();
	}

	public String getElementName() {
		return gage.getName();
	}

	@Override
	public boolean applyChanges() {
		// Each setter returns an int that is OR-ed in; any nonzero result makes the method return
		// false, though later setters still run.
		int status = 0;
		if (!descriptionField.getText().equals(text(gage.getDescription())))
			gage.setDescription(descriptionField.getText());
		if (external()) {
			gage.setRemote(true);
			// File and pathname are written together, and only when either differs from the stored
			// text.
			if (!externalFileLabel.getText().equals(text(gage.getDssFileName()))
					|| !externalScale.getText().equals(text(gage.getPathname())))
				status |= gage.setDssFileAndPathname(externalFileLabel.getText().trim(), true,
						externalScale.getText().trim());
		} else {
			gage.setRemote(false);
			// Manual entry always writes units and interval, whether or not they changed.
			gage.setUnits(internalField.getText().trim(), true);
			int i = internalUnits.getSelectedIndex();
			// Index -1 means nothing is selected; any other index maps into INTERVALS because the
			// combo was built in that order.
			if (i >= 0)
				gage.setInterval(GateTabHandler.INTERVALS[i], true);
		}
		if (gage.getGageType().equals(SeriesCategory.TEMPERATURE))
			status |= gage.setElevation(valueField.getText().trim());
		if (gage.getGageType().equals(SeriesCategory.PRECIPITATION)) {
			status |= angle(gage.getLatitude(), latitudeDegreesField, latitudeMinutesField, latitudeSecondsField);
			status |= angle(gage.getLongitude(), longitudeDegreesField, longitudeMinutesField, longitudeSecondsField);
		}
		// Shows the values the gage holds after the setters ran, not the text that was typed.
		refreshFields();
		return status == 0;
	}

	private static int angle(hms.model.data.Angle a, ModifiableTextField d, ModifiableTextField m,
			ModifiableTextField s) {
		// Blank degrees leave the angle as it is and report success (0).
		if (d.getText().trim().length() == 0)
			return 0;
		// minutes or seconds left blank are none
		String min = m.getText().trim(), sec = s.getText().trim();
		// For example, degrees 38, minutes blank and seconds 15 go to setDmsText as 38, 0, 15; its
		// result is the status.
		return a.setDmsText(d.getText().trim(), min.isEmpty() ? "0" : min, sec.isEmpty() ? "0" : sec);
	}

	@Override
	public void refreshFromModel() {
		later(this::refreshFields);
	}

	@Override
	public void dispose() {
		// Detaching stops the gage from calling into a closed tab; nulling makes a second dispose
		// skip this.
		if (gageListener != null) {
			gageListener.detach();
			gageListener = null;
		}
		super.dispose();
	}
}
