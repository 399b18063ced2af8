/*
 * Builds a non-modal settings dialog with three tabs and an OK/Cancel row. The tabs are general
 * options with the project directory, output digit counts, and sound flags with message colours.
 * One ProgramSettings object, built for the current project, supplies the starting value of every
 * control when the init methods run. saveSettings later writes the controls back into that same
 * object, passes it to a SaveSettingsTask through AppShutdown.execute and closes the dialog. The
 * init methods only call setLayout and add on the tab and button panels, so those panels must
 * already be assigned before the methods run. updateRunOptions, updateColor and
 * browseProjectDirectory change controls in place while the dialog is open, and touch
 * sharedSettings only when saveSettings runs.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.gui.editor.ColorNameRenderer;
import hms.gui.editor.ModifiableTextField;
import hms.model.ProgramSettings;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.util.AppShutdown;
import hms.tasks.SaveSettingsTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Dialog konfigurasi program.
 */
public class ToolsSettingsDialog extends JDialog
{
	//***************************************************************************
	// Instance Variables
	//***************************************************************************

	protected ProgramSettings sharedSettings;

	// User interface components
	protected JTabbedPane tabbedPane;
	/**
	 * Containers filled by initGeneralTab, initDigitsTab and initSoundTab. The constructor does
	 * not create them, so they must hold panels before those methods run, or the first setLayout
	 * call throws NullPointerException.
	 */
	protected JPanel generalPanel;
	protected JPanel digitsPanel;
	protected JPanel soundPanel;

	// Konfigurasi umum
	protected JCheckBox warnMethodCheckBox;
	/**
	 * The general-tab controls start from the matching flags in sharedSettings. Until saveSettings
	 * runs, any edit exists only in these components.
	 */
	protected JCheckBox warnDeleteCheckBox;
	protected JCheckBox computeTooltipCheckBox;
	/**
	 * Groups the two run-option radios so at most one is selected at a time. updateRunOptions
	 * walks this group's elements to enable or disable both radios together.
	 */
	protected ButtonGroup runOptionsGroup;
	protected JRadioButton runDescriptionRadio;
	protected JRadioButton runComponentsRadio;
	protected JCheckBox autoCloseProgressCheckBox;
	protected JCheckBox resultsFloatCheckBox;
	protected JCheckBox openLastProjectCheckBox;
	protected JCheckBox alwaysComputeCheckBox;
	protected JCheckBox checkResultsCheckBox;
	/**
	 * Holds the project directory path, either as typed or as picked by browseProjectDirectory.
	 * saveSettings stores its text exactly as it stands.
	 */
	protected ModifiableTextField projectDirectoryField;

	// Output
	protected JSpinner areaDigitsSpinner;
	/**
	 * Decimal-place spinners, each limited to 0 through 5 in steps of 1 by its model. The
	 * concentration and load spinners are disabled, so their stored values pass through
	 * saveSettings unchanged.
	 */
	protected JSpinner volumeDigitsSpinner;
	protected JSpinner flowDigitsSpinner;
	protected JSpinner depthDigitsSpinner;
	protected JSpinner elevationDigitsSpinner;
	protected JSpinner tempDigitsSpinner;
	protected JSpinner concDigitsSpinner;
	protected JSpinner loadDigitsSpinner;

	// Sound
	protected JCheckBox notesCheckBox;
	/**
	 * Sound flags for notes, warnings and errors. Each one maps one-to-one onto a setter in
	 * saveSettings.
	 */
	protected JCheckBox warningsCheckBox;
	protected JCheckBox errorsCheckBox;
	/**
	 * These colour boxes hold localised colour names, not Color objects. ProgramSettings.toColor
	 * turns the selected name into a Color, both for the box's own text colour and when saving.
	 */
	protected JComboBox noteColorCombo;
	protected JComboBox warningColorCombo;
	protected JComboBox errorColorCombo;

	// Button panel
	protected JPanel buttonPanel;
	/**
	 * Created by initButtons and placed right-aligned in buttonPanel in the order OK, then Cancel.
	 */
	protected JButton okButton;
	protected JButton cancelButton;

	//***************************************************************************
	// Construction
	//***************************************************************************

