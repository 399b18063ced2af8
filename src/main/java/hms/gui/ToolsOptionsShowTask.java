package hms.gui;

import hms.Messages;

import javax.swing.JPanel;

/** Lays out the project options dialog, the default unit system and methods, and shows it. */
final class ToolsOptionsShowTask implements Runnable
{
	private final ToolsOptionsDialog dialog;

	ToolsOptionsShowTask(ToolsOptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void run()
	{
		dialog.setTitle(Messages.getMessage("ToolsOpts_Title"));
		dialog.gridPanel = new JPanel();
		dialog.buttonPanel = new JPanel();
		dialog.buildFields();
		dialog.buildButtons();
		dialog.setContentPane(DialogLayout.content(dialog.gridPanel, dialog.buttonPanel));
		dialog.getRootPane().setDefaultButton(dialog.okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
