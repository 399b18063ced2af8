/*
 * Callers set the workspace, mode, pattern and path, then call setVisible(true), which blocks
 * because the dialog is modal. Afterwards they read ok() and getIdentifier(). Each show resets the
 * result and the file field, and lists the folder with fillList. That listing comes from the
 * workspace or application when networked, and from java.io.File otherwise. updateFileField
 * decides whether OK is enabled. Both the OK button and a double click on a file go through
 * accept, which honours that rule.
 */
package hec.client;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;

/**
 * Chooses a file where the application's files are: through the file server when networked
 * (the workspace's when one is set), on this computer otherwise. The folders come first ("..", the
 * parent, on top); a double click opens a folder or takes a file. Mode 0 opens an existing file, 1
 * saves to a file of any name.
 */
public class RemoteFileChooser extends RMAJDialog implements ButtonCmdPanelListener
{
	public static final int OPEN = 0;
	public static final int SAVE = 1;

	final RmaJTextField pathField = new RmaJTextField(30);
	final RmaJTextField fileField = new RmaJTextField(30);
	final DefaultListModel fileModel = new DefaultListModel();
	final JList fileList = new JList(fileModel);
	final ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
	/**
	 * _path always uses '/' separators, because setPath converts backslashes. _ok is set true only
	 * by accept.
	 */
	protected ClientWorkspace _workspace;
	protected int _mode = OPEN;
	protected String _pattern = "*";
	protected String _path;
	protected boolean _ok;

	public RemoteFileChooser(Frame parent)
	{
		super(parent, "Choose File", true);
		buildControls();
	}

	public RemoteFileChooser(Dialog parent)
	{
		super(parent, "Choose File", true);
		buildControls();
	}

