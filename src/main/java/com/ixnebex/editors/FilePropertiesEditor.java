package com.ixnebex.editors;

import com.ixnebex.io.LockFile;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Shows a file's properties: its path, size, time of change, whether it can be written, and who
 * holds its lock. It shows as soon as it is made.
 */
public class FilePropertiesEditor extends RMAJDialog
{
	public FilePropertiesEditor(Frame parent, RmaFile file)
	{
		super(parent, false);
		setTitle(I18n.getI18n("FileProperties.Title").format(file.getName()));
		LockFile lock = new LockFile(file);
		String[][] rows = {
			{"Path", file.getAbsolutePath()},
			{"Size", file.isDirectory() ? "" : String.valueOf(file.length())},
			{"LastModified", file.exists() ? DateFormat.getDateTimeInstance().format(new Date(file.lastModified())) : ""},
			{"Writable", String.valueOf(file.canWrite())},
			{"LockedBy", lock.getOwner() == null ? "" : lock.getOwner()}};
		JPanel form = new JPanel(new GridBagLayout());
		addRows(form, "FileProperties.", rows);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new FilePropertiesButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/** Adds a row to the form for each {key, value}: the label of keyPrefix + key, then the value. */
	static void addRows(JPanel form, String keyPrefix, String[][] rows)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = RMAInsets.INSETS5505;
		for (int i = 0; i < rows.length; i++)
		{
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			form.add(new JLabel(I18n.getI18n(keyPrefix + rows[i][0]).getText()), c);
			c.gridx = 1;
			c.weightx = 1;
			form.add(new JLabel(rows[i][1] == null ? "" : rows[i][1]), c);
		}
	}
}
