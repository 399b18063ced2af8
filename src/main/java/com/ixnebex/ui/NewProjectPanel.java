/*
 * Adds a unit-system choice, English or SI, to the inherited new-object panel. It also sets the
 * name, description and folder that panel shows. The choice goes on the inherited _namePanel as
 * one more row below the existing ones. Callers read the choice as a Units id.
 */
package com.ixnebex.ui;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.I18n;

import hec.data.Units;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.awt.RMAInsets;

/**
 * The new project's name, description, folder and unit system.
 */
public class NewProjectPanel extends GenericNewObjectPanel
{
	private JRadioButton englishButton;
	private JRadioButton siButton;

	public NewProjectPanel()
	{
		super();
		setSelectionMode(1);
	}

	protected void createControls()
	{
		super.createControls();
		// The label and two radio buttons form one left-aligned row placed at gridy 4, spanning
		// both columns, top-left, with a 5-pixel gap above.
		JPanel units = new JPanel(new FlowLayout(FlowLayout.LEFT));
		units.add(I18n.getI18n("NewProject.UnitSystemLabel").createJLabel());
		englishButton = I18n.getI18n("NewProject.EnglishRadio").createJRadioButton();
		siButton = I18n.getI18n("NewProject.SIRadio").createJRadioButton();
		// The ButtonGroup makes the two buttons exclusive, and English is preselected, so exactly
		// one is selected from the start.
		ButtonGroup group = new ButtonGroup();
		group.add(englishButton);
		group.add(siButton);
		englishButton.setSelected(true);
		units.add(englishButton);
		units.add(siButton);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 0, 0, 0);
		_namePanel.add(units, gbc);
	}

	/** Units.ENGLISH_ID or Units.SI_ID. */
	public int getSelectedUnitSystem()
	{
		// Only SI is tested, so any state other than SI being selected yields ENGLISH_ID.
		return siButton.isSelected() ? Units.SI_ID : Units.ENGLISH_ID;
	}

	public void setSelectedName(String name)
	{
		_namePanel.setName(name);
	}

	public void setSelectedDescription(String description)
	{
		_namePanel.setDescription(description);
	}

	/** Shows the folder of the project file. */
	public void setSelectedFile(RmaFile file)
	{
		// A null file passes null on to setDirectory; otherwise the file's parent folder is shown,
		// not the file itself.
		setDirectory(file == null ? null : file.getParent());
	}
}
