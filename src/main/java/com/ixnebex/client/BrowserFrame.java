/*
 * Builds and runs the program's main window, and owns the life of the open project: setProject
 * takes the lock, fills the reopen and layout menus, fires the project events and refreshes the
 * actions, while closeProjectAction offers saves, disposes every desktop window, closes the
 * project and clears the current one. The constructor's order matters: actions are registered
 * under their method names before the tool bar and menus look them up by those names. The frame's
 * menus, tool bar and dialogs reach the rest of the program through the static current Project,
 * the CommandManager and the desktop's internal frames. Exiting closes the project first and stops
 * if the user cancels; only then are preferences written and the Browser shut down.
 */
package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.RedoCommand;
import com.ixnebex.commands.RemoveManagerCmd;
import com.ixnebex.commands.RemoveMapCommand;
import com.ixnebex.commands.RenameCmd;
import com.ixnebex.commands.RenameManagerCmd;
import com.ixnebex.commands.SaveManagerAsCmd;
import com.ixnebex.commands.UndoCommand;
import com.ixnebex.editors.ComputeProgressDialog;
import com.ixnebex.editors.ProjectEditor;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.editors.SaveAsDialog;
import com.ixnebex.editors.TextEditor;
import com.ixnebex.event.CommandListener;
import com.ixnebex.event.MapWindowActivatedListener;
import com.ixnebex.factories.ComputeMessageColorPageFactory;
import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.NewAnalysisGroupFactory;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.factories.NewStreamAlignmentFactory;
import com.ixnebex.factories.OptionsPageFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.SelectedMapsList;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Computable;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.BrowserToolBar;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.DefaultAnalysisTab;
import com.ixnebex.ui.EditMgrAction;
import com.ixnebex.ui.FilesTab;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.MapTab;
import com.ixnebex.ui.OpenObjectDialog;
import com.ixnebex.ui.ProjectMenuItem;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.RestoreLayoutMenuItem;
import com.ixnebex.ui.SaveManagersDialog;
import com.ixnebex.ui.SelectMapDialog;
import com.ixnebex.util.I18n;


import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.gui.NameDescriptionPanel;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.MutableTreeNode;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * The Browser's main window: menus and tool bar; on the left the project, maps, files and
 * analysis tabs over the content tree; on the right the desktop of map schematics and editors
 * over the messages area; a status line at the bottom. Its actions call the methods named after
 * them (newProjectAction, ...), through getAction(name).
 */
public class BrowserFrame extends JFrame implements MessageTaker, CommandListener, ApplicationFrame
{
	/**
	 * The owning application; it supplies the names shown in titles and messages, the console, and
	 * the shutdown that ends the program.
	 */
	final Browser browser;
	private final BrowserPreferences preferences;
	/**
	 * Maps a frame method name, such as "computeAction", to the Action that calls it; the key is
	 * the method name, not the text key.
	 */
	private final Map actions = new HashMap();
	/**
	 * Listeners told by updateActiveNodes whenever a map window becomes active; null and
	 * duplicates are never stored.
	 */
	private final List mapWindowListeners = new ArrayList();
	/**
	 * Reads and writes the project's saved window layouts; setProject fills it from the project
	 * folder and the layout menu is built from the same folder.
	 */
	private final LayoutManager layoutManager;

	/** Set while the Browser exits on its exit thread. */
	boolean exitingOnThread;
	/**
	 * Kept in its own field as well as in the map because buildControls adds it to the tool bar
	 * directly and updateActions disables it by reference.
	 */
	Action computeAction;
	JSplitPane mainSplitPane;
	JSplitPane secondarySplitPane;
	BrowserPanel browserPanel;
	JMenuItem windowCascadeItem;
	JMenuItem windowTileItem;
	JMenuItem windowCloseItem;

	private JTabbedPane tabbedPane;
	private ContentTree contentTree;
	private ProjectTab projectTab;
	private MapTab mapsTab;
	private FilesTab filesTab;
	private DefaultAnalysisTab analysisTab;
	private BrowserDesktop desktop;
	private MessagesArea messagesArea;
	private JPanel statusLine;
	private JLabel statusLabel;
	private BrowserToolBar toolBar;
	private JMenu fileMenu, reopenMenu, editMenu, toolsMenu, restoreLayoutMenu;
	private JCheckBoxMenuItem statusItem, treesItem, messagesItem;
	/**
	 * Cached schematic last made active; getActiveMapWindow refreshes it from the desktop's
	 * selection and drops it once the schematic has left the desktop.
	 */
	private MapSchematic activeMapWindow;
	/**
	 * Nesting count of setWaitCursor calls not yet matched by setDefaultCursor; the normal cursor
	 * returns only when it falls back to zero.
	 */
	private int waitCursors;

	public BrowserFrame(Browser browser)
	{
		this.browser = browser;
		// Published before anything else is built, so Browser.getBrowserFrame returns this frame
		// even while the constructor is still running.
		Browser.setBrowserFrame(this);
		setTitle(browser.getApplicationName());
		// Swing neither hides nor disposes the frame when its close button is pressed; any closing
		// is left to the window listener added below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		preferences = new BrowserPreferences(browser);
		preferences.setFrame(this);
		layoutManager = new LayoutManager(this);
		// The order is needed: registerFactories and buildControls ask getAnalysisGroupClass,
		// buildControls and buildMenus fetch actions by name, and those names exist only once
		// createActions has run.
		registerFactories();
		createActions();
		buildControls();
		buildMenus();
		addWindowListener(new BrowserWindowListener(this));
		addComponentListener(new BrowserFrameComponentListener(this));
		CommandManager.getInstance().addCommandListener(this);
		// Both undo and redo start disabled, before any command has been recorded.
		commandAdded(0, 0);
		// A default size only; the start sequence loads the saved window state after construction,
		// and that may replace it.
		setSize(1000, 750);
		setLocationRelativeTo(null);
		updateActions();
	}

	/** The new object factories the Browser offers; applications add their own. */
	protected void registerFactories()
	{
		// Factories go into shared static lists; the analysis group factory is added only when the
		// application has an analysis group class.
		NewObjectFactoryList.addNewObjectFactory(new NewProjectFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewStreamAlignmentFactory());
		if (getAnalysisGroupClass() != null)
			NewObjectFactoryList.addNewObjectFactory(new NewAnalysisGroupFactory());
		OptionsPageFactory.addPropertyPageFactory(new GeneralOptionsFactory());
		OptionsPageFactory.addPropertyPageFactory(new ComputeMessageColorPageFactory());
	}

	// ---------------------------------------------------------------- building

	private Action action(String key, String method)
	{
		// Text, icon, tooltip, keys and mnemonic come from "BrowserFrame." + key, while the frame
		// method named by method is what gets called; registering the same method twice replaces
		// the earlier action in the map.
		Action a = BrowserAction.getAction("BrowserFrame." + key, this, method);
		actions.put(method, a);
		return a;
	}

