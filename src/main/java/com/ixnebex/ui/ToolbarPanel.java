package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.action.ActionButton;

/**
 * simple panel to hold the map tool toolbar items
 */
public class ToolbarPanel extends JPanel
{
	private ToolBarGroup toolBarGroup;


	/**
	 * Creates the panel.
	 * @param group the group of tools.
	 */
	public ToolbarPanel(ToolBarGroup group)
	{
		// Etched border with no title.
		super(new GridBagLayout());
		setBorder(BorderFactory.createEtchedBorder());
		toolBarGroup = group;
		fillPanel();
	}

	/**
	 * Fills the panel with buttons
	 */
	protected void fillPanel()
	{
		// With no group the panel stays empty and unnamed.
		if (toolBarGroup==null)
			return;

		// Registers this panel back with its group.
		toolBarGroup.setToolbarPanel(this);

		setName(toolBarGroup.getName());
		
		List actions = toolBarGroup.getActions();

		// set up the contraints
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		// Zero insets, so the buttons sit edge to edge.
		constraints.insets = RMAInsets.insets(0, 0, 0, 0);
		// Buttons go in one row, left to right, starting at column 0.
		for (int i = 0; i < actions.size(); i++)
		{
			Action action = (Action)actions.get(i);
			ActionButton button = new ActionButton(action);

			// by default, if an icon is used, then we do not want text to show
			if (button.getIcon() != null)
				button.setShowText(false);
			
			add(button, constraints);
			constraints.gridx++;
		}
	}

	public ActionButton addAction(Action action)
	{
		// The next column is the component count: with 3 buttons the new one goes at gridx 3. This
		// assumes the panel holds only one button per column in row 0.
		int gridx = this.getComponentCount();

		// set up the contraints
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = gridx;
		constraints.gridy = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = RMAInsets.insets(0, 0, 0, 0);
		ActionButton button = new ActionButton(action);

		// by default, if an icon is used, then we do not want text to show
		if (button.getIcon() != null)
			button.setShowText(false);

		add(button, constraints);
		return button;
	}

}
