/*
 * Lets the user pick one or more files, or open folders, through a FileOpener, or from the local
 * disk when no opener is set and the workspace gives none. Each listing goes through show, which
 * fills the folder list, the filtered file list and the entries table that maps listed names back
 * to File or Identifier objects. path then turns a listed name into a full path. handleAction
 * reads the name field and the selection to move into a folder, turn a mask into a file type or
 * end the dialog with Identifiers. setVisible(true) resets the result and lists the folder field,
 * so configuration must come before showing.
 */
package hec.io;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileSystemView;

import rma.util.WildCardFileFilter;

/**
 * Chooses files through a FileOpener: the files of a file server (FileManagerOpener, a client
 * workspace) or of the application's workspace, or of this machine when there is neither.
 * Folders are on the left, the files of the chosen type on the right; the choice is given as
 * Identifiers.
 */
public class RmiFileDialog extends JDialog {

	JTextField directoryField = new JTextField(30);
	FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	JTextField fileNameField = new JTextField(30);
	private DefaultListModel dirModel = new DefaultListModel();
	private DefaultListModel fileModel = new DefaultListModel();
	private DialogFileList dirList = new DialogFileList(this, dirModel);
	private RmiFileList fileList = new RmiFileList(this, fileModel);
	private JComboBox filterCombo = new JComboBox();
	private JButton okButton = new JButton("OK");
	private FileOpener opener;
	/**
	 * Used only when the folder field is empty at the time the dialog is shown.
	 */
	private String startDir = ".";
	/** Entries of the folder shown, by the name listed. */
	private Hashtable entries = new Hashtable();
	/**
	 * Starts true so that closing the window without choosing reports a cancel.
	 */
	private boolean canceled = true;
	private Identifier[] identifiers;

	public RmiFileDialog(Frame owner, boolean modal) {
		super(owner, modal);
		init(null, null);
	}

