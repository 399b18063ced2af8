package hec.dssgui;

import hec.util.GeneralTableEditor;

import java.awt.event.ActionEvent;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Dialog for editing groups of paths.
 * @see hec.util.GeneralTableEditor
 */
public class GroupEditor extends GeneralTableEditor
{
	/**
	 * The names that should be put on the columns of the table in which the paths
	 * are displayed.
	 */
	String [] columnNames = {"Group", "Time window", "Pathname", "File name"};
	/**
	 * The width in pixels for each of the columns on the table.
	 */
	protected int[] colWidths = {80, 230, 500, 200};

	/**
	 * Menu option for deleting group(s).
	 */
	protected JMenuItem _deleteGroupItem;
	/**
	 * Object used to notify listeners when the data is saved.
	 */
	protected ObservableClass _observer = new ObservableClass();

	/**
	 * Constructs a group editor.
	 * @param groups	a vector of hec.dssgui.Group objects for display.
	 */
	public GroupEditor(Vector groups)
	{
		setTitle("Edit groups");
		// Column widths and alignment are applied only after init has built the table from the
		// rows.
		init(this.columnNames, groups);
		_table.setEditable(true);
		int width = 0;
		// colWidths needs one entry per column; the frame width is their sum, 80+230+500+200 =
		// 1010 pixels.
		for (int i = 0; i < colWidths.length; ++i)
		{
			width += colWidths[i];
			_table.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
		}
		setSize(width, 600);
		setLocation(100, 100);
		_table.setHorizontalAlignment(0, 0);
	}

	/**
	 * Initializes the table with the rows for the groups.
	 * @param columnNames	an array of names for the columns of the table
	 * @param groups	a vector of hec.dssgui.Group objects for display.
	 */
	public void init(String[] columnNames, Vector groups)
	{
		super.initialize(columnNames, makeGroupRows(groups));
		// Relies on the base class providing a button labelled "Save to Disk"; only its label
		// changes.
		_cmdPanel.getButton("Save to Disk").setText("Save");
	}

	/**
	 * Converts a vector of Group objects into a vector of row data for the table.
	 *
	 * @param groups a vector of hec.dssgui.Group objects.
	 *
	 * @return a vector (rows) of arrays (columns) for display in a table.
	 */
	protected Vector makeGroupRows(Vector groups)
	{
		// Groups of 2 and 1 paths give 5 rows: name and time window on each group's first row,
		// then a blank separator row after each group.
		Vector v = new Vector();
		for (int i = 0; i < groups.size(); ++i)
		{
			Group group = (Group) groups.elementAt(i);
			for (int j = 0; j < group.size(); ++j)
			{
				String[] row = new String[4];
				if (j == 0) // First row of a group, put in the group name and time window
				{
					row[0] = group.getName();
					row[1] = group.getTimeWindow() == null ? "" : group.getTimeWindow();
				}
				else
				{
					row[0] = "";
					row[1] = "";
				}

				// getElement also applies the group's time window to the reference before it is
				// shown.
				DataReference dataReference = group.getElement(j);
				row[2] = dataReference.getNominalPathname();
				row[3] = dataReference.getFilename();

				v.add(row);
			}

			// Add a blank line of data between groups
			String[] row = new String[4];
			for (int j = 0; j < row.length; ++j)
			{
				row[j] = "";
			}
			v.add(row);
		}

		return v;
	} // makeGroupRows(Vector)

	/**
	 * Creates the file menu.
	 */
	@Override
	protected void buildFileMenu()
	{
		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic('f');
		JMenuItem closeItem = new JMenuItem("Close", 97);
		closeItem.addActionListener(new GroupEditorCloseListener(this));
		_fileMenu.add(closeItem);

		_fileMenu.addSeparator();

		JMenuItem saveItem = new JMenuItem("Save", 97);
		saveItem.addActionListener(new GroupEditorSaveListener(this));
		_fileMenu.add(saveItem);

		_menuBar.add(_fileMenu);
	}

	/**
	 * Creates the edit menu.
	 */
	@Override
	protected void buildEditMenu()
	{
		_deleteGroupItem = new JMenuItem("Delete Group(s)");
		// Stays disabled until checkMenuItemsEnabled sees a selected row.
		_deleteGroupItem.setEnabled(false);
		_deleteGroupItem.addActionListener(new GroupEditorDeleteListener(this));
		_editMenu.add(_deleteGroupItem);

		_editMenu.addSeparator();
		// The group item and separator sit above the base class's edit items.
		super.buildEditMenu();
	} // buildEditMenu()

