package hms.gui;

import hms.Messages;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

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
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(10, 10, 5, 10));
		content.add(dialog.gridPanel, BorderLayout.CENTER);
		content.add(dialog.buttonPanel, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(dialog.okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
