/*
 * Lets the user enter a name and a folder, filled in beforehand through setLocation and read back
 * through getLocation once the dialog hides. The caller shows it with setVisible(true) and then
 * reads isCanceled: only an OK press with both fields filled clears the canceled flag, and every
 * other way out leaves it set.
 */
package hec.client;

import hec.model.WatershedLocation;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;

/**
 * Edits the name and folder of a watershed location (a shortcut when NO_PREDEFINED_WKSP is set).
 * A double click on the folder field browses for it.
 */
class EditLocationDialog implements ButtonCmdPanelListener
{
	final OptionsDirectoryPanel panel;
	final RMAJDialog dialog;
	final RmaJTextField nameField = new RmaJTextField();
	final RmaJTextField dirField = new RmaJTextField();
	/**
	 * Starts true and is set true again on each showing, so closing the window or pressing Cancel
	 * reads as canceled.
	 */
	boolean canceled = true;

	EditLocationDialog(OptionsDirectoryPanel panel, Dialog parent)
	{
		this.panel = panel;
		// The title depends on the panel's shortcutMode flag.
		dialog = new RMAJDialog(parent, panel.shortcutMode ? "Shortcut" : "Watershed Location", true);
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		// Labels sit in column 0, the fields in column 1 where weightx and horizontal fill let
		// them stretch, and the button row spans both columns in row 2.
		p.add(new JLabel("Name:"), gbc);
		gbc.gridy = 1;
		p.add(new JLabel("Folder:"), gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		nameField.setColumns(25);
		p.add(nameField, gbc);
		gbc.gridy = 1;
		p.add(dirField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(this);
		p.add(buttons, gbc);
		dirField.addMouseListener(new java.awt.event.MouseAdapter()
		{
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e)
			{
				if (e.getClickCount() == 2)
					browse();
			}
		});
		dialog.getContentPane().add(p);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
	}

	void setLocation(String name, String directory)
	{
		nameField.setText(name);
		dirField.setText(directory);
	}

	WatershedLocation getLocation()
	{
		// Both parts are trimmed and backslashes become forward slashes, so a folder typed as
		// C:\data\ws with a trailing space comes back as C:/data/ws.
		return new WatershedLocation(nameField.getText().trim(), dirField.getText().trim().replace('\\', '/'));
	}

	boolean isCanceled()
	{
		return canceled;
	}

	void setVisible(boolean visible)
	{
		// Resetting before the show means the flag read afterwards reflects only this showing, not
		// an OK from an earlier one.
		if (visible)
			canceled = true;
		dialog.setVisible(visible);
	}

	void browse()
	{
		// The chooser opens at the folder typed so far and only directories can be picked; the
		// absolute path it returns keeps the platform separator until getLocation converts it.
		JFileChooser chooser = new JFileChooser(dirField.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION)
			dirField.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	/** OK needs a name and a folder. */
	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			// Whitespace-only entries count as empty; the warning returns before the flag changes,
			// so the dialog stays open for correction.
			if (nameField.getText().trim().length() == 0 || dirField.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(dialog, "Please enter a name and a folder.", "Missing Entry",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			canceled = false;
		}
		// Cancel and a valid OK both hide the dialog; only the OK path reaches here with canceled
		// cleared.
		dialog.setVisible(false);
	}
}
