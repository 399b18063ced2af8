/*
 * Provides a Swing frame for browsing scripts in a folder tree and for viewing, editing, saving,
 * copying, pasting, deleting and running them. Folder nodes come from the subclass through
 * fillFolderNodes. Script leaves holding ScriptIdentifier objects are loaded per folder from the
 * ScriptManager, and selecting a leaf runs through selectNode, changeSelection and loadScript to
 * fill the form. Editing requires setEditScript(true), which locks the file through
 * lockScriptFile; leaving edit mode or closing the frame releases it. saveScript puts "#
 * key=value" header lines before the text, compiles and saves it, updates the tree and fires
 * ScriptEvent objects to listeners.
 */
package hec.script;

import hec.appInterface.AppDaddy;
import hec.client.FindTextJDialog;
import hec.client.RemoteFileChooser;
import hec.event.ConfigChangeListener;
import hec.event.ScriptEvent;
import hec.event.ScriptEventListener;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.awt.ButtonCmdPanel;
import rma.awt.FontChooser;
import rma.awt.ImageFileCellRenderer;
import rma.awt.InsertDlg;
import rma.awt.RMAListModel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;
import rma.awt.SearchableJTextArea;
import rma.awt.event.InsertModeChangedListener;
import rma.awt.event.ReflectMultiListener;
import rma.awt.text.ToggleInsertDocument;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Concrete subclasses supply the ScriptManager, the folder nodes, the file-name rule, file
 * locking, import, script selection and the storage of font, tab size and window geometry. This
 * class owns the widgets and the edit, save and clipboard flow. It is its own ClipboardOwner, so
 * copyTreeNode and the clipboard reads can pass this as the owner.
 */