	public ToolsSettingsDialog(Frame frame)
	{
		// Non-modal, so the parent frame stays usable while the dialog is open.
		super(frame, false /* non-modal dialog */);
		// The settings object created here is the one every init method reads from and the one
		// saveSettings writes into and hands to the save task.
		sharedSettings = new ProgramSettings(DataCache.getProject());
	}

	/**
	 * Memicu proses display untuk Settings Dialog
	 */
	public void display()
	{
		// Queues the setup task on the event dispatch thread and returns at once. The dialog is
		// therefore built and shown after this call finishes, not during it.
		SwingUtilities.invokeLater(new ToolsSettingsSetupTask(this));
	}

	//***************************************************************************
	// Initialization
	//***************************************************************************

	/**
	 * Tab konfigurasi umum
	 */
	protected void initGeneralTab()
	{
		// Labels come from the message bundle by key, and each starting state is read from
		// sharedSettings.
		warnMethodCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_WarnMethod"));
		warnMethodCheckBox.setSelected(sharedSettings.isWarnMethod());
		warnDeleteCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_WarnDelete"));
		warnDeleteCheckBox.setSelected(sharedSettings.isWarnDelete());
		computeTooltipCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_ComputeTooltip"));
		computeTooltipCheckBox.addActionListener(new ComputeTooltipListener(this));
		runDescriptionRadio = new JRadioButton(Messages.getMessage("ToolsSetting_RunDescTooltip"));
		runComponentsRadio = new JRadioButton(Messages.getMessage("ToolsSetting_RunCompsTooltip"));
		runOptionsGroup = new ButtonGroup();
		runOptionsGroup.add(runDescriptionRadio);
		runOptionsGroup.add(runComponentsRadio);
		// Only run modes 3, 4 and 5 are handled. Any other value leaves the checkbox cleared, both
		// radios enabled and neither radio selected. If the user then presses OK without changes,
		// saveSettings stores 3, because the checkbox is off: a stored 0 comes back as 3.
		int runMode = sharedSettings.getRunMode();
		// Mode 3 means compute-on-change is off. Both radios are disabled, but description is
		// preselected, so enabling the option later still shows a valid choice.
		if (runMode == 3)
		{
			computeTooltipCheckBox.setSelected(false);
			runDescriptionRadio.setEnabled(false);
			runComponentsRadio.setEnabled(false);
			runDescriptionRadio.setSelected(true);
		} else if (runMode == 4)
		{
			// Mode 4: the option is on and the description radio is chosen.
			computeTooltipCheckBox.setSelected(true);
			runDescriptionRadio.setEnabled(true);
			runComponentsRadio.setEnabled(true);
			runDescriptionRadio.setSelected(true);
		} else if (runMode == 5)
		{
			// Mode 5: the option is on and the components radio is chosen. This is the case
			// saveSettings uses when the description radio is not selected.
			computeTooltipCheckBox.setSelected(true);
			runDescriptionRadio.setEnabled(true);
			runComponentsRadio.setEnabled(true);
			runComponentsRadio.setSelected(true);
		}

		openLastProjectCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_OpenLastPrj"));
		openLastProjectCheckBox.setSelected(sharedSettings.isOpenLastProject());

		autoCloseProgressCheckBox =
				new JCheckBox(Messages.getMessage("ToolsSetting_AutoCloseProgress"));
		autoCloseProgressCheckBox.setSelected(sharedSettings.isAutoCloseProgress());

		// Project Directory
		// Project Directory Label
		JLabel projectDirLabel =
				new JLabel(Messages.getMessage("ToolsSetting_ProjectDirectory_L"));
		projectDirLabel.setToolTipText(Messages.getMessage("ToolsSetting_ProjectDirectory_TT"));
		// Project Directory TextField
		projectDirectoryField = new ModifiableTextField(sharedSettings.getProjectDirectory(), FieldTypes.PATH.getFieldType());
		projectDirLabel.setLabelFor(projectDirectoryField);
		// Project Directory Browse Button
		JButton browseButton = new JButton(Icons.getIcon("DIALOG_OpenFile"));
		// The browse button is made square. Its maximum, minimum and preferred sides each equal
		// the text field's matching height, so the icon button matches the height of the field it
		// sits beside.
		int buttonMaxHeight = (int) projectDirectoryField.getMaximumSize().getHeight();
		int buttonMinHeight = (int) projectDirectoryField.getMinimumSize().getHeight();
		int buttonHeight = (int) projectDirectoryField.getPreferredSize().getHeight();
		browseButton.setMaximumSize(new Dimension(buttonMaxHeight, buttonMaxHeight));
		browseButton.setMinimumSize(new Dimension(buttonMinHeight, buttonMinHeight));
		browseButton.setPreferredSize(new Dimension(buttonHeight, buttonHeight));
		buttonHeight = (int) projectDirectoryField.getSize().getHeight();
		browseButton.setSize(buttonHeight, buttonHeight);
		browseButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		browseButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		browseButton.setToolTipText(Messages.getMessage("ToolsSetting_ProjectDirBrowse_TT"));
		browseButton.addActionListener(new BrowseDirectoryListener(this));
		// Assembled Project Directory Panel
		JPanel projectDirPanel = new JPanel();
		// One row: label in column 0, text field in column 1, browse button in column 2. The field
		// and the button each get a 3 pixel left gap.
		projectDirPanel.setLayout(new GridBagLayout());
		// ProjectDirLabel constraints
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.NONE;
		projectDirPanel.add(projectDirLabel, cons);
		// ProjectDirTextField constraints
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(0, 3, 0, 0);
		// Only the text field carries horizontal weight, so any extra width goes to it while the
		// label and the button keep their natural sizes.
		cons.weightx = 1.0;
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		projectDirPanel.add(projectDirectoryField, cons);
		// BrowseProjectDirButton constraints
		cons = new GridBagConstraints();
		cons.gridx = 2;
		cons.gridy = 0;
		cons.insets = new Insets(0, 3, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.NONE;
		projectDirPanel.add(browseButton, cons);

		// Assemble the general panel - using GridBagLayout
		GridBagLayout gridbag = new GridBagLayout();
		// The general tab is a single column. Rows 0 to 7 follow the numbered comments below, and
		// the two radios get a 25 pixel left inset so they sit under the checkbox that controls
		// them.
		generalPanel.setLayout(gridbag);
		// 0: Warn method
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(warnMethodCheckBox, cons);
		// 1: Warn delete
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(warnDeleteCheckBox, cons);
		// 2: Compute tooltip check box
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(computeTooltipCheckBox, cons);
		// 3-4: Compute tooltip options
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 3;
		cons.insets = new Insets(0, 25, 0, 0); // Indent
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(runDescriptionRadio, cons);
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 4;
		cons.insets = new Insets(0, 25, 0, 0); // Indent
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(runComponentsRadio, cons);
		// 5: Open last project
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 5;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(openLastProjectCheckBox, cons);
		// 6: Auto close progress
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 6;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(autoCloseProgressCheckBox, cons);
		// 7: Project Directory
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 7;
		cons.insets = new Insets(0, 5, 0, 0);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		generalPanel.add(projectDirPanel, cons);
	}

	/**
	 * Output digits pane
	 */
	protected void initDigitsTab()
	{
		// Output
		resultsFloatCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_ResultsFloat"));
		// The results-as-float, always-compute and check-results flags are shown on the digits
		// tab, above the titled digits box.
		resultsFloatCheckBox.setSelected(sharedSettings.isResultsFloat());
		alwaysComputeCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_AlwaysCompute"));
		alwaysComputeCheckBox.setSelected(sharedSettings.isAlwaysCompute());
		checkResultsCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_CheckResults"));
		checkResultsCheckBox.setSelected(sharedSettings.isCheckResults());


		JLabel flowDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_FlowDigits_L"));
		flowDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_FlowDigits_TT"));
		// SpinnerNumberModel requires the starting value to lie between the minimum and maximum. A
		// stored flow digits value of 7 would make this constructor throw IllegalArgumentException
		// and stop the tab from being built; the same holds for every spinner below.
		flowDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getFlowDigits(), 0, 5, 1));
		flowDigitsLabel.setLabelFor(flowDigitsSpinner);