	private void buildControls()
	{
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		p.add(new JLabel("Folder:"), gbc);
		// The grid has the folder on row 0, the list on row 1 spanning both columns, and the file
		// field on row 2.
		gbc.gridy = 2;
		p.add(new JLabel("File:"), gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The folder can only change by moving through the list.
		pathField.setEditable(false);
		p.add(pathField, gbc);
		gbc.gridy = 2;
		p.add(fileField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(fileList);
		scroll.setPreferredSize(new java.awt.Dimension(380, 220));
		p.add(scroll, gbc);
		fileList.addMouseListener(new FileChooserClickListener(this));
		fileList.addListSelectionListener(new RemoteFileSelectionListener(this));
		fileField.getDocument().addDocumentListener(new RemoteFileDocumentListener(this));
		buttons.addCmdPanelListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public void setWorkspace(ClientWorkspace workspace)
	{
		_workspace = workspace;
	}

	/** 0 open, 1 save. */
	public void setMode(int mode)
	{
		_mode = mode;
	}

	/** The pattern of the files listed, e.g. "*.py". */
	public void setFile(String pattern)
	{
		// A null or empty pattern becomes "*", which lists every file.
		_pattern = pattern == null || pattern.length() == 0 ? "*" : pattern;
	}

	public void setPath(String path)
	{
		// For example, "C:\data\x" becomes "C:/data/x", so fillList and parentOf only deal with
		// '/'.
		_path = path == null ? null : path.replace('\\', '/');
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Reset on each show, so an earlier OK does not carry over.
			_ok = false;
			fileField.setText("");
			// On the first show with no path set, the list starts at the application's start
			// folder, or at user.dir when there is no application.
			if (_path == null)
				setPath(ClientApp.app() == null ? System.getProperty("user.dir") : ClientApp.app().getAppStartDir());
			fillList();
			setLocationRelativeTo(getParent());
		}
		super.setVisible(visible);
	}

	private boolean networked()
	{
		return ClientApp.app() != null && ClientApp.app().isNetworked();
	}

	/** Lists the current folder: ".." and the folders, then the files matching the pattern. */
	void fillList()
	{
		pathField.setText(_path);
		fileModel.clear();
		// A path with no '/' gets no ".." entry.
		if (_path.indexOf('/') >= 0)
			fileModel.addElement(dirId(parentOf(_path)));
		// The glob becomes a regex: "*.py" turns into ".*\.py", and "?" into ".". The match
		// ignores case, and matches() must cover the whole name.
		Pattern match = Pattern.compile(_pattern.replace(".", "\\.").replace("*", ".*").replace("?", "."),
				Pattern.CASE_INSENSITIVE);
		DefaultListModel files = new DefaultListModel();
		if (networked())
		{
			// The server is asked for every entry, so folders are listed whatever the pattern;
			// files are filtered here.
			List ids = _workspace != null ? _workspace.getFileList(_path, "*") : ClientApp.app().getFileList(_path, "*");
			for (int i = 0; ids != null && i < ids.size(); i++)
			{
				Identifier id = (Identifier) ids.get(i);
				// Folders go straight into the list, while matching files wait in files and are
				// appended below. This puts the folders first, after "..".
				if (id.isDirectory())
					fileModel.addElement(id);
				else if (match.matcher(id.getName()).matches())
					files.addElement(id);
			}
		}
		else
		{
			File[] list = new File(_path).listFiles();
			// listFiles returns null when the path is not a readable folder, which leaves only
			// "..".
			if (list != null)
				Arrays.sort(list);
			for (int i = 0; list != null && i < list.length; i++)
			{
				// Local paths are made absolute and given '/' separators, matching setPath.
				Identifier id = new Identifier(list[i].getAbsolutePath().replace('\\', '/'));
				id.setName(list[i].getName());
				id._directory = list[i].isDirectory();
				if (id._directory)
					fileModel.addElement(id);
				else if (match.matcher(list[i].getName()).matches())
					files.addElement(id);
			}
		}
		for (int i = 0; i < files.size(); i++)
			fileModel.addElement(files.get(i));
		// The entries changed, so whether OK is enabled is worked out again.
		updateFileField();
	}

	private static String parentOf(String path)
	{
		// A trailing '/' is dropped first. For example, "/a/b/" gives "/a"; "C:/data" gives "C:/",
		// keeping the drive's slash; and "/a" gives "/".
		String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
		int i = p.lastIndexOf('/');
		return i <= 0 ? "/" : p.substring(0, i).endsWith(":") ? p.substring(0, i + 1) : p.substring(0, i);
	}

	private static Identifier dirId(String path)
	{
		Identifier id = new Identifier(path);
		// The entry is shown as "..", but its path is the parent folder.
		id.setName("..");
		id._directory = true;
		return id;
	}

	/** The entry chosen in the list, or null. */
	Identifier selected()
	{
		return (Identifier) fileList.getSelectedValue();
	}

	/** A click on a file puts its name in the file field. */
	void selectFile()
	{
		Identifier id = selected();
		if (id != null && !id.isDirectory())
			fileField.setText(id.getName());
	}

	void updateSelection()
	{
		selectFile();
	}

	/** OK needs a file name; an existing one when opening. */
	void updateFileField()
	{
		String name = fileField.getText().trim();
		boolean ok = name.length() > 0;
		// When opening, the name must equal a listed file's name exactly, case included. A name
		// typed for a file the pattern hides therefore keeps OK disabled.
		if (ok && _mode == OPEN)
		{
			ok = false;
			for (int i = 0; i < fileModel.size(); i++)
			{
				Identifier id = (Identifier) fileModel.get(i);
				ok |= !id.isDirectory() && name.equals(id.getName());
			}
		}
		buttons.getButton(ButtonCmdPanel.OK).setEnabled(ok);
	}

	/** A double click: into a folder, or take the file. */
	void openFile()
	{
		Identifier id = selected();
		if (id == null)
			return;
		if (id.isDirectory())
		{
			// This also handles "..", whose path is the parent folder.
			setPath(id.getPath());
			fillList();
		}
		else
		{
			fileField.setText(id.getName());
			// In save mode any non-empty name is accepted; in open mode this name is always a
			// listed file.
			accept();
		}
	}

	private void accept()
	{
		// The guard applies the same rule to a double click as to the OK button.
		if (!buttons.getButton(ButtonCmdPanel.OK).isEnabled())
			return;
		_ok = true;
		setVisible(false);
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Any other button hides the dialog without setting _ok.
		if (e.getID() == ButtonCmdPanel.OK)
			accept();
		else
			setVisible(false);
	}

	public boolean ok()
	{
		return _ok;
	}

	/** The file chosen, opened for reading and writing; null when none was. */
	public Identifier getIdentifier()
	{
		if (!_ok)
			return null;
		// The folder and name are joined with exactly one '/': "/data" and "x.dss" give
		// "/data/x.dss".
		String path = (_path.endsWith("/") ? _path : _path + "/") + fileField.getText().trim();
		Identifier id = new Identifier(path);
		// Locally, the identifier wraps a HecFileImpl on the joined path.
		if (!networked())
			return new Identifier(path, new HecFileImpl(new FilePath(path)));
		// When networked, saving creates the file and opening opens the existing one. Both go
		// through the workspace when one is set, otherwise through the application.
		if (_mode == SAVE)
			return _workspace != null ? _workspace.createFile(id) : ClientApp.app().createFile(id);
		return _workspace != null ? _workspace.openRemoteFileID(id) : ClientApp.app().openRemoteFileID(id);
	}
}
