/*
 * Builds a read-only form of a manager's properties from rows of keys and values, laid out by
 * FilePropertiesEditor.addRows under ManagerProperties label keys. fillForm can run again to
 * rebuild the form from the manager's current values. The constructor fills the form, then packs
 * and shows the dialog.
 */
package com.ixnebex.editors;

import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * Shows a manager's properties: its name, description, type, file, who made and changed it and
 * when, and whether it is read only, locked or frozen. It shows as soon as it is made.
 */
public class ManagerPropertiesDialog extends RMAJDialog
{
	private final Manager manager;
	private final JPanel form = new JPanel(new GridBagLayout());

	public ManagerPropertiesDialog(Frame parent, Manager manager)
	{
		super(parent, false);
		this.manager = manager;
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new ManagerPropertiesButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		fillForm();
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private static String date(long time)
	{
		// Times of zero or less, and Long.MAX_VALUE, show as blank.
		return time <= 0 || time == Long.MAX_VALUE ? "" : DateFormat.getDateTimeInstance().format(new Date(time));
	}

	/** Shows the manager's present properties. */
	public void fillForm()
	{
		setTitle(I18n.getI18n("ManagerProperties.Title").format(manager.getName()));
		// Cleared first, so a second call replaces the rows instead of adding more.
		form.removeAll();
		// A manager with no project has no proxy, so it shows as not frozen.
		ManagerProxy proxy = manager.getProject() == null ? null : manager.getProject().getManagerProxy(manager);
		// Falls back to the class name when the manager gives no type.
		String type = manager.getManagerType() != null ? manager.getManagerType() : manager.getClass().getName();
		// The Frozen row shows who froze the manager, or blank when it isn't frozen; addRows turns
		// null values into blanks.
		String[][] rows = {
			{"Name", manager.getName()},
			{"Description", manager.getDescription()},
			{"Type", type},
			{"File", manager.getFile() == null ? "" : manager.getFile().getAbsolutePath()},
			{"CreatedBy", manager.getCreatedBy()},
			{"CreatedOn", date(manager.getCreatedDate())},
			{"ModifiedBy", manager.getModifiedBy()},
			{"LastModified", date(manager.getLastModifiedTime())},
			{"ReadOnly", String.valueOf(manager.isReadOnly())},
			{"Frozen", proxy != null && proxy.isFrozen() ? proxy.getFrozenBy() : ""}};
		FilePropertiesEditor.addRows(form, "ManagerProperties.", rows);
		// Revalidated and repainted so that a refilled form shows the new rows.
		form.revalidate();
		form.repaint();
	}
}
