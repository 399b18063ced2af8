/*
 * Builds a dialog listing recently used projects, a browse button and a new-project button, and
 * shows it from its own constructor. The constructor lays out the fixed controls, fills
 * projectsPanel from the browser frame's reopen menu, packs, enforces a minimum width and centres
 * on the parent before showing. Each recent-project button carries the action command projectOpen
 * and stores its project path in its component name, which StartupButtonListener and
 * NewProjectListener read back.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.swing.MouseOverButton;
import com.ixnebex.util.I18n;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaImage;

/**
 * class used for RMA startup
 */
public class StartupScreen extends RMAJDialog 
{
	/**
	 * Holds one button per enabled reopen-menu entry followed by a browse button; package-private
	 * so the listeners can inspect its buttons.
	 */
	JPanel projectsPanel;
	private MouseOverButton newProjectButton;
	private JLabel newProjectLabel;


	/**
	 * Creates the Startup Screen
	 * @param parentFrame browser frame.
	 */
	public StartupScreen(Frame parentFrame)
	{
		super(parentFrame, true);
		// Controls must exist before fillForm runs, because it may hide newProjectLabel and adds
		// buttons to projectsPanel.
		buildControls();
		fillForm();
		// pack sizes the dialog to its content before the minimum is applied; a packed width of
		// 180 becomes 215, while 300 is left alone.
		pack();
		Dimension dim = getSize();
		if (dim.width < 215)
		{
			dim.width = 215;
			setSize(dim);
		}
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	
	/**
	 * Creates the controls.
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		// The browser's project label fills the placeholder in the title and in the label and
		// button captions built below.
		Object[] replaceStrings = {Browser.getBrowser().getProjectLabel()};
		setTitle(I18n.getI18n("StartupScreen.Title").format(replaceStrings));

		newProjectLabel = I18n.getI18n("StartupScreen.NewProjectLabel").createJLabel(replaceStrings);
		// One constraints object is reused for every row: each add changes only gridy and the
		// fields that differ, so later rows inherit earlier values such as anchor and insets.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RMAInsets.INSETS5505;
		getContentPane().add(newProjectLabel, constraints);

		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		constraints.gridy++;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		getContentPane().add(separator, constraints);

		projectsPanel = new JPanel(new GridBagLayout());
		constraints.gridy++;
		// Only the projects panel gets vertical weight, so extra dialog height goes to the project
		// list.
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		getContentPane().add(projectsPanel, constraints);

		separator = new JSeparator(JSeparator.HORIZONTAL);
		constraints.gridy++;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(separator, constraints);

		newProjectButton = new MouseOverButton(I18n.getI18n("StartupScreen.NewProjectButton").format(replaceStrings));
		newProjectButton.setIcon(RmaImage.getImageIcon("Images/New.gif"));
		constraints.gridy++;
		// Zero weights and no fill keep the new-project button at its natural size in the
		// northwest of its cell.
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RMAInsets.INSETS5555;
		getContentPane().add(newProjectButton, constraints);

		newProjectButton.addActionListener(new NewProjectListener(this));
	}

	/**
	 * Fills the form with project list buttons
	 */
	protected void fillForm()
	{
		JMenu reopenMenu = Browser.getBrowserFrame().getReopenMenu();
		// With no reopen menu, fillForm adds nothing, not even the browse button, and the
		// new-project label stays visible.
		if (reopenMenu == null)
			return;
		int numMenuItems = reopenMenu.getMenuComponentCount();
		StartupButtonListener buttonListener = new StartupButtonListener(this);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RMAInsets.INSETS5505;
		MouseOverButton button;
		// With an empty reopen menu the label is hidden, and the final button below takes the
		// new-project label text as its caption instead.
		if ( numMenuItems == 0 )
		{
			newProjectLabel.setVisible(false);
		}
		for (int i = 0; i < numMenuItems; i++)
		{
			// Every reopen menu component must be a ProjectMenuItem for this cast to succeed.
			ProjectMenuItem item = (ProjectMenuItem)reopenMenu.getMenuComponent(i);
			// Disabled entries are skipped, and gridy only advances for added buttons, so the rows
			// stay contiguous.
			if ( item.isEnabled())
			{
				button = new MouseOverButton(item.getText());				
				button.setActionCommand("projectOpen");
				// The item's name is read back as the project path when the button is clicked, and
				// is also shown as the tooltip.
				button.setName(item.getName());
				button.setIcon(RmaImage.getImageIcon("Images/empty18.gif"));
				button.addActionListener(buttonListener);
				// 48 is the code of '0', so menu index 0 gets mnemonic '1' and index 8 gets '9';
				// the menu index is used, so skipped entries leave gaps in the digits.
				button.setMnemonic(48+i+1);
				button.setToolTipText(item.getName());
				projectsPanel.add(button, constraints);
				constraints.gridy++;
			}
		}
		// add the open project button
		Object[] replaceStrings = {Browser.getBrowser().getProjectLabel()};
		// The browse button always goes last, on the row after the final project button; its
		// caption depends only on whether the menu had components.
		if (numMenuItems==0)
			button = new MouseOverButton(I18n.getI18n("StartupScreen.NewProjectLabel").format(replaceStrings));
		else
			button = new MouseOverButton(I18n.getI18n("StartupScreen.BrowserProjectsButton").format(replaceStrings));
		button.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
		// This command makes StartupButtonListener run the browser frame's openProjectAction
		// instead of opening a stored path.
		button.setActionCommand("browseForProject");
		button.addActionListener(buttonListener);
		projectsPanel.add(button, constraints);
	}
}
