package hec.dssgui.plugins;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rma.awt.RmaJFrame;
import rma.util.RMAFilenameFilter;

/**
 * Base of the data retrieval windows: the output data file, the station list files (open, save,
 * recently used), the progress dialog and closing. A frame started from the data viewer's
 * Plug-ins menu has the viewer as its parent and writes to the viewer's data file.
 */
public abstract class RetrievalControlFrame extends RmaJFrame
{
	private static final int MAX_LAST_FILES = 4;
	/** The viewer whose Plug-ins menu is starting a frame, handed to that frame's constructor. */
	private static Frame startingFrom;

	protected Frame _parent;
	protected boolean _startedFromDssVue;
	protected JTextField _fileNameTxt = new JTextField();
	protected JMenu _fileMenu;
	/** Station list files, most recent first. */
	protected List _lastFileList = new Vector();
	protected ProgressDialog _progressDialog;
	private final List lastFileItems = new Vector();

	public RetrievalControlFrame()
	{
		_parent = startingFrom;
		startingFrom = null;
		_startedFromDssVue = _parent != null;
	}

	protected abstract void saveSettings();

	public abstract boolean readFile(File file);

	public abstract boolean writeFile(File file);

	/**
	 * Adds an item to the viewer's Plug-ins menu that opens the frame class (through its
	 * no-argument constructor) with the viewer as its parent. The frame reads its data file from
	 * the "DssFile" setting, which is set to the viewer's file first.
	 */
	public static void addToPluginsMenu(final ListSelection listSelection, String text, final Class frameClass)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CombinedDataManager dm = listSelection.getDataManager();
				String dssFile = dm == null ? "" : dm.DSSFileName();
				Preferences.userNodeForPackage(frameClass).put("DssFile", dssFile == null ? "" : dssFile);
				startingFrom = listSelection;
				try
				{
					frameClass.getConstructor().newInstance();
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(listSelection, "Cannot start " + frameClass.getName() + "\n" + ex,
						"Plug-ins", JOptionPane.WARNING_MESSAGE);
				}
				finally
				{
					startingFrom = null;
				}
			}
		});
		listSelection.pluginsMenu.add(item);
		listSelection.pluginsMenu.setVisible(true);
	}

	/**
	 * Opens a station list file with the given extension.
	 */
	public void openFile(String extension)
	{
		File file = chooseFile(extension, true);
		if (file != null)
			openLastFile(file.getAbsolutePath());
	}

	/**
	 * Saves the station list to a file with the given extension.
	 */
	public void saveFile(String extension)
	{
		File file = chooseFile(extension, false);
		if (file == null)
			return;
		if (!file.getName().toLowerCase().endsWith("." + extension))
			file = new File(file.getAbsolutePath() + "." + extension);
		if (writeFile(file))
			addLastFile(file.getAbsolutePath());
	}

	private File chooseFile(String extension, boolean open)
	{
		String last = _lastFileList.isEmpty() ? null : (String)_lastFileList.get(0);
		JFileChooser chooser = new JFileChooser(last == null ? null : new File(last).getParentFile());
		chooser.setFileFilter(new RMAFilenameFilter(extension, "*." + extension));
		int status = open ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
		return status == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	protected void openLastFile(String fileName)
	{
		File file = new File(fileName);
		if (!file.exists())
		{
			JOptionPane.showMessageDialog(this, "File " + fileName + " not found", getTitle(), JOptionPane.WARNING_MESSAGE);
			_lastFileList.remove(fileName);
			buildLastFilesList();
			return;
		}
		if (readFile(file))
			addLastFile(file.getAbsolutePath());
	}

	private void addLastFile(String fileName)
	{
		_lastFileList.remove(fileName);
		_lastFileList.add(0, fileName);
		while (_lastFileList.size() > MAX_LAST_FILES)
			_lastFileList.remove(_lastFileList.size() - 1);
		buildLastFilesList();
	}

	/**
	 * Lists the recent station list files at the end of the File menu.
	 */
	protected void buildLastFilesList()
	{
		if (_fileMenu == null)
			return;
		for (int i = 0; i < lastFileItems.size(); i++)
			_fileMenu.remove((Component)lastFileItems.get(i));
		lastFileItems.clear();
		if (_lastFileList.isEmpty())
			return;
		_fileMenu.addSeparator();
		lastFileItems.add(_fileMenu.getMenuComponent(_fileMenu.getMenuComponentCount() - 1));
		for (int i = 0; i < _lastFileList.size(); i++)
		{
			final String fileName = (String)_lastFileList.get(i);
			JMenuItem item = new JMenuItem((i + 1) + " " + fileName);
			item.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					openLastFile(fileName);
				}
			});
			_fileMenu.add(item);
			lastFileItems.add(item);
		}
	}

	/**
	 * Picks the output data file.
	 */
	public void pickDSSFileAction()
	{
		JFileChooser chooser = new JFileChooser(_fileNameTxt.getText());
		chooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return;
		String name = chooser.getSelectedFile().getAbsolutePath();
		if (!name.toLowerCase().endsWith(".dss"))
			name += ".dss";
		_fileNameTxt.setText(name);
	}

	/**
	 * Saves the settings and closes the window; a frame started on its own ends the program.
	 */
	public void closeDialog()
	{
		saveSettings();
		setVisible(false);
		dispose();
		if (!_startedFromDssVue)
			System.exit(0);
	}
}
