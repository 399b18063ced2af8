package hec.dssgui;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The groups of records the user saved, kept in a file in the program's folder. The groups are
 * edited in a GroupEditor; observers hear "groupsUpdated" when its changes are saved.
 */
public class GroupManager implements Observer
{
	public static final String GROUP_FILE = "groups.txt";

	protected ListSelection _parent;
	protected String _groupFile;
	protected Vector _groups = new Vector();
	protected ObservableClass _observer = new ObservableClass();

	public GroupManager(ListSelection parent, String appDirectory)
	{
		_parent = parent;
		_groupFile = new File(appDirectory, GROUP_FILE).getPath();
	}

	/** The main window is told when the groups change. */
	public void setListSelection(ListSelection listSelection)
	{
		_parent = listSelection;
		_observer.addObserver(listSelection);
	}

	/** Reads the groups from the group file; a missing file gives no groups. */
	public void load() throws IOException
	{
		_groups.removeAllElements();
		File file = new File(_groupFile);
		if (!file.exists())
			return;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Group:")) {
					Group group = new Group(line.substring(6).trim());
					group.read(reader);
					_groups.add(group);
				}
			}
		}
		finally {
			reader.close();
		}
	}

	public void save() throws IOException
	{
		File file = new File(_groupFile);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		PrintWriter writer = new PrintWriter(new FileWriter(file));
		try {
			for (int i = 0; i < _groups.size(); i++)
				((Group) _groups.elementAt(i)).save(writer);
		}
		finally {
			writer.close();
		}
	}

	public String[] getGroupNames()
	{
		String[] names = new String[_groups.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((Group) _groups.elementAt(i)).getName();
		return names;
	}

	public Group getGroup(String name)
	{
		for (int i = 0; i < _groups.size(); i++) {
			Group group = (Group) _groups.elementAt(i);
			if (group.getName().equals(name))
				return group;
		}
		return null;
	}

	/** Adds a group of the references, replacing any group of the same name. */
	public void addGroup(String name, DataReferenceSet references, String timeWindow)
	{
		Group group = new Group(name, references, timeWindow);
		Group old = getGroup(name);
		if (old != null)
			_groups.set(_groups.indexOf(old), group);
		else
			_groups.add(group);
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "groupsUpdated"));
	}

	/** Opens the group editor on the groups. */
	public void manage()
	{
		GroupEditor editor = new GroupEditor(_groups);
		editor.addObserver(this);
		if (_parent != null)
			editor.setLocationRelativeTo(_parent);
		editor.setVisible(true);
	}

	/** The group editor saved: its groups replace these and are written to the file. */
	@Override
	public void update(Observable o, Object arg)
	{
		if (!(arg instanceof ActionEvent) || !"Save".equals(((ActionEvent) arg).getActionCommand()))
			return;
		Object source = ((ActionEvent) arg).getSource();
		if (!(source instanceof GroupEditor))
			return;
		_groups = ((GroupEditor) source).getGroups();
		try {
			save();
		}
		catch (IOException e) {
			System.out.println("Unable to save groups to " + _groupFile + ": " + e);
			JOptionPane.showMessageDialog(_parent, "Unable to save groups to " + _groupFile + ":\n" + e.getMessage(),
					"Groups Not Saved", JOptionPane.ERROR_MESSAGE);
		}
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "groupsUpdated"));
	}
}
