package hec.client;

import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.map.MapPanel;
import hec.model.UserInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import rma.awt.RmaJFrame;
import sun.misc.Signal;

/**
 * The main window of a workspace application: the map of the open workspace in the middle, the
 * command panel of the current mode at the left, the mode selector and tool bars on top, and the
 * status line and messages at the bottom. The File menu opens, creates, saves and closes
 * workspaces (and reopens recent ones), Tools has the options, the text editor and messages to
 * other users, and each mode adds its own menus.
 */
public class HecClientFrame extends RmaJFrame implements ApplicationFrame, UserInterface, ActionListener
{
	protected String _appTitle;
	protected MapPanel _mapPanel;
	protected Vector _modes = new Vector();
	protected ClientMode _currentMode;
	protected IconToolBar _iconToolBar;
	protected JComboBox _modeCombo = new JComboBox();
	protected JPanel _commandPanel = new JPanel(new CardLayout());
	protected JPanel _modeToolBar = new JPanel(new BorderLayout());
	protected JLabel _statusLabel = new JLabel("Ready");
	protected JTextArea messageArea = new JTextArea(2, 40);
	protected JMenuBar _menuBar = new JMenuBar();
	protected JMenu _fileMenu = new JMenu("File");
	protected JMenu _recentMenu = new JMenu("Recent Watersheds");
	protected JMenu _editMenu = new JMenu("Edit");
	protected JMenu _viewMenu = new JMenu("View");
	protected JMenu _toolsMenu = new JMenu("Tools");
	protected JMenu _helpMenu = new JMenu("Help");
	protected JMenuItem _saveItem, _closeItem, _propertiesItem;
	protected Vector _modeMenus = new Vector();
	protected OptionDialog _optionDialog;
	protected SendMessageWindow _sendMessageWindow;
	volatile boolean shuttingDown = false;
	private boolean _settingMode;

