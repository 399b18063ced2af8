/*
 * Shows the data sets that can be converted between SI and English units, with two radio buttons
 * that choose the target system. The list is filled by refreshDataSets from the tab's parent or by
 * setDataContainers. Either path keeps only the containers whose current units can be converted to
 * the chosen system, then reselects the parent's selected data set. isComputable requires at least
 * one selected entry and puts the reason on the status line, and getSelectedIndices reports the
 * rows chosen.
 */
package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ListSelectionModel;

import rma.awt.RMAListModel;
import rma.awt.RmaJRadioButton;

class UnitConversionPanel extends AbstractDataSetPanel {
	final GeneralTab tab;
	private RmaJRadioButton siRadioButton;
	private RmaJRadioButton englishRadioButton;

	UnitConversionPanel(GeneralTab tab) {
		super(tab);
		this.tab = tab;
	}

	protected void buildControls() {
		super.buildControls();
		// The inherited label and list are moved down two rows so that the two radio buttons can
		// sit in rows 0 and 1 above them.
		GridBagConstraints gbc = ((GridBagLayout) getLayout()).getConstraints(dataSetsLabel);
		gbc.gridy += 2;
		((GridBagLayout) getLayout()).setConstraints(dataSetsLabel, gbc);

		gbc = ((GridBagLayout) getLayout()).getConstraints(dataSetsPane);
		gbc.gridy += 2;
		((GridBagLayout) getLayout()).setConstraints(dataSetsPane, gbc);
		dataSetsLabel.setText("Available Data Sets to Convert ");
		dataSetsLabel.setDisplayedMnemonic('A');

		dataSetsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		siRadioButton = new RmaJRadioButton("Convert to SI", true);
		siRadioButton.setMnemonic('S');

		GridBagConstraints rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 0;
		rmConstraints.gridy = 0;
		rmConstraints.gridwidth = 1;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.NONE;
		rmConstraints.insets = new Insets(5, 5, 0, 5);
		add(siRadioButton, rmConstraints);

		englishRadioButton = new RmaJRadioButton("Convert to English");
		englishRadioButton.setMnemonic('C');

		rmConstraints = new GridBagConstraints();
		rmConstraints.gridx = 0;
		rmConstraints.gridy = 1;
		rmConstraints.gridwidth = 1;
		rmConstraints.anchor = GridBagConstraints.NORTHWEST;
		rmConstraints.fill = GridBagConstraints.NONE;
		rmConstraints.insets = new Insets(5, 5, 0, 5);
		add(englishRadioButton, rmConstraints);

		// Putting both buttons in one group makes them exclusive, and SI starts out selected.
		ButtonGroup unitButtonGroup = new ButtonGroup();
		unitButtonGroup.add(siRadioButton);
		unitButtonGroup.add(englishRadioButton);
		setDataSetFilter(null);
		setDataSetClass((Class) null);

		UnitRadioListener URL = new UnitRadioListener(this);
		englishRadioButton.addActionListener(URL);
		siRadioButton.addActionListener(URL);
	}

	public void refreshDataSets() {
		populateDataSets(tab._parent.getDataSets());
	}

	private void populateDataSets(Vector someData) {
		// One math object of each kind is reused for every container; setData replaces its data on
		// each pass.
		HecMath tsm = new TimeSeriesMath();
		HecMath pdm = new PairedDataMath();
		Vector list = new Vector(someData.size());
		// When "Convert to SI" is selected, the list keeps containers whose math object reports
		// English units; otherwise it keeps those that report metric units.
		boolean useEnglish = siRadioButton.isSelected();
		for (int i = 0; i < someData.size(); i++) {
			DataContainer dc = (DataContainer) someData.get(i);
			try {
				HecMath dm;
				if (dc instanceof TimeSeriesContainer) {
					tsm.setData(dc);
					dm = tsm;
				} else {
					pdm.setData(dc);
					dm = pdm;
				}
				boolean canUseEnglish;
				boolean canUseSI;
				try {
					canUseEnglish = dm.isEnglish();
					canUseSI = dm.isMetric();
				} catch (HecMathException he) {
					continue;
				}
				if (useEnglish) {
					if (canUseEnglish) {
						list.add(dc);
					}
				} else {
					if (canUseSI) {
						list.add(dc);
					}
				}
			} catch (HecMathException hme) {
				System.out.println("Exception " + hme);
				continue;
			}
		}
		dataSetsList.setModel(new RMAListModel(false, list));
		// After the model is replaced, the parent's selected data set is selected again and
		// scrolled into view, if it survived the filter.
		dataSetsList.setSelectedValue(tab._parent.getSelectedDataSet(), true);
	}

	/**
	 * @return boolean
	 */
	public boolean isComputable() {
		// The status line tells an empty list apart from a list where nothing is selected.
		if (dataSetsList.getSelectedIndex() == -1) {
			if (dataSetsList.getModel().getSize() == 0) {
				setStatusLineText("No DataSets to convert");
			} else {
				setStatusLineText("No ", dataSetsLabel, " selected");
			}
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public void setSelectedDataContainer(DataContainer aContainer) {
		dataSetsList.setSelectedValue(aContainer, true);
	}

	public void setDataContainers(Vector someContainers) {
		// A null vector empties the list; any other vector is filtered by the current unit choice.
		if (someContainers == null) {
			dataSetsList.setListData((Vector) null);
		} else {
			populateDataSets(someContainers);
		}
	}

	public int[] getSelectedIndices() {
		return dataSetsList.getSelectedIndices();
	}

	public void setStatusLineText(String aString) {
		super.setStatusLineText(aString);
	}

}