		JLabel volumeDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_VolumeDigits_L"));
		volumeDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_VolumeDigits_TT"));
		volumeDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getVolumeDigits(), 0, 5, 1));
		volumeDigitsLabel.setLabelFor(volumeDigitsSpinner);

		JLabel elevationDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_ElevationDigits_L"));
		elevationDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_ElevationDigits_TT"));
		elevationDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getElevationDigits(), 0, 5, 1));
		elevationDigitsLabel.setLabelFor(elevationDigitsSpinner);

		JLabel areaDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_AreaDigits_L"));
		areaDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_AreaDigits_TT"));
		areaDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getAreaDigits(), 0, 5, 1));
		areaDigitsLabel.setLabelFor(areaDigitsSpinner);

		JLabel depthDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_DepthDigits_L"));
		depthDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_DepthDigits_TT"));
		depthDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getDepthDigits(), 0, 5, 1));
		depthDigitsLabel.setLabelFor(depthDigitsSpinner);

		JLabel tempDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_TempDigits_L"));
		tempDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_TempDigits_TT"));
		tempDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getTempDigits(), 0, 5, 1));
		tempDigitsLabel.setLabelFor(tempDigitsSpinner);

		JLabel concDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_ConcDigits_L"));
		concDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_ConcDigits_TT"));
		concDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getConcDigits(), 0, 5, 1));
		concDigitsLabel.setLabelFor(concDigitsSpinner);
		// Disabled, so the user cannot change concentration digits. The spinner still shows the
		// stored value, and saveSettings writes it back as it is.
		concDigitsSpinner.setEnabled(false);

		JLabel loadDigitsLabel = new JLabel(Messages.getMessage("ToolsSetting_LoadDigits_L"));
		loadDigitsLabel.setToolTipText(Messages.getMessage("ToolsSetting_LoadDigits_TT"));
		loadDigitsSpinner = new JSpinner(new SpinnerNumberModel(sharedSettings.getLoadDigits(), 0, 5, 1));
		loadDigitsLabel.setLabelFor(loadDigitsSpinner);
		// Disabled like the concentration spinner; its stored value is likewise shown and saved
		// back unchanged.
		loadDigitsSpinner.setEnabled(false);

		// Assemble the digits panel - using GridBagLayout
		GridBagLayout gridbag = new GridBagLayout();
		// The digits tab uses rows 0 to 2 for the three output flags and row 3 for the titled box
		// of spinners.
		digitsPanel.setLayout(gridbag);

		// 0: Results as float
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		digitsPanel.add(resultsFloatCheckBox, cons);
		// 1: Always compute
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		digitsPanel.add(alwaysComputeCheckBox, cons);
		// 2: Check results
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		digitsPanel.add(checkResultsCheckBox, cons);

		//Digits - Heading
		JPanel digitsHeadingPanel = new JPanel();
		digitsHeadingPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage("ToolsSetting_DigitsHeading")));
		// Two label/spinner column pairs, each four rows tall. Flow, volume, elevation and area go
		// in columns 0 and 1; depth, temperature, concentration and load go in columns 2 and 3.
		// Labels anchor east and spinners west, so each label sits right next to its spinner.
		digitsHeadingPanel.setLayout(new GridBagLayout());
		// Flow digits label
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(flowDigitsLabel, cons);
		// Flow digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(flowDigitsSpinner, cons);
		// Volume digits label
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 1;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(volumeDigitsLabel, cons);
		// Volume digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 1;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(volumeDigitsSpinner, cons);
		// Elevation digits label
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 2;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(elevationDigitsLabel, cons);
		// Elevation digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 2;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(elevationDigitsSpinner, cons);
		// Area digits label
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 3;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(areaDigitsLabel, cons);
		// Area digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 3;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(areaDigitsSpinner, cons);
		// Depth digits label
		cons = new GridBagConstraints();
		cons.gridx = 2;
		cons.gridy = 0;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(depthDigitsLabel, cons);
		// Depth digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 3;
		cons.gridy = 0;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(depthDigitsSpinner, cons);
		// Temp digits label
		cons = new GridBagConstraints();
		cons.gridx = 2;
		cons.gridy = 1;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(tempDigitsLabel, cons);
		// Temp digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 3;
		cons.gridy = 1;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(tempDigitsSpinner, cons);
		// Conc digits label
		cons = new GridBagConstraints();
		cons.gridx = 2;
		cons.gridy = 2;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(concDigitsLabel, cons);
		// Conc digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 3;
		cons.gridy = 2;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(concDigitsSpinner, cons);
		// Load digits label
		cons = new GridBagConstraints();
		cons.gridx = 2;
		cons.gridy = 3;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		digitsHeadingPanel.add(loadDigitsLabel, cons);
		// Load digit spinner
		cons = new GridBagConstraints();
		cons.gridx = 3;
		cons.gridy = 3;
		cons.insets = new Insets(5, 5, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		digitsHeadingPanel.add(loadDigitsSpinner, cons);

		//Digits Heading Panel
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		digitsPanel.add(digitsHeadingPanel, cons);
	}

	/**
	 * Konfigurasi pane suara
	 */
	protected void initSoundTab()
	{
		// The three sound checkboxes stack vertically inside a titled box.
		Box box = new Box(BoxLayout.Y_AXIS);
		box.setBorder(BorderFactory.createTitledBorder(Messages.getMessage("ToolsSetting_Sound")));
		notesCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_Notes_L"));
		notesCheckBox.setToolTipText(Messages.getMessage("ToolsSetting_Notes_TT"));
		// The 200 pixel right margin widens each checkbox, which widens the titled box beyond the
		// width of its text.
		notesCheckBox.setMargin(new Insets(0, 10, 0, 200));
		// This if/else has the same effect as setSelected(sharedSettings.isNotes()). The two
		// blocks below follow the same pattern for warnings and errors.
		if (sharedSettings.isNotes())
		{
			notesCheckBox.setSelected(true);
		} else
		{
			notesCheckBox.setSelected(false);
		}

		warningsCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_Warnings_L"));
		warningsCheckBox.setToolTipText(Messages.getMessage("ToolsSetting_Warnings_TT"));
		warningsCheckBox.setMargin(new Insets(0, 10, 0, 200));
		if (sharedSettings.isWarnings())
		{
			warningsCheckBox.setSelected(true);
		} else
		{
			warningsCheckBox.setSelected(false);
		}

		errorsCheckBox = new JCheckBox(Messages.getMessage("ToolsSetting_Errors_L"));
		errorsCheckBox.setToolTipText(Messages.getMessage("ToolsSetting_Errors_TT"));
		// Only the last checkbox gets a 5 pixel bottom margin, leaving space between it and the
		// box's border.
		errorsCheckBox.setMargin(new Insets(0, 10, 5, 200));
		if (sharedSettings.isErrors())
		{
			errorsCheckBox.setSelected(true);
		} else
		{
			errorsCheckBox.setSelected(false);
		}

		box.add(notesCheckBox);
		box.add(warningsCheckBox);
		box.add(errorsCheckBox);

		// Warna konfigurasi
		// Color panel
		JPanel colorPanel = new JPanel();
		colorPanel.setBorder(BorderFactory.createTitledBorder(Messages.getMessage("ToolsSetting_Color")));
		// Color panel: Dropdowns
		Vector colorNames = new Vector();
		colorNames.add(Messages.getMessage("Color_Black"));
		colorNames.add(Messages.getMessage("Color_Blue"));
		colorNames.add(Messages.getMessage("Color_Cyan"));
		colorNames.add(Messages.getMessage("Color_DarkGray"));
		colorNames.add(Messages.getMessage("Color_Gray"));
		colorNames.add(Messages.getMessage("Color_Green"));
		colorNames.add(Messages.getMessage("Color_LightGray"));
		colorNames.add(Messages.getMessage("Color_Magenta"));
		colorNames.add(Messages.getMessage("Color_Orange"));
		colorNames.add(Messages.getMessage("Color_Pink"));
		colorNames.add(Messages.getMessage("Color_Red"));
		colorNames.add(Messages.getMessage("Color_Yellow"));
		// Note
		// Note label
		JLabel noteColorLabel = new JLabel(Messages.getMessage("ToolsSetting_NoteColor_L"));
		noteColorLabel.setToolTipText(Messages.getMessage("ToolsSetting_NoteColor_TT"));
		// Note Combo Box
		noteColorCombo = new JComboBox(colorNames);
		noteColorLabel.setLabelFor(noteColorCombo);
		noteColorCombo.setEditable(false);
		noteColorCombo.setRenderer(new ColorNameRenderer());
		// Selection starts from the stored colour name mapped through toDisplayName. On a
		// non-editable JComboBox, setSelectedItem ignores a value that is not in the list, so an
		// unknown name leaves the first entry, black, selected.
		noteColorCombo.setSelectedItem(ProgramSettings.toDisplayName(sharedSettings.getNoteColorName()));
		// The box's text colour is set from the selected name, so the box shows the colour it
		// names. updateColor performs the same step for a later choice.
		noteColorCombo.setForeground(ProgramSettings.toColor((String) noteColorCombo.getSelectedItem()));
		noteColorCombo.addItemListener(new WarningColorListener(this));

		// Warning
		// Warning label
		JLabel warningColorLabel = new JLabel(Messages.getMessage("ToolsSetting_WarningColor_L"));
		warningColorLabel.setToolTipText(Messages.getMessage("ToolsSetting_WarningColor_TT"));
		// Warning Combo Box
		warningColorCombo = new JComboBox(colorNames);
		warningColorLabel.setLabelFor(warningColorCombo);
		warningColorCombo.setEditable(false);
		warningColorCombo.setRenderer(new ColorNameRenderer());
		// The warning box repeats the note box setup, with its starting selection taken from the
		// stored warning colour name.
		warningColorCombo.setSelectedItem(ProgramSettings.toDisplayName(sharedSettings.getWarningColorName()));
		warningColorCombo.setForeground(ProgramSettings.toColor((String) warningColorCombo.getSelectedItem()));
		warningColorCombo.addItemListener(new CheckboxSelectListener(this));

		// Error
		// Error label
		JLabel errorColorLabel = new JLabel(Messages.getMessage("ToolsSetting_ErrorColor_L"));
		errorColorLabel.setToolTipText(Messages.getMessage("ToolsSetting_ErrorColor_TT"));
		// Error Combo Box
		errorColorCombo = new JComboBox(colorNames);
		errorColorLabel.setLabelFor(errorColorCombo);
		errorColorCombo.setEditable(false);
		errorColorCombo.setRenderer(new ColorNameRenderer());
		// The error box repeats the same setup with the stored error colour name.
		errorColorCombo.setSelectedItem(ProgramSettings.toDisplayName(sharedSettings.getErrorColorName()));
		errorColorCombo.setForeground(ProgramSettings.toColor((String) errorColorCombo.getSelectedItem()));
		errorColorCombo.addItemListener(new ErrorColorSelectListener(this));

		// Labels sit in column 0, anchored east, and boxes in column 1, anchored west, with a 145
		// pixel right inset. Only the last row gets an 8 pixel bottom inset above the border.
		colorPanel.setLayout(new GridBagLayout());
		// 0,0
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		colorPanel.add(noteColorLabel, cons);
		// 1,0
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(5, 5, 0, 145);
		cons.anchor = GridBagConstraints.WEST;
		colorPanel.add(noteColorCombo, cons);
		// 0,1
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 1;
		cons.insets = new Insets(5, 10, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		colorPanel.add(warningColorLabel, cons);
		// 1,1
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 1;
		cons.insets = new Insets(5, 5, 0, 145);
		cons.anchor = GridBagConstraints.WEST;
		colorPanel.add(warningColorCombo, cons);
		// 0,2
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 2;
		cons.insets = new Insets(5, 10, 8, 0);
		cons.anchor = GridBagConstraints.EAST;
		colorPanel.add(errorColorLabel, cons);
		// 1,2
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 2;
		cons.insets = new Insets(5, 5, 8, 145);
		cons.anchor = GridBagConstraints.WEST;
		colorPanel.add(errorColorCombo, cons);

		// Nesting the colour panel in NORTH and then in WEST of two BorderLayouts keeps it at its
		// preferred size in the top-left corner instead of stretching to fill the tab.
		JPanel colorNorthPanel = new JPanel();
		colorNorthPanel.setLayout(new BorderLayout());
		colorNorthPanel.add(colorPanel, BorderLayout.NORTH);
		JPanel colorWestPanel = new JPanel();
		colorWestPanel.setLayout(new BorderLayout());
		colorWestPanel.add(colorNorthPanel, BorderLayout.WEST);

		GridBagLayout gridbag = new GridBagLayout();
		// The sound tab has two rows: the checkbox box at 0,0 and the wrapped colour panel at 0,1.
		soundPanel.setLayout(gridbag);
		GridBagConstraints cons2 = new GridBagConstraints();
		// General sound check boxes
		//0,0
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.anchor = GridBagConstraints.NORTHWEST;
		cons2.fill = GridBagConstraints.HORIZONTAL;
		soundPanel.add(box, cons2);
		// Color panel
		//0,1
		cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		cons2.gridy = 1;
		cons2.anchor = GridBagConstraints.NORTHWEST;
		cons2.fill = GridBagConstraints.HORIZONTAL;
		soundPanel.add(colorWestPanel, cons2);
	}

	/**
	 * Konfigurasi tombol
	 */
	protected void initButtons()
	{
		// Ok button
		okButton = new JButton(Messages.getMessage("ToolsSetting_OK"));
		okButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		okButton.addActionListener(new ActionFListener(this));
		// Cancel button
		cancelButton = new JButton(Messages.getMessage("ToolsSetting_Cancel"));
		cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		cancelButton.addActionListener(new RefreshActionListener(this));
		// Panel
		FlowLayout flow = new FlowLayout();
		// TRAILING puts OK and Cancel at the trailing edge of the row, which is the right side in
		// left-to-right layouts.
		flow.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(flow);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
	}

	//***************************************************************************
	// Modification Methods
	//***************************************************************************

	/**
	 * Menyimpan konfigurasi
	 */
	protected void saveSettings()
	{
		// Konfigurasi umum
		sharedSettings.setWarnMethod(warnMethodCheckBox.isSelected());
		// Every control built by the init methods is read back here. The init methods must
		// therefore have run first, or these reads throw NullPointerException.
		sharedSettings.setWarnDelete(warnDeleteCheckBox.isSelected());
		// Run on change
		if (computeTooltipCheckBox.isSelected() == false)
		{
			// Run mode reverses the mapping in initGeneralTab. If the checkbox is off, the mode is
			// 3 whichever radio is selected. If it is on and description is selected, the mode is
			// 4. In any other case the mode is 5, including when no radio is selected.
			sharedSettings.setRunMode(3);
		} else if (runDescriptionRadio.isSelected() == true)
		{
			sharedSettings.setRunMode(4);
		} else
		{
			sharedSettings.setRunMode(5);
		}
		// Output
		sharedSettings.setResultsFloat(resultsFloatCheckBox.isSelected());
		sharedSettings.setAlwaysCompute(alwaysComputeCheckBox.isSelected());
		sharedSettings.setCheckResults(checkResultsCheckBox.isSelected());
		// Opening
		sharedSettings.setOpenLastProject(openLastProjectCheckBox.isSelected());

		// Progress
		sharedSettings.setAutoCloseProgress(autoCloseProgressCheckBox.isSelected());

		// Project directory
		sharedSettings.setProjectDirectory(projectDirectoryField.getText());

		// Output Angka digits
		sharedSettings.setFlowDigits(((Integer) flowDigitsSpinner.getValue()).intValue());
		// The casts to Integer hold because each spinner model was built from int values.
		sharedSettings.setVolumeDigits(((Integer) volumeDigitsSpinner.getValue()).intValue());
		sharedSettings.setElevationDigits(((Integer) elevationDigitsSpinner.getValue()).intValue());
		sharedSettings.setAreaDigits(((Integer) areaDigitsSpinner.getValue()).intValue());
		sharedSettings.setDepthDigits(((Integer) depthDigitsSpinner.getValue()).intValue());
		sharedSettings.setTempDigits(((Integer) tempDigitsSpinner.getValue()).intValue());
		sharedSettings.setConcDigits(((Integer) concDigitsSpinner.getValue()).intValue());
		sharedSettings.setLoadDigits(((Integer) loadDigitsSpinner.getValue()).intValue());

		// Suara
		sharedSettings.setNotes(notesCheckBox.isSelected());
		sharedSettings.setWarnings(warningsCheckBox.isSelected());
		sharedSettings.setErrors(errorsCheckBox.isSelected());

		// Warna
		Color noteColor = ProgramSettings.toColor((String) noteColorCombo.getSelectedItem());
		// The colour boxes hold display names, so each selection is converted back to a Color
		// before it is stored.
		sharedSettings.setNoteColor(noteColor);
		Color warningColor = ProgramSettings.toColor((String) warningColorCombo.getSelectedItem());
		sharedSettings.setWarningColor(warningColor);
		Color errorColor = ProgramSettings.toColor((String) errorColorCombo.getSelectedItem());
		sharedSettings.setErrorColor(errorColor);

		// All setters run before the task is created, so the task is given the finished settings.
		// The dialog closes right after this hand-off.
		AppShutdown.execute(new SaveSettingsTask(sharedSettings));
		// Hide dialog
		close();
	}

	//***************************************************************************
	// Event Methods
	//***************************************************************************

	protected void onCancel()
	{
		// Nothing is written to sharedSettings here, so every edit made in the controls is
		// discarded.
		close();
	}

	/**
	 * Shared by the save path and the cancel path.
	 */
	public void close()
	{
		// The dialog is hidden first, and dispose then releases its window resources.
		setVisible(false);
		dispose();
	}

	//***************************************************************************
	// Other Methods
	//***************************************************************************

	/**
	 * Aktifkan opsional digunakan dalam run mode
	 */
	protected void updateRunOptions()
	{
		// Only the enabled state changes, never the selection. Clearing and then re-ticking the
		// checkbox therefore brings back the radio the user had chosen before.
		if (computeTooltipCheckBox.isSelected())
		{
			// The group's enumeration yields both run-option radios, and each is cast to
			// JRadioButton.
			Enumeration elements = runOptionsGroup.getElements();
			while (elements.hasMoreElements())
			{
				JRadioButton button = (JRadioButton) elements.nextElement();
				button.setEnabled(true);
			}
		} else
		{
			Enumeration elements = runOptionsGroup.getElements();
			while (elements.hasMoreElements())
			{
				JRadioButton button = (JRadioButton) elements.nextElement();
				button.setEnabled(false);
			}
		}
	}

	/**
	 * Update warna tatanan
	 * @param combo kotak bersangkutan
	 * @param selectedItem item terpilih
	 */
	public void updateColor(JComboBox combo, Object selectedItem)
	{
		// The cast assumes the item is a String, which is true for the colour name lists built in
		// initSoundTab. Only the box's text colour changes; sharedSettings is untouched until
		// saveSettings runs.
		combo.setForeground(ProgramSettings.toColor((String) selectedItem));
	}

	/**
	 * Menanggapi tombol telusuri folder proyek
	 * @param event kejadian
	 */
	protected void browseProjectDirectory(ActionEvent event)
	{
		// Buat sebuah dialog pemilihan berkas
		JFileChooser chooser = new JFileChooser();
		// Setel properti dialog seleksi
		chooser.setDialogTitle(Messages.getMessage("ToolsSetting_ProjectDirectoryLabel"));
		// Only directories can be picked, because the result is stored as the project directory
		// path.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The chooser starts at the path currently in the field if that path exists on disk. A
		// folder that has since been deleted falls back to ModelSettings.getDirectory().
		File oldLocation = new File(projectDirectoryField.getText());
		if (oldLocation.exists())
		{
			chooser.setCurrentDirectory(oldLocation);
		} else
		{
			chooser.setCurrentDirectory(new File(ModelSettings.getDirectory()));
		}
		// Tampilkan dialog dan terima input user
		int result = chooser.showDialog(this, Messages.getMessage("ToolsSetting_Select"));
		// Only an approved choice replaces the field text. Cancelling or closing the chooser
		// leaves the typed path as it was, and nothing is stored until saveSettings runs.
		if (result == JFileChooser.APPROVE_OPTION)
		{
			String newLocation = chooser.getSelectedFile().getPath();
			projectDirectoryField.setText(newLocation);
		}
	}
}
