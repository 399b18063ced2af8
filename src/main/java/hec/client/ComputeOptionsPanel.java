/*
 * Builds a settings panel that maps one checkbox and four color combo boxes to client properties,
 * laid out in two titled sub-panels stacked in a grid. fillPanel copies values from the
 * application's HECProperties into the controls and enables or disables this panel's tab.
 * savePanel writes the controls back under the same keys and then persists them. fillPanel casts
 * its parent to a JTabbedPane, so the panel must already be added to one before it is filled. The
 * property keys and the string form of each value must match between the two methods, or a saved
 * value will not read back.
 */
package hec.client;

import hec.properties.HECProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

public class ComputeOptionsPanel extends DefaultJPanel
{
	public ComputeOptionsPanel()
	{
		super();
		setLayout(new GridBagLayout());
		// Every label and control in both sub-panels shares these insets, so rows in both boxes
		// line up on the same left edge.
		Insets entryInsets = RMAInsets.insets(5, 5, 0, 0);

		JPanel propsPanel = new JPanel(new GridBagLayout());
		propsPanel.setBorder(
			BorderFactory.createTitledBorder("Compute Window Properties:"));
		// The property box sits at row 0 with vertical weight 0, so it keeps its preferred height
		// and any extra height goes to the log box below it.
		this.add(
			propsPanel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5),
				0,
				0));

		GridBagConstraints gbc = new GridBagConstraints();
		JLabel computeMsgLabel = new JLabel("Compute Message Color:");
		computeMsgLabel.setDisplayedMnemonic('c');
		// Each component gets its own constraints object, so a setting such as weightx or weighty
		// on one component does not carry over to the next.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = entryInsets;
		// Labels go in column 0. Their combos go in column 1, where weightx 1.0 makes that column
		// take the extra width.
		propsPanel.add(computeMsgLabel, gbc);

		textColorCombo = new RmaJComboBox(COLORS);
		// Linking the label to the combo makes the Alt+C mnemonic move focus to the combo rather
		// than to the label.
		computeMsgLabel.setLabelFor(textColorCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = entryInsets;
		propsPanel.add(textColorCombo, gbc);

		JLabel warningColorLabel = new JLabel("Compute Warning Message Color:");
		warningColorLabel.setDisplayedMnemonic('w');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = entryInsets;
		propsPanel.add(warningColorLabel, gbc);

		warningColorCombo = new RmaJComboBox(COLORS);
		warningColorLabel.setLabelFor(warningColorCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = entryInsets;
		propsPanel.add(warningColorCombo, gbc);

		JLabel compErrorLabel = new JLabel("Compute Error Message Color:");
		compErrorLabel.setDisplayedMnemonic('e');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = entryInsets;
		propsPanel.add(compErrorLabel, gbc);

		errorColorCombo = new RmaJComboBox(COLORS);
		compErrorLabel.setLabelFor(errorColorCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = entryInsets;
		gbc.weighty = 1.0;
		propsPanel.add(errorColorCombo, gbc);

		JPanel logPanel = new JPanel(new GridBagLayout());
		logPanel.setBorder(
			BorderFactory.createTitledBorder("Log File Properties:"));
		// The log box at row 1 has weight 1.0 in both directions and fills BOTH, so it takes all
		// remaining space in this panel.
		this.add(
			logPanel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		htmlLogsCheckBox = new RmaJCheckBox("Use HTML for Logs");
		htmlLogsCheckBox.setMnemonic('u');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The checkbox spans both columns of row 0, so its text does not widen the label column
		// used by the background row.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = entryInsets;
		logPanel.add(htmlLogsCheckBox, gbc);

		JLabel htmlBackgroundLabel = new JLabel("HTML Background Color:");
		htmlBackgroundLabel.setDisplayedMnemonic('h');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		// Giving row 1 the vertical weight, with NORTHWEST anchoring, pushes spare height below
		// the controls instead of centering them.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = entryInsets;
		logPanel.add(htmlBackgroundLabel, gbc);

		htmlBackgroundCombo = new RmaJComboBox(BGCOLORS);
		htmlBackgroundLabel.setLabelFor(htmlBackgroundCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = entryInsets;
		logPanel.add(htmlBackgroundCombo, gbc);

	}

	/**
	 * Requires a JTabbedPane parent. When the application has no properties, the tab is disabled
	 * and the controls keep their current state. Otherwise the controls are loaded and the tab is
	 * re-enabled.
	 */
	@Override
	public void fillPanel()
	{
		JTabbedPane parentPane = (JTabbedPane) getParent();
		int thisIndex = parentPane.indexOfComponent(this);
		HECProperties props = ClientApp.app().getProperties();
		if (props == null)
		{
			parentPane.setEnabledAt(thisIndex, false);
			return;
		}

		// The checkbox is changed only when the key exists: any casing of "true" selects it and
		// any other value clears it. A missing key leaves the checkbox as it was.
		String useHtmlForLogs = props.getProp("client.useHtmlForLogs");
		if (useHtmlForLogs != null)
		{
			if (useHtmlForLogs.equalsIgnoreCase("true"))
				htmlLogsCheckBox.setSelected(true);
			else
				htmlLogsCheckBox.setSelected(false);
		}

		// A missing key falls back to a default. For example, no client.compute.textColor gives
		// "Black", which is one of the COLORS entries.
		String textColor = props.getProp("client.compute.textColor", "Black");
		textColorCombo.setSelectedItem(textColor);

		String errorColor = props.getProp("client.compute.errorColor", "Red");
		errorColorCombo.setSelectedItem(errorColor);

		String warningColor =
			props.getProp("client.compute.warningColor", "Orange");
		warningColorCombo.setSelectedItem(warningColor);

		String backgroundColor =
			props.getProp("client.html.background", "White");
		htmlBackgroundCombo.setSelectedItem(backgroundColor);

		// The tab is enabled only after every control has been loaded from the properties.
		parentPane.setEnabledAt(thisIndex, true);
	}

	/**
	 * Always returns true, including when there are no properties to write. The checkbox is stored
	 * as the literal "true" or "false", which fillPanel's equalsIgnoreCase test reads back. All
	 * five keys are set before a single saveProperties call persists them.
	 */
	@Override
	public boolean savePanel()
	{
		HECProperties props = ClientApp.app().getProperties();
		if (props == null)
			return true;

		String useHtmlForLogs = "false";
		if (htmlLogsCheckBox.isSelected())
			useHtmlForLogs = "true";
		props.setProp("client.useHtmlForLogs", useHtmlForLogs);

		// The cast to String holds because every combo is built from a String array.
		String textColor = (String) textColorCombo.getSelectedItem();
		props.setProp("client.compute.textColor", textColor);

		String errorColor = (String) errorColorCombo.getSelectedItem();
		props.setProp("client.compute.errorColor", errorColor);

		String warningColor = (String) warningColorCombo.getSelectedItem();
		props.setProp("client.compute.warningColor", warningColor);

		String backgroundColor = (String) htmlBackgroundCombo.getSelectedItem();
		props.setProp("client.html.background", backgroundColor);

		props.saveProperties();
		return true;
	}
	/**
	 * Choices for the text, warning and error combos. The fillPanel defaults Black, Red and Orange
	 * are all in this list.
	 */
	public static final String[] COLORS =
		{
			"Red",
			"Blue",
			"Green",
			"Yellow",
			"Orange",
			"White",
			"Black",
			"Magenta",
			"Gray" };
	/**
	 * The background combo offers only these two choices. The fillPanel default "White" is one of
	 * them.
	 */
	public static final String[] BGCOLORS = { "Gray", "White" };

	RmaJCheckBox htmlLogsCheckBox;
	RmaJComboBox errorColorCombo;
	RmaJComboBox warningColorCombo;
	RmaJComboBox htmlBackgroundCombo;
	RmaJComboBox textColorCombo;
}
