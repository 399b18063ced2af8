/*
 * Builds the form for a missing-data operation: a whole-number field for the longest run of
 * missing values, a check box to interpolate cumulative precipitation, and the inherited data set
 * list below them. The owning tab passes the selected container to setSelectedDataContainer, which
 * enables the panel only for time series and enables the check box only for
 * instantaneous-cumulative types. isComputable passes only when the field holds text, and it
 * updates the status line as it checks. Callers then read the entered values through the two
 * getters.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;

/**
 * Interface for Missing Data Operation.
 *
 */

class MissingDataPanel extends AbstractTabPanel {
	final GeneralTab tab;
	private RMAIntegerField maxMissingField;
	private JLabel maxMissingLabel;
	private RmaJCheckBox interpolateCheckBox;

	/**
	 * The tab reference is stored after super(tab), and the controls are built last, so
	 * buildControls runs once the panel is fully set up.
	 */
	MissingDataPanel(GeneralTab tab) {
		super(tab);
		this.tab = tab;
		buildControls();
	}

	/**
	 * The grid has four rows. Row 0 holds the label, the field and a 100-pixel strut that keeps
	 * the row wide. Row 1 holds the check box across two columns. Row 2 holds a separator, and row
	 * 3 holds the data set list.
	 */
	protected void buildControls() {
		maxMissingLabel = new JLabel("Maximum Consecutive Number of Missing:");
		maxMissingLabel.setDisplayedMnemonic('M');

		GridBagConstraints rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 0;
		rmConstraints.gridy = 0;
		rmConstraints.gridwidth = 1;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.NONE;
		rmConstraints.insets = new Insets(5, 5, 0, 5);
		add(maxMissingLabel, rmConstraints);

		maxMissingField = new RMAIntegerField();
		// Setting a minimum of 1 means that, when a value is given, it asks for at least one
		// missing value in a row.
		maxMissingField.setMinValue(1);
		maxMissingLabel.setLabelFor(maxMissingField);

		rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 1;
		rmConstraints.gridy = 0;
		rmConstraints.gridwidth = 1;
		rmConstraints.weightx = 1;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.HORIZONTAL;
		rmConstraints.insets = new Insets(2, 5, 0, 5);
		add(maxMissingField, rmConstraints);

		rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 2;
		rmConstraints.gridy = 0;
		rmConstraints.gridwidth = 1;
		rmConstraints.weightx = 1;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.HORIZONTAL;
		rmConstraints.insets = new Insets(2, 5, 0, 5);
		add(Box.createHorizontalStrut(100), rmConstraints);

		interpolateCheckBox = new RmaJCheckBox("Interpolate Cumulative Precip");
		interpolateCheckBox.setMnemonic('I');
		rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 0;
		rmConstraints.gridy = 1;
		rmConstraints.gridwidth = 2;
		rmConstraints.weightx = 1;
		rmConstraints.weighty = 0;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.HORIZONTAL;
		rmConstraints.insets = new Insets(0, 5, 0, 5);
		add(interpolateCheckBox, rmConstraints);

		JSeparator sep = new JSeparator();
		rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 0;
		rmConstraints.gridy = 2;
		rmConstraints.gridwidth = GridBagConstraints.REMAINDER;
		rmConstraints.weighty = 0;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.HORIZONTAL;
		rmConstraints.insets = new Insets(5, 0, 0, 0);
		add(sep, rmConstraints);

		rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 0;
		rmConstraints.gridy = 3;
		rmConstraints.gridwidth = GridBagConstraints.REMAINDER;
		rmConstraints.weightx = 1;
		rmConstraints.weighty = 1;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.BOTH;
		// The list is the only part with weighty 1 and BOTH fill, so it takes up any extra height
		// when the panel grows.
		rmConstraints.gridheight = GridBagConstraints.REMAINDER;
		rmConstraints.insets = new Insets(2, 5, 0, 5);
		add(_dataSetListPanel, rmConstraints);

		ErosionLimit el = new hec.dssgui.ErosionLimit(this);
		maxMissingField.addKeyListener(el);

	}

	public void setSelectedDataContainer(DataContainer aContainer) {
		// A null container leaves the panel and check box exactly as they were.
		if (aContainer == null) {
			return;
		}
		if (aContainer instanceof TimeSeriesContainer) {
			setEnabled(true);
			TimeSeriesContainer atsc = (TimeSeriesContainer) aContainer;
			// The test ignores case and matches anywhere in the type, so "Inst-Cum" or "INST-CUM"
			// enables the check box; a type such as "PER-CUM" does not.
			boolean dsIsTypeInst = atsc.type.toUpperCase().indexOf("INST-CUM") > -1;
			interpolateCheckBox.setEnabled(dsIsTypeInst);
			// Clearing a disabled check box means isInterpolatingCumulative returns false for any
			// type that is not instantaneous-cumulative.
			if (!interpolateCheckBox.isEnabled()) {
				interpolateCheckBox.setSelected(false);
			}
		} else {
			setEnabled(false);
		}
	}

	public boolean isInterpolatingCumulative() {
		return interpolateCheckBox.isSelected();
	}

	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		_dataSetListPanel.setVisible(aFlag);
		// The result is not used; the call is made only to refresh the status line for the newly
		// shown panel.
		isComputable();
	}

	/**
	 * @return boolean
	 */
	public boolean isComputable() {
		// Only an empty field fails; the value itself is not read here.
		boolean result = maxMissingField.getText().length() > 0;
		if (result) {
			clearStatusLineText();
		} else {
			setStatusLineText("No ", maxMissingLabel, " entered.");
		}
		return result;
	}

	public int getMaxConsecutiveMissing() {
		return maxMissingField.getValue();
	}

}