public abstract class AbstractScriptEditor extends RmaJFrame
    implements ConfigChangeListener, ClipboardOwner
{
	/**
	 * Shared by every editor in the JVM and filled by loadIconNames only while it is null or
	 * empty. Element 0 is always the "-None-" entry, which saveScript and loadScript map to a null
	 * icon name.
	 */
	private static Vector iconNames;
	/**
	 * Holds FolderNode branches and DefaultMutableTreeNode leaves whose user object is a
	 * ScriptIdentifier. Most methods read the current selection from it rather than taking a node
	 * argument.
	 */
	protected JTree tree;

	/**
	 * Its text is the script name given to compile and to the ScriptIdentifier, and, through
	 * updateFileName, to the subclass's getFileName. saveScript refuses to run while it is empty.
	 */
	protected RmaJTextField _scriptNameText;
	/**
	 * Not editable by the user. It is filled by updateFileName from the script name or by
	 * loadScript from the stored identifier, and it is the uniqueness key checked for new scripts.
	 */
	protected RmaJTextField _fileNameText;
	/**
	 * Only read by runScript, which splits it with RMAIO.parseStringWithQuotes and passes the
	 * result as script arguments when it is not empty.
	 */
	protected RmaJTextField _argumentText;
	/**
	 * On save, each non-empty line becomes its own "# description=" header line, so blank lines in
	 * the description are not kept.
	 */
	protected RmaJTextArea _descriptionText;
	/**
	 * Holds the script body without the header lines; loadScript strips them and saveScript adds
	 * them back.
	 */
	protected RmaJTextArea _scriptText;
	protected JSplitPane _hSplitter;
	protected RmaJCheckBox _displayScript;
	protected RmaJTextField _labelDisplayText;
	protected JButton _browseButton;

	/**
	 * Row header of the script scroll pane. It stays null until buildDialog creates it after both
	 * text areas, which is why repaintLineNumbers checks it.
	 */
	LineNumberPanel lineNumbers = null;

	/**
	 * Both popups are built on first use and then reused, so their items and titles are fixed by
	 * the first call.
	 */
	protected JPopupMenu _nodePopup = null;
	protected JPopupMenu _folderPopup = null;

	protected JMenu _fileMenu = null;
	protected JMenuItem _newMenuItem = null;
	protected JMenuItem _editMenuItem = null;
	protected JMenuItem _importMenuItem = null;
	protected JMenuItem _saveMenuItem = null;
	protected JMenuItem _saveAsMenuItem = null;
	protected JMenuItem _deleteMenuItem = null;
	protected JMenuItem _testMenuItem = null;
	protected JMenuItem _cutMenuItem = null;
	protected JMenuItem _copyMenuItem = null;
	protected JMenuItem _pasteMenuItem = null;

	protected RemoteFileChooser _browseDialog = null;

	/**
	 * Kept so deleteSelectedScript can detach this exact instance while it tells the model a node
	 * was removed, which keeps that removal from running the selection and reload path.
	 */
	protected TreeSelectionListener _treeSelectListener;

	/**
	 * Status bar fields for the message line, the modified marker, the caret position, the lock
	 * state and the insert or overwrite mode; none of them is editable.
	 */
	protected RmaJTextField _statusLine;
	protected RmaJTextField _modifiedField;
	protected RmaJTextField _lockedField;
	protected RmaJTextField _insertField;
	protected RmaJTextField _positionField;

	/**
	 * Lists iconNames, so index 0 is "-None-". It stays disabled until setEditPanelEnabled(true).
	 */
	protected RmaJComboBox _iconCombo;

	protected JPanel _buttonPanel;
	/**
	 * Carries the Save, Save and Test and Edit buttons, plus Launch Editor when ScriptEditorExe is
	 * set; all are reported to ToolbarButtonListener.
	 */
	protected ButtonCmdPanel _testPanel;
	protected ButtonCmdPanel _okPanel;
	protected JButton _editButton;
	protected JButton _editExternalButton = null;
	protected JButton _saveButton;
	protected JButton _testButton;

	/**
	 * True after loadScript and false after clearForm. saveScript uses it to skip the uniqueness
	 * check and to choose between adding a tree node with fireScriptAdded and only calling
	 * fireScriptChanged.
	 */
	protected boolean _editingExistingScript = false;
	/**
	 * True while a lock taken by setEditScript(true) is held. setEditScript(false) and
	 * setEditPanelEnabled(false) clear it. While it is set, closeFrame and changeSelection ask
	 * before discarding changes.
	 */
	protected boolean _editScript = false;
	/**
	 * Set when the user declines to lose changes and the old selection is being restored. The
	 * selection callback that follows sees it, skips reloading and clears it.
	 */
	protected boolean _resetingPath = false;
	/**
	 * Passed to lockScriptFile(false, ...) when edit mode ends or the frame closes; this class
	 * only reads it.
	 */
	protected String _lockedPath = null;
	/**
	 * Cleared by clearForm, loadScript and a successful save. changeSelection prompts only while
	 * this flag and _editScript are both true.
	 */
	protected boolean _scriptModified = false;

	protected int _splitterLocation = 200;
	/**
	 * While true, updateFileName leaves the file name field alone. loadScript sets it, so renaming
	 * a loaded script keeps its file, and clearForm resets it for new scripts.
	 */
	protected boolean _overrodeScriptFile = false;

	/**
	 * Holds ScriptEventListener entries added by addScriptEventListener and walked by
	 * fireScriptEvent.
	 */
	protected EventListenerList _listenerList = new EventListenerList();

	/**
	 * Runs once when the class loads. Outside the Metal look and feel, the tree leaf icon becomes
	 * the file icon of the file view; any failure leaves the default icon in place.
	 */
	static
	{
		if (UIManager.getLookAndFeel().getName().indexOf("Metal") < 0)
		{
			try
			{
				UIManager.put("Tree.leafIcon", UIManager.getIcon("FileView.fileIcon"));
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * The menu bar is built before the content pane. owner must not be null, because buildDialog
	 * centres the frame on its bounds.
	 */
	public AbstractScriptEditor(Frame owner, boolean modal)
	{
		super();
		setTitle("Script Browser");
		buildMenus();

		buildDialog(owner);
	}

	/**
	 * buildDialog calls getScriptManager and fillFolderNodes while the superclass constructor is
	 * still running, so a subclass must be able to answer them before its own fields are
	 * initialised. The layout is a horizontal split with the tree on the left and, on the right, a
	 * vertical split with the form above the script text; the button row and status bar sit below.
	 */
	protected void buildDialog(Frame owner)
	{
		Insets compInsets = new Insets(5, 5, 0, 0);

		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		JScrollPane treeScroll;

		// Icon names are read once from the images jar and shared; the list is rebuilt only if it
		// is missing or empty.
		if (iconNames == null || iconNames.size() < 1)
			iconNames = loadIconNames();

		// The System, All Watersheds and Current Watershed folders are created only when
		// ClientAppCheck.haveClientApp() is true; otherwise the tree starts with the bare
		// "Scripts" root.
		tree = new ScriptTree(this, new ScriptTreeModel(ClientAppCheck.haveClientApp()));

		// A non-null tool tip text registers the tree with the Swing tool tip manager, which
		// per-node tips need in order to show at all.
		tree.setToolTipText("");
		treeScroll = new JScrollPane(tree);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.insets = compInsets;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;

		JLabel lbl;
		JPanel formPanel = new JPanel(new GridBagLayout());
		JPanel row1panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc;

		// Row 1 of the form spans three columns and holds the label field and the display
		// checkbox.
		GridBagConstraints gb = new GridBagConstraints();
		gb.gridx = 0;
		gb.gridy = 0;
		gb.gridwidth = 3;
		gb.insets = new Insets(0, 0, 0, 2);
		gb.anchor = GridBagConstraints.NORTHWEST;
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.weightx = 1.0;
		formPanel.add(row1panel, gb);
		lbl = new JLabel("Label:");
		lbl.setDisplayedMnemonic('L');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		row1panel.add(lbl, gbc);

		// Edits to this field mark the script modified and also reach LabelDocumentListener; its
		// focus events go to LabelFocusListener.
		_labelDisplayText = new RmaJTextField("");
		_labelDisplayText.setDisabledTextColor(Color.black);
		_labelDisplayText.setToolTipText("The label that is displayed to the user");
		lbl.setLabelFor(_labelDisplayText);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0d;
		row1panel.add(_labelDisplayText, gbc);

		lbl = new JLabel("Script Name:");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;

		_scriptNameText = new RmaJTextField("");
		_scriptNameText.setDisabledTextColor(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.ipadx = 60;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0d;
		// Display the script to the user
		_displayScript = new RmaJCheckBox("Display Script to User");
		_displayScript.setToolTipText("Whether the script is displayed to the user");
		_displayScript.setMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		row1panel.add(_displayScript, gbc);

		JPanel row2panel = new JPanel(new GridBagLayout());
		gb = new GridBagConstraints();
		gb.gridx = 0;
		gb.gridy = 1;
		gb.gridwidth = 3;
		gb.insets = new Insets(0, 0, 0, 2);
		gb.anchor = GridBagConstraints.NORTHWEST;
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.weightx = 1.0;
		formPanel.add(row2panel, gb);
		lbl = new JLabel("Script:");
		lbl.setDisplayedMnemonic('S');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		row2panel.add(lbl, gbc);

		// Read-only, so the file name changes only through updateFileName, loadScript or the
		// browse button's ScriptSelectionListener.
		_fileNameText = new RmaJTextField("");
		_fileNameText.setToolTipText("The location that the script resides on the disk");
		lbl.setLabelFor(_fileNameText);
		_fileNameText.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0d;
		row2panel.add(_fileNameText, gbc);

		_browseButton = new FileNameSizedButton(this, "...");

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		row2panel.add(_browseButton, gbc);

		JPanel row3panel = new JPanel(new GridBagLayout());
		gb = new GridBagConstraints();
		gb.gridx = 0;
		gb.gridy = 2;
		gb.gridwidth = 3;
		gb.insets = new Insets(0, 0, 0, 2);
		gb.anchor = GridBagConstraints.NORTHWEST;
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.weightx = 1.0;
		formPanel.add(row3panel, gb);
		lbl = new JLabel("Icon:");
		lbl.setDisplayedMnemonic('I');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(18, 6, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		row3panel.add(lbl, gbc);

		_iconCombo = new RmaJComboBox(new RMAListModel(true, iconNames));
		_iconCombo.setRenderer(new ImageFileCellRenderer(_iconCombo));
		// Stays disabled until setEditPanelEnabled(true) puts a script into edit mode.
		_iconCombo.setEnabled(false);
		_iconCombo.setToolTipText("The Icon displayed for this script on its button");
		_iconCombo.setPreferredSize(new Dimension(65, 30));
		lbl.setLabelFor(_iconCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 13, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		row3panel.add(_iconCombo, gbc);

		// Arguments
		lbl = new JLabel("Test Arguments:");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0d;
		gbc.insets = new Insets(18, 10, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		row3panel.add(lbl, gbc);

		_argumentText = new RmaJTextField("");
		lbl.setLabelFor(_argumentText);
		_argumentText.setEditable(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.insets = new Insets(16, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0d;
		row3panel.add(_argumentText, gbc);

		lbl = new JLabel("Description:");
		lbl.setDisplayedMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		formPanel.add(lbl, gbc);

		// ScriptTextArea adds find, goto-line and insert/overwrite behaviour to both the
		// description and script areas, and each instance greys itself when made read-only.
		_descriptionText = new AbstractScriptEditor.ScriptTextArea(4, 40);
		_descriptionText.setToolTipText("<html>The script's description.<br>Also used for the ToolTip on this script's button</html>");
		lbl.setLabelFor(_descriptionText);
		_descriptionText.setDisabledTextColor(Color.black);
		JScrollPane descScroll = new JScrollPane(_descriptionText);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 4;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		formPanel.add(descScroll, gbc);

		JPanel scriptTextPanel = new JPanel(new GridBagLayout());

		_scriptText = new AbstractScriptEditor.ScriptTextArea(9, 40);
		_scriptText.setDisabledTextColor(Color.black);
		_scriptText.setToolTipText("The script text");
		JScrollPane scriptScroll = new JScrollPane(_scriptText);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		gbc.insets = compInsets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		// get the viewports
		JViewport vport = scriptScroll.getRowHeader();
		// A new scroll pane has no row header yet, so a fresh viewport is made to carry the
		// line-number panel.
		if (vport == null)
		{
			vport = new JViewport();
		}

		ScrollSyncBar syncbar = new ScrollSyncBar(_scriptText);
		syncbar.setBackground(Color.red);
		// Registered on the main viewport so it receives every scroll or resize change of the
		// script view.
		scriptScroll.getViewport().addChangeListener(syncbar);
		lineNumbers = new LineNumberPanel(_scriptText);
		lineNumbers.setBackground(lineNumberBackground());
		lineNumbers.setForeground(lineNumbers.getBackground().darker());
		vport.setView(lineNumbers);
		scriptScroll.setRowHeader(vport);
		PreferredWidthPanel padPanel = new PreferredWidthPanel(this);
		JComponent leftComp =
			(JComponent) scriptScroll.getCorner(JScrollPane.LOWER_LEFT_CORNER);
		// With no existing lower-left corner, a one-pixel-high filler as wide as the sync bar
		// stands in for it, so the corner panel always has a west component.
		if (leftComp == null)
		{
			leftComp = new JPanel();
			leftComp.setPreferredSize(new Dimension(syncbar.getWidth(), 1));
		}
		JPanel cornPanel = new JPanel(new BorderLayout());
		cornPanel.add(leftComp, BorderLayout.WEST);
		cornPanel.add(padPanel, BorderLayout.EAST);
		// The corner panel puts that filler on the west and the PreferredWidthPanel on the east of
		// the scroll pane's lower-left corner.
		scriptScroll.setCorner(JScrollPane.LOWER_LEFT_CORNER, cornPanel);

		// The listener is attached to the line-number panel and given the sync bar and the corner
		// panel, so size changes of the row header reach both.
		ComponentListener comlis = new ResizeRevalidateListener(this, syncbar, cornPanel);
		lineNumbers.addComponentListener(comlis);

		scriptTextPanel.add(scriptScroll, gbc);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, formPanel, scriptTextPanel);
		split.setBorder(null);
		// The tree goes on the left; on the right, the form sits above the script text.
		_hSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, split);
		_hSplitter.setDividerLocation(1.0);
		_hSplitter.setBorder(null);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;

		getContentPane().add(_hSplitter, gridBagConstraints);

		// center us
		Rectangle ownerBounds = owner.getBounds();
		Rectangle ourBounds = getBounds();
		// Centres the frame on the owner and keeps its corner at least 10 pixels from the screen
		// origin. For example, an owner at x 100 with width 800 and a frame 600 wide gives 100 +
		// (800 - 600) / 2 = 200. A frame wider than an owner near the left edge gives a negative
		// value, which is clamped to 10.
		int leftPoint = ownerBounds.x + (ownerBounds.width - ourBounds.width) / 2;
		if (leftPoint < 10)
			leftPoint = 10;
		int topPoint = ownerBounds.y + (ownerBounds.height - ourBounds.height) / 2;
		if (topPoint < 10)
			topPoint = 10;
		this.setLocation(leftPoint, topPoint);

		_buttonPanel = new JPanel();
		_buttonPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add(_buttonPanel, gridBagConstraints);
		String externalEditor = System.getProperty("ScriptEditorExe");
		// save (2), test (4) and edit (8) buttons
		int ids = 14;
		// The buttons are chosen by bit mask: 2 + 4 + 8 = 14 gives Save, Save and Test and Edit.
		// Adding 0x100 requests a Launch Editor button only when the ScriptEditorExe system
		// property is set, and the null check below covers the case where it was not requested.
		if (externalEditor != null)
			ids |= 0x100;
		_testPanel = new ButtonCmdPanel(ids);
		_editButton = _testPanel.getButton(8);
		_editButton.setText("Edit");
		_editExternalButton = _testPanel.getButton(256);
		if (_editExternalButton != null)
			_editExternalButton.setText("Launch Editor");

		_saveButton = _testPanel.getButton(2);
		_saveButton.setText("Save");
		_testButton = _testPanel.getButton(4);
		_testButton.setText("Save and Test");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		_buttonPanel.add(_testPanel, gridBagConstraints);

		_testPanel.addCmdPanelListener(new ToolbarButtonListener(this));

		_okPanel = new ButtonCmdPanel(8);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0d;

		_buttonPanel.add(_okPanel, gridBagConstraints);
		// This panel only closes the frame, through CloseFrameButtonListener.
		_okPanel.addCmdPanelListener(new CloseFrameButtonListener(this));

		JPanel statusPanel = new JPanel(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(0, 5, 2, 5);
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0d;

		// The status row holds a message line spanning two columns, followed by the modified,
		// position, lock and insert-mode fields with weights 0.25, 0.20, 0.25 and 0.25.
		getContentPane().add(statusPanel, gridBagConstraints);

		_statusLine = new RmaJTextField();
		_statusLine.setEditable(false);
		GridBagConstraints gbcstatus = new GridBagConstraints();
		gbcstatus.gridx = 0;
		gbcstatus.gridy = 0;
		gbcstatus.gridwidth = 2;
		gbcstatus.insets = new Insets(0, 0, 0, 0);
		gbcstatus.anchor = GridBagConstraints.SOUTHWEST;
		gbcstatus.fill = GridBagConstraints.HORIZONTAL;
		gbcstatus.weightx = 1.0d;
		statusPanel.add(_statusLine, gbcstatus);

		_modifiedField = new RmaJTextField();
		_modifiedField.setEditable(false);
		gbcstatus = new GridBagConstraints();
		gbcstatus.gridx = 3;
		gbcstatus.gridy = 0;
		gbcstatus.insets = new Insets(0, 0, 0, 0);
		gbcstatus.anchor = GridBagConstraints.SOUTHWEST;
		gbcstatus.fill = GridBagConstraints.HORIZONTAL;
		gbcstatus.weightx = 0.25d;
		statusPanel.add(_modifiedField, gbcstatus);

		_positionField = new RmaJTextField();
		_positionField.setHorizontalAlignment(SwingConstants.CENTER);
		_positionField.setEditable(false);
		gbcstatus = new GridBagConstraints();
		gbcstatus.gridx = 4;
		gbcstatus.gridy = 0;
		gbcstatus.insets = new Insets(0, 0, 0, 0);
		gbcstatus.anchor = GridBagConstraints.SOUTHWEST;
		gbcstatus.fill = GridBagConstraints.HORIZONTAL;
		gbcstatus.weightx = 0.20d;
		statusPanel.add(_positionField, gbcstatus);

		_lockedField = new RmaJTextField();
		_lockedField.setEditable(false);
		gbcstatus = new GridBagConstraints();
		gbcstatus.gridx = 5;
		gbcstatus.gridy = 0;
		gbcstatus.insets = new Insets(0, 0, 0, 0);
		gbcstatus.anchor = GridBagConstraints.SOUTHWEST;
		gbcstatus.fill = GridBagConstraints.HORIZONTAL;
		gbcstatus.weightx = 0.25d;
		statusPanel.add(_lockedField, gbcstatus);

		// Starts as "Insert" and is switched between "Insert" and "Overwrite" by
		// ScriptTextArea.insertModeChanged.
		_insertField = new RmaJTextField("Insert");
		_insertField.setHorizontalAlignment(SwingConstants.CENTER);
		_insertField.setEditable(false);
		gbcstatus = new GridBagConstraints();
		gbcstatus.gridx = 6;
		gbcstatus.gridy = 0;
		gbcstatus.insets = new Insets(0, 0, 0, 0);
		gbcstatus.anchor = GridBagConstraints.SOUTHWEST;
		gbcstatus.fill = GridBagConstraints.HORIZONTAL;
		gbcstatus.weightx = 0.25d;
		statusPanel.add(_insertField, gbcstatus);

		// The subclass fills the folder branches before the frame is sized, so the preferred size
		// includes the populated tree.
		fillFolderNodes();
		setSize(getPreferredSize());
		// register callback for expand/collapse
		ExpandTreeListener expandTree = new ExpandTreeListener(this);
		CollapseTreeListener collapseTree = new CollapseTreeListener(this);
		// The trailing true binds every tree key action to key release. Numeric-pad plus and
		// Shift+'+' expand, minus and numeric-pad minus collapse, and F5 reloads the selected
		// folder. Ctrl+C, Ctrl+V and Ctrl+X copy, paste and cut script nodes.
		tree.registerKeyboardAction(
			expandTree,
			KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tree.registerKeyboardAction(
			expandTree,
			KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.SHIFT_MASK, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tree.registerKeyboardAction(
			collapseTree,
			KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tree.registerKeyboardAction(
			collapseTree,
			KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		tree.registerKeyboardAction(
			new RefreshTreeListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// now register callbacks for cut copy paste
		tree.registerKeyboardAction(
			new CopyActionListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tree.registerKeyboardAction(
			new PasteActionListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tree.registerKeyboardAction(
			new CutActionListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// One listener instance is shared by the label, file name, description and script
		// documents, so every one of those edits goes through the same modified tracking.
		ScriptModifiedListener modListener = new ScriptModifiedListener(this);
		_labelDisplayText.getDocument().addDocumentListener(modListener);
		_labelDisplayText.getDocument().addDocumentListener(new LabelDocumentListener(this));
		_fileNameText.getDocument().addDocumentListener(modListener);
		_descriptionText.getDocument().addDocumentListener(modListener);
		_scriptText.getDocument().addDocumentListener(modListener);

		_labelDisplayText.addFocusListener(new LabelFocusListener(this));
		tree.addFocusListener(new TreeFocusListener(this));

		tree.addTreeExpansionListener(new TreeExpansionListener(this));
		tree.addMouseListener(new TreeMouseListener(this));
		_treeSelectListener = new ScriptTreeSelectionListener(this);
		tree.addTreeSelectionListener(_treeSelectListener);
		addWindowListener(new EditorWindowAdapter(this));

		_browseButton.addActionListener(new ScriptSelectionListener(this));
		// Registers for configuration changes; finalize removes the registration.
		getScriptManager().addConfigChangeListener(this);
		// pack replaces the size set earlier by setSize with the packed layout size.
		pack();
		setLocation();
	}
	/**
	 * Redraws the line-number column over its own bounds and is used after a goto-line jump. The
	 * null check covers calls made before buildDialog has created the panel.
	 */
	private void repaintLineNumbers()
	{
		if (lineNumbers != null)
		{
			lineNumbers.repaint(lineNumbers.getBounds());
		}
	}
	/**
	 * A fixed light grey; the line numbers themselves are drawn in a darker shade of it.
	 */
	private static Color lineNumberBackground()
	{
		return new Color(244, 244, 244);
	}

	/**
	 * Empty hook for subclasses. closeFrame always calls it, and setEditScript(false) calls it
	 * when a lock path is held.
	 */
	public void flushScriptManager()
	{
	};

	/**
	 * Builds the File, Edit and Options menus. Their accelerators fire on key press, while the
	 * tree's own bindings in buildDialog fire on key release.
	 */
	protected void buildMenus()
	{
		JMenuItem mnuItem;

		JMenuBar menuBar = new JMenuBar();
		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic('f');

		_newMenuItem = new JMenuItem("New", 'n');
		_newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK, false));
		_fileMenu.add(_newMenuItem);
		_newMenuItem.addActionListener(new NewScriptListener2(this));

		_editMenuItem = new JMenuItem("Open/Edit", 'o');
		_editMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK, false));
		_fileMenu.add(_editMenuItem);

		_editMenuItem.addActionListener(new EditScriptListener(this));

		_importMenuItem = new JMenuItem("Import", KeyEvent.VK_I);
		_fileMenu.add(_importMenuItem);
		_importMenuItem.addActionListener(new ImportScriptListener(this));

		_saveMenuItem = new JMenuItem("Save", 's');
		_saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, false));
		_fileMenu.add(_saveMenuItem);

		_saveMenuItem.addActionListener(new EditorSaveListener(this));

		_saveAsMenuItem = new JMenuItem("Save As", 'a');
		_fileMenu.add(_saveAsMenuItem);

		_saveAsMenuItem.addActionListener(new EditorReloadListener(this));

		_deleteMenuItem = new JMenuItem("Delete", 'd');

		// Delete uses the plain Delete key, built from its key-stroke name.
		_deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
		_fileMenu.add(_deleteMenuItem);

		_deleteMenuItem.addActionListener(new DeleteMenuListener(this));

		_fileMenu.addSeparator();
		_testMenuItem = new JMenuItem("Test", 't');
		_fileMenu.add(_testMenuItem);

		_testMenuItem.addActionListener(new TestScriptListener(this));

		_fileMenu.addSeparator();

		mnuItem = new JMenuItem("Close", 'c');
		_fileMenu.add(mnuItem);

		mnuItem.addActionListener(new CloseFrameListener(this));

		menuBar.add(_fileMenu);

		JMenu editMenu = new JMenu("Edit");

		// These menu items act on whole script nodes in the tree, not on text in the editor areas.
		_cutMenuItem = new JMenuItem("Cut Script", 't');
		_cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
		editMenu.add(_cutMenuItem);

		_cutMenuItem.addActionListener(new CutScriptListener(this));

		_copyMenuItem = new JMenuItem("Copy Script", 'c');
		_copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
		editMenu.add(_copyMenuItem);

		_copyMenuItem.addActionListener(new CopyScriptListener(this));

		_pasteMenuItem = new JMenuItem("Paste Script", 'p');
		_pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
		editMenu.add(_pasteMenuItem);

		_pasteMenuItem.addActionListener(new PasteScriptListener(this));

		menuBar.add(editMenu);

		JMenu optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic('O');

		mnuItem = new JMenuItem("Set Font", KeyEvent.VK_F);
		mnuItem.addActionListener(new EditorRefreshListener(this));
		optionsMenu.add(mnuItem);

		mnuItem = new JMenuItem("Set Tab Size", KeyEvent.VK_T);
		mnuItem.addActionListener(new EditorUpdateListener(this));
		optionsMenu.add(mnuItem);

		menuBar.add(optionsMenu);

		setJMenuBar(menuBar);
	}
	// try and select a script
	void selectNode(TreePath path)
	{

		// A folder selection ends editing and returns. A leaf selection loads the form through
		// changeSelection and then tries to lock the script for editing. If the user declined in
		// changeSelection, _resetingPath is still set, so this method clears it and stays out of
		// edit mode. If the lock cannot be taken, the edit panel is disabled again.
		if (path == null)
			return;
		// if a folder node, then we need to blank
		// the right and diable editing
		if (((TreeNode) path.getLastPathComponent()) instanceof FolderNode)
		{
			setEditScript(false);
			return;
		}
		changeSelection(path, null, true);
		if (_resetingPath)
		{
			_resetingPath = false;
			return;
		}

		if (!setEditScript(true))
			setEditPanelEnabled(false);
	}
	protected void launchExternalEditor(TreePath path)
	{
		// Selects the path. For a script leaf it runs the external editor and, once the editor
		// exits, reloads the form from the refreshed cache. Folders end editing, and other
		// non-leaf nodes clear the form.
		if (path == null)
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		// if a folder node, then we need to blank
		// the right and diable editing
		if (node instanceof FolderNode)
		{
			setEditScript(false);
			return;
		}
		changeSelection(path, null, true);
		if (!node.isLeaf())
		{
			clearForm();
			return;
		}
		Object selobj = node.getUserObject();
		if (!(selobj instanceof ScriptIdentifier))
		{
			return;
		}

		if (launchAndWait((ScriptIdentifier) selobj))
		{
			this.loadScript(path);
		}
	}
	/**
	 * Starts the program named by the ScriptEditorExe property with the script's file path as its
	 * only argument, and blocks the calling thread until it exits. An interrupt is only logged and
	 * the cached script is reloaded either way, so true means the process was started, whatever
	 * its exit status. A missing identifier or a launch failure returns false without reloading.
	 */
	protected boolean launchAndWait(ScriptIdentifier scrId)
	{
		if (scrId == null)
			return false;
		// The manager maps the script identifier to an Identifier whose path is the file handed to
		// the editor.
		Identifier selId = getScriptManager().getIdFromScriptId(scrId);
		if (selId == null)
		{
			System.out.println(
				"launchAndWait:failed to get Identifier from "
					+ scrId);
			return false;
		}
		String executable = System.getProperty("ScriptEditorExe");
		String arg[] = new String[2];
		arg[0] = executable;
		arg[1] = selId.getPath();
		Process proc;
		try
		{
			proc = Runtime.getRuntime().exec(arg);
		} catch (IOException e)
		{
			System.out.println("launchAndWait:IOException " + e);
			JOptionPane.showMessageDialog(this, "Failed to launch " + executable);
			return false;
		}
		try
		{
			proc.waitFor();
		} catch (InterruptedException e)
		{
			System.out.println("launchAndWait:InterruptedException " + e);
		}
		// OK now we need to reload the script in the cache
		getScriptManager().reloadScript(scrId);
		return true;
	}

	protected boolean newScript()
	{
		// The form is cleared first, so even a failed call leaves the fields empty.
		clearForm();
		TreePath path = tree.getSelectionPath();

		if (path == null)
		{
			JOptionPane.showMessageDialog(this, "Please select a folder to add the script to");
			return false;
		}
		TreeNode node = (TreeNode) path.getLastPathComponent();

		// For a folder, the reserved names from canAddScriptsTo are refused. Otherwise the text is
		// seeded with an import line and the panel is enabled.
		if (!node.isLeaf())
		{
			clearForm();
			if (!canAddScriptsTo(node.toString()))
			{
				JOptionPane.showMessageDialog(this, "Scripts are can not be added to " + node.toString());
				return false;
			}
			_scriptText.setText("from hec.script import *\n");
			setEditPanelEnabled(true);
		}

		// Edit mode is entered through setEditScript(true), which needs a selected
		// ScriptIdentifier and a lock; its result is returned.
		return setEditScript(true);
	}
	protected TreeNode getLastFolderNode()
	{
		// Walks the selected path from its end toward the root and returns the first node that
		// allows children. For Scripts/System/All Watersheds/MyScript that is All Watersheds,
		// since script leaves are created with allowsChildren false. Returns null when nothing is
		// selected.
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return null;
		Object[] pathComps = path.getPath();
		TreeNode waterNode;
		for (int i = pathComps.length - 1; i >= 0; i--)
		{
			waterNode = (TreeNode) pathComps[i];
			if (waterNode.getAllowsChildren())
				return waterNode;
		}
		return null;
	}
	private ScriptIdentifier selectedScriptIdentifier()
	{
		return scriptIdentifierAt(tree.getSelectionPath());
	}

	/**
	 * Returns the leaf's ScriptIdentifier. It returns null for no path or for a node holding
	 * anything else, such as a folder's name string.
	 */
	private ScriptIdentifier scriptIdentifierAt(TreePath path)
	{
		if (path == null)
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object selobj = node.getUserObject();
		if (selobj instanceof ScriptIdentifier)
			return (ScriptIdentifier) selobj;
		return null;
	}

	protected String getModulePath()
	{
		// Uses the current selection, which must not be null.
		return getModulePath(tree.getSelectionPath());
	}
	protected String getModulePath(TreePath path)
	{
		// Joins the leading components that allow children with "/", stopping at the first script
		// leaf, then drops a trailing "/". For Scripts/System/All Watersheds/MyScript the buffer
		// grows to "Scripts/System/All Watersheds/" before the leaf stops the loop, and the result
		// is "Scripts/System/All Watersheds". The path must start with a node that allows
		// children, or the buffer is empty when its last character is read.
		int i = path.getPathCount();
		int index;
		StringBuffer pathbuf = new StringBuffer();
		for (index = 0; index < i; index++)
		{
			// only folder components make up the module path
			if (!((TreeNode) path.getPathComponent(index)).getAllowsChildren())
				break;
			pathbuf.append(path.getPathComponent(index).toString());
			if (index + 1 != i)
				pathbuf.append("/");
		}
		if (pathbuf.charAt(pathbuf.length() - 1) == "/".charAt(0))
			pathbuf.setLength(pathbuf.length() - 1);
		msgOut("se:modulePath is " + pathbuf);
		return pathbuf.toString();
	}

	/**
	 * Turns a tree node into the id stored with a script. The fixed top folders map to their own
	 * names. A child of a "Modules" folder under either watershed folder gives "ClientModule:"
	 * plus its name. A direct child of Current Watershed or All Watersheds gives that folder's
	 * name, a colon and its own name, so Reservoirs under Current Watershed yields "Current
	 * Watershed:Reservoirs". Anything else gives null.
	 */
	protected String getScriptId(TreePath path)
	{

		if (path == null)
			return null;
		String node = path.getLastPathComponent().toString();
		// the following are hard coded in their function
		if (node.equals("Scripts")
			|| node.equals("All Watersheds")
			|| node.equals("Modules")
			|| node.equals("Current Watershed")
			|| node.equals("Modules"))
			return node;
		else
		{
			DefaultMutableTreeNode waterNode = ((ScriptTreeModel) tree.getModel()).findNode("Current Watershed");
			DefaultMutableTreeNode modNode = ((ScriptTreeModel) tree.getModel()).findNode("Modules", waterNode);
			if (((TreeNode) path.getLastPathComponent()).getParent().equals(modNode))
				return "ClientModule:" + node;
			else if (((TreeNode) path.getLastPathComponent()).getParent().equals(waterNode))
				return "Current Watershed:" + node;
			waterNode = ((ScriptTreeModel) tree.getModel()).findNode("All Watersheds");
			modNode = ((ScriptTreeModel) tree.getModel()).findNode("Modules", waterNode);
			if (((TreeNode) path.getLastPathComponent()).getParent().equals(modNode))
				return "ClientModule:" + node;
			else if (((TreeNode) path.getLastPathComponent()).getParent().equals(waterNode))
				return "All Watersheds:" + node;

		}
		return null;
	}
	/**
	 * Validates the form, builds the stored text, compiles it and saves it through the
	 * ScriptManager, then updates the tree and notifies listeners. The wait cursor is restored in
	 * the finally block even when compile or save throws.
	 */
	final void saveScript()
	{
		Component oops = null;
		String message = null;
		ScriptManager scm = getScriptManager();
		// An empty file name is first filled in from the script name without a message. Then only
		// one check applies per call.
		if (_fileNameText.getText().length() < 1)
			updateFileName();
		// A new script must have a file name not yet in use; an existing script skips that test
		// because it keeps its own entry.
		if (_scriptNameText.getText().length() < 1)
		{
			message = "Please enter a label for the script";
			oops = _scriptNameText;
		} else if (tree.getSelectionPath() == null)
		{
			message = "Please select a path for the script to be located";
			oops = tree;
		} else if (!_editingExistingScript && !scm.isUniqueScriptName(_fileNameText.getText()))
		{
			message = "Script Name must be unique.";
			oops = _scriptNameText;
		}
		if (oops != null)
		{
			JOptionPane.showMessageDialog(this, message);
			oops.requestFocus();
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// The frame is marked modified before saving, so it stays marked if the save fails.
			setModified(true);
			// offset counts the header lines placed before the script body and is passed to
			// compile together with the full text. With one description line and no icon it ends
			// at 3: name, description and displaytouser.
			int offset = 0;
			Script script = ScriptEngine.getNewScript();
			StringBuffer sbuf = new StringBuffer(_scriptText.getText().length() + 100);
			sbuf.append("# ");
			sbuf.append("name");
			sbuf.append("=");
			sbuf.append(_labelDisplayText.getText());
			sbuf.append("\n");
			offset++;
			// The description is a multiline field
			StringTokenizer tok = new StringTokenizer(_descriptionText.getText(), "\n");
			// StringTokenizer skips empty tokens, so the description "a\n\nb" gives two header
			// lines, for a and b, and offset rises by 2.
			while (tok.hasMoreTokens())
			{
				sbuf.append("# description=" + tok.nextToken());
				sbuf.append("\n");
				offset++;
			}
			sbuf.append("# ");
			sbuf.append("displaytouser");
			sbuf.append("=");
			sbuf.append(_displayScript.isSelected());
			sbuf.append("\n");
			offset++;
			// No iconname header is written while "-None-" is selected.
			if (!"-None-".equals(_iconCombo.getSelectedItem()))
			{
				sbuf.append("# ");
				sbuf.append("iconname");
				sbuf.append("=");
				sbuf.append(_iconCombo.getSelectedItem());
				sbuf.append("\n");
				offset++;
			}
			sbuf.append(_scriptText.getText());
			script.setScript(sbuf.toString());
			TreePath selpath = tree.getSelectionPath();
			Object finsrc = selpath.getLastPathComponent();
			msgOut("Script is:\n" + script.getScript());
			ScriptEngine.engine().compile(script, this._scriptNameText.getText(), offset, this);
			ScriptIdentifier scriptId;
			// A folder selection creates a new identifier from the form. A script selection reuses
			// its identifier, removes the old entry from the manager first and then overwrites its
			// fields, so the old entry is gone before the updated one is saved.
			if (finsrc instanceof FolderNode)
			{
				scriptId =
					new ScriptIdentifier(
						_labelDisplayText.getText(),
						_scriptNameText.getText(),
						_descriptionText.getText(),
						_fileNameText.getText(),
						this.getModulePath(),
						getScriptId(tree.getSelectionPath()),
						_displayScript.isSelected(),
						_overrodeScriptFile);
			} else
			{
				scriptId = (ScriptIdentifier) ((DefaultMutableTreeNode) finsrc).getUserObject();
				scm.deleteScript(scriptId);

				scriptId.setName(_scriptNameText.getText());
				scriptId.setFileName(_fileNameText.getText());
				scriptId.setDescription(_descriptionText.getText());
				scriptId.setDisplayedToUser(_displayScript.isSelected());
				scriptId.setUserDisplayedName(_labelDisplayText.getText());
				scriptId.setModulePath(getModulePath());
				scriptId.setFileNameOverridden(_overrodeScriptFile);
			}
			// handle icons
			if (_iconCombo.getSelectedIndex() == 0) //-None-
				scriptId.setIconName(null);
			else
				scriptId.setIconName((String) _iconCombo.getSelectedItem());
			// On a failed save the tree is not changed and the panel stays in its current edit
			// state.
			if (!scm.saveScript(scriptId, script))
			{
				JOptionPane.showMessageDialog(
					this,
					"Unable to save script file: "
						+ scriptId.getFileName()
						+ "\n"
						+ "Please check the permissions of this directory and file",
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// After saving a new script from a folder the form is cleared; an existing script
			// keeps its fields on screen.
			if (finsrc instanceof FolderNode)
			{
				clearForm();
				setEditPanelEnabled(false);
			}
			if (!_editingExistingScript)
			{
				// add the new script to the last folder in the selection path
				TreeNode tnode = getLastFolderNode();
				// The new leaf is added under the nearest folder of the selection and announced
				// with nodesWereInserted so the view shows it. It is then selected through its
				// module path.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) tnode;
				DefaultMutableTreeNode newnode = new DefaultMutableTreeNode(scriptId, false);
				parentNode.add(newnode);
				int idx = parentNode.getIndex(newnode);
				((DefaultTreeModel) tree.getModel()).nodesWereInserted(parentNode, new int[] { idx });
				fireScriptAdded(scriptId);
				this.setSelectedNode(scriptId);
			} else
				fireScriptChanged(scriptId);
			// Only a successful save clears both modified markers, makes the panel read-only and
			// clears _editScript.
			_scriptModified = false;
			setModified(false);
			setEditPanelEnabled(false);
		} finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}

	final void noOp()
	{
	};
	/**
	 * Requires a selection, and folder nodes are ignored. The script's file must be lockable
	 * before anything is removed. With alert false, opt stays 0, which is JOptionPane.YES_OPTION,
	 * so no question is asked; with alert true, any answer but Yes stops. The tree node is removed
	 * only when the manager reports that the delete succeeded.
	 */
	void deleteSelectedScript(boolean alert)
	{
		TreePath path = tree.getSelectionPath();
		Object finsrc = path.getLastPathComponent();

		if (finsrc instanceof DefaultMutableTreeNode)
		{
			if (((DefaultMutableTreeNode) finsrc) instanceof FolderNode)
			{
				return;
			} else if (lockScriptFile(true, selectedScriptIdentifier().getFileName()))
			{

				int opt = 0;
				if (alert)
					opt =
						JOptionPane.showConfirmDialog(
							this,
							"Confirm deletion of script " + finsrc,
							"Confirm Delete",
							JOptionPane.YES_NO_OPTION);
				if (opt != JOptionPane.YES_OPTION)
					return;

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) finsrc;
				ScriptIdentifier scr = (ScriptIdentifier) ((DefaultMutableTreeNode) finsrc).getUserObject();
				if (getScriptManager().deleteScript(scr))
				{
					this.setModified(true);
					msgOut("se:deleteScript: removing " + path);
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
					int idx = parentNode.getIndex(node);
					parentNode.remove(node);
					int idxs[] = { idx };
					Object eles[] = { node };
					// The selection listener is detached while the model hears of the removal, so
					// the selection change this causes does not run the load and lock path; it is
					// re-attached right after.
					tree.removeTreeSelectionListener(_treeSelectListener);
					((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parentNode, idxs, eles);
					tree.addTreeSelectionListener(_treeSelectListener);
					fireScriptDeleted(scr);
				}
			}
		}
	}
	/**
	 * In edit mode the user may cancel closing. Otherwise the manager is flushed and the frame
	 * hidden, which also saves its size and location. The modified flag is then cleared and the
	 * held lock path released.
	 */
	protected void closeFrame()
	{
		if (_editScript)
		{
			if (JOptionPane.showConfirmDialog(
				this,
				"Changes will be lost to edited Script.\nContinue?",
				"Confirm selection",
				JOptionPane.YES_NO_OPTION)
				== JOptionPane.NO_OPTION)
				return;
			setEditScript(false);
		}
		flushScriptManager();
		setVisible(false);
		setModified(false);
		lockScriptFile(false, _lockedPath);
	}

	protected abstract void fillFolderNodes();

	/**
	 * Recursively adds one FolderNode per scriptable type under parentNode and, under each, one
	 * FolderNode per object name of that type. It descends into every object that
	 * getScriptableObjectByName returns. Empty type or object names are skipped, and a type with
	 * no objects stays as an empty folder. Every node added is a FolderNode, so getModulePath and
	 * getLastFolderNode treat all of them as folders.
	 */
	protected void addScriptableObjects(FolderNode parentNode, ScriptableObject obj)
	{
		Vector stypes = obj.getScriptableTypes();
		if (stypes == null)
			return;
		for (int idx = 0; idx < stypes.size(); idx++)
		{
			String nxttype = (String) stypes.elementAt(idx).toString();
			if (nxttype == null || nxttype.length() < 1)
				continue;
			DefaultMutableTreeNode node = new FolderNode(nxttype);
			parentNode.add(node);
			// now add all of the ScriptableObjects of this type
			Vector objs = obj.getScriptableObjectsForType(nxttype);
			if (objs == null || objs.size() < 1)
				continue;
			for (int objidx = 0; objidx < objs.size(); objidx++)
			{
				String nxtobj = (String) objs.elementAt(objidx).toString();
				if (nxtobj == null || nxtobj.length() < 1)
					continue;
				ScriptableObject nextObj = obj.getScriptableObjectByName(nxtobj);
				if (nextObj != null)
				{
					DefaultMutableTreeNode objnode = new FolderNode(nxtobj);
					node.add(objnode);
					addScriptableObjects((FolderNode) objnode, nextObj);
				} else
					node.add(new FolderNode(nxtobj));
			}
		}
	}

	/**
	 * Keeps the file name in step with the script name unless _overrodeScriptFile is set; an empty
	 * script name empties the file name too.
	 */
	final void updateFileName()
	{
		if (_overrodeScriptFile)
			return;
		if (_scriptNameText.getText().length() > 0)
			_fileNameText.setText(getFileName(_scriptNameText.getText()));
		else
			_fileNameText.setText("");
	}

	/**
	 * Subclasses turn a script name into a file name here; saveScript, updateFileName and
	 * pasteTreeNode rely on it.
	 */
	protected abstract String getFileName(String fileName);

	/**
	 * Puts the form into its new-script state: empty fields, the display checkbox ticked, the icon
	 * at "-None-", and both the existing-script and file-override flags cleared.
	 */
	public void clearForm()
	{
		_scriptNameText.setText("");
		_fileNameText.setText("");
		_descriptionText.setText("");
		_scriptText.setText("");
		_labelDisplayText.setText("");
		_editingExistingScript = false;
		_displayScript.setSelected(true);
		_scriptModified = false;
		_overrodeScriptFile = false;
		_iconCombo.setSelectedItem("-None-");
	}

	/**
	 * Rebuilds the script leaves of a selected folder. Subfolders stay, every direct child that is
	 * not a FolderNode is removed, and the scripts for the folder's module path are read back from
	 * the manager. Leaves are gathered into delNodes first, so removal does not shift the child
	 * indexes still being read. Folders rejected by canAddScriptsTo keep only their subfolders,
	 * and non-folder selections are ignored.
	 */
	final void reloadFolder(TreePath path)
	{
		if (path == null)
			return;
		DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (!treenode.getAllowsChildren())
			return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int cnt = treenode.getChildCount();
		Vector delNodes = new Vector(cnt);
		DefaultMutableTreeNode childNode;
		for (int i = 0; i < cnt; i++)
		{
			childNode = (DefaultMutableTreeNode) treenode.getChildAt(i);
			if (childNode == null)
				continue;
			if (childNode instanceof FolderNode)
				continue;
			delNodes.addElement(childNode);
		}
		msgOut("se:removing " + delNodes.size() + " from " + treenode);
		if ((cnt = delNodes.size()) > 0)
		{
			for (int i = 0; i < cnt; i++)
				treenode.remove((DefaultMutableTreeNode) delNodes.elementAt(i));
		}
		if (true)
		{
			// The module path as built by getModulePath, for example "Scripts/System/All
			// Watersheds" for that folder.
			String mPath = getModulePath(path);
			if (path == null || !canAddScriptsTo(treenode.toString()))
			{
				setCursor(Cursor.getDefaultCursor());
				return;
			}
			addScriptNodes(mPath, treenode);
		}
		setCursor(Cursor.getDefaultCursor());
	}
	/**
	 * Asks the manager for the scripts of mPath and orders them with
	 * ScriptManagerImpl.buildSortedVector. A leaf is added for each one whose module path equals
	 * mPath exactly; other entries and objects that are not ScriptIdentifier are skipped. The
	 * model is told the folder's structure changed whenever the manager returned anything.
	 */
	private void addScriptNodes(String mPath, DefaultMutableTreeNode treenode)
	{
		DefaultMutableTreeNode node;
		msgOut("se:getScriptIds: looking for scripts for " + mPath);
		Vector selObjs = getScriptManager().getScriptIdsForObject(mPath);
		// we have the scripts that are directly related to this
		// object; sort them by label
		int cnt = 0;
		if (selObjs != null && (cnt = selObjs.size()) >= 1)
		{
			Vector away = new Vector(selObjs.size());
			ScriptManagerImpl.buildSortedVector(selObjs, away);
			for (int i = 0; i < cnt; i++)
			{
				Object obj = away.elementAt(i);
				if (obj == null || !(obj instanceof ScriptIdentifier))
					continue;
				ScriptIdentifier scId = (ScriptIdentifier) obj;
				if (!scId.getModulePath().equals(mPath))
					continue;
				// Created with allowsChildren false, so getModulePath and getLastFolderNode stop
				// at it.
				node = new DefaultMutableTreeNode(scId, false);
				msgOut("se:getScriptIds:adding " + scId + " to " + treenode);
				treenode.add(node);
			}
			if (cnt > 0)
			{
				((DefaultTreeModel) tree.getModel()).nodeStructureChanged(treenode);
			}
			selObjs.removeAllElements();
			away.removeAllElements();
		}
	}
	/**
	 * Fills the form from a script leaf and marks the form as an existing script with no changes;
	 * a non-leaf clears the form. The file-override flag is set so that editing the name of a
	 * loaded script does not change its file.
	 */
	protected void loadScript(TreePath node)
	{
		DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) node.getLastPathComponent();
		if (!treenode.isLeaf())
		{
			clearForm();
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object selobj;
		selobj = treenode.getUserObject();
		if (!(selobj instanceof ScriptIdentifier))
			return;
		ScriptIdentifier selobjObj = (ScriptIdentifier) selobj;
		Script script = getScriptManager().getScript(selobjObj);
		_scriptNameText.setText(selobjObj.getName());
		_fileNameText.setText(selobjObj.getFileName());
		_displayScript.setSelected(selobjObj.isDisplayedToUser());
		_labelDisplayText.setText(selobjObj.getUserDisplayedName());
		_descriptionText.setText(selobjObj.getDescription());
		_overrodeScriptFile = true;
		if (selobjObj.getIconName() == null)
		{
			_iconCombo.setSelectedItem("-None-");
		} else
		{
			_iconCombo.setSelectedItem(selobjObj.getIconName());
		}
		if (script != null)
		{

			// With delimiters returned, the tokens alternate between lines and "\n", and for a
			// header line the extra nextToken drops its newline too. For "# name=Flow\n#
			// displaytouser=true\nx = 1\n" only "x = 1\n" remains. Keys are compared without
			// regard to case, and other "#" lines stay in the text.
			StringTokenizer tok = new StringTokenizer(script.getScript(), "\n", true);
			StringBuffer sbuf = new StringBuffer(script.getScript().length());
			while (tok.hasMoreTokens())
			{
				String nxt = tok.nextToken();
				if (nxt.startsWith("#"))
				{
					String key = RMAIO.getType(nxt.substring(1), "=");
					if ("name".equalsIgnoreCase(key)
						|| "description".equalsIgnoreCase(key)
						|| "displaytouser".equalsIgnoreCase(key)
						|| "iconname".equalsIgnoreCase(key))
					{
						tok.nextToken();
						continue;
					}
				}
				sbuf.append(nxt);
			}
			// The caret stays where it was if that position still fits the new text; otherwise it
			// moves to 0. A failure to place it is ignored.
			int pos = this._scriptText.getCaretPosition();
			_scriptText.setText(sbuf.toString());
			if (pos < 0 || pos > _scriptText.getText().length())
				pos = 0;
			try
			{
				_scriptText.setCaretPosition(pos);
			} catch (Exception e)			{}
		}
		_editingExistingScript = true;
		_scriptModified = false;
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Selects a node by name. The text after the first ':' in selString is searched for under
	 * rootToFindNode, or under "Scripts" when that is null, falling back to the model root if that
	 * node is missing. With selString "Current Watershed:Reservoirs" the search is for
	 * "Reservoirs". With no ':' the name is null and no node matches, so getPathToRoot(null)
	 * returns null and nothing is selected.
	 */
	public void setSelectedNode(String selString, String rootToFindNode)
	{
		if (selString == null)
			return;
		if (rootToFindNode == null)
			rootToFindNode = "Scripts";
		String modPath = null;
		int pidx = selString.indexOf(':');
		DefaultMutableTreeNode rootNode;
		if (pidx > -1)
			modPath = selString.substring(pidx + 1);
		rootNode = ((ScriptTreeModel) tree.getModel()).findNode(rootToFindNode);
		if (rootNode == null)
			rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		msgOut("se:setSelectedNode: startNode is " + rootNode);
		if (pidx > -1)
		{
			if (((ScriptTreeModel) tree.getModel()).findNode(selString) == null)
				addScriptNodes(selString, new FolderNode(selString));
		}
		DefaultMutableTreeNode mod = ((ScriptTreeModel) tree.getModel()).findNode(modPath, rootNode);
		if (mod == null && modPath != null)
			mod = ((ScriptTreeModel) tree.getModel()).findNode(modPath, rootNode);
		TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(mod);
		if (nodes == null)
			return;
		TreePath path = new TreePath(nodes);
		msgOut("se:setSelectedNode: path is " + path);
		tree.setSelectionPath(path);
		tree.makeVisible(path);
		tree.scrollPathToVisible(path);
		tree.expandPath(path);
	}
	/**
	 * Selects a script from its module path. For "Scripts/System/Current Watershed/Reservoirs" the
	 * start node is "Current Watershed" and the folder is "Reservoirs", the text after the last
	 * "/". That folder is found under the start node and expanded, and the script is found inside
	 * it by its toString value and selected. A path naming neither watershed folder, or any
	 * missing node, returns with nothing selected.
	 */
	public void setSelectedNode(ScriptIdentifier scrId)
	{
		// clear any selection
		tree.setSelectionRow(-1);
		if (scrId == null)
			return;
		String modPath = scrId.getModulePath();
		if (modPath == null)
			return;
		String startNode = null;
		msgOut("se:setSelectedNode: modulePath is " + modPath);
		int idx;
		int eidx;
		// Only the first matching watershed name in this order is used; the slice runs from that
		// name up to the next "/" or the end.
		if ((idx = modPath.indexOf("Current Watershed")) > -1)
		{
			eidx = modPath.indexOf("/", idx);
			if (eidx < 0)
				eidx = modPath.length();
			startNode = modPath.substring(idx, eidx);
		} else if ((idx = modPath.indexOf("All Watersheds")) > -1)
		{
			eidx = modPath.indexOf("/", idx);
			if (eidx < 0)
				eidx = modPath.length();
			startNode = modPath.substring(idx, eidx);
		}
		msgOut("se:setSelectedNode: uniqueNodeName is " + startNode);
		if (startNode == null)
			return;
		DefaultMutableTreeNode rootNode = ((ScriptTreeModel) (tree.getModel())).findNode(startNode);
		if (rootNode == null)
			return;
		idx = modPath.lastIndexOf("/");
		if (idx < 0)
			return;
		String modName = modPath.substring(idx + 1);
		DefaultMutableTreeNode mod = ((ScriptTreeModel) tree.getModel()).findNode(modName, rootNode);
		if (mod == null)
			return;

		TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(mod);
		if (nodes == null)
			return;
		TreePath path = new TreePath(nodes);
		msgOut("se:setSelectedNode: path is " + path);
		tree.makeVisible(path);
		tree.expandPath(path);
		// The script node is looked up only inside the folder, so nodes with the same text
		// elsewhere are not matched.
		mod = ((ScriptTreeModel) tree.getModel()).findNode(scrId.toString(), (DefaultMutableTreeNode) mod);
		if (mod == null)
			return;
		nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(mod);
		if (nodes == null)
			return;
		path = new TreePath(nodes);
		msgOut("se:setSelectedNode: path to node is " + path);
		tree.makeVisible(path);
		tree.scrollPathToVisible(path);
		tree.setSelectionPath(path);

	}
	/**
	 * Hiding saves the size and location first through the subclass.
	 */
	public void setVisible(boolean disp)
	{
		if (!disp)
			saveSizeAndLocation();
		super.setVisible(disp);
	}
	public void finalize() throws Throwable
	{
		super.finalize();
		getScriptManager().removeConfigChangeListener(this);
	}
	protected abstract ScriptManager getScriptManager();
	/**
	 * Takes a node's display name. It refuses the fixed top folders and the open workspace's
	 * title; every other folder accepts scripts.
	 */
	boolean canAddScriptsTo(String modPath)
	{
		if (modPath.equals("Scripts")
			|| modPath.equals("System")
			|| modPath.equals("User")
			|| modPath.equals("All Watersheds")
			|| (modPath.equals("Current Watershed"))
			|| (AppDaddy.getWorkspace() != null && modPath.equals(AppDaddy.getWorkspace().getTitleName())))
			return false;
		return true;
	}

	/**
	 * Switches the form between editable and read-only. The test menu item is set opposite to the
	 * rest, and the test button is always enabled. Disabling also clears _editScript, while
	 * enabling leaves that to setEditScript.
	 */
	protected void setEditPanelEnabled(boolean disp)
	{
		_scriptNameText.setEnabled(disp);
		_descriptionText.setEditable(disp);
		_scriptText.setEditable(disp);
		_displayScript.setEnabled(disp);
		_labelDisplayText.setEnabled(disp);
		_saveMenuItem.setEnabled(disp);
		_saveAsMenuItem.setEnabled(disp);
		_saveButton.setEnabled(disp);
		_browseButton.setEnabled(disp);
		_testMenuItem.setEnabled(!disp);
		_iconCombo.setEnabled(disp);
		_testButton.setEnabled(true);
		_argumentText.setEnabled(disp);
		if (!disp)
			_editScript = disp;
	}
	/**
	 * Called for every leaf selection. If a modified script is being edited, the user may decline
	 * losing the changes: _resetingPath is set and, when oldPath is given, the old selection is
	 * restored, so the selection event that follows is skipped. Otherwise edit mode ends through
	 * setEditScript(false), and the form is cleared for a folder or loaded from the leaf with the
	 * panel set to disp. _resetingPath is cleared on the way out.
	 */
	private void changeSelection(TreePath newPath, TreePath oldPath, boolean disp)
	{
		TreeNode node = (TreeNode) newPath.getLastPathComponent();

		if (_editScript && !_resetingPath && this._scriptModified)
		{
			if (JOptionPane.showConfirmDialog(
				this,
				"Changes will be lost to edited Script.\nContinue?",
				"Confirm selection",
				JOptionPane.YES_NO_OPTION)
				== JOptionPane.NO_OPTION)
			{
				_resetingPath = true;
				if (oldPath != null)
					tree.setSelectionPath(oldPath);
				return;
			}
		}
		if (!_resetingPath)
		{
			setEditScript(false);
			if (!node.isLeaf())
			{
				clearForm();
				setEditPanelEnabled(false);
				return;
			}
			setEditPanelEnabled(disp);
			loadScript(newPath);
		}
		_resetingPath = false;
	}
	/**
	 * With edit true, both a selected ScriptIdentifier and a lock on its file are required; on
	 * success LabelFocusRunnable is queued to run after the current event. With edit false, the
	 * modified flag is cleared, the manager flushed if a lock path is held, and the result of
	 * releasing the lock returned.
	 */
	protected boolean setEditScript(boolean edit)
	{
		if (edit)
		{ // trying to edit script
			ScriptIdentifier selName = selectedScriptIdentifier();
			if (selName == null)
			{
				System.out.println("setEditScript: no ScriptIdentifier selected");
				return false;
			}
			if (lockScriptFile(edit, selName.getFileName()))
			{
				_editScript = edit;
				SwingUtilities.invokeLater(new LabelFocusRunnable(this));
			} else
			{
				System.out.println("setEditScript: failed to lock script");
				return false;
			}
		} else
		{
			_editScript = edit;
			setModified(false);
			if (_lockedPath != null)
				flushScriptManager();
			return lockScriptFile(edit, _lockedPath);
		}
		return true;
	}

	protected abstract boolean lockScriptFile(boolean edit, String selName);
	/**
	 * Expands the selected row if it is collapsed, or collapses it when expand is false.
	 */
	protected void expandTree(boolean expand)
	{
		TreePath path = tree.getSelectionPath();
		if (!tree.isExpanded(path) && expand)
		{
			tree.expandPath(path);
		} else if (!expand)
		{
			tree.collapsePath(path);
		}
	}
	/**
	 * Bound to F5; it does nothing without a selection.
	 */
	public void refreshTree()
	{
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return;
		reloadFolder(path);
	}

	/**
	 * The script is deleted only after it reached the clipboard, and without a confirmation
	 * prompt, though the lock is still required.
	 */
	protected void cutTreeNode()
	{
		if (copyTreeNode())
			deleteSelectedScript(false);
	}

	/**
	 * Puts a snapshot of the selected script's identifier and text on the system clipboard with
	 * this frame as owner. Folders and nodes without a ScriptIdentifier only beep and return
	 * false. Requires a selection.
	 */
	protected boolean copyTreeNode()
	{
		TreePath path = tree.getSelectionPath();
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (selNode instanceof FolderNode)
		{
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		Object obj = selNode.getUserObject();
		if (!(obj instanceof ScriptIdentifier))
		{
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		ScriptManager scm = this.getScriptManager();
		Script script = scm.getScript((ScriptIdentifier) obj);
		ScriptIdentifierData sid = new ScriptIdentifierData((ScriptIdentifier) obj, script);

		// Create Selection Object and put both reference into the transferable

		ScriptIdentifierSelection scriptIdedata = new ScriptIdentifierSelection(sid);

		Clipboard clipb = this.getToolkit().getSystemClipboard();
		clipb.getContents(this);
		clipb.setContents(scriptIdedata, this);
		return true;

	}

	/**
	 * Pastes the clipboard script into the selected folder as a new script. A leaf target or an
	 * empty clipboard only beeps, and clipboard contents that cannot be read as script data are
	 * logged and dropped.
	 */
	protected void pasteTreeNode()
	{
		TreePath path = tree.getSelectionPath();
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (!(selNode instanceof FolderNode))
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// now we have the node were trying to paste to
		Clipboard clipb = this.getToolkit().getSystemClipboard();
		Transferable trn = clipb.getContents(this);
		if (trn == null)
		{
			this.getToolkit().beep();
			return;
		}
		Object obj = null;

		ScriptIdentifierData sdata;
		try
		{
			sdata = (ScriptIdentifierData) trn.getTransferData(ScriptIdentifierSelection.SCRIPTID_FLAVOR);
		} catch (Exception e)
		{
			System.out.println("pasteTreeNode: exception on getTransferData " + e);
			return;
		}
		if (sdata != null)
		{
			ScriptManager scm = this.getScriptManager();
			ScriptIdentifier scId = sdata.getScriptIdentifier();
			if (scId == null)
				return;
			Script script = sdata.getScript();
			if (script == null)
				return;
			// make a copy of the script identifier for the new location
			ScriptIdentifier nxt = new ScriptIdentifier(scId);
			// The copy takes the id and module path of the target folder, not those of the source.
			nxt.setScriptId(getScriptId(tree.getSelectionPath()));
			nxt.setModulePath(this.getModulePath());

			Hashtable scrIds = scm.getCache();
			if (scrIds != null)
			{
				// The label is made unique by prefixing "Copy of " until the manager accepts it:
				// if "Flow" and "Copy of Flow" both exist, the result is "Copy of Copy of Flow".
				// The file name follows the new label unless the source's file name was
				// overridden.
				String testName = nxt.getUserDisplayedName();
				String nPath = ("Copy of ");
				while (!scm.isUniqueScriptName(testName, scrIds))
					testName = nPath + testName;
				nxt.setUserDisplayedName(testName);
				if (!nxt.getFileNameOverridden())
					nxt.setFileName(getFileName(testName));
				nxt.setUserDisplayedName(nxt.getUserDisplayedName());
				if (!scm.saveScript(nxt, script))
				{
					JOptionPane.showMessageDialog(
						this,
						"Unable to save script file: " + nxt.getFileName(),
						"Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				FolderNode parentNode = (FolderNode) selNode;
				DefaultMutableTreeNode newnode = new DefaultMutableTreeNode(nxt, false);
				parentNode.add(newnode);
				int idx = parentNode.getIndex(newnode);
				((DefaultTreeModel) tree.getModel()).nodesWereInserted(parentNode, new int[] { idx });
				// The script is saved before the node is added to the view. The pasted script is
				// then selected and put into edit mode.
				this.setSelectedNode(nxt);
				this.setModified(true);
				if (!setEditScript(true))
					return;
			} else
			{
				System.out.println(
					"se:pasteTreeNode: failed to find cache for "
						+ nxt
						+ " module path "
						+ nxt.getModulePath());
			}
		}

		return;
	}

	/**
	 * Prints only when Logger has debugging enabled for the "scripting" category.
	 */
	protected void msgOut(String msg)
	{
		if (Logger.canDebug("scripting"))
			System.out.println(msg);
	}

	/**
	 * Returns the script data on the clipboard, or null when the clipboard is empty, holds another
	 * flavor or cannot be read; callers use it to enable Paste.
	 */
	private ScriptIdentifierData clipboardData()
	{
		// we need this to enable or disable menu
		Clipboard clipb = this.getToolkit().getSystemClipboard();
		Transferable trn = clipb.getContents(this);
		if (trn != null)
		{
			if (!trn.isDataFlavorSupported(ScriptIdentifierSelection.SCRIPTID_FLAVOR))
			{
				return null;
			}
		} else
			return null;
		ScriptIdentifierData sdata;
		try
		{
			sdata = (ScriptIdentifierData) trn.getTransferData(ScriptIdentifierSelection.SCRIPTID_FLAVOR);
		} catch (Exception e)
		{
			return null;
		}
		return sdata;
	}

	void showFolderPopup(MouseEvent event, String selItem)
	{
		// The paste item's state is recomputed on every showing because the clipboard may have
		// changed.
		boolean hasClip = clipboardData() != null;
		JMenuItem mnuItem;
		if (_folderPopup == null)
		{
			NewPasteImportMenuListener menuListener = new NewPasteImportMenuListener(this);
			_folderPopup = new JPopupMenu(selItem);
			mnuItem = new JMenuItem("New Script");
			mnuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK, false));
			mnuItem.addActionListener(menuListener);
			_folderPopup.add(mnuItem);
			mnuItem = new JMenuItem("Import Script");
			mnuItem.addActionListener(menuListener);
			_folderPopup.add(mnuItem);
			_folderPopup.addSeparator();
			mnuItem = new JMenuItem("Paste Script");
			mnuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
			mnuItem.addActionListener(menuListener);
			_folderPopup.add(mnuItem);

		}
		// the paste item
		mnuItem = (JMenuItem) _folderPopup.getComponent(3);
		// The items are New (0), Import (1), the separator (2) and Paste (3), so component 3 is
		// Paste.
		mnuItem.setEnabled(hasClip);
		_folderPopup.show(tree, event.getX(), event.getY());
	}

	/**
	 * Shows the script-node popup; the title from the first call stays for later ones.
	 */
	final void showNodePopup(MouseEvent event, String selItem)

	{
		if (_nodePopup == null)
		{
			ScriptMenuActionListener menuListener = new ScriptMenuActionListener(this);
			_nodePopup = new JPopupMenu(selItem);
			JMenuItem mnuItem;
			mnuItem = new JMenuItem("Cut Script");
			mnuItem.addActionListener(menuListener);
			mnuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
			_nodePopup.add(mnuItem);
			mnuItem = new JMenuItem("Copy Script");
			mnuItem.addActionListener(menuListener);
			mnuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
			_nodePopup.add(mnuItem);
			_nodePopup.addSeparator();
			mnuItem = new JMenuItem("Edit Script");
			mnuItem.addActionListener(menuListener);
			mnuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK, false));
			_nodePopup.add(mnuItem);

		}
		_nodePopup.show(tree, event.getX(), event.getY());
	}

	public abstract void importScript();

	/**
	 * true sets the state for a folder selection: new, import and, if script data is on the
	 * clipboard, paste. false sets it for a script selection: edit, save, delete, test, cut and
	 * copy.
	 */
	protected void setMenusState(boolean selectingScript)
	{

		// set the menus state up, so they won't be enabled or diabled
		// if there isn't a script selected
		if (selectingScript)
		{
			_newMenuItem.setEnabled(true);
			_importMenuItem.setEnabled(true);
			_deleteMenuItem.setEnabled(false);
			_editMenuItem.setEnabled(false);
			_editButton.setEnabled(false);
			_saveMenuItem.setEnabled(false);
			_saveButton.setEnabled(false);
			_saveAsMenuItem.setEnabled(false);
			_testMenuItem.setEnabled(false);
			_testButton.setEnabled(false);
			_cutMenuItem.setEnabled(false);
			_copyMenuItem.setEnabled(false);
			_pasteMenuItem.setEnabled(clipboardData() != null);
		} else
		{
			_newMenuItem.setEnabled(false);
			_importMenuItem.setEnabled(false);
			_deleteMenuItem.setEnabled(true);
			_editMenuItem.setEnabled(true);
			_editButton.setEnabled(true);
			_saveMenuItem.setEnabled(true);
			_saveButton.setEnabled(true);
			_saveAsMenuItem.setEnabled(true);
			_testMenuItem.setEnabled(true);
			_testButton.setEnabled(true);
			// options for cut and paste
			_cutMenuItem.setEnabled(true);
			_copyMenuItem.setEnabled(true);
			_pasteMenuItem.setEnabled(false);
		}
	}

	protected abstract void selectScript(TreePath path);

	/**
	 * Applies the chosen font to both text areas and stores it through saveFont in RMAUtil's
	 * string form; a null choice is treated as cancel.
	 */
	final void changeFont()
	{
		FontChooser fontChooser =
			new FontChooser(this, "Select Font", true, _scriptText.getFont());
		Font selectedFont = fontChooser.getSelectedFont();
		if (selectedFont == null)
		{
			return;
		}
		_scriptText.setFont(selectedFont);
		_descriptionText.setFont(selectedFont);
		saveFont(RMAUtil.getFontString(selectedFont));
	}

	/**
	 * Reuses InsertDlg's row count as the tab size. updateUI redraws the text with the new tabs
	 * before the value is stored through saveTabSize.
	 */
	final void changeTabSize()
	{
		InsertDlg insDlg = new InsertDlg(this, true);
		insDlg.setTitle("Enter Tab Size");
		insDlg.setRowsToInsert(_scriptText.getTabSize());
		insDlg.setLabelText("Enter Tab Size");
		insDlg.setVisible(true);
		if (insDlg.isCanceled())
		{
			return;
		}
		int tabSize = insDlg.getRowsToInsert();
		_scriptText.setTabSize(tabSize);
		_scriptText.updateUI();
		saveTabSize(tabSize);
	}

	protected abstract void saveFont(String font);

	protected abstract void saveTabSize(int tabSize);

	protected abstract void saveSizeAndLocation();

	/**
	 * Runs the selected script as the manager holds it, not the text in the editor. Folders and
	 * nodes without a ScriptIdentifier only beep. Requires a selection.
	 */
	public void testScript()
	{
		TreePath path = tree.getSelectionPath();
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (selNode instanceof FolderNode)
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		Object obj = selNode.getUserObject();
		if (!(obj instanceof ScriptIdentifier))
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		this.runScript((ScriptIdentifier) obj);

	}

	/**
	 * Arguments are passed to setArgs only when the Test Arguments field has text. An engine
	 * result of 0 means success, and a script the manager cannot supply returns false.
	 */
	public boolean runScript(ScriptIdentifier scId)
	{

		Script script = getScriptManager().getScript(scId);
		{
			if (script == null)
				return false;
			String argLine = _argumentText.getText();
			if (argLine != null && argLine.length() > 0)
			{
				String[] args = RMAIO.parseStringWithQuotes(argLine);
				script.setArgs(args);
			}
			System.out.println("runScript: running :" + scId.getFileName());
			if (ScriptEngine.engine().execute(
				script,
				scId.getUserDisplayedName(),
				scId.getName())
				== 0)
				return true;
			return false;
		}
	}
	/**
	 * Mirrors the flag into the status bar's modified field.
	 */
	public void setModified(boolean modified)
	{
		super.setModified(modified);

		_modifiedField.setText(modified ? "Modified" : "");
	}

	/**
	 * Scans the class path for the first entry whose name contains "images.jar" and lists its
	 * "Images/Icons" entries ending in ".gif", skipping directories and names ending in "Sel.gif".
	 * For example, "Images/Icons/run.gif" is kept and "Images/Icons/runSel.gif" is not. Order
	 * follows the jar's entry order. Every failure path still returns a list starting with
	 * "-None-".
	 */
	private Vector loadIconNames()
	{
		Vector iconNames = new Vector();
		iconNames.add("-None-");
		String classPath = System.getProperty("java.class.path");
		if (classPath == null)
		{
			System.out.println("createImageList: got null classpath");
			return iconNames;
		}
		// find the images jar on the class path
		StringTokenizer stok = new StringTokenizer(classPath, File.pathSeparator);
		String nxtPath = null;
		boolean foundJar = false;
		while (stok.hasMoreTokens())
		{
			nxtPath = stok.nextToken();
			if (nxtPath.indexOf("images.jar") > -1)
			{
				foundJar = true;
				break;
			}
		}
		if (!foundJar)
		{
			System.out.println(
				"createImageList: failed to find Images.jar in " + classPath);
			return iconNames;
		}
		try
		{
			JarFile fileSys = new JarFile(nxtPath);
			try
			{
				Enumeration entries = fileSys.entries();

				iconNames.ensureCapacity(fileSys.size());
				while (entries.hasMoreElements())
				{
					ZipEntry ent = (ZipEntry) entries.nextElement();
					if (ent.getName().startsWith("Images/Icons"))
					{
						if (ent.isDirectory())
							continue;
						String nxt = ent.getName();
						if (!nxt.endsWith(".gif") || nxt.endsWith("Sel.gif"))
							continue;
						iconNames.add(nxt);
					}
				}
			} finally
			{
				fileSys.close();
			}
		} catch (IOException e)
		{
			System.out.println(
				"createImageList: error reading jarfile "
					+ nxtPath
					+ " error "
					+ e);
			return iconNames;
		}
		iconNames.trimToSize();
		return iconNames;
	}
	/**
	 * Action codes passed to ScriptEvent: 0 for added, 1 for deleted, 2 for changed.
	 */
	protected void fireScriptAdded(ScriptIdentifier scId)
	{
		fireScriptEvent(scId, 0);
	}
	protected void fireScriptDeleted(ScriptIdentifier scId)
	{
		fireScriptEvent(scId, 1);
	}
	protected void fireScriptChanged(ScriptIdentifier scId)
	{
		fireScriptEvent(scId, 2);
	}
	/**
	 * The listener list stores class and listener in pairs, so the loop steps by two from the end
	 * and the most recently added listener hears first. One event object is created on the first
	 * match and shared; none is created when no listener is registered.
	 */
	private void fireScriptEvent(ScriptIdentifier scId, int action)
	{
		Object[] listeners = _listenerList.getListenerList();
		ScriptEvent script = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ScriptEventListener.class)
			{
				if (script == null)
					script = new ScriptEvent(scId, action);

				((ScriptEventListener) listeners[i + 1]).scriptEventPerformed(script);
			}
		}
	}
	public void addScriptEventListener(ScriptEventListener l)
	{
		_listenerList.add(ScriptEventListener.class, l);
	}
	/**
	 * Nothing is held that needs releasing when another owner replaces the clipboard contents.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	};

	/**
	 * A non-static inner class, so it can update the enclosing editor's insert field and line
	 * numbers. A ToggleInsertDocument serves as both its document and a key listener, and
	 * insertModeChanged reports that document's mode.
	 */
	public class ScriptTextArea extends SearchableJTextArea implements InsertModeChangedListener
	{
		/**
		 * The colour restored when the area becomes editable again.
		 */
		Color background = Color.white;
		JPopupMenu popup;
		JMenuItem copyItem, cutItem, pasteItem, selectAllItem;
		JMenuItem findItem, findNextItem, findPreviousItem, gotoItem;
		ReflectMultiListener menuListener;

		java.lang.String searchText = "";
		FindTextJDialog findDialog = null;
		ToggleInsertDocument insertDocument = new ToggleInsertDocument();
		final AbstractScriptEditor editor = AbstractScriptEditor.this;

		/**
		 * The custom document is set here, so document listeners that buildDialog later adds
		 * through getDocument attach to the ToggleInsertDocument. Find, find next, find previous
		 * and goto line go into the action map by name and are bound on the focused area to
		 * Ctrl+F, F3, F4 and Ctrl+G.
		 */
		public ScriptTextArea(int rows, int cols)
		{
			super(rows, cols);
			setDocument(insertDocument);
			addKeyListener(insertDocument);
			addFocusListener(new InsertModeFocusListener(this));
			insertDocument.addInsertModeChangedListener(this);

			addMouseListener(new TextAreaPopupMouseListener(this));
			addCaretListener(new CaretPositionListener(this));

			Action findAction = new FindDialogAction(this, "find");
			getActionMap().put(findAction.getValue(Action.NAME), findAction);

			Action findNextAction = new SearchNextAction(this, "findNext");
			getActionMap().put(findNextAction.getValue(Action.NAME), findNextAction);

			Action findPreviousAction = new FindPreviousAction(this, "findPrevious");
			getActionMap().put(findPreviousAction.getValue(Action.NAME), findPreviousAction);

			Action gotoAction = new GotoLineAction(this, "gotoLineNumber");
			getActionMap().put(gotoAction.getValue(Action.NAME), gotoAction);

			getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK),
				"find");
			getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
				"findNext");
			getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),
				"findPrevious");
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK), "gotoLineNumber");
		}

		/**
		 * Updates the status bar's insert field whenever the document's mode toggles.
		 */
		public void insertModeChanged(ToggleInsertDocument source, boolean insertMode)
		{
			_insertField.setText(insertMode ? "Insert" : "Overwrite");
		}
		/**
		 * Grey while read-only, the stored background otherwise.
		 */
		public void setEditable(boolean edit)
		{
			if (edit == false)
				setBackground(Color.lightGray);
			else
				setBackground(background);

			super.setEditable(edit);

		}

		/**
		 * Builds the text popup once. On each showing, it enables Copy and Cut only when text is
		 * selected and disables Cut and Paste on a read-only area.
		 */
		protected void popupMenu(Point point)
		{
			if (popup == null)
			{
				menuListener = new ReflectMultiListener();
				popup = new JPopupMenu();
				cutItem = new JMenuItem("Cut", 't');
				cutItem.addActionListener(menuListener.add(this, cutItem, "cut"));
				cutItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
				popup.add(cutItem);
				copyItem = new JMenuItem("Copy", 'c');
				copyItem.addActionListener(menuListener.add(this, copyItem, "copy"));
				copyItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
				popup.add(copyItem);
				pasteItem = new JMenuItem("Paste", 'p');
				pasteItem.addActionListener(menuListener.add(this, pasteItem, "paste"));
				pasteItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
				popup.add(pasteItem);
				selectAllItem = new JMenuItem("Select All", 's');
				selectAllItem.addActionListener(menuListener.add(this, selectAllItem, "selectAll"));
				selectAllItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false));
				popup.add(selectAllItem);
				findItem = new JMenuItem("Find", 'f');
				findItem.addActionListener(menuListener.add(this, findItem, "displayFindDialog"));
				findItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
				popup.addSeparator();
				popup.add(findItem);
				findNextItem = new JMenuItem("Find Next", 'n');
				findNextItem.addActionListener(menuListener.add(this, findNextItem, "searchNext"));
				findNextItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
				popup.add(findNextItem);
				findPreviousItem = new JMenuItem("Find Previous", 'p');
				findPreviousItem.addActionListener(
					menuListener.add(this, findPreviousItem, "searchPrevious"));
				findPreviousItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
				popup.add(findPreviousItem);
				gotoItem = new JMenuItem("Goto Line", 'g');
				gotoItem.addActionListener(menuListener.add(this, gotoItem, "gotoLineNumber"));
				gotoItem.setAccelerator(
					KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK, false));
				popup.addSeparator();
				popup.add(gotoItem);
			}

			boolean validSelection = getSelectedText() != null;
			copyItem.setEnabled(validSelection);
			cutItem.setEnabled(validSelection);
			if (!this.isEditable())
			{
				cutItem.setEnabled(false);
				pasteItem.setEnabled(false);
			}
			popup.show(this, point.x, point.y);
		}

		/**
		 * A cancelled or non-numeric entry leaves 0, which becomes line index -1 below and ends in
		 * the range message. Cancel gives null, parseInt throws, and getLineStartOffset(-1) fails.
		 */
		public void gotoLineNumber()
		{
			int lineNumber = 0;

			try
			{
				lineNumber = Integer.parseInt(JOptionPane.showInputDialog("Enter line number"));
			} catch (Exception e)
			{
			}

			gotoLineNumber(lineNumber);
		}

		/**
		 * Takes a 1-based line number and selects that line without its newline, leaving the caret
		 * at its start, then scrolls it into view. For a line starting at 20 whose end offset is
		 * 31, end is 30 and 20..30 is selected; on an empty line end equals start and only the
		 * caret moves. Any out-of-range number shows the valid range from 1 to getLineCount().
		 */
		public void gotoLineNumber(int lineNumber)
		{
			lineNumber--;

			try
			{
				int start = getLineStartOffset(lineNumber);
				int end = getLineEndOffset(lineNumber) - 1;

				if (end > start)
				{
					setCaretPosition(end);
					moveCaretPosition(start);
				} else
					setCaretPosition(start);

				Rectangle rect = null;
				rect = modelToView(start);
				scrollRectToVisible(rect);
			} catch (Exception e)
			{
				JOptionPane.showMessageDialog(
					AbstractScriptEditor.this,
					"Line number must be in range of 1 .. " + getLineCount(),
					"Invalid Line Number",
					JOptionPane.ERROR_MESSAGE);
			}
			this.repaint(this.getBounds());
			AbstractScriptEditor.this.repaintLineNumbers();
		}


	}
	/**
	 * The root is named "Scripts". asksAllowsChildren is false, so leaf status comes from each
	 * node's isLeaf, which FolderNode forces to false so that empty folders still show as folders.
	 */
	public class ScriptTreeModel extends DefaultTreeModel
	{

		/**
		 * Initialised after super() has set the root, so this is the "Scripts" node passed to it.
		 */
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getRoot();
		public ScriptTreeModel(boolean dispGlobalContext)
		{
			super(new DefaultMutableTreeNode("Scripts"), false);
			if (dispGlobalContext)
			{
				DefaultMutableTreeNode systemNode = new FolderNode("System");
				systemNode.setAllowsChildren(true);
				rootNode.add(systemNode);
				DefaultMutableTreeNode allWtrSheds = new FolderNode("All Watersheds");
				allWtrSheds.setAllowsChildren(true);
				systemNode.add(allWtrSheds);

				DefaultMutableTreeNode wtrSheds = new FolderNode("Current Watershed");
				wtrSheds.setAllowsChildren(true);
				systemNode.add(wtrSheds);
			}
		}

		/**
		 * Searches from the "Scripts" root.
		 */
		public DefaultMutableTreeNode findNode(Object findObj)
		{
			return findNode(findObj, rootNode);
		}

		/**
		 * Walks the subtree in depth-first post order and returns the first node whose toString
		 * equals findObj. A deeper match therefore wins over an ancestor with the same text, and
		 * start itself is checked last. A null findObj or no match gives null.
		 */
		public DefaultMutableTreeNode findNode(Object findObj, DefaultMutableTreeNode start)
		{
			DefaultMutableTreeNode na;
			for (Enumeration nodes = start.depthFirstEnumeration();
				nodes.hasMoreElements();
				)
			{
				na = (DefaultMutableTreeNode) nodes.nextElement();
				if (na.toString().equals(findObj)) // usually String Name
					return na;
			}
			return null;
		}

	}
	/** a Tree node that is a folder of scripts.
	 */
	public class FolderNode extends DefaultMutableTreeNode
	{
		/**
		 * Created with allowsChildren true, which getModulePath and getLastFolderNode test.
		 */
		public FolderNode(Object userObj)
		{
			super(userObj, true);
		}

		/**
		 * Always false, so even an empty folder counts as a non-leaf: changeSelection and
		 * loadScript clear the form for it instead of loading a script.
		 */
		public boolean isLeaf()
		{
			return false;
		}

	}
}