	protected void createActions()
	{
		action("NewProjectAction", "newProjectAction");
		action("OpenProjectAction", "openProjectAction");
		action("CloseProjectAction", "closeProjectAction");
		action("SaveProjectAction", "saveProjectAction");
		action("ProjectPropertiesAction", "projectPropertiesAction");
		action("NewObjectAction", "newObjectAction");
		action("OpenObjectAction", "openObjectAction");
		action("ExitAction", "exitBrowserAction");
		action("UndoAction", "undoAction");
		action("RedoAction", "redoAction");
		action("NewMapSchematicAction", "newMapSchematicAction");
		action("AddMapAction", "addMapAction");
		action("RemoveMapsFromProjectAction", "removeMapsFromProjectAction");
		action("RemoveMapAction", "removeMapAction");
		computeAction = action("ComputeAction", "computeAction");
		action("ManagerInfoAction", "managerInfoAction");
		action("ConsoleAction", "consoleAction");
		action("OptionsAction", "optionsAction");
		action("SaveLayoutAction", "saveLayoutAction");
		action("CascadeAction", "cascadeAction");
		action("TileAction", "tileAction");
		action("CloseWindowAction", "closeWindowAction");
		action("AboutAction", "aboutAction");
	}

	/** The action calling the frame's method of that name; null when there is none. */
	public Action getAction(String name)
	{
		// Gives null for any name that createActions never registered, so names used with it must
		// match the method names given there.
		return (Action)actions.get(name);
	}

