/*
 * Shows a non-modal dialog with a table of the project's manager proxies, one row per list entry,
 * each column filled from a proxy getter when the table asks for a cell. The proxy list is kept in
 * a field shared by the table model and handleDoubleClick, so row indexes map straight to list
 * positions. A mouse listener and a Close-button listener are both given this dialog, and
 * handleDoubleClick loads the clicked row's manager and displays it in the browser frame.
 */
package com.ixnebex.client;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * Lists the managers of the project with their file, who made and changed them and when, and
 * whether they are locked or frozen. A double click shows the manager.
 */
public class ManagerInfoDialog extends RMAJDialog
{
	private final List proxies;
	private final JTable table;

	public ManagerInfoDialog(Frame parent, Project project)
	{
		super(parent, false);
		proxies = project.getManagerProxyList();
		setTitle(I18n.getI18n("ManagerInfoDialog.Title").format(project.getName()));
		// These keys also build the header text keys, so "CreatedOn" is looked up as
		// "ManagerInfoDialog.CreatedOnColumn".
		final String[] columns = {"Name", "Type", "File", "CreatedBy", "CreatedOn", "ModifiedBy", "LastModified",
			"Frozen"};
		table = new JTable(new AbstractTableModel()
		{
			public int getRowCount()
			{
				return proxies.size();
			}

			public int getColumnCount()
			{
				return columns.length;
			}

			public String getColumnName(int c)
			{
				return I18n.getI18n("ManagerInfoDialog." + columns[c] + "Column").getText();
			}

			public Object getValueAt(int r, int c)
			{
				ManagerProxy p = (ManagerProxy)proxies.get(r);
				switch (c)
				{
				case 0: return p.getName();
				// Keeps only the part after the last dot, so "a.b.MapMgr" shows "MapMgr"; a name
				// with no dot gives index 0 and shows whole, and null shows blank.
				case 1: return p.getClassName() == null ? "" : p.getClassName().substring(p.getClassName().lastIndexOf('.') + 1);
				case 2: return p.getPath();
				case 3: return p.getCreatedBy();
				case 4: return date(p.getCreatedDate());
				case 5: return p.getModifiedBy();
				case 6: return date(p.getLastModifiedTime());
				// The default case is the Frozen column (index 7) and shows who froze the manager.
				default: return p.isFrozen() ? p.getFrozenBy() : "";
				}
			}
		});
		table.setPreferredScrollableViewportSize(new Dimension(700, 250));
		table.addMouseListener(new ManagerInfoMouseListener(this));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new ManagerInfoButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private static String date(long time)
	{
		// Zero, negative and Long.MAX_VALUE times count as no date and show blank; other times use
		// the default locale's date-time format.
		return time <= 0 || time == Long.MAX_VALUE ? "" : DateFormat.getDateTimeInstance().format(new Date(time));
	}

	/** Shows the manager of the row double clicked. */
	void handleDoubleClick(MouseEvent e)
	{
		int row = table.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 for a click below the last row.
		if (row < 0)
			return;
		// No sorter is set on the table, so the view row equals the list index.
		Browser.getBrowserFrame().displayManager(((ManagerProxy)proxies.get(row)).loadManager());
	}
}
