package hec.dssgui;

import hec.script.AbstractScriptEditor;
import hec.script.FolderNode;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;
import hec.script.ScriptManagerImpl;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * The script browser of the data viewer: its scripts are the files of the folder "HecDssVue"
 * under the scripts of the local script manager; its display settings are kept by the main
 * window.
 */
public class ScriptEditor extends AbstractScriptEditor
{
	public static final String FOLDER = "HecDssVue";

	protected ListSelection _listSelection;

	public ScriptEditor(ListSelection listSelection, boolean modal)
	{
		super(listSelection, modal);
		_listSelection = listSelection;
		if (listSelection.getScriptEditorFont() != null) {
			Font font = Font.decode(listSelection.getScriptEditorFont());
			_scriptText.setFont(font);
			_descriptionText.setFont(font);
		}
		if (listSelection.getScriptEditorBackgroundColor() != null)
			_scriptText.setBackground(new Color(RMAIO.parseInt(listSelection.getScriptEditorBackgroundColor())));
		if (listSelection.getScriptEditorForegroundColor() != null)
			_scriptText.setForeground(new Color(RMAIO.parseInt(listSelection.getScriptEditorForegroundColor())));
		_scriptText.setTabSize(listSelection.getScriptEditorTabSize());
		if (listSelection.getscriptBrowserSize() != null)
			setSize(listSelection.getscriptBrowserSize());
		if (listSelection.getscriptBrowserLocation() != null)
			setLocation(listSelection.getscriptBrowserLocation());
	}

	/** Adds the program's script folder under the root of the tree. */
	@Override
	protected void fillFolderNodes()
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (FOLDER.equals(root.getChildAt(i).toString()))
				return;
		}
		root.add(new FolderNode(FOLDER));
		((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
	}

	/** The file of a script: the one the user chose, else one named after it in its folder. */
	@Override
	protected String getFileName(String displayText)
	{
		if (_overrodeScriptFile)
			return _fileNameText.getText();
		String fileName = getScriptManager().getPathFromTreePath(getModulePath())
				.concat(RMAIO.userNameToFileName(displayText));
		if (!fileName.endsWith(".py"))
			fileName = fileName.concat(".py");
		return fileName;
	}

	/** The viewer's tree has no watershed folders, so its scripts carry no script id. */
	@Override
	protected String getScriptId(TreePath path)
	{
		return null;
	}

	/** Selects the script's node, found by name: the viewer's folders are not under a watershed folder. */
	@Override
	public void setSelectedNode(ScriptIdentifier scrId)
	{
		ScriptTreeModel model = (ScriptTreeModel) tree.getModel();
		DefaultMutableTreeNode node = scrId == null ? null : model.findNode(scrId.toString());
		if (node == null) {
			super.setSelectedNode(scrId);
			return;
		}
		// opening its folder lists the folder again, with new nodes
		tree.expandPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
		node = model.findNode(scrId.toString());
		if (node != null)
			tree.setSelectionPath(new TreePath(node.getPath()));
	}

	@Override
	protected ScriptManager getScriptManager()
	{
		return ScriptManagerImpl.getInstance();
	}

	/** Holds the lock of one script file at a time. */
	@Override
	protected boolean lockScriptFile(boolean lock, String path)
	{
		ScriptManager manager = getScriptManager();
		if (_lockedPath != null && !(lock && _lockedPath.equals(path))) {
			manager.lockScriptFile(false, _lockedPath);
			_lockedPath = null;
		}
		if (lock && _lockedPath == null) {
			if (!manager.lockScriptFile(true, path)) {
				JOptionPane.showMessageDialog(this, "The script file is currently locked by "
						+ manager.checkLockedBy(path));
				_lockedField.setText("");
				return false;
			}
			_lockedPath = path;
		}
		_lockedField.setText(lock ? "Locked" : "");
		return true;
	}

	protected File chooseScriptFile(String title)
	{
		JFileChooser chooser = new JFileChooser(_listSelection._appDirectory);
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new RMAFilenameFilter("py", "*.py"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	protected boolean readScript(File file)
	{
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				_scriptText.read(reader, null);
			}
			finally {
				reader.close();
			}
			return true;
		}
		catch (IOException e) {
			msgOut("se: error reading " + file + " " + e);
			return false;
		}
	}

	/** Makes a new script in the selected folder from a script file. */
	@Override
	public void importScript()
	{
		TreePath tp = tree.getSelectionPath();
		if (tp == null) {
			JOptionPane.showMessageDialog(this, "Please select a location to import to", "No Location",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		File file = chooseScriptFile("Import Script");
		if (file == null)
			return;
		String name = RMAIO.getFileNameNoExtension(file.getName());
		String fileName = getFileName(name);
		if (new File(fileName).exists()) {
			JOptionPane.showMessageDialog(this, "The script " + fileName + " already exists",
					"Duplicate Script", JOptionPane.WARNING_MESSAGE);
			return;
		}
		ScriptIdentifier id = new ScriptIdentifier(name, name, "Imported File", fileName, getModulePath(tp),
				null, true, false);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(id, false);
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tp.getLastPathComponent();
		parent.add(node);
		((DefaultTreeModel) tree.getModel()).nodesWereInserted(parent, new int[] {parent.getIndex(node)});
		tree.setSelectionPath(new TreePath(node.getPath()));
		if (!setEditScript(true) || !readScript(file))
			return;
		_scriptNameText.setText(name);
		_fileNameText.setText(fileName);
		_labelDisplayText.setText(name);
		setEditPanelEnabled(true);
	}

	/** Takes the text of the script from a file the user picks; that file is then its file. */
	@Override
	protected void selectScript(TreePath tp)
	{
		File file = chooseScriptFile("Open Script File");
		if (file != null && readScript(file)) {
			_overrodeScriptFile = true;
			_fileNameText.setText(file.getAbsolutePath());
		}
	}

	@Override
	protected void saveFont(String font)
	{
		_listSelection.setScriptEditorFont(font);
	}

	@Override
	protected void saveTabSize(int tabSize)
	{
		_listSelection.setScriptEditorTabSize(tabSize);
	}

	@Override
	protected void saveSizeAndLocation()
	{
		_listSelection.setScriptBrowserSizeAndLocation(getSize(), getLocation());
	}
}
