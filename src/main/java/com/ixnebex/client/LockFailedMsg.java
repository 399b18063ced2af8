/*
 * Dialog that reports a failed project lock: a message built from the project name and locked
 * object, then read-only fields for the lock file's owner and last-modified time, and a button
 * panel whose listener hides it. The constructor builds the grid, fills the fields, sizes itself,
 * centers on the parent and shows itself, all in one call.
 */
package com.ixnebex.client;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.LockableObject;
import com.ixnebex.util.I18n;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.JLabel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;

/**
 * Gives user project lock status info. Info includes date and time project was
 * locked and owner.
 */
public class LockFailedMsg extends RMAJDialog 
{

	private LockableObject	lockedObject;
	private String			projectName;
	private JLabel	lockedAtLabel, lockedByLabel;
	private RmaJTextField	lockedByField;
	private RmaJTextField	lockedAtField;
	private ButtonCmdPanel	buttons;

	public LockFailedMsg(Frame parent, LockableObject lockedObject,
			String projectName)
	{
		super(parent, true);

		this.lockedObject = lockedObject;
		this.projectName = projectName;

		// Order matters: loadLockInfo writes into the text fields that buildLayout creates, so
		// swapping the calls would fail on null fields.
		buildLayout();
		loadLockInfo();
		// Packing first gives the final size, so centering relative to the parent uses it.
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private void buildLayout()
	{
		getContentPane().setLayout(new GridBagLayout());
		int i = 0;	// Row index.

		setTitle("");
		Object[] args = new Object[] {projectName, lockedObject};					
		JLabel label = I18n.getI18n("ProjectLockFailed.Msg")
			.createJLabel(args);
		
		// One constraints object is reused for every row, so anchor and insets set here carry over
		// unless changed; rows run 0 message, 1 owner, 2 time, 3 buttons.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = i;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RMAInsets.INSETS5505;
		getContentPane().add(label, c);

		lockedByLabel = I18n.getI18n("ProjectDialog.LockedByLabel")
			.createJLabel();
		i++;
		c.gridy = i;
		c.gridx = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		getContentPane().add(lockedByLabel, c);
		lockedByField = new RmaJTextField();
		lockedByField.setEditable(false);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridx = 1;
		getContentPane().add(lockedByField, c);

		lockedAtLabel = I18n.getI18n("ProjectDialog.LockedAtLabel")
			.createJLabel();
		i++;
		c.gridy = i;
		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		getContentPane().add(lockedAtLabel, c);
		lockedAtField = new RmaJTextField();
		lockedAtField.setEditable(false);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridx = 1;
		getContentPane().add(lockedAtField, c);


		buttons = new ButtonCmdPanel(256);
		i++;
		c.gridy = i;
		c.gridx = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.SOUTHWEST;
		getContentPane().add(buttons, c);
		buttons.addCmdPanelListener(new LockFailedListener(this));

	}

	/**
	 * Retrieves date and owner info for supplied object
	 */
	private void loadLockInfo()
	{
		RmaFile lock = lockedObject.getLockFile();
		// The lock file's modification time is shown as the lock time, in Date's default text
		// form.
		long date = lock.lastModified(); 
		Date d = new Date(date);
		String owner = lock.getOwner();
		if (owner==null) owner = null;
		lockedByField.setText(owner);
		lockedAtField.setText(d.toString());
	}
}
