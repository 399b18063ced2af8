/*
 * A script editor dialog that reads its colors, font, position, size and tab size from global
 * properties and writes them back. It builds the script folder tree from the workspace title and
 * each client mode, and holds at most one script file lock through the workspace script manager. A
 * script's file name comes from the selected tree path unless the user picked a file directly,
 * which sets _overrodeScriptFile. Importing creates a new workspace file and tree node and loads
 * the picked remote file's text; selecting loads an existing script's text.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.RemoteFileChooser;
import hec.event.ConfigChangeListener;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;

public class ScriptEditorDialog extends AbstractScriptEditor implements
	ConfigChangeListener {

	public ScriptEditorDialog(Frame parent, boolean modal) {
		super(parent, modal);

		// set up how tab, newline gets treated in script text area
		_scriptText.setUI( new TabFixTextAreaUI(this) );

		// a little thing just for the dialog...
		loadDisplaySettings();

	}

	/**
	 * Each property is optional and falls back to a look-and-feel or fixed default. Colors are
	 * parsed as one integer RGB value, so 16777215 (0xFFFFFF) gives white.
	 */
	private void loadDisplaySettings() {
		Color bg = null,
					fg = null;
		Font f = null;

		HECGlobalProperties gp = ClientApp.app().getGlobalProperties();

		// get the font from the global props and if found, modify that font
		String sfont = gp.getProp("scriptEditor.font");
		// The look-and-feel text field font is the default; a stored value is decoded from a name
		// such as Monospaced-BOLD-14.
		f = UIManager.getFont("TextField.font");
		if (sfont != null) {
			Font tmpf = Font.decode(sfont);
			if (tmpf != null) f = tmpf;
		}

		// set the bg color
		String sbg = gp.getProp("scriptEditor.background");
		if (sbg == null) {
			bg = (Color)Color.white;
		} else {
			bg = new Color(RMAIO.parseInt(sbg));
		}
		// set the fg color
		String sfg = gp.getProp("scriptEditor.foreground");
		if (sfg == null) {
			fg = (Color) UIManager.getColor("TextArea.foreground");
		} else {
			fg = new Color(RMAIO.parseInt(sfg));
		}

		if (bg != null) {
			_scriptText.setBackground(bg);
			_descriptionText.setBackground(bg);
		}
		if (fg != null) {
			_scriptText.setForeground(fg);
			_descriptionText.setForeground(fg);
		}
		if (f != null) {
			_scriptText.setFont(f);
			_descriptionText.setFont(f);
		}

		// set the location
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle scrBnds = new Rectangle(dim);
		String si = gp.getProp("scriptEditor.position");  // {256,198}
		if (si != null) {
			// Position is stored as "x,y"; unparseable parts become 0, and a point outside the
			// screen is ignored, so the dialog keeps its default location.
			int x = RMAIO.parseInt(RMAIO.getType(si, ","), 0);
			int y = RMAIO.parseInt(RMAIO.getParam(si, ","), 0);
			if (scrBnds.contains(x,y)) {
				setLocation(x, y);
			}
		}
		// set the size
		int width, height;
		si = gp.getProp("scriptEditor.size");			// {360,400}
		if (si != null) {
			// Size is parsed as doubles because saveSizeAndLocation writes Dimension.getWidth()
			// values, for example "360.0,400.0", which cast to 360 and 400; a part that fails to
			// parse gives -1.
			width = (int) RMAIO.parseDouble(RMAIO.getType(si, ","), -1);
			height = (int) RMAIO.parseDouble(RMAIO.getParam(si, ","), -1);
			Rectangle wb = new Rectangle(width, height);
			// A size that does not fit in the screen rectangle at the origin, including a -1 part,
			// returns here and so also skips the tab size step below.
			if (!scrBnds.contains(wb)) {
				return;
			}
			if (width > -1 && height > -1) {
				setSize(width, height);
			}
		}
		si = gp.getProp("scriptEditor.tabsize");
		if (si != null) {
			int ts = RMAIO.parseInt(si, -1);
			if (ts != -1) {
				_scriptText.setTabSize(ts);
				// make sure it looks right NOW
				_scriptText.updateUI();
			}
		}

	}


	/**
	 * Each save method writes the same property keys that loadDisplaySettings reads, so the next
	 * load picks the values up.
	 */
	protected void saveFont(String fontstring) {
		ClientApp.app().getGlobalProperties().setProp("scriptEditor.font", fontstring);
	}
	protected void saveTabSize(int tabSize) {
		ClientApp.app().getGlobalProperties().setProp("scriptEditor.tabsize",
																									String.valueOf(tabSize));
	}
	protected void saveSizeAndLocation() {
		Point p1 = getLocation();
		Dimension d1 = getSize();
		HECGlobalProperties gp = ClientApp.app().getGlobalProperties();
		gp.setProp("scriptEditor.position", (p1.x + "," + p1.y));
		// Width and height are written as doubles here, which is why loading parses them with
		// parseDouble.
		gp.setProp("scriptEditor.size", (d1.getWidth() + "," + d1.getHeight()) );
	}

	/**
	 * Builds two subtrees. Under "Current Watershed" it adds a folder named after the workspace
	 * title, holding a Modules folder with one folder per client mode and that mode's scriptable
	 * objects. Under "All Watersheds" it adds a Modules folder with empty per-mode folders. Both
	 * anchor nodes must already exist in the ScriptTreeModel, where they are found by name.
	 */
	protected void fillFolderNodes() {
		String workName = ClientApp.app().Workspace().getTitleName();
		FolderNode localRoot = new FolderNode(workName);
		System.out.println (localRoot.toString());
		FolderNode allWsheds = new FolderNode("Modules");
		localRoot.add(allWsheds);

		// module root node
		FolderNode modRoot = new FolderNode("Modules");
		HecClientFrame frame = ClientApp.app().frame();
		String modeNames[] = frame.getModeNames();
		for (int i = 0; i < modeNames.length; i++) {
			FolderNode mod = new FolderNode(modeNames[i]);
			allWsheds.add(mod);

			modRoot.add( new FolderNode(modeNames[i]));

			// A mode name that does not resolve to a mode still gets its folder, left empty.
			ClientMode cm = (ClientMode)frame.getModeByName(modeNames[i]);
			if (cm != null)
				addScriptableObjects(mod, cm);
		}

		((ScriptTreeModel) tree.getModel()).findNode("Current Watershed").add(localRoot);
		((ScriptTreeModel) tree.getModel()).findNode("All Watersheds").add(modRoot);
	}

	/**
	 * After a direct file pick, the typed file name is returned as is. Otherwise the script
	 * manager's directory for the selected module path is joined with a file-safe form of the
	 * display text, and .py is appended only if missing.
	 */
	protected String getFileName (String displayText) {
		if (_overrodeScriptFile) {
			return _fileNameText.getText();
		} else {
			String fileName = ClientApp.app().Workspace().getScriptManager().getPathFromTreePath(getModulePath())
				.concat(RMAIO.userNameToFileName (displayText));
			if (!fileName.endsWith(".py")) {
				fileName = fileName.concat(".py");
			}
			return fileName;
		}
	}

	protected ScriptManager getScriptManager() {
		return ClientApp.app().Workspace().getScriptManager();
	}

	/**
	 * Keeps at most one lock held by this dialog, recorded in _lockedPath. A held lock is released
	 * first unless the same path is being locked again; an unlock request only releases. Returns
	 * false only when another named user holds the file, and an unknown holder counts as success.
	 */
	protected boolean lockScriptFile (boolean lock, String path) {
		ScriptManager mgr = getScriptManager();
		if ((_lockedPath != null && !(lock && _lockedPath.equals(path))) || !lock) {
			mgr.lockScriptFile (false, _lockedPath);
			_lockedPath = null;
		}
		if (lock) {
			// The lock on this path is already held, so nothing more is needed.
			if (_lockedPath != null && _lockedPath.equals(path)) {
				return true;
			}
			if (mgr.lockScriptFile(lock, path)) {
				_lockedPath = path;
				_lockedField.setText (lock ? "Locked" : "");
				return true;
			} else {
				String lockedBy = mgr.checkLockedBy (path);
				msgOut("se: script " + path + " locked by "+ lockedBy);
				if (lockedBy == null || lockedBy.equals("") || lockedBy.equals("Unknown")){
					// they say it is locked, but we don't know who...
					//   (we should, at this point)
				} else {
					// When the current user is reported as holder, the lock counts as owned,
					// though _lockedPath is not recorded for it.
					if (lockedBy.equals(ClientApp.app().getUser())) {	// it is this user
						_lockedField.setText (lock ? "Locked" : "");
						return true;
					} else {
						// prompt the user that the file is locked
						JOptionPane.showMessageDialog (this,
							"The script file is currently locked by "+ lockedBy
						);
						_lockedField.setText ("");
						return false;
					}
				}
			}
		}
		_lockedField.setText (lock ? "Locked" : "");
		return true;
	}


	/**
	 * A tree selection is required as the target folder. The script name is the picked file's name
	 * without extension. The import stops if a file already exists at the derived script path;
	 * otherwise it creates that file, inserts a leaf node, enters edit mode, then fills the text
	 * area and name fields from the picked file.
	 */
	public void importScript() {
		TreePath tp = tree.getSelectionPath();
		if (tp == null) {
			JOptionPane.showMessageDialog(this,
							"Please select a location to import to", "No Location",
							JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		RmiFileDialog rfd = new RmiFileDialog(this, true);
		rfd.setVisible(true);
		repaint();
		if (rfd.isCanceled()) return;
		Identifier ident = rfd.getIdentifier();
		if (ident == null) return;

		Identifier openedID = ClientApp.app().Workspace().openRemoteFileID(ident);
		if (openedID == null) {
			System.out.println("se:importScript: failed to open " + ident.getPath());
			return;
		}
		// base the node name and display name off the name of the identifier
		String name = RMAIO.getFileNameNoExtension(openedID.getPath());
		String fileName = getFileName(name);
		ScriptIdentifier ident2 = new ScriptIdentifier(name, name, "Imported File",
			fileName, getModulePath(tp), null, true, false);

		Identifier tmpid = new Identifier(fileName);
		// Opening the target path serves as an existence check: a non-null result means a script
		// file is already there.
		Identifier existingID = ClientApp.app().Workspace().openRemoteFileID(tmpid);
		if (existingID != null) {
			JOptionPane.showMessageDialog (this,
				"<html>The Script <br><font=+0 color=blue>" + existingID.getPath() +"</font><br>"+
				" already exists</html>",
				"Duplicate Script", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (ClientApp.app().Workspace().newRemoteFileID(tmpid) == null) {
			JOptionPane.showMessageDialog (this,
				"<html>Failed to create file <br><font=+0 color=blue>"
				   + tmpid.getPath() +"</font></html>", "Create Script Failed",
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		DefaultMutableTreeNode newNode =
													new DefaultMutableTreeNode(ident2,
																										 false /* can't have kids */);

		DefaultMutableTreeNode parent =
													(DefaultMutableTreeNode) tp.getLastPathComponent();
		parent.add(newNode);
		// nodesWereInserted needs the child's index so the tree view refreshes the new row.
		int id = parent.getIndex(newNode);
		((DefaultTreeModel) tree.getModel()).nodesWereInserted(parent, new int[]{id});
		TreePath tp2 = new TreePath(newNode.getPath());
		tree.setSelectionPath (tp2);

		// The new node is selected first so edit mode applies to it; a false return ends the
		// import with the node and created file left in place.
		if (!setEditScript(true)) {
			System.out.println("se:importScript: newScript failed");
			return;
		}

		HecFile file = openedID.getFile();
		if (file == null) {
			System.out.println("se:importScript: no file attached to opened identifier");
			return;
		}
		BufferedReader fb = null;
		try {
			fb = file.getBufferedReader();
			_scriptText.read(fb, null);
			fb.close();
			String displayText = openedID.getName();
			_scriptNameText.setText (displayText);
			_fileNameText.setText (ident2.getFileName());
			_labelDisplayText.setText (displayText);
			_scriptNameText.requestFocus();
		} catch (IOException e) {
			System.out.println ("se:importScript: IO Error reading "+ openedID.getPath()
				+" error:"+ e);
		} finally {
			if (fb != null) {
				try { fb.close(); } catch (IOException ce) { }
			}
		}
		setEditPanelEnabled(true);
	}

	/**
	 * Browses for an existing .py file, starting in the application's scripts folder for paths
	 * under "All Watersheds" and in the workspace's scripts folder otherwise. On OK, the file's
	 * text replaces the editor contents.
	 */
	protected void selectScript (TreePath tp) {
		// The chooser is built once and reused on later calls.
		if (_browseDialog == null) {
			_browseDialog = new RemoteFileChooser(this);
		}
		String startDir = null;
		String module = getModulePath(tp);
		if (module.indexOf("All Watersheds") > -1) {
			startDir = ClientApp.app().getAppStartDir()+"/scripts";
		} else {
			startDir = ClientApp.app().Workspace().getWorkspacePath()
														+"/scripts";
		}
		_browseDialog.setWorkspace (ClientApp.app().Workspace());
		_browseDialog.setMode (0);
		_browseDialog.setTitle ("Open Script File");
		_browseDialog.setFile ("*.py");
		_browseDialog.setPath(startDir);
		_browseDialog.setVisible(true);
		if (_browseDialog.ok()) {
			Identifier id = _browseDialog.getIdentifier();
			HecFile file = id.getFile();
			if (file != null) {
				BufferedReader fb = null;
				try {
					fb = file.getBufferedReader();
					_scriptText.read(fb, null);
					// The override flag is set only after the read succeeds, so getFileName then
					// returns the picked file's name instead of deriving one.
					_overrodeScriptFile = true;
					_fileNameText.setText (file.getName());
					fb.close();
				} catch (IOException e) {
					System.out.println("se:selectScript: io error reading "+ id.getPath()
					+" error "+e);
					return;
				} finally {
					if (fb != null) {
						try { fb.close(); } catch (IOException ce) { }
					}
				}
			}
		}
	}

}