	protected void buildControls()
	{
		// A single label is shared: ContentTree writes into it and it sits above the tree in the
		// content panel.
		JLabel contentLabel = new JLabel(" ");
		contentTree = new ContentTree(contentLabel);
		projectTab = new ProjectTab(contentTree);
		mapsTab = new MapTab();
		filesTab = new FilesTab();
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab(I18n.getI18n("BrowserFrame.ProjectTab").getText(), projectTab);
		tabbedPane.addTab(I18n.getI18n("BrowserFrame.MapsTab").getText(), mapsTab);
		tabbedPane.addTab(I18n.getI18n("BrowserFrame.FilesTab").getText(), filesTab);
		// Applications whose getAnalysisGroupClass gives null get no analysis tab, and analysisTab
		// then stays null.
		if (getAnalysisGroupClass() != null)
		{
			analysisTab = new DefaultAnalysisTab(contentTree);
			tabbedPane.addTab(I18n.getI18n("BrowserFrame.AnalysisTab").getText(), analysisTab);
		}
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(contentLabel, BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(contentTree), BorderLayout.CENTER);
		browserPanel = new BrowserPanel(tabbedPane, contentPanel);

		desktop = new BrowserDesktop();
		desktop.addDesktopManagerListener(new BrowserDesktopManager(this));
		desktop.addFrameListener(new WindowMenuStateListener(this));
		messagesArea = new MessagesArea();
		secondarySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(desktop), messagesArea);
		// When the window is resized, 80% of the extra height goes to the desktop and 20% to the
		// messages area.
		secondarySplitPane.setResizeWeight(0.8);
		secondarySplitPane.setOneTouchExpandable(true);
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, browserPanel, secondarySplitPane);
		// A starting width only; loadState and the saved preferences may move the divider later.
		mainSplitPane.setDividerLocation(280);
		mainSplitPane.setOneTouchExpandable(true);

		statusLine = new JPanel(new BorderLayout());
		statusLabel = new JLabel(" ");
		statusLine.add(statusLabel, BorderLayout.CENTER);

		toolBar = new BrowserToolBar();
		// Each group collects actions already in the map, so these getAction calls depend on
		// createActions having run first.
		ToolBarGroup group = new ToolBarGroup("File");
		group.add(getAction("newProjectAction"));
		group.add(getAction("openProjectAction"));
		group.add(getAction("saveProjectAction"));
		toolBar.addToolBarGroup(group);
		group = new ToolBarGroup("Edit");
		group.add(getAction("undoAction"));
		group.add(getAction("redoAction"));
		group.add(computeAction);
		toolBar.addToolBarGroup(group);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(mainSplitPane, BorderLayout.CENTER);
		getContentPane().add(statusLine, BorderLayout.SOUTH);
		// Selecting a node of the project tree is reported to ManagerSelectionListener with this
		// frame.
		projectTab.getProjectTree().addTreeSelectionListener(new ManagerSelectionListener(this));
	}

	private JMenu menu(String key)
	{
		I18n i18n = I18n.getI18n("BrowserFrame." + key);
		JMenu m = new JMenu(i18n.getText());
		// The mnemonic comes from the same text key as the menu's title.
		m.setMnemonic(i18n.getMnemonic());
		return m;
	}

	private JMenuItem item(JMenu menu, String actionName)
	{
		// Every menu item built here also reports mouse movement to StatusBarMouseListener with
		// this frame.
		JMenuItem item = new BrowserFrameMenuItem(this, getAction(actionName));
		item.addMouseListener(new StatusBarMouseListener(this));
		menu.add(item);
		return item;
	}

	protected void buildMenus()
	{
		JMenuBar bar = new JMenuBar();
		fileMenu = menu("FileMenu");
		item(fileMenu, "newProjectAction");
		item(fileMenu, "openProjectAction");
		reopenMenu = menu("ReopenMenu");
		fileMenu.add(reopenMenu);
		item(fileMenu, "saveProjectAction");
		item(fileMenu, "closeProjectAction");
		item(fileMenu, "projectPropertiesAction");
		fileMenu.addSeparator();
		item(fileMenu, "newObjectAction");
		item(fileMenu, "openObjectAction");
		fileMenu.addSeparator();
		item(fileMenu, "exitBrowserAction");
		bar.add(fileMenu);

		editMenu = menu("EditMenuTitle");
		item(editMenu, "undoAction");
		item(editMenu, "redoAction");
		editMenu.addSeparator();
		EditMgrAction editAction = new EditMgrAction();
		// The manager edit action is given the Edit menu as its parent before being added to it.
		editAction.setParent(editMenu);
		editMenu.add(editAction);
		bar.add(editMenu);

		JMenu view = menu("ViewMenu");
		statusItem = new JCheckBoxMenuItem(I18n.getI18n("BrowserFrame.StatusLineMenu").getText(), true);
		// The check box drives the setter, and the setter selects the check box in turn, so calls
		// made from code keep the menu in step with what is shown.
		statusItem.addActionListener(e -> setStatusVisible(statusItem.isSelected()));
		view.add(statusItem);
		treesItem = new JCheckBoxMenuItem(I18n.getI18n("BrowserFrame.TreesMenu").getText(), true);
		treesItem.addActionListener(e -> setTreesVisible(treesItem.isSelected()));
		view.add(treesItem);
		messagesItem = new JCheckBoxMenuItem(I18n.getI18n("BrowserFrame.MessagesMenu").getText(), true);
		messagesItem.addActionListener(e -> setMessagesVisible(messagesItem.isSelected()));
		view.add(messagesItem);
		bar.add(view);

		JMenu maps = menu("MapsMenu");
		item(maps, "newMapSchematicAction");
		item(maps, "addMapAction");
		item(maps, "removeMapsFromProjectAction");
		bar.add(maps);

		toolsMenu = menu("ToolsMenu");
		item(toolsMenu, "computeAction");
		item(toolsMenu, "managerInfoAction");
		item(toolsMenu, "consoleAction");
		toolsMenu.addSeparator();
		item(toolsMenu, "optionsAction");
		bar.add(toolsMenu);

		JMenu window = menu("WindowMenu");
		windowCascadeItem = item(window, "cascadeAction");
		windowTileItem = item(window, "tileAction");
		windowCloseItem = item(window, "closeWindowAction");
		// The window arrangement items start disabled while the desktop is still empty.
		windowCascadeItem.setEnabled(false);
		windowTileItem.setEnabled(false);
		windowCloseItem.setEnabled(false);
		window.addSeparator();
		item(window, "saveLayoutAction");
		restoreLayoutMenu = menu("RestoreLayoutMenu");
		window.add(restoreLayoutMenu);
		bar.add(window);

		JMenu help = menu("HelpMenu");
		item(help, "aboutAction");
		bar.add(help);
		setJMenuBar(bar);
	}

	/** The left part: the tree tabs over the content tree. */
	static final class BrowserPanel extends JPanel
	{
		/**
		 * The vertical divider between the tabs and the content tree; saveState and loadState
		 * store its location as "Splitter".
		 */
		private final JSplitPane splitter;

		BrowserPanel(Component top, Component bottom)
		{
			super(new BorderLayout());
			splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
			// On resize the tabs take 70% of the extra height and the content tree 30%.
			splitter.setResizeWeight(0.7);
			add(splitter, BorderLayout.CENTER);
		}

		JSplitPane getSplitter()
		{
			return splitter;
		}
	}

	/** Enables the actions that need a project (one this user may change). */
	protected void updateActions()
	{
		// With no project every listed action is disabled; a read-only project enables the first
		// group (close, properties, new schematic, open object, info, save layout) but not the
		// second (save, new object, add or remove maps).
		Project p = getCurrentProject();
		boolean open = !p.isNoProject();
		boolean writable = open && !p.isReadOnly();
		String[] needOpen = {"closeProjectAction", "projectPropertiesAction", "newMapSchematicAction",
			"openObjectAction", "managerInfoAction", "saveLayoutAction"};
		for (int i = 0; i < needOpen.length; i++)
			getAction(needOpen[i]).setEnabled(open);
		String[] needWritable = {"saveProjectAction", "newObjectAction", "addMapAction",
			"removeMapsFromProjectAction", "removeMapAction"};
		for (int i = 0; i < needWritable.length; i++)
			getAction(needWritable[i]).setEnabled(writable);
		// The compute action is disabled here whatever the project's state.
		computeAction.setEnabled(false);
		updateTitle();
	}

	protected void updateTitle()
	{
		Project p = getCurrentProject();
		String title = browser.getApplicationName();
		if (!p.isNoProject())
			title += " - " + p.getName() + (p.isReadOnly() ? " " + I18n.getI18n("BrowserFrame.ReadOnly").getText() : "");
		setTitle(title);
	}

	// ---------------------------------------------------------------- accessors

	public Browser getBrowser()
	{
		return browser;
	}

	public BrowserPreferences getPreferences()
	{
		return preferences;
	}

	public Project getCurrentProject()
	{
		return Project.getCurrentProject();
	}

	public ProjectTree getProjectTree()
	{
		// Null while the constructor has not yet reached buildControls, so callers that may run
		// that early must check for null.
		return projectTab == null ? null : projectTab.getProjectTree();
	}

	public ContentTree getContentTree()
	{
		return contentTree;
	}

	public JTabbedPane getTabbedPane()
	{
		return tabbedPane;
	}

	public MapTab getMapsTab()
	{
		return mapsTab;
	}

	public BrowserDesktop getDesktop()
	{
		return desktop;
	}

	public MessagesArea getMessagesView()
	{
		return messagesArea;
	}

	public JLabel getStatusLabel()
	{
		return statusLabel;
	}

	public JComponent statusLine()
	{
		return statusLine;
	}

	public JSplitPane verticalSplitPane()
	{
		return secondarySplitPane;
	}

	public JSplitPane horizontalSplitPane()
	{
		return mainSplitPane;
	}

	public BrowserToolBar getToolBar()
	{
		return toolBar;
	}

	public JMenu getToolsMenu()
	{
		return toolsMenu;
	}

	public JMenu getFileMenu()
	{
		return fileMenu;
	}

	public JMenu getReopenMenu()
	{
		return reopenMenu;
	}

	public int getMaxRepopenProjectCnt()
	{
		// The reopen menu is cut back to this many entries by addReloadProjectMenu.
		return 6;
	}

	/** The class of the project's analysis groups; null when the application has none. */
	public Class getAnalysisGroupClass()
	{
		// Called from the constructor through registerFactories and buildControls, so an override
		// runs before a subclass's own fields are set and must not depend on them.
		return AnalysisGroup.class;
	}

	public boolean inShutdownThread()
	{
		return exitingOnThread;
	}

	public void showStatusMessage(String message)
	{
		// Null and empty messages become a single space, which keeps the label at its text height
		// instead of letting it collapse.
		statusLabel.setText(message == null || message.length() == 0 ? " " : message);
	}

	public void setStatusVisible(boolean b)
	{
		statusLine.setVisible(b);
		statusItem.setSelected(b);
	}

	public void setTreesVisible(boolean b)
	{
		browserPanel.setVisible(b);
		treesItem.setSelected(b);
		// The split panes are reset so the divider moves to suit whether the side panel is shown.
		mainSplitPane.resetToPreferredSizes();
	}

	public void setMessagesVisible(boolean b)
	{
		messagesArea.setVisible(b);
		messagesItem.setSelected(b);
		secondarySplitPane.resetToPreferredSizes();
	}

	public synchronized void setWaitCursor()
	{
		// Calls nest: after two setWaitCursor calls, one setDefaultCursor leaves the wait cursor
		// up and the second restores the normal one.
		waitCursors++;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public synchronized void setDefaultCursor()
	{
		// The count never goes below zero, so an unmatched setDefaultCursor only restores the
		// normal cursor.
		waitCursors = Math.max(0, waitCursors - 1);
		if (waitCursors == 0)
			setCursor(Cursor.getDefaultCursor());
	}

	public JFileChooser getFileChooser(String path)
	{
		// Each call makes a new chooser starting at the path, so no chooser state is carried over
		// between dialogs.
		return new JFileChooser(path);
	}

	// ---------------------------------------------------------------- messages

	public void addMessage(String message)
	{
		messagesArea.addMessage(message);
	}

	public void addMessage(Message message)
	{
		messagesArea.addMessage(message);
	}

	// ---------------------------------------------------------------- projects

	public void newProjectAction()
	{
		String dir = null;
		// The reopen items carry their project file paths as their component names, so the most
		// recent one is the starting point, taken up two levels through
		// RMAIO.getDirectoryFromPath.
		if (reopenMenu.getMenuComponentCount() > 0)
			dir = RMAIO.getDirectoryFromPath(RMAIO.getDirectoryFromPath(reopenMenu.getMenuComponent(0).getName()));
		newProjectAction(dir);
	}

	/**
	 * Closes the open project (cancel keeps it) and asks for a new project (its name, description
	 * and folder, under startDir) and creates it.
	 */
	public void newProjectAction(String startDir)
	{
		// The open project must be closed first; if the user cancels its save questions, no new
		// project is started.
		if (!closeProjectAction())
			return;
		NewProjectFactory factory = getProjectFactory();
		// With no starting folder given, the user's home folder followed by a separator is used.
		factory.setStartingDirectory(startDir == null ? System.getProperty("user.home") + File.separator : startDir);
		NewObjectDialog dialog = new NewObjectDialog(this, factory);
		dialog.setVisible(true);
	}

	/** The factory of the application's projects. */
	protected NewProjectFactory getProjectFactory()
	{
		// The factory registered under the application's project label is used; when none is
		// registered, or it is of another kind, a plain NewProjectFactory is built.
		NewObjectFactory f = NewObjectFactoryList.getFactoryFor(browser.getProjectLabel());
		return f instanceof NewProjectFactory ? (NewProjectFactory)f : new NewProjectFactory();
	}

	public void openProjectAction()
	{
		new OpenObjectDialog(this, getProjectFactory()).setVisible(true);
	}

	/** Opens the project of the file at the path. */
	public void projectOpen(String path)
	{
		RmaFile file = FileManagerImpl.getFileManager().getFile(path);
		// A missing file gives a red message in the messages area rather than a dialog.
		if (file == null || !file.exists())
		{
			addMessage(new Message(I18n.getI18n("Project.NotFound").format(path), java.awt.Color.red));
			return;
		}
		getProjectFactory().openProject(file);
	}

	/**
	 * Makes the project the open one: takes its lock (telling the user when another user holds
	 * it, the project is then read only), and tells the project listeners.
	 */
	public void setProject(Project project)
	{
		// Null stands for closing to no project: the placeholder project is made current instead.
		if (project == null)
			project = Project.getNoProject();
		// The project is made current and given this frame as its message taker before it is
		// locked, so everything that follows sees it as the open project.
		Project.setCurrentProject(project);
		project.setMessageTaker(this);
		if (!project.isNoProject())
		{
			// Only a failed lock that another user holds is reported: a dialog when the frame is
			// on screen, otherwise a red message naming the lock's owner.
			if (!project.lockFile() && project.getLock() != null && project.getLock().isLockedByOther())
			{
				if (isShowing())
					new LockFailedMsg(this, project, project.getName());
				else
					addMessage(new Message(I18n.getI18n("Project.LockedByOther").format(project.getName(),
						project.getLock().getOwner()), java.awt.Color.red));
			}
			if (project.getProjectFile() != null)
				addReloadProjectMenu(project.getName(), project.getProjectFile().getAbsolutePath());
			// The layout list and the restore menu are rebuilt from the new project's folder.
			layoutManager.loadLayoutList(project);
			fillRestoreLayoutMenu();
		}
		// Both project events are sent, and only then are the actions updated, so their enabled
		// state reflects the outcome of the lock.
		Project.fireProjectEvent(project, 0);
		Project.fireProjectEvent(project, 1);
		updateActions();
	}

	public void saveProjectAction()
	{
		Project p = getCurrentProject();
		if (p.isNoProject())
			return;
		// Modified managers are saved without asking before the project file itself is written.
		saveModifiedManagers(p, false);
		// On success the message names the project, the folder holding its file and the project
		// label; on failure a red message is shown.
		if (p.saveProject())
			addMessage(I18n.getI18n("Project.Saved").format(p.getName(), p.getProjectFile().getParent(),
				browser.getProjectLabel()));
		else
			addMessage(new Message(I18n.getI18n("Project.SaveFailed").format(p.getName()), java.awt.Color.red));
	}

	/**
	 * Offers the modified managers of the project for saving (all of them when asked not to
	 * ask); false when the user cancels.
	 */
	protected boolean saveModifiedManagers(Project p, boolean ask)
	{
		List modified = new ArrayList();
		List proxies = p.getManagerProxyList();
		// Only managers already loaded (getManager not null), modified and not read only are
		// counted.
		for (int i = 0; i < proxies.size(); i++)
		{
			Manager m = ((ManagerProxy)proxies.get(i)).getManager();
			if (m != null && m.isModified() && !m.isReadOnly())
				modified.add(m);
		}
		// With nothing to save the method returns true at once and shows no dialog.
		if (modified.size() == 0)
			return true;
		if (!ask)
		{
			// When not asking, every counted manager is saved and true is returned whatever
			// saveData does.
			for (int i = 0; i < modified.size(); i++)
				((Manager)modified.get(i)).saveData();
			return true;
		}
		SaveManagersDialog dialog = new SaveManagersDialog(this, modified);
		dialog.setVisible(true);
		return !dialog.isCanceled();
	}

	public boolean closeProjectAction()
	{
		return closeProjectAction(getCurrentProject());
	}

	/**
	 * Closes the project: the modified managers and the project are offered for saving (cancel
	 * keeps it open), its windows close and its lock is given up.
	 */
	public boolean closeProjectAction(Project p)
	{
		// Having no project counts as already closed, while a project other than the current one
		// is never closed here.
		if (p == null || p.isNoProject())
			return true;
		if (p != getCurrentProject())
			return false;
		// The save questions are asked only for a project that can be changed while the frame is
		// showing; otherwise the project is closed without offering to save.
		if (!p.isReadOnly() && isShowing())
		{
			if (!saveModifiedManagers(p, true))
				return false;
			if (p.isModified())
			{
				int answer = JOptionPane.showConfirmDialog(this,
					I18n.getI18n("Project.SaveChanges").format(p.getName()), getTitle(),
					JOptionPane.YES_NO_CANCEL_OPTION);
				// Cancel or closing the dialog keeps the project open, No goes on without saving,
				// and Yes saves and keeps the project open if that fails.
				if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
					return false;
				if (answer == JOptionPane.YES_OPTION && !p.saveProject())
				{
					addMessage(new Message(I18n.getI18n("Project.SaveFailed").format(p.getName()), java.awt.Color.red));
					return false;
				}
			}
		}
		// Every desktop window is disposed; for a schematic its detached map window is disposed
		// and closeWindow is called before the schematic itself.
		JInternalFrame[] frames = desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] instanceof MapSchematic)
			{
				MapSchematic ms = (MapSchematic)frames[i];
				if (ms.getMapWindow() != null)
					ms.getMapWindow().dispose();
				ms.closeWindow();
			}
			frames[i].dispose();
		}
		// Cleared so the cache can never point at a schematic that has just been disposed.
		activeMapWindow = null;
		p.closeProject();
		// Event 3 is fired while the closing project is still current; only afterwards is the
		// current project cleared.
		Project.fireProjectEvent(p, 3);
		Project.setCurrentProject(null);
		contentTree.clear();
		// The restore layout menu belongs to the closed project and is emptied, while the reopen
		// menu is kept.
		restoreLayoutMenu.removeAll();
		addMessage(I18n.getI18n("Project.Closed").format(p.getName(), browser.getProjectLabel()));
		updateActions();
		return true;
	}

	public void projectPropertiesAction()
	{
		Project p = getCurrentProject();
		if (p.isNoProject())
			return;
		NameDescriptionPanel panel = new NameDescriptionPanel(1L);
		panel.setName(p.getName());
		panel.setDescription(p.getDescription());
		String info = "<html>" + I18n.getI18n("ProjectProperties.File").format(p.getProjectFile()) + "<br>"
			+ I18n.getI18n("ProjectProperties.CreatedBy").format(p.getCreator() == null ? "" : p.getCreator(),
				p.getCreationDate() == null ? "" : p.getCreationDate().toString()) + "</html>";
		JPanel all = new JPanel(new BorderLayout());
		all.add(panel, BorderLayout.CENTER);
		all.add(new JLabel(info), BorderLayout.SOUTH);
		// For a read-only project the dialog offers only OK, and the test below never applies its
		// edits.
		int answer = JOptionPane.showConfirmDialog(this, all,
			I18n.getI18n("ProjectProperties.Title").format(browser.getProjectLabel()), p.isReadOnly()
				? JOptionPane.DEFAULT_OPTION : JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// A rename command is made only when OK was pressed on a changeable project and the name
		// or description really changed.
		if (answer == JOptionPane.OK_OPTION && !p.isReadOnly() && (!panel.getName().equals(p.getName())
			|| !panel.getDescription().equals(p.getDescription())))
		{
			new RenameCmd(p, panel.getName(), panel.getDescription());
			getProjectTree().repaint();
			updateTitle();
		}
	}

	/** Adds the project at the top of the reopen menu (once), keeping the menu's length. */
	public void addReloadProjectMenu(String name, String path)
	{
		// Walked from the end so that removing an item does not shift ones still to be checked;
		// for example [A, B, C] with B added becomes [B, A, C], and the list is then cut to
		// getMaxRepopenProjectCnt entries.
		for (int i = reopenMenu.getMenuComponentCount() - 1; i >= 0; i--)
		{
			if (RMAIO.pathsEqual(reopenMenu.getMenuComponent(i).getName(), path))
				reopenMenu.remove(i);
		}
		ProjectMenuItem item = new ProjectMenuItem(name, path);
		item.addActionListener(new BrowserFrameActionListener(this));
		reopenMenu.insert(item, 0);
		while (reopenMenu.getMenuComponentCount() > getMaxRepopenProjectCnt())
			reopenMenu.remove(reopenMenu.getMenuComponentCount() - 1);
	}

	/** Runs the command of a menu item that carries its own target (reopen and layout items). */
	void actionEventProcessor(ActionEvent e)
	{
		Object source = e.getSource();
		// Reopen items carry the project path as their name; layout items carry the layout file.
		if (source instanceof ProjectMenuItem)
			projectOpen(((ProjectMenuItem)source).getName());
		else if (source instanceof RestoreLayoutMenuItem)
			restoreLayout(((RestoreLayoutMenuItem)source).getLayoutFilename());
	}

	/** The lock of the project was taken (after its holder gave it up). */
	public void updateProjectLockedState(final Project p)
	{
		// Queued on the event thread; by the time it runs another project may be open, and then
		// nothing is done.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				if (p != getCurrentProject())
					return;
				addMessage(I18n.getI18n("Project.NowWritable").format(p.getName()));
				getProjectTree().repaint();
				updateActions();
			}
		});
	}

	/** Whether this user may change the open project. */
	public boolean canLockProject()
	{
		Project p = getCurrentProject();
		return !p.isNoProject() && !p.isReadOnly();
	}

	/** Takes the project's lock once more; false when it can't be had. */
	public boolean lockProject()
	{
		Project p = getCurrentProject();
		// With no project the lock is not tried at all, and the same warning as a failed lock is
		// shown.
		if (p.isNoProject() || !p.lockFile())
		{
			JOptionPane.showMessageDialog(this, I18n.getI18n("Project.CantLock").format(p.getName()), getTitle(),
				JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	public void unlockProject()
	{
		getCurrentProject().unlockFile();
	}

	/** Whether this user may change the manager: a project he may change, a manager not frozen. */
	public boolean canLockManager(ManagerProxy proxy)
	{
		// A null proxy is allowed and then depends only on the project.
		return canLockProject() && (proxy == null || !proxy.isFrozen());
	}

	/** Asks where the missing file of the manager is; null when the user doesn't say. */
	public RmaFile askForMissingFile(String managerName, RmaFile file)
	{
		// The question is shown on the event thread and this call waits for it, so the method may
		// be called from any thread; only a Yes answer goes on to the file chooser.
		MissingFileDialogTask task = new MissingFileDialogTask(this, new Object[] {managerName, file.getPath()});
		Browser.runOnEventThread(task, null);
		if (task.getResult() != JOptionPane.YES_OPTION)
			return null;
		final JFileChooser chooser = getFileChooser(file.getParent());
		final int[] answer = new int[1];
		// The chooser is also shown on the event thread; its answer comes back through a
		// one-element array because the lambda cannot assign a local variable.
		Browser.runOnEventThread(() -> answer[0] = chooser.showOpenDialog(this), null);
		if (answer[0] != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		return FileManagerImpl.getFileManager().getFile(chooser.getSelectedFile().getAbsolutePath());
	}

	// ---------------------------------------------------------------- managers

	public void newObjectAction()
	{
		new NewObjectDialog(this);
	}

	public void openObjectAction()
	{
		new OpenObjectDialog(this, null).setVisible(true);
	}

	/** Creates a manager with the factory; the manager, or null. */
	public Manager createNewManager(NewObjectFactory factory)
	{
		NewObjectDialog dialog = new NewObjectDialog(this, factory);
		dialog.setVisible(true);
		Object o = dialog.isCanceled() ? null : dialog.getNewObject();
		// A cancelled dialog, or a new object that is not a Manager, gives null.
		return o instanceof Manager ? (Manager)o : null;
	}

	/** Shows the manager: on a map when it can be, else in its editor. */
	public void displayManager(Manager manager)
	{
		if (manager == null)
			return;
		// A manager with a node in the project tree is opened through that node; only one without
		// a node goes to a map.
		MutableTreeNode node = getProjectTree().getNodeForManager(manager);
		if (node instanceof ManagerNode)
		{
			((ManagerNode)node).openManager();
			return;
		}
		if (manager instanceof MapObjectInterface)
		{
			MapSchematic ms = getActiveMapWindow();
			// A new schematic is made when none is active or the active one won't accept the
			// manager with its dependent managers.
			if (ms == null || !ms.isManagerCompatible(manager, manager.getDependentManagers()))
				ms = createMapSchematic(null);
			ms.addManagerMap((MapObjectInterface)manager);
			ms.paintMap();
		}
	}

	public boolean deleteManager(Manager manager, String managerType)
	{
		// Type, name and project label, in the order the confirm text formats them.
		Object[] args = {managerType, manager.getName(), browser.getProjectLabel()};
		if (JOptionPane.showConfirmDialog(this, I18n.getI18n("Manager.DeleteConfirm").format(args), getTitle(),
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
		return DeleteManagerFactory.deleteManager(manager);
	}

	public void removeManagerFromProject(Manager manager, String managerType)
	{
		Object[] args = {managerType, manager.getName(), browser.getProjectLabel()};
		if (JOptionPane.showConfirmDialog(this, I18n.getI18n("Manager.RemoveConfirm").format(args), getTitle(),
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		new RemoveManagerCmd(manager);
	}

	public void renameManager(Manager manager, String managerType)
	{
		RenameDlg dialog = new RenameDlg(this, manager, managerType);
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return;
		new RenameManagerCmd(manager, dialog.getNewName(), dialog.getNewDescription(), dialog.getNewFilePath());
		getProjectTree().repaint();
	}

	public void saveManagerAs(Manager manager, String managerType)
	{
		SaveAsDialog dialog = new SaveAsDialog(this, manager, managerType);
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return;
		CommandManager.getInstance().invokeCommand(new SaveManagerAsCmd(manager, dialog.getSaveAsName(),
			dialog.getSaveAsDescription(), dialog.getSaveAsFile()));
	}

	public void managerInfoAction()
	{
		if (!getCurrentProject().isNoProject())
			new ManagerInfoDialog(this, getCurrentProject()).setVisible(true);
	}

	/** Computes the selected manager, else the first computable manager of the active map. */
	public void computeAction()
	{
		// The manager selected in the project tree comes first; otherwise the first glyph on the
		// active schematic whose map is Computable is run, and with neither nothing happens.
		MutableTreeNode node = getProjectTree().getSelectedNode();
		if (node instanceof ManagerNode && ((ManagerNode)node).getManager() instanceof Computable)
		{
			computeRunAction((Computable)((ManagerNode)node).getManager());
			return;
		}
		MapSchematic ms = getActiveMapWindow();
		List glyphs = ms == null ? new ArrayList() : ms.getMapPanel().managerGlyphList();
		for (int i = 0; i < glyphs.size(); i++)
		{
			Object map = ((MapGlyph)glyphs.get(i)).getMap();
			if (map instanceof Computable)
			{
				computeRunAction((Computable)map);
				return;
			}
		}
	}

	/** Runs the computation, showing its progress and messages. */
	public void computeRunAction(Computable computable)
	{
		// Null and managers that say they can't compute are passed over silently.
		if (computable == null || !computable.isComputable())
			return;
		new ComputeProgressDialog(this, computable, true).setVisible(true);
	}

	// ---------------------------------------------------------------- commands

	public void undoAction()
	{
		new UndoCommand();
	}

	public void redoAction()
	{
		new RedoCommand();
	}

	public void commandAdded(int undoSize, int redoSize)
	{
		// Undo is enabled only when the undo list holds a command, and redo likewise.
		getAction("undoAction").setEnabled(undoSize > 0);
		getAction("redoAction").setEnabled(redoSize > 0);
	}

	public void redoAdded(int undoSize, int redoSize)
	{
		commandAdded(undoSize, redoSize);
	}

	// ---------------------------------------------------------------- maps

	public MapSchematic createMapSchematic(String title)
	{
		MapSchematic ms = new MapSchematic(title);
		int n = desktop.getAllFrames().length;
		// New schematics step 20 pixels down and right for each window already on the desktop,
		// starting over every ten: the 13th window (n = 12) is placed at 40,40.
		ms.setBounds(20 * (n % 10), 20 * (n % 10), 520, 420);
		desktop.addFrame(ms);
		ms.setVisible(true);
		try
		{
			// A veto leaves the frame unselected, but it still becomes the cached active
			// schematic.
			ms.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
		}
		activeMapWindow = ms;
		return ms;
	}

	public void newMapSchematicAction()
	{
		if (!getCurrentProject().isNoProject())
			createMapSchematic(null);
	}

	/** The schematics of the desktop. */
	public List getMapSchematicList()
	{
		List out = new ArrayList();
		// The desktop is null until buildControls runs, and the list is then empty.
		JInternalFrame[] frames = desktop == null ? new JInternalFrame[0] : desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] instanceof MapSchematic)
				out.add(frames[i]);
		}
		return out;
	}

	public List getMapSchematicsContainingManager(Manager manager)
	{
		List out = new ArrayList();
		List all = getMapSchematicList();
		for (int i = 0; i < all.size(); i++)
		{
			MapSchematic ms = (MapSchematic)all.get(i);
			// A manager that is not a map object matches no schematic, so the list comes back
			// empty.
			if (manager instanceof MapObjectInterface && ms.containsMapObject((MapObjectInterface)manager))
				out.add(ms);
		}
		return out;
	}

	/** The selected schematic, else the one last activated while it is still open. */
	public MapSchematic getActiveMapWindow()
	{
		// A selected schematic always wins; when another kind of frame is selected, the cached
		// schematic is still returned as long as it remains on the desktop.
		JInternalFrame f = desktop.getSelectedFrame();
		if (f instanceof MapSchematic)
			activeMapWindow = (MapSchematic)f;
		if (activeMapWindow != null && !getMapSchematicList().contains(activeMapWindow))
			activeMapWindow = null;
		return activeMapWindow;
	}

	public MapPanel getMapPanel()
	{
		MapSchematic ms = getActiveMapWindow();
		return ms == null ? null : ms.getMapPanel();
	}

	public boolean isMapDisplayed(MapObjectInterface map)
	{
		List all = getMapSchematicList();
		for (int i = 0; i < all.size(); i++)
		{
			if (((MapSchematic)all.get(i)).containsMapObject(map))
				return true;
		}
		return false;
	}

	/** Asks which schematics to show a manager in; null when canceled. */
	public MapSchematic[] displaySelectMapDialog()
	{
		SelectMapDialog dialog = new SelectMapDialog(this, getMapSchematicList());
		// Null (cancel) and an empty choice are kept apart: callers get null only when the dialog
		// was cancelled.
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return null;
		return dialog.getSelectedMapSchematics();
	}

	public void addMapWindowActivatedListener(MapWindowActivatedListener l)
	{
		if (l != null && !mapWindowListeners.contains(l))
			mapWindowListeners.add(l);
	}

	/** The map window became the active one: the trees mark what it shows. */
	public void updateActiveNodes(MapWindow window)
	{
		// A detached map window stands for its schematic, so the cache always holds the schematic
		// itself.
		if (window instanceof MapSchematic)
			activeMapWindow = (MapSchematic)window;
		else if (window instanceof MapWindowImpl)
			activeMapWindow = ((MapWindowImpl)window).mapSchematic;
		// Listeners are copied to an array first, so one can add another listener while being
		// told.
		Object[] l = mapWindowListeners.toArray();
		for (int i = 0; i < l.length; i++)
			((MapWindowActivatedListener)l[i]).mapWindowActivated(window);
		if (getProjectTree() != null)
			getProjectTree().repaint();
	}

	public void bringMapWindowsToFront()
	{
		List all = getMapSchematicList();
		for (int i = 0; i < all.size(); i++)
		{
			MapWindowImpl w = ((MapSchematic)all.get(i)).getMapWindow();
			// Only detached windows that are currently visible are raised.
			if (w != null && w.isVisible())
				w.toFront();
		}
	}

	public void removeManagerFromAllMaps(Manager manager)
	{
		// Managers that are not map objects are ignored.
		if (!(manager instanceof MapObjectInterface))
			return;
		List all = getMapSchematicList();
		for (int i = 0; i < all.size(); i++)
			((MapSchematic)all.get(i)).removeManagerMap((MapObjectInterface)manager);
	}

	public void addMapAction()
	{
		addMap(this);
	}

	/** Adds the chosen map files to the project (copied into its maps folder when asked). */
	public boolean addMap(Frame parent)
	{
		Project p = getCurrentProject();
		if (p.isNoProject() || p.isReadOnly())
			return false;
		JFileChooser chooser = getFileChooser(p.getProjectDirectory());
		chooser.setMultiSelectionEnabled(true);
		chooser.addChoosableFileFilter(new RMAFilenameFilter("shp", "Shape Files"));
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return false;
		File[] files = chooser.getSelectedFiles();
		boolean copy = false;
		// The loop stops at the first file outside the project folder; one such file is enough to
		// ask, and the answer then applies to all the chosen files.
		for (int i = 0; i < files.length && !copy; i++)
			copy = !RMAIO.isRelativePathTo(p.getProjectDirectory(), files[i].getAbsolutePath());
		if (copy)
			copy = JOptionPane.showConfirmDialog(this, I18n.getI18n("Browser.CopyMapsMessage").getText(),
				getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		// Returns true once files were chosen, even though the commands that add the maps run
		// afterwards.
		addMaps(new SelectedMapsList(files, copy));
		return true;
	}

	/** The active map: the detached window of the active schematic while it shows, else the schematic. */
	public ApplicationModule getCurrentModule()
	{
		MapSchematic ms = getActiveMapWindow();
		MapWindowImpl w = ms == null ? null : ms.getMapWindow();
		// While the active schematic's detached window is visible it is the current module;
		// otherwise the schematic, or null when there is none.
		return w != null && w.isVisible() ? (ApplicationModule)w : ms;
	}

	public void addMaps(SelectedMapsList maps)
	{
		File[] files = maps.getSelectedMapFiles();
		// A null file array adds nothing; otherwise one AddMapCommand is made for each file, with
		// the same copy choice.
		for (int i = 0; files != null && i < files.length; i++)
			new com.ixnebex.commands.AddMapCommand(getCurrentProject(), files[i], maps.shouldCopyMaps());
	}

	/** Removes the chosen maps from the project and its schematics. */
	public void removeMapsFromProjectAction()
	{
		List maps = getCurrentProject().getMaps();
		if (maps.size() == 0)
			return;
		// The chooser lists the project's maps and may return several; each choice is cast to
		// MapObjectInterface for its identifier.
		ObjectChooser oc = new ObjectChooser(this, true, maps, ObjectChooser.DELETE_MODE);
		oc.setMultipleSelectionsAllowed(true);
		oc.setTitle(I18n.getI18n("Browser.RemoveMapsTitle").getText());
		oc.setVisible(true);
		if (oc.isCanceled())
			return;
		Object[] selected = oc.getSelectedObjects();
		MapIdentifier[] ids = new MapIdentifier[selected.length];
		for (int i = 0; i < selected.length; i++)
			ids[i] = ((MapObjectInterface)selected[i]).getMapIdentifier();
		CommandManager.getInstance().invokeCommand(new RemoveMapCommand(ids, getCurrentProject()));
	}

	/** Removes the map selected in the project tree from the project. */
	public void removeMapAction()
	{
		MutableTreeNode node = getProjectTree().getSelectedNode();
		if (!(node instanceof MapNode))
			return;
		// Only a MapNode selection is acted on; any other node does nothing.
		MapIdentifier[] ids = {((MapNode)node).getMap().getMapIdentifier()};
		CommandManager.getInstance().invokeCommand(new RemoveMapCommand(ids, getCurrentProject()));
	}

	/** Takes the map out of the project and of every schematic. */
	public void removeMap(MapIdentifier id, Project project)
	{
		// Schematics are changed only when the project itself reports the map removed; then each
		// schematic drops the map and repaints.
		if (project == null || !project.removeMap(id))
			return;
		List all = getMapSchematicList();
		for (int i = 0; i < all.size(); i++)
		{
			MapSchematic ms = (MapSchematic)all.get(i);
			ms.getMapPanel().removeMap(id);
			ms.paintMap();
		}
	}

	// ---------------------------------------------------------------- files, tools

	/** Opens the file in a text editor on the desktop. */
	public TextEditor openFile(RmaFile file, boolean editable)
	{
		TextEditor editor = new TextEditor();
		// The text is loaded before the editable flag is set, and the editor is then added to the
		// desktop at a fixed place.
		editor.setFile(file);
		editor.setTitle(file.getName());
		editor.load();
		editor.setEditable(editable);
		editor.setBounds(30, 30, 560, 420);
		addInternalFrame(editor);
		return editor;
	}

	public void addInternalFrame(JInternalFrame frame)
	{
		// Added through the desktop, so it gets the desktop's frame listeners, then shown and
		// selected, with a veto ignored.
		desktop.addFrame(frame);
		frame.setVisible(true);
		try
		{
			frame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
		}
	}

	public void consoleAction()
	{
		if (browser.getConsole() != null)
			browser.getConsole().showConsole();
	}

	public void optionsAction()
	{
		new OptionsDialog(this, OptionsPageFactory.getPropertyPageFactories()).setVisible(true);
	}

	/**
	 * Whether the managers of a closing map are saved without asking (an option of the user).
	 */
	public boolean askUserToSaveProject()
	{
		// The "saveWithoutAsking" value of the "BrowserInfo" preference node, false when it has
		// never been stored.
		return preferences.getNode("BrowserInfo").getBoolean("saveWithoutAsking", false);
	}

	public void aboutAction()
	{
		JOptionPane.showMessageDialog(this, I18n.getI18n("BrowserFrame.AboutText").format(browser.getApplicationName(),
			System.getProperty("java.version")), getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}

	public void cascadeAction()
	{
		JInternalFrame[] frames = desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i].isIcon())
				continue;
			// Offsets use the frame's index, so iconified frames leave gaps in the steps; sizes
			// are two thirds of the desktop but at least 300 by 200, for example 600 by 400 on a
			// 900 by 600 desktop.
			frames[i].setBounds(25 * i, 25 * i, Math.max(300, desktop.getWidth() * 2 / 3),
				Math.max(200, desktop.getHeight() * 2 / 3));
			frames[i].toFront();
		}
	}

	public void tileAction()
	{
		JInternalFrame[] frames = desktop.getAllFrames();
		int n = frames.length;
		if (n == 0)
			return;
		// The grid has ceil(sqrt(n)) columns and as many rows as needed: five frames give 3
		// columns and 2 rows, so in a 900 by 600 view each is 300 by 300 and the fifth sits at
		// 300,300.
		int cols = (int)Math.ceil(Math.sqrt(n));
		int rows = (int)Math.ceil((double)n / cols);
		// The size is taken from the desktop's parent, the visible area of its scroll pane, rather
		// than from the desktop, which may have grown larger.
		Dimension d = desktop.getParent().getSize();
		int w = d.width / cols, h = d.height / rows;
		for (int i = 0; i < n; i++)
			frames[i].setBounds((i % cols) * w, (i / cols) * h, w, h);
	}

	public void closeWindowAction()
	{
		JInternalFrame f = desktop.getSelectedFrame();
		// The selected frame closes through its own default close action, so its own close
		// settings still apply.
		if (f != null)
			f.doDefaultCloseAction();
	}

	// ---------------------------------------------------------------- layouts

	public void saveLayoutAction()
	{
		String name = JOptionPane.showInputDialog(this, I18n.getI18n("LayoutManager.NamePrompt").getText());
		// A cancelled or blank name saves nothing; otherwise the name is trimmed and ".xml" is
		// appended.
		if (name == null || name.trim().length() == 0)
			return;
		RmaFile dir = FileManagerImpl.getFileManager().getFile(getCurrentProject().getProjectDirectory() + "/layouts");
		// The project's "layouts" folder is created if needed, and the menu is rebuilt only when
		// the layout was written.
		dir.mkdirs();
		if (layoutManager.createLayout(name.trim() + ".xml"))
			fillRestoreLayoutMenu();
	}

	private void fillRestoreLayoutMenu()
	{
		// The menu is rebuilt from the *.xml files in the project's "layouts" folder, one item for
		// each file, each wired back to this frame.
		restoreLayoutMenu.removeAll();
		Project p = getCurrentProject();
		List files = FileManagerImpl.getFileManager().list(p.getProjectDirectory() + "/layouts",
			new rma.util.WildCardFileFilter("*.xml"));
		for (int i = 0; i < files.size(); i++)
		{
			RestoreLayoutMenuItem item = new RestoreLayoutMenuItem((String)files.get(i));
			item.addActionListener(new BrowserFrameActionListener(this));
			restoreLayoutMenu.add(item);
		}
	}

	public void restoreLayout(String layoutFile)
	{
		// An unknown layout file is ignored.
		BrowserLayout layout = layoutManager.getLayout(layoutFile);
		if (layout != null)
			layout.restoreLayout();
	}

	/** Writes the frame's layout (its dividers, selection and open windows) under the element. */
	public void saveState(Element root)
	{
		root.setAttribute("MainDivider", String.valueOf(mainSplitPane.getDividerLocation()));
		root.setAttribute("SecondaryDivider", String.valueOf(secondarySplitPane.getDividerLocation()));
		root.setAttribute("Splitter", String.valueOf(browserPanel.getSplitter().getDividerLocation()));
		Element selection = new Element("Selection");
		javax.swing.tree.TreePath[] paths = getProjectTree().getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			StringBuffer sb = new StringBuffer();
			Object[] nodes = paths[i].getPath();
			// Each selected path is stored without its root node, joined by commas: a path root,
			// Maps, River becomes "Maps,River" in SelectedPath0, SelectedPath1 and so on.
			for (int j = 1; j < nodes.length; j++)
				sb.append(j > 1 ? "," : "").append(nodes[j].toString());
			selection.setAttribute("SelectedPath" + i, sb.toString());
		}
		root.addContent(selection);
		JInternalFrame[] frames = desktop.getAllFrames();
		// Frames are walked from last to first, and only ProjectEditor windows are written, each
		// as an "Editor" element.
		for (int i = frames.length - 1; i >= 0; i--)
		{
			if (frames[i] instanceof ProjectEditor)
			{
				Element e = new Element("Editor");
				((ProjectEditor)frames[i]).saveState(e);
				root.addContent(e);
			}
		}
	}

	/** Restores what saveState wrote: the windows open again, the dividers and selection follow. */
	public void loadState(Document document)
	{
		Element root = document.getRootElement();
		// Every window already on the desktop is closed first; schematics get closeWindow before
		// they are disposed.
		JInternalFrame[] open = desktop.getAllFrames();
		for (int i = 0; i < open.length; i++)
		{
			if (open[i] instanceof MapSchematic)
				((MapSchematic)open[i]).closeWindow();
			open[i].dispose();
		}
		List editors = root.getChildren("Editor");
		for (int i = 0; i < editors.size(); i++)
		{
			Element e = (Element)editors.get(i);
			try
			{
				// The class is loaded by the stored name; a failure with one editor is printed and
				// the rest are still restored.
				Class c = Class.forName(e.getAttributeValue("Class"));
				// a schematic is made with a title; loadState gives it the saved one
				ProjectEditor editor = (ProjectEditor)(MapSchematic.class.isAssignableFrom(c)
					? c.getConstructor(String.class).newInstance((Object)null) : c.newInstance());
				// A schematic goes onto the desktop before its state is loaded, while other
				// editors are added only after loading theirs.
				if (editor instanceof MapSchematic)
					desktop.addFrame(editor);
				editor.loadState(e);
				if (!(editor instanceof MapSchematic))
					desktop.addFrame(editor);
				editor.setVisible(true);
			}
			catch (Exception x)
			{
				System.out.println("loadState:can't restore " + e.getAttributeValue("Class") + " " + x);
			}
		}
		Attribute a = root.getAttribute("MainDivider");
		// Dividers and the tree selection are restored through tasks queued on the event thread,
		// so they run after events already waiting there, such as the layout of the windows just
		// opened.
		if (a != null)
			EventQueue.invokeLater(new MainDividerRestorer(this, a));
		a = root.getAttribute("SecondaryDivider");
		if (a != null)
			EventQueue.invokeLater(new SecondaryDividerRestorer(this, a));
		a = root.getAttribute("Splitter");
		if (a != null)
			EventQueue.invokeLater(new SplitterLocationTask(this, a));
		Element selection = root.getChild("Selection");
		if (selection != null)
			EventQueue.invokeLater(new SelectedPathRestorer(this, selection));
	}

	// ---------------------------------------------------------------- exit

	/**
	 * Closes the project (the user may cancel), keeps the window's state for the next start and
	 * ends the Browser.
	 */
	public void exitBrowserAction()
	{
		// If the user cancels while the project is being closed, the Browser keeps running;
		// otherwise the window state and recent projects are saved and flushed before shutdown.
		if (!closeProjectAction())
			return;
		preferences.saveWindowState();
		preferences.saveLastProjects();
		preferences.flush();
		browser.shutdown();
	}
}