	public HecClientFrame(String appTitle)
	{
		super(appTitle);
		_appTitle = appTitle;
		_mapPanel = new MapPanel();
		_iconToolBar = new IconToolBar(this);
		buildControls();
		buildMenus();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// the main window stays when ClientApp.closeOpenDialogs closes the others
		setSystemClosable(false);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				menuItemExit_Action(null);
			}
		});
		try
		{
			Signal.handle(new Signal("INT"), new ShutdownSignalHandler(this));
		}
		catch (IllegalArgumentException e)
		{
			System.out.println("HecClientFrame: no interrupt handler " + e);
		}
		workspaceClosing();
		setSize(900, 650);
	}

	private void buildControls()
	{
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		top.add(new JLabel("Module:"));
		top.add(_modeCombo);
		top.add(_modeToolBar);
		top.add(_iconToolBar);
		_modeCombo.addActionListener(this);
		JPanel status = new JPanel(new BorderLayout(5, 0));
		status.add(_statusLabel, BorderLayout.NORTH);
		messageArea.setEditable(false);
		status.add(new JScrollPane(messageArea), BorderLayout.CENTER);
		JButton more = new JButton("...");
		more.setToolTipText("Show the messages in a window");
		more.addActionListener(new MessageDialogAction(this));
		status.add(more, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(_commandPanel, BorderLayout.WEST);
		getContentPane().add(_mapPanel, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		_mapPanel.viewport().addMouseMotionListener(new StatusBarMouseMotionListener(this));
	}

	private JMenuItem item(JMenu menu, String text, char mnemonic)
	{
		JMenuItem mi = new JMenuItem(text, mnemonic);
		mi.setActionCommand(text);
		mi.addActionListener(this);
		menu.add(mi);
		return mi;
	}

	private void buildMenus()
	{
		_fileMenu.setMnemonic('F');
		item(_fileMenu, "New Watershed...", 'N');
		item(_fileMenu, "Open Watershed...", 'O');
		_saveItem = item(_fileMenu, "Save Watershed", 'S');
		_closeItem = item(_fileMenu, "Close Watershed", 'C');
		_fileMenu.addSeparator();
		_propertiesItem = item(_fileMenu, "Properties...", 'P');
		_fileMenu.add(_recentMenu);
		_fileMenu.addSeparator();
		item(_fileMenu, "Exit", 'x');
		_editMenu.setMnemonic('E');
		_viewMenu.setMnemonic('V');
		_toolsMenu.setMnemonic('T');
		item(_toolsMenu, "Options...", 'O');
		item(_toolsMenu, "Text Editor...", 'T');
		item(_toolsMenu, "Send Message...", 'M');
		item(_toolsMenu, "Console", 'C');
		_helpMenu.setMnemonic('H');
		item(_helpMenu, "About...", 'A');
		rebuildMenuBar();
		setJMenuBar(_menuBar);
	}

	/** File, Edit, View, the current mode's menus, Tools and Help. */
	protected void rebuildMenuBar()
	{
		_menuBar.removeAll();
		_menuBar.add(_fileMenu);
		fillModeItems(_editMenu, _currentMode == null ? null : _currentMode.getEditMenuItems());
		fillModeItems(_viewMenu, _currentMode == null ? null : _currentMode.getViewMenuItems());
		_menuBar.add(_editMenu);
		_menuBar.add(_viewMenu);
		if (_currentMode != null)
		{
			Vector menus = _currentMode.menus();
			for (int i = 0; i < menus.size(); i++)
				_menuBar.add((JMenu) menus.get(i));
		}
		_menuBar.add(_toolsMenu);
		_menuBar.add(_helpMenu);
		_editMenu.setEnabled(_editMenu.getItemCount() > 0);
		_viewMenu.setEnabled(_viewMenu.getItemCount() > 0);
		_menuBar.revalidate();
		_menuBar.repaint();
	}

	private void fillModeItems(JMenu menu, List items)
	{
		menu.removeAll();
		for (int i = 0; items != null && i < items.size(); i++)
		{
			if (items.get(i) instanceof JMenuItem)
				menu.add((JMenuItem) items.get(i));
			else
				menu.addSeparator();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _modeCombo)
		{
			if (!_settingMode && _modeCombo.getSelectedItem() != null)
				selectMode(_modeCombo.getSelectedItem().toString());
			return;
		}
		String cmd = e.getActionCommand();
		ClientApp app = ClientApp.app();
		if ("New Watershed...".equals(cmd))
		{
			if (app.newWorkspace())
			{
				updateTitle();
				resetWorkspace();
			}
		}
		else if ("Open Watershed...".equals(cmd))
			app.openWorkspace();
		else if ("Save Watershed".equals(cmd))
			app.saveWorkspace();
		else if ("Close Watershed".equals(cmd))
		{
			if (ClientApp.Workspace() != null && ClientApp.Workspace().checkAndSaveChanges())
				closeWorkspace();
		}
		else if ("Properties...".equals(cmd))
		{
			ClientPropertiesJDialog dlg = new ClientPropertiesJDialog(this, true);
			dlg.fillForm(app);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		}
		else if (cmd != null && cmd.startsWith("recent"))
			app.openWorkspace(app.getLastWorkspacePath(Integer.parseInt(cmd.substring(6))));
		else if ("Exit".equals(cmd))
			menuItemExit_Action(e);
		else if ("Options...".equals(cmd))
		{
			if (_optionDialog == null)
				_optionDialog = new OptionDialog(this, true);
			_optionDialog.fillForm();
			_optionDialog.setVisible(true);
		}
		else if ("Text Editor...".equals(cmd))
			TextEditorPanel.showEditor(this, null);
		else if ("Send Message...".equals(cmd))
		{
			if (_sendMessageWindow == null)
				_sendMessageWindow = new SendMessageWindow(this);
			_sendMessageWindow.fillForm();
			_sendMessageWindow.setVisible(true);
		}
		else if ("Console".equals(cmd))
		{
			if (app.hasConsoleWindow())
				app.showConsole();
			else
				JOptionPane.showMessageDialog(this, "This application has no console.", "Console",
						JOptionPane.INFORMATION_MESSAGE);
		}
		else if ("About...".equals(cmd))
		{
			AboutDialog about = new AboutDialog(this, true, _appTitle, "Version " + ClientApp.getVersionString(),
					null, null);
			about.setLocationRelativeTo(this);
			about.setVisible(true);
		}
	}

	/** Adds a mode; the first one added becomes the current mode. */
	public void addMode(ClientMode mode)
	{
		_modes.add(mode);
		if (mode.panel() != null)
			_commandPanel.add(mode.panel(), mode.getName());
		_settingMode = true;
		_modeCombo.addItem(mode.getName());
		_settingMode = false;
		if (_currentMode == null)
			selectMode(mode.getName());
	}

	public void removeMode(ClientMode mode)
	{
		if (!_modes.remove(mode))
			return;
		if (mode.panel() != null)
			_commandPanel.remove(mode.panel());
		_settingMode = true;
		_modeCombo.removeItem(mode.getName());
		_settingMode = false;
		if (mode == _currentMode)
		{
			_currentMode = null;
			if (_modes.size() > 0)
				selectMode(((ClientMode) _modes.get(0)).getName());
			else
				rebuildMenuBar();
		}
	}

	public ClientMode[] getModes()
	{
		return (ClientMode[]) _modes.toArray(new ClientMode[_modes.size()]);
	}

	public String[] getModeNames()
	{
		String[] names = new String[_modes.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((ClientMode) _modes.get(i)).getName();
		return names;
	}

	public ApplicationModule getModeByName(String name)
	{
		for (int i = 0; i < _modes.size(); i++)
		{
			ClientMode m = (ClientMode) _modes.get(i);
			if (m.getName() != null && m.getName().equals(name))
				return m;
		}
		return null;
	}

	/**
	 * Makes the named mode current when the current one lets go; false when there is no such mode,
	 * it can't open or the current mode refuses to switch.
	 */
	public boolean selectMode(String name)
	{
		ClientMode mode = (ClientMode) getModeByName(name);
		if (mode == null)
			return false;
		if (mode == _currentMode)
			return true;
		if (_currentMode != null && !_currentMode.switchModeOk())
		{
			_settingMode = true;
			_modeCombo.setSelectedItem(_currentMode.getName());
			_settingMode = false;
			return false;
		}
		if (!mode.canOpen())
		{
			_settingMode = true;
			_modeCombo.setSelectedItem(_currentMode == null ? null : _currentMode.getName());
			_settingMode = false;
			return false;
		}
		if (_currentMode != null)
			_currentMode.modeClosing();
		_currentMode = mode;
		_settingMode = true;
		_modeCombo.setSelectedItem(name);
		_settingMode = false;
		if (mode.panel() != null)
			((CardLayout) _commandPanel.getLayout()).show(_commandPanel, name);
		_modeToolBar.removeAll();
		if (mode.getToolBarItems() != null)
			_modeToolBar.add(mode.getToolBarItems(), BorderLayout.CENTER);
		rebuildMenuBar();
		if (ClientApp.Workspace() != null && !mode.getWorkspaceLoaded())
			mode.resetWorkspace();
		mode.modeOpening();
		mode.updateWorkspace();
		validate();
		repaint();
		return true;
	}

	public ClientMode getCurrentMode()
	{
		return _currentMode;
	}

	@Override
	public ApplicationModule getCurrentModule()
	{
		return _currentMode;
	}

	@Override
	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/** Asks for map files and adds them to the open workspace; false when none was chosen. */
	@Override
	public boolean addMap(Frame frame)
	{
		ClientWorkspace ws = ClientApp.Workspace();
		if (ws == null)
			return false;
		JFileChooser chooser = new JFileChooser(ws.getWorkspacePath());
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
			return false;
		new MapImportAction(null).addMaps(Arrays.asList(chooser.getSelectedFiles()));
		return true;
	}

	public String getAppTitle()
	{
		return _appTitle;
	}

	/** The unit system data are shown in: the client's. */
	public int getDisplayUnitSystem()
	{
		return ClientApp.app().getClientUnitSystem();
	}

	/** The title names the open workspace. */
	public void updateTitle()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		setTitle(ws == null ? _appTitle : _appTitle + " - " + ws.getTitleName());
	}

	/** Shows the maps of the workspace just opened and lets the modes load it. */
	public void resetWorkspace()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		_mapPanel.removeAllMaps();
		if (ws != null)
		{
			try
			{
				_mapPanel.addMaps(ws.getMaps());
			}
			catch (IOException e)
			{
				printMessage("Error loading the watershed's maps: " + e);
			}
			_mapPanel.showAll();
		}
		for (int i = 0; i < _modes.size(); i++)
			((ClientMode) _modes.get(i)).setWorkspaceLoaded(false);
		if (_currentMode != null && ws != null)
		{
			_currentMode.resetWorkspace();
			_currentMode.updateWorkspace();
		}
		_mapPanel.paintMap();
	}

	/** The workspace changed (maps added or removed): the map and the current mode follow it. */
	public void updateWorkspace()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		if (ws != null)
		{
			try
			{
				_mapPanel.addMaps(ws.getMaps());
			}
			catch (IOException e)
			{
				printMessage("Error loading the watershed's maps: " + e);
			}
		}
		if (_currentMode != null)
			_currentMode.updateWorkspace();
		_mapPanel.paintMap();
	}

	/** A workspace is opening: the modes and the workspace menu items are told. */
	public void workspaceOpening()
	{
		for (int i = 0; i < _modes.size(); i++)
			((ClientMode) _modes.get(i)).workspaceOpening();
		setWorkspaceItemsEnabled(true);
	}

	/**
	 * The workspace is closing. While one is open, the user is asked to save its changes first
	 * (Cancel keeps it open); then every mode is asked. False when the closing is refused.
	 */
	public boolean workspaceClosing()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		if (ws != null && ws.isModified())
		{
			int answer = JOptionPane.showConfirmDialog(this, "Save the changes to " + ws.getTitleName() + "?",
					_appTitle, JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return false;
			if (answer == JOptionPane.YES_OPTION)
				ws.saveWorkspace();
		}
		for (int i = 0; i < _modes.size(); i++)
		{
			if (!((ClientMode) _modes.get(i)).workspaceClosing())
				return false;
		}
		if (ws == null)
			setWorkspaceItemsEnabled(false);
		return true;
	}

	private void setWorkspaceItemsEnabled(boolean enabled)
	{
		_saveItem.setEnabled(enabled);
		_closeItem.setEnabled(enabled);
		_propertiesItem.setEnabled(enabled);
	}

	/** Closes the open workspace without asking; its maps leave the map panel. */
	public boolean closeWorkspace()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		if (ws == null)
			return true;
		ws.close();
		ClientApp.setWorkspace(null);
		_mapPanel.removeAllMaps();
		_mapPanel.paintMap();
		updateTitle();
		setWorkspaceItemsEnabled(false);
		return true;
	}

	/** The recently used workspaces, newest first, in the File menu. */
	public void setSavedMenus(Vector names)
	{
		_recentMenu.removeAll();
		for (int i = 0; names != null && i < names.size(); i++)
		{
			JMenuItem mi = new JMenuItem((i + 1) + " " + names.get(i));
			mi.setActionCommand("recent" + i);
			mi.addActionListener(this);
			_recentMenu.add(mi);
		}
		_recentMenu.setEnabled(_recentMenu.getItemCount() > 0);
	}

	/** Sets the size of the current mode's time-series icons, in percent. */
	public void setIconSize(int sizePercentage, boolean isDueToUserAction)
	{
		if (isDueToUserAction && _currentMode != null)
			_currentMode.setIconSize(sizePercentage, true);
		_iconToolBar.setIconSize(sizePercentage);
	}

	public void setWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	/** Adds a line to the message area. */
	@Override
	public void printMessage(String message)
	{
		if (message == null)
			return;
		messageArea.append(message.startsWith("\n") || messageArea.getDocument().getLength() == 0 ? message : "\n" + message);
		messageArea.setCaretPosition(messageArea.getDocument().getLength());
	}

	/** Shows the text in the status line. */
	@Override
	public void printStatus(String status)
	{
		_statusLabel.setText(status == null || status.length() == 0 ? " " : status);
	}

	/**
	 * Leaves the application: asks first when the settings say so (not on a shutdown signal), lets
	 * the workspace save its changes and close, stores the global settings and ends the program
	 * unless the application may not end the JVM.
	 */
	public void menuItemExit_Action(ActionEvent e)
	{
		ClientApp app = ClientApp.app();
		if (!shuttingDown && app.getShowConfirmOnExit()
				&& JOptionPane.showConfirmDialog(this, "Exit " + _appTitle + "?", _appTitle,
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		ClientWorkspace ws = ClientApp.Workspace();
		if (ws != null)
		{
			if (!shuttingDown && !ws.checkAndSaveChanges())
				return;
			closeWorkspace();
		}
		app.getGlobalProperties().saveProperties();
		if (app.getProperties() != null)
			app.getProperties().saveProperties();
		if (app.isNetworked())
			app.unbind();
		setVisible(false);
		dispose();
		if (ClientApp.canExitJVM())
			System.exit(0);
	}
}