	/**
	 * Deletes groups selected.
	 */
	protected void deleteGroup()
	{
		Vector groupsToDelete = getSelectedGroups();
		if(groupsToDelete.size() == 0)
		{
			JOptionPane.showMessageDialog(this, "No Groups Selected.", "Delete Groups", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Lists every name when several groups are selected; a single group gets a shorter prompt.
		int rtn = 0;
		if(groupsToDelete.size() != 1)
		{
			StringBuffer sb = new StringBuffer("Delete the following groups?");
			for(int i=0; i<groupsToDelete.size(); i++)
			{
				sb.append("\n");
				sb.append(groupsToDelete.elementAt(i).toString());
			}
			rtn = JOptionPane.showConfirmDialog(this, sb.toString(), "Delete Groups", JOptionPane.YES_NO_OPTION);
		}
		else
		{
			rtn = JOptionPane.showConfirmDialog(this, "Delete group " + groupsToDelete.elementAt(0).toString() +
				"?", "Delete Groups", JOptionPane.YES_NO_OPTION);
		}

		// Only a "Yes" answer deletes; "No" or closing the dialog keeps the groups
		if(rtn != JOptionPane.YES_OPTION)
			return;

		// get all the existing groups, check if they are in groupsToDelete
		Vector groups = getGroups();  // get the groups that are current in table.
		// Walks backwards so remove(i) does not shift indices that have not been visited yet.
		for(int i=groups.size()-1; i>=0; i--)
		{
			Group group = (Group) groups.elementAt(i);
			for(int j=0; j<groupsToDelete.size(); j++)
			{
				String groupName = groupsToDelete.elementAt(j).toString();
				if(group.getName().equals(groupName))
				{
					groups.remove(i);
					break;
				}
			}
		}

		// The table is rebuilt from the remaining groups and marked changed so the deletion is not
		// lost.
		Vector rows = makeGroupRows(groups); // convert the remaining Groups to row data
		setRows(rows);
		_tableModel.setDataChanged(true);
	}

	/**
	 * Gets the names of the groups that are currently selected in the table.
	 * @return the names of the groups that are currently selected in the table.
	 */
	protected Vector getSelectedGroups()
	{
		// Commits any cell still being edited so the selected values read are current.
		stopEditing();
		int[] allselectedRows = _table.getSelectedRows();
		Vector groupsToDelete = new Vector();
		for(int i=0; i<allselectedRows.length; i++)
		{
			String groupName = _table.getValueAt(allselectedRows[i], 0).toString();
			groupName = _table.getValueAt(allselectedRows[i], 0).toString().trim();
			// Only rows with a name in column 0 count, so selecting a path or separator row
			// selects no group.
			if(groupName.length() > 0)
				groupsToDelete.add(groupName);
		}
		return groupsToDelete;
	}

	/**
	 * Returns a vector of hec.dssgui.Group objects which are data in the table.
	 * @return a vector of hec.dssgui.Group objects which are data in the table.
	 */
	public Vector getGroups()
	{
		stopEditing();
		Vector groups = new Vector();

		// Rows before the first named row go into this group, which is never added to the result.
		Group group = new Group();
		String file = "";
		for (int i = 0; i < _table.getRowCount(); ++i)
		{
			String temp = _table.getValueAt(i, 0).toString().trim();
			if (temp.length() > 0)
			{
				group = new Group(temp);
				groups.add(group);
				// A group's time window comes only from the row that carries its name.
				group.setTimeWindow(_table.getValueAt(i, 1).toString().trim());
			}
			String pathname = _table.getValueAt(i, 2).toString().trim();
			String filename = _table.getValueAt(i, 3).toString().trim();
			// A blank file cell inherits the last file name seen, even across groups.
			if (filename.length() > 0)
			{
				file = filename;
			}
			// Blank pathname rows, such as separators, add no reference.
			if (pathname.length() > 0)
			{
				group.add(new DataReference(pathname, file));
			}
		}

		return groups;
	}	// getGroups()

    /**
     * Disables/enables the menu items based on the current selection in the
     * table.
     */
	@Override
	protected void checkMenuItemsEnabled()
	{
		// Any selected row enables deletion; deleteGroup warns when no named group row is among
		// them.
		int selRow = _table.getSelectedRow();
		if(selRow >= 0)
			_deleteGroupItem.setEnabled(true);
		else
			_deleteGroupItem.setEnabled(false);
		
	}

    /**
     * Notifies the observers that the data should be saved.
     *
     * @return 	always true.
     * @see hec.util.GeneralTableEditor#save(boolean)
     */
    @Override
    public boolean save(boolean doPrompt) {
        return saveData();
    }

    /**
     * Notifies the observers that the data should be saved.
     *
     * @return 	always true.
     * @see hec.util.GeneralTableEditor#saveData()
     */
    @Override
    public boolean saveData() {
	    // The editor writes nothing itself; observers receive this event with command "Save".
	    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
		    "Save");
	    if (_observer != null) {
		    _observer.notifyObservers(event);
	    }
	    _tableModel.setDataChanged(false);
	    return true;
    }

    /**
     * Called when the <i>Cancel</i> button is pressed.
     */
    @Override
    protected void cancelButton()
    {
    	// Closes only when checkForChangedData returns true.
    	if(!checkForChangedData())
    		return;
        close();
    }

    /**
     * Called when the <i>Okay</i> button is pressed.
     */
    @Override
    protected void okayButton()
    {
    	try
    	{
	        // Okay only notifies observers; the dialog stays open.
	        save(false);
	    }
		catch (Exception e)
		{
        }
    }

    /**
     * Add an Observer to be notified when the data is saved
     * @param obs - Observer to be notified.
     */
    public void addObserver(Observer obs)
    {
		if (_observer != null)
		{
			_observer.addObserver(obs);
		}
    }    

    /**
     * Closes the table editor. Will call System.exit if the 
     * instance was constructed as a standalone. 
     *
     */
    @Override
    public void close()
    {
        if (_observer != null) {
            // Observers are dropped before closing, so no later save reaches them; a standalone
            // run exits before dispose.
            _observer.deleteObservers();
        }
                
        if (_standAlone)
        {
        	System.exit(0);
        }

        dispose();
    }
} // class GroupEditor