	public RmiFileDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		init(null, null);
	}

	/** filters: file name masks ("*.dss") or RMAFilenameFilters. */
	public RmiFileDialog(Frame owner, boolean modal, String startDir, List filters) {
		super(owner, modal);
		init(startDir, filters);
	}

	public RmiFileDialog(Dialog owner, boolean modal, String startDir, List filters) {
		super(owner, modal);
		init(startDir, filters);
	}

	private void init(String dir, List filters) {
		// The default close action does nothing, so closing is handled through the registered
		// window listener.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new RmiFileDialogWindowListener(this));
		dirList.setCellRenderer(new FileListCellRenderer(this, "FileView.directoryIcon"));
		fileList.setCellRenderer(new FileListCellRenderer(this, "FileView.fileIcon"));
		dirList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dirList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click on a folder opens it; a single click only selects it.
				if (e.getClickCount() == 2 && dirList.getSelectedValue() != null)
					setDirectory(path(dirList.getSelectedValue()));
			}
		});
		fileList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A single click copies the file name into the name field; a double click then
				// acts on that name through handleAction.
				if (fileList.getSelectedValue() != null)
					fileNameField.setText(fileList.getSelectedValue().toString());
				if (e.getClickCount() == 2)
					handleAction();
			}
		});
		directoryField.addActionListener(new RmiFileDialogUpdater(this));
		fileNameField.addActionListener(new RmiFileDialogActionListener2(this));
		filterCombo.addActionListener(new RmiFileDialogActionListener(this));
		okButton.addActionListener(new DialogButtonListener(this));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new RmiFileDialogCancelListener(this));
		JButton up = new JButton("Up");
		up.addActionListener(new RmiFileDialogFirstListener(this));
		JButton drives = new JButton("Drives");
		drives.addActionListener(new RmiFileDialogSecondListener(this));

		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(new JLabel("Look in:"), BorderLayout.WEST);
		top.add(directoryField, BorderLayout.CENTER);
		JPanel nav = new JPanel(new GridLayout(1, 2, 4, 4));
		nav.add(up);
		nav.add(drives);
		top.add(nav, BorderLayout.EAST);
		JPanel lists = new JPanel(new GridLayout(1, 2, 4, 4));
		lists.add(new JScrollPane(dirList));
		lists.add(new JScrollPane(fileList));
		JPanel bottom = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		bottom.add(new JLabel("File name:"), c);
		c.weightx = 1;
		bottom.add(fileNameField, c);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		bottom.add(okButton, c);
		c.gridwidth = 1;
		bottom.add(new JLabel("Files of type:"), c);
		c.weightx = 1;
		bottom.add(filterCombo, c);
		c.weightx = 0;
		bottom.add(cancel, c);
		JPanel p = new JPanel(new BorderLayout(4, 4));
		p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		p.add(top, BorderLayout.NORTH);
		p.add(lists, BorderLayout.CENTER);
		p.add(bottom, BorderLayout.SOUTH);
		setContentPane(p);
		setSize(600, 400);
		setLocationRelativeTo(getOwner());
		// Filters and folder are applied once the components exist; the first mask ends up
		// selected because a combo box selects the first item added to it.
		if (filters != null)
			setFileMask(filters);
		if (dir != null)
			setStartDir(dir);
	}

	public void setFileOpener(FileOpener fileOpener) {
		opener = fileOpener;
	}

	public void setStartDir(String dir) {
		startDir = dir;
		directoryField.setText(dir);
	}

	/** The file types offered: masks ("*.dss") or RMAFilenameFilters; the first is chosen. */
	public void setFileMask(List masks) {
		filterCombo.removeAllItems();
		for (int i = 0; i < masks.size(); i++)
			filterCombo.addItem(new Filter(masks.get(i)));
	}

	public void setMultipleSelectionAllowed(boolean allowed) {
		fileList.setSelectionMode(allowed ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			: ListSelectionModel.SINGLE_SELECTION);
	}

	public void setOpenTitle() {
		setTitle("Open");
		okButton.setText("Open");
	}

	public void setSaveTitle() {
		setTitle("Save");
		okButton.setText("Save");
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Each showing clears the last result, so isCanceled and getIdentifier report only
			// what happens during this showing.
			canceled = true;
			identifiers = null;
			if (directoryField.getText().length() == 0)
				directoryField.setText(startDir);
			updateLists();
		}
		super.setVisible(visible);
	}

	public boolean isCanceled() {
		return canceled;
	}

	public Identifier getIdentifier() {
		// Null when canceled or when nothing was chosen; otherwise the first of the chosen files.
		return identifiers == null || identifiers.length == 0 ? null : identifiers[0];
	}

	public Identifier[] getIdentifierList() {
		return identifiers;
	}

	private FileOpener opener() {
		// An explicit opener wins, else the application's workspace; null from both means the
		// local disk is read directly.
		return opener != null ? opener : AppDaddy.getWorkspace();
	}

	private String path(Object name) {
		Object e = entries.get(name);
		if (e instanceof Identifier)
			return ((Identifier) e).getPath();
		if (e instanceof File)
			return ((File) e).getPath();
		String dir = directoryField.getText();
		// Names with no entry are joined to the folder field: folder C:/data and name a.dss give
		// C:/data/a.dss, while an empty folder field leaves the name alone.
		return dir.length() == 0 ? name.toString() : dir + (dir.endsWith("/") ? "" : "/") + name;
	}

	private static String name(Object e) {
		String n = e instanceof File ? ((File) e).getName() : e.toString();
		// Roots such as a drive have an empty name, so they are listed by their path instead.
		return n.length() > 0 ? n : e instanceof File ? ((File) e).getPath() : ((Identifier) e).getPath();
	}

	private static boolean isDirectory(Object e) {
		return e instanceof File ? ((File) e).isDirectory() : ((Identifier) e).isDirectory();
	}

	private void show(List list) {
		// Entries are keyed by listed name, so of two entries with the same name only the last one
		// is kept.
		entries.clear();
		dirModel.clear();
		fileModel.clear();
		Filter filter = (Filter) filterCombo.getSelectedItem();
		for (int i = 0; list != null && i < list.size(); i++) {
			Object e = list.get(i);
			String n = name(e);
			entries.put(n, e);
			// Folders are listed whatever the file type; only files are filtered, and with no type
			// chosen every file appears.
			if (isDirectory(e))
				dirModel.addElement(n);
			else if (filter == null || filter.accept(n))
				fileModel.addElement(n);
		}
	}

	/** Lists the folder named in the folder field. */
	public void updateLists() {
		String dir = directoryField.getText();
		FileOpener fo = opener();
		if (fo != null) {
			// The opener is asked for every entry with the mask *, and filtering happens locally
			// in show.
			show(fo.getFileList(dir, "*"));
		} else {
			// listFiles returns null for a path that is not a readable folder, which leaves both
			// lists empty.
			File[] files = new File(dir).listFiles();
			show(files == null ? null : java.util.Arrays.asList(files));
		}
	}

	private void setDirectory(String dir) {
		directoryField.setText(dir);
		fileNameField.setText("");
		updateLists();
	}

	/** A new file type: the files shown are listed again. */
	public void performAction() {
		if (isVisible())
			updateLists();
	}

	/**
	 * The name typed (or the files chosen): a folder is opened, a mask becomes the file type,
	 * anything else is the choice.
	 */
	public void handleAction() {
		String text = fileNameField.getText().trim();
		// A name with * or ? becomes a new file type at the top of the combo box and is selected
		// instead of ending the dialog.
		if (text.indexOf('*') >= 0 || text.indexOf('?') >= 0) {
			filterCombo.insertItemAt(new Filter(text), 0);
			filterCombo.setSelectedIndex(0);
			return;
		}
		Object[] chosen = fileList.getSelectedValues();
		// The selection is kept only when two or more files are selected and the typed text is one
		// of the listed files, as it is after clicking the last of them; otherwise the typed text
		// is the only choice.
		if (text.length() > 0 && (chosen.length < 2 || !fileModel.contains(text)))
			chosen = new Object[] { text };
		if (chosen.length == 0)
			return;
		// A single folder name opens that folder instead of being returned.
		if (chosen.length == 1 && dirModel.contains(chosen[0])) {
			setDirectory(path(chosen[0]));
			return;
		}
		List ids = new ArrayList();
		for (int i = 0; i < chosen.length; i++) {
			Object e = entries.get(chosen[i]);
			// A name not in the listing is used as typed when it is absolute or starts with a
			// drive letter (C:...), and otherwise it is made relative to the folder field; listed
			// Identifiers are returned as they are.
			String p = e != null ? path(chosen[i])
				: new File(text).isAbsolute() || text.indexOf(':') == 1 ? text : path(text);
			ids.add(e instanceof Identifier ? e : new Identifier(p));
		}
		identifiers = (Identifier[]) ids.toArray(new Identifier[ids.size()]);
		canceled = false;
		setVisible(false);
	}

	/** Up to the folder above. */
	public void handleFirstAction() {
		// Backslashes become slashes and a trailing slash is dropped before the last one is found.
		// C:/data/ becomes C:/data, whose slash at index 2 after a drive letter gives C:/.
		// /usr/local gives /usr, and /usr gives /. A path with no slash, such as C:, is left as it
		// is.
		String dir = directoryField.getText().replace('\\', '/');
		if (dir.endsWith("/") && dir.length() > 1)
			dir = dir.substring(0, dir.length() - 1);
		int i = dir.lastIndexOf('/');
		if (i > 0)
			setDirectory(dir.substring(0, i == 2 && dir.charAt(1) == ':' ? i + 1 : i));
		else if (i == 0)
			setDirectory("/");
	}

	/** The drives (file system roots) to choose from. */
	public void handleSecondAction() {
		// The folder field is emptied because the drive list belongs to no folder; drive entries
		// still give their own paths through the entries table.
		directoryField.setText("");
		FileOpener fo = opener();
		show(fo != null ? fo.getDriveList() : java.util.Arrays.asList(File.listRoots()));
	}

	public void cancelAction() {
		canceled = true;
		identifiers = null;
		setVisible(false);
	}

	public void windowClosingEvent(WindowEvent e) {
		cancelAction();
	}

	/** A file type of the combo box: a mask or a file filter. */
	private static class Filter {
		final Object filter;

		Filter(Object filter) {
			this.filter = filter;
		}

		boolean accept(String name) {
			// A FileFilter gets a File built from the bare name, not a full path; a mask is
			// matched against the name by WildCardFileFilter.
			if (filter instanceof javax.swing.filechooser.FileFilter)
				return ((javax.swing.filechooser.FileFilter) filter).accept(new File(name));
			return WildCardFileFilter.match(filter.toString(), name);
		}

		public String toString() {
			// The combo box shows a filter by its description and a mask by its text.
			return filter instanceof javax.swing.filechooser.FileFilter
				? ((javax.swing.filechooser.FileFilter) filter).getDescription() : filter.toString();
		}
	}
}
