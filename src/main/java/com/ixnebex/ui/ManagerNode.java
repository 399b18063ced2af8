package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.ManagerPropertiesDialog;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Computable;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * Tree node for one manager. Its user object is the ManagerProxy, and it listens for
 * modified-state changes on both the proxy and the loaded Manager. Popup menu items route back
 * through actionPerformed by their action command.
 */
public abstract class ManagerNode 
	extends DefaultMutableTreeNode
	implements ModifiableListener, EditorNode, HasContentNode, IconNode, PopupMenuTreeNode, ActionListener
{
	private ManagerProxy managerProxy;
	
	protected ManagerPropertiesDialog _propDialog;
	
	protected JMenuItem _openMenu;
	protected JMenuItem _deleteMenu;
	
public ManagerNode(Object obj)
{
	super(obj);
}
/**
 * @param managerProxy the ManagerProxy 
 */
public void setManagerProxy(ManagerProxy managerProxy)
{
	// The instanceof test is also false for null, so a null argument only prints the warning and
	// keeps the current proxy and its listener.
	if (managerProxy instanceof ManagerProxy)
	{
		// Detach from the old proxy so it stops notifying this node once it is replaced.
		if (this.managerProxy != null)
		{
			this.managerProxy.removeModifiableListener(this);
		}
		this.managerProxy = managerProxy;
		this.managerProxy.addModifiableListener(this);
		Manager manager = this.managerProxy.getManager();
		if (manager != null)
		{
			// Removing before adding leaves this node registered once, even when the same manager
			// is set again.
			manager.removeModifiableListener(this);
			manager.addModifiableListener(this);
		}
		// toString and getToolTipText read the proxy, so the node label follows the proxy's name.
		super.setUserObject(managerProxy);
	}
	else
	{
		System.out.println("setManagerProxy:WARNING ManagerProxy is null");
	}
}

/**
 * Return the Manager.
 * @return the Manager
 */
public Manager getManager()
{
	// Loads the manager on demand and needs a proxy to be set. The message and wait cursor appear
	// only when the manager is not yet loaded, but the finally block resets the cursor on every
	// path, including a failed load.
	try
	{
		if (managerProxy.getManager() == null)
		{
			TreeNode container = getParent();
			String msg = null;
			Object[] args = new Object[2];
			// The parent's label is used only when the parent is a ManagerContainer. A parent of
			// any other kind, or no parent, gives an empty string.
			if( container instanceof ManagerContainer)
				args[0] = container.toString();
			else
				args[0] = "";
			args[1] = managerProxy.getName();
			msg = I18n.getI18n("LoadingManager.Msg").format(args);
			Browser.getBrowserFrame().addMessage(msg);
			Browser.getBrowserFrame().setWaitCursor();
		}
		
		Manager m = managerProxy.loadManager();
		if( m != null )
		{
			// Each load re-registers this node, remove first and then add, so it is never
			// listening twice.
			m.removeModifiableListener(this);
			m.addModifiableListener(this);
		}
		return m;
	}
	finally
	{
		Browser.getBrowserFrame().setDefaultCursor();
	}
}
/**
 * @return the ManagerProxy 
 */
public ManagerProxy getManagerProxy()
{
	return managerProxy;
}
/**
 * @see PopupMenuTreeNode#displayPopupMenu
 */
public void displayPopupMenu(JTree tree, MouseEvent event )
{
	JPopupMenu popup = buildPopupMenu();
	popup.show(tree, event.getX(), event.getY());
}
/**
 * Create the popup menu for this ManagerNode.
 * @return the JPopupMenu
 */
protected JPopupMenu buildPopupMenu()
{
	JPopupMenu menu = new JPopupMenu();
	
JMenuItem item;
	
	
	// Whichever item is bold marks the default action. It is "display in map" here for
	// map-displayable managers, otherwise the edit item, which matches openManager.
	if( isMapDisplayable() == true )
	{		
		_openMenu = getDisplayInMapMenu();
		Font font = _openMenu.getFont();
		_openMenu.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));	

		_openMenu.addActionListener(this);
		_openMenu.setActionCommand("displayManager");
		menu.add(_openMenu);
	}
	
	buildEditMenus(menu);
	buildComputeMenus(menu);
	
	// frozen stays false unless the node is freezable and the project can be locked, so the later
	// frozen checks only apply in that case.
	boolean frozen = false;
	
	boolean canLockProject = Browser.getBrowserFrame().canLockProject();
	
	if( isFreezable() && canLockProject )
	{
		ManagerProxy proxy = getManagerProxy();
		frozen = proxy.isFrozen();
		if( frozen )
		{
			String frozenBy = proxy.getFrozenBy();
			String comment = proxy.getFreezeComment();
			
			// Tooltip text such as "Frozen By:<user>" plus "\nComments:<text>" when a comment is
			// present, converted to HTML so the newline shows.
			String label = "Frozen By:" + frozenBy;
			if( comment != null && comment.length() > 0 )
			{
				String c = "Comments:" + comment;
				label += "\n" + c;
			}

			item = I18n.getI18n("ManagerNode.UnFreezeManagerMenu").createMenuItem();
			item.setToolTipText( RMAIO.toHtmlString(label) );
			
			item.addActionListener(this);
			item.setActionCommand("unfreezeManager");
			menu.add(item);		
		}
		else
		{
			item = I18n.getI18n("ManagerNode.FreezeManagerMenu").createMenuItem();
			item.addActionListener(this);
			item.setActionCommand("freezeManager");
			menu.add(item);
		}
	}
	
	
	// Save is always listed when allowed and not frozen, but it is enabled only while the manager
	// is modified.
	if( canSave() == true && !frozen)
	{
		item = I18n.getI18n( "BrowserFrame.SaveMenu").createMenuItem();
		item.addActionListener(this);
		item.setActionCommand("saveManager");
		boolean state = isManagerModified();
		item.setEnabled(state);
		menu.add(item);		
	}
	if( canSaveAs() == true && canLockProject)
	{
		item = I18n.getI18n( "BrowserFrame.SaveAsMenu").createMenuItem();
		item.addActionListener(this);
		item.setActionCommand("saveManagerAs");
		menu.add(item);		
	}
	if( canRename() == true && !frozen && canLockProject)
	{
		item = I18n.getI18n( "BrowserFrame.RenameMenu").createMenuItem();
		item.addActionListener(this);
		item.setActionCommand("renameManager");
		menu.add(item);		
	}	
	if( canDelete() == true && !frozen && canLockProject)
	{
		Object[] args = new Object[1];
		args[0] = Browser.getBrowser().getProjectLabel();
		// The menu label takes the project label as its argument. The item is kept in a field,
		// unlike the other items.
		_deleteMenu = I18n.getI18n( "BrowserFrame.DeleteMenu").createMenuItem(args);
		_deleteMenu.addActionListener(this);
		_deleteMenu.setActionCommand("deleteManager");
		menu.add(_deleteMenu);		
	}
	if( canRemoveFromProject() == true && !frozen && canLockProject)
	{
		Object[] args = new Object[1];
		args[0] = Browser.getBrowser().getProjectLabel();
		item = I18n.getI18n( "BrowserFrame.RemoveFromProjectMenu").createMenuItem(args);
		item.addActionListener(this);
		item.setActionCommand("removeManagerFromProject");
		menu.add(item);		
	}	
	if( canDisplayReport() == true )
	{
		item = I18n.getI18n( "BrowserFrame.ReportMenu").createMenuItem();
		item.addActionListener(this);
		item.setActionCommand("displayReport");
		menu.add(item);		
	}
	if( hasProperties() == true )
	{
		item = I18n.getI18n( "Properties.MenuItem").createMenuItem();
		item.addActionListener(this);
		item.setActionCommand("properties");
		menu.add(item);		
	}
	return menu;
}
/**
 * Return the Display In Map menu item
 * @return the JMenuItem
 */
protected JMenuItem getDisplayInMapMenu()
{
	return I18n.getI18n("MapItem.DisplayInMap").createMenuItem();
}
/**
 * Build the Edit menus for this item
 * @param menu JPopupMenu
 */
protected void buildEditMenus(JPopupMenu menu)
{
	if (hasEditor())
	{
		boolean frozen = false;
		JMenuItem item;
		ManagerProxy proxy = getManagerProxy();
		// Frozen state is checked only for freezable nodes. A frozen manager, or one that cannot
		// be locked, gets a View item instead of Edit, with the same command.
		if( isFreezable() )
		{
			frozen = proxy.isFrozen();
		}
		boolean canLockManager = Browser.getBrowserFrame().canLockManager( proxy );
		if( !frozen && canLockManager)
		{
			item = I18n.getI18n("ManagerNode.EditManagerMenu").createMenuItem();
		}
		else
		{
			item = I18n.getI18n("ManagerNode.ViewManagerMenu").createMenuItem();
		}
		if (!isMapDisplayable())
		{
			Font font = item.getFont();
			item.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		}
		item.addActionListener(this);
		item.setActionCommand("editManager");
		menu.add(item);
	}
}
/**
 * Build the Compute menus for this item
 * @param menu JPopupMenu
 */
protected void buildComputeMenus(JPopupMenu menu)
{
	// This loads the manager, so building the popup can trigger a load. Managers that are not
	// Computable get no compute items.
	Manager mgr = getManager();
	if( !(mgr instanceof Computable))
	{
		return;
	}
	Computable computable = (Computable)mgr;
	
	JMenuItem item = I18n.getI18n("ManagerNode.ComputeManagerMenu").createMenuItem();
	item.addActionListener(this);
	item.setActionCommand("computeManager");
	// The compute item is always listed for a Computable manager and disabled while it can't
	// compute.
	item.setEnabled(computable.isComputable());
	menu.add(item);

	String filePath = getLogFile(computable);
	// The log item appears only when there is a path and the file exists.
	if (filePath != null &&	FileManagerImpl.getFileManager().fileExists(filePath) )
	{
		item = I18n.getI18n("ManagerNode.ViewComputeLogMenu").createMenuItem();
		item.addActionListener(this);
		item.setActionCommand("viewComputeLog");
		menu.add(item);
	}
}
/**
 * Return the compute log file path
 * @param computable Computable
 * @return the file path
 */
protected String getLogFile(Computable computable)
{
	String logFile = null;
	if (computable != null)
	{
		logFile = computable.getLogFile();
	}
	return logFile;
}
/**
 * open this manager.
 */
public void openManager()
{
	if (isMapDisplayable())
	{
		displayManager();
	}
	else
	{
		editManager();
	}
}
/*
 * @return true if the Manager has been modified.
 */
public boolean isManagerModified()
{
	return managerProxy.isModified();
}
/**
 * Display the select schematic dialog. subclasses should call this only 
 * if the derived ManagerNode call display in a map.
 * @return the selected MapSchematic[] - null if nothing was selected or the dialog was canceled.
 */
protected MapSchematic[] displaySelectMapDialog()
{
	// Gives null without showing a dialog when the manager can't go on a map.
	if (!isMapDisplayable())
	{
		return null;
	}
	
	return Browser.getBrowserFrame().displaySelectMapDialog();
}
/**
 * Display the manager in a map.
 */
protected void displayManager()
{
	displayManager( getManager() );
}

/**
 * Display the manager in a map.
 */
protected void displayManager(Manager manager )
{
	BrowserFrame frame = Browser.getBrowserFrame();
	MapSchematic activeMap = frame.getActiveMapWindow();
	MapSchematic[] schematics = null;
	
	// The active map is used only if it accepts the manager and its dependents. The manager must
	// be non-null at this point.
	if( (activeMap != null) &&
		(activeMap.isManagerCompatible(manager, manager.getDependentManagers())))
	{
		schematics = new MapSchematic[]{ activeMap };
	}
	
	// If the manager is already on that map, Yes opens a new schematic. No, or closing the dialog,
	// cancels.
	if( schematics != null && schematics[0].containsMapObject( (MapObjectInterface)manager ) )
	{
		String s = I18n.getI18n( "ManagerNode.MgrAlreadyDisplayed.Msg").format(manager);
		String t = I18n.getI18n( "ManagerNode.MgrAlreadyDisplayed.Title").getText();
		if( JOptionPane.showConfirmDialog( frame, s, t, JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION)
			return;
		
		schematics = new MapSchematic[1];
		schematics[0] = frame.createMapSchematic( null );
	}
	
	// With no usable active map the user picks maps. Cancel or an empty selection does nothing.
	if( schematics == null )
	{
		schematics = displaySelectMapDialog();
		if( schematics == null || schematics.length == 0 )
			return;
	}
	displayManager( schematics, manager );
}

/**
 * Display the manager in the given map.
 * @param schematics MapSchematic[]
 */
protected void displayManager(MapSchematic[] schematics, Manager manager )
{
	// Wait cursor is reset in finally even if adding glyphs throws.
	if( manager == null ) 
		return;
	try
	{
		Browser.getBrowserFrame().setWaitCursor();
		
		List dependentManagers = manager.getDependentManagers();

		for( int i=0; i<schematics.length; ++i )
		{
			// Old glyphs for the manager and every Manager dependent are cleaned from this map
			// before anything is added back.
			schematics[i].cleanGlyphs( manager );
			if( dependentManagers != null )
			{
				for( int j=0; j<dependentManagers.size(); ++j )
				{
					Object o = dependentManagers.get(j);
					if( o instanceof Manager )
					{
						schematics[i].cleanGlyphs( (Manager)o );
					}
				}
			}
			
//Add dependent map objects to the mapPanel first, then add manager map object
			if( dependentManagers != null )
			{
				for( int j=0; j<dependentManagers.size(); ++j )
				{
					Object o = dependentManagers.get(j);
					if( o instanceof MapObjectInterface )
					{
						schematics[i].addManagerMap( (MapObjectInterface)o, true );
					}
				}
			}
			
			schematics[i].addManagerMap( (MapObjectInterface ) manager );
			schematics[i].getMapPanel().buildGlyphList();
			Browser.getBrowserFrame().updateActiveNodes( schematics[i] );
			// must come after the map objects have been added.
			schematics[i].paintMap();
			
		}
		
// make sure the last in the list is active
		schematics[schematics.length-1].activate();
		
	}
	finally
	{
		Browser.getBrowserFrame().setDefaultCursor();
	}
}
/**
 * @return true if this ManagerNode has an editor
 */
public boolean hasEditor()
{
	// Editor existence alone decides this. The frozen state only switches Edit to View.
	return (getEditor() == null ? false:true );
}
/**
 * @return true if this manager is displayable in a MapSchematic
 */
public boolean isMapDisplayable()
{
	// Calls getManager, so asking this can load the manager.
	return (getManager() instanceof MapObjectInterface);
}
/**
 * @return true if the rename action can be run
 */
public boolean canRename()
{
	// A read-only project always disables the action. Otherwise a configuration property keyed by
	// the runtime class name decides, so each subclass can be set separately.
	if( getProject().isReadOnly() )
		return false;
	String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canRename");
	return ConfigurationManager.getBoolean(propName);
}
/**
 * @return true if the delete action can be run
 */
public boolean canDelete()
{
	if( getProject().isReadOnly() )
		return false;
	String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canDelete");
	return ConfigurationManager.getBoolean(propName);
}
/**
 * @return true if the remove manager from project action can be run
 */
public boolean canRemoveFromProject()
{
	if( getProject().isReadOnly() )
		return false;
	String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canRemoveFromProject");
	return ConfigurationManager.getBoolean(propName);
}
/**
 * @return true if the save action can be run
 */
public boolean canSave()
{
	// Always true here. The menu still hides Save for frozen managers.
	return true;
}
/**
 * @return true if the freeze action can be run
 */
public boolean isFreezable()
{
	// Unlike the other checks, this ignores whether the project is read-only.
	String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canFreeze");
	return ConfigurationManager.getBoolean(propName);
}
/**
 * @return true if the saveAs action can be run
 */
public boolean canSaveAs()
{
	if( getProject().isReadOnly() )
		return false;
	String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canSaveAs");
	return ConfigurationManager.getBoolean(propName);
}
/**
 * @return true if the displayReport action can be run
 */
public boolean canDisplayReport()
{
	String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "canDisplayReport");
	return ConfigurationManager.getBoolean(propName);
}
/**
 * @return true if the properties action can be run
 */
public boolean hasProperties()
{
	String propName = ConfigurationManager.getPropertyName(getClass().getName(), "ManagerNode", "hasProperties");
	return ConfigurationManager.getBoolean(propName);
}

/**
 * @see ModifiableListener#modifiedStateChanged
 */
public void modifiedStateChanged(Modifiable source, boolean modified)
{
	// Only events from the already loaded manager matter. proxy.getManager() is used so that no
	// load is started from a listener.
	if (source == managerProxy.getManager())
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		if (modified)
		{
			// Content nodes are rebuilt only when the change is to modified and this node is
			// selected. nodeChanged always runs so the icon and the "*" label refresh.
			ProjectTree tree = frame.getProjectTree();
			// if modifying this node - update the content tree's nodes
			if (tree.getSelectedNode() == this)
			{
				List contentNodes = getContentNodes();
				frame.getContentTree().setContentNodes(contentNodes, shouldExpandContentTree());
			}
		}
		// for updating icon
		frame.getProjectTree().nodeChanged(this);
	}
}
/**
 * Return the name of the manager. Append a "*" if the manager 
 * is modified.
 * @return the name.
 */
public String toString()
{
	// With proxy name "Basin" this gives "Basin*" while modified and "Basin" otherwise.
	String stg = "";
	
	if (managerProxy == null)
	{
		return super.toString();
	}
	
	if (managerProxy.isModified())
	{
		stg = managerProxy.getName() + "*";
	}
	else
	{
		stg = managerProxy.getName();
	}

	return stg;
}
/**
 * Invoked when an action occurs.
 */
public void actionPerformed(ActionEvent e)
{
	// Commands must match the strings set in buildPopupMenu and its helpers. Unknown commands and
	// sources other than a JMenuItem are ignored.
	Object obj = e.getSource();
	if (obj instanceof JMenuItem)
	{
		JMenuItem menuItem = (JMenuItem) obj;
		String command = menuItem.getActionCommand();
		if ("displayManager".equals(command))
		{
			displayManager();
		}
		else if ("saveManager".equals(command))
		{
			saveManager();
		}
		else if ("saveManagerAs".equals(command))
		{
			saveManagerAs();
		}
		else if ("renameManager".equals(command))
		{
			renameManager();
		}
		else if ("deleteManager".equals(command))
		{
			deleteManager();
		}
		else if ("editManager".equals(command))
		{
			editManager();
		}
		else if ("computeManager".equals(command))
		{
			computeManager();
		}
		else if ("viewComputeLog".equals(command))
		{
			viewComputeLog();
		}
		else if ("properties".equals(command))
		{
			properties();
		}
		else if ("displayReport".equals(command))
		{
			displayReport();
		}
		else if ("removeManagerFromProject".equals(command))
		{
			removeManagerFromProject();
		}
		else if ("freezeManager".equals(command))
		{
			freezeManager(true);
		}
		else if ("unfreezeManager".equals(command))
		{
			freezeManager(false);
		}
	}
}
/**
 * view the properties for this Manager.
 */
public void properties()
{
	// A visible dialog is refilled and raised. A hidden one is replaced by a new dialog.
	if( _propDialog != null && _propDialog.isVisible() )
	{
		_propDialog.fillForm();
		_propDialog.toFront();
	}
	else
	{
		Manager manager = getManager();
		_propDialog = new ManagerPropertiesDialog(Browser.getBrowserFrame(), manager );
	}
}
/**
 * Freeze or unfreeze this Manager.
 */
public void freezeManager(boolean frozen)
{
	ManagerProxy proxy = getManagerProxy();
	
// user must lock the project to freeze a manager
	BrowserFrame browserFrame = Browser.getBrowserFrame();
	// Nothing happens without the project lock. Once it is held, the finally block releases it on
	// every path, including cancel.
	if( !browserFrame.lockProject() )
	{
		return;
	}

	try
	{
		if( frozen )
		{
			String msg = I18n.getI18n("Manager.EnterFreezeComments.Msg").getText();
			String commandName = I18n.getI18n("Button.OK").getText();
			String title = I18n.getI18n("Manager.EnterFreezeComments.Msg.Title").getText();
			String nm = JOptionPane.showInputDialog( Browser.getBrowserFrame(), msg, title, JOptionPane.PLAIN_MESSAGE);
			// Cancel gives null and leaves the manager unfrozen. An empty comment is still
			// accepted.
			if( nm == null )
				return;
			String logonName = Browser.getBrowser().getUser();
			proxy.setFrozen( logonName, nm );
		}
		else
		{
			String frozenBy = proxy.getFrozenBy();
			String frozenComment = proxy.getFreezeComment();
			// A missing comment is shown as empty text in the message.
			if( frozenComment == null )
				frozenComment = "";
			Object[] args = new Object[3];
			args[0] = proxy;	// Manager Name
			args[1] = frozenBy;
			args[2] = frozenComment;
			
			String msg = I18n.getI18n("Manager.Unfreeze.Msg").format( args );
			// Anything but Yes, including closing the dialog, keeps the manager frozen.
			if( JOptionPane.showConfirmDialog( Browser.getBrowserFrame(),
				msg, "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			proxy.setUnFrozen();
		}
	}
	finally
	{
		Browser.getBrowserFrame().unlockProject();
	}
}
/**
 * Edits the manager. Opens the ManagerNode's editor through the project tree.
 */
public void editManager()
{
	Browser.getBrowserFrame().getProjectTree().openEditor(this);
}
/**
 * Compute the manager.
 */
public void computeManager()
{
	// The cast needs a Computable manager. The compute item is only built for one.
	Browser.getBrowserFrame().computeRunAction((Computable)getManager());
}
/**
 * Display the Compute Log text file.
 */
public void viewComputeLog()
{
	Computable comp = (Computable)getManager();
	RmaFile logFile = FileManagerImpl.getFileManager().getFile( getLogFile(comp) );

	if( !logFile.exists() )
		return;

	BrowserFrame browserFrame = Browser.getBrowserFrame();
	browserFrame.openFile( logFile, false );
}
/**
 * delete the manager.
 */
public void deleteManager()
{
	TreeNode container = getParent();
	Manager manager = getManager();
	String managerType = manager.getManagerType();
	// Falls back to the parent node's label, or "" with no parent. rename, remove and saveAs do
	// the same.
	if( managerType == null )
	{
		managerType = container != null ? container.toString() : "";
	}
	if( Browser.getBrowserFrame().deleteManager( manager, managerType ) )
	{
		// The editor is closed only when the frame reports the delete succeeded. closeEditor does
		// nothing in this class.
		closeEditor();
	}
}
/**
 * close the manager's editor if open.
 */
public void closeEditor()
{
}
/**
 * remove the manager from the project.
 */
public void removeManagerFromProject()
{
	TreeNode container = getParent();
	Manager manager = getManager();
	String managerType = manager.getManagerType();
	if( managerType == null )
	{
		managerType = container != null ? container.toString() : "";
	}
	Browser.getBrowserFrame().removeManagerFromProject( manager, managerType );
}
/**
 * rename the manager.
 */
public void renameManager()
{
	TreeNode container = getParent();
	Manager manager = getManager();
	String managerType = manager.getManagerType();
	if( managerType == null )
	{
		managerType = container != null ? container.toString() : "";
	}
	Browser.getBrowserFrame().renameManager( manager, managerType );
}
/**
 * Save the manager with a new name.
 */
public void saveManagerAs()
{
	TreeNode container = getParent();
	Manager manager = getManager();
	String managerType = manager.getManagerType();
	if( managerType == null )
	{
		managerType = container != null ? container.toString() : "";
	}

	Browser.getBrowserFrame().saveManagerAs( manager, managerType );
}
/**
 * Save the manager to a file.
 */
protected void saveManager()
{
	// Saves only a manager that is already loaded. An unloaded one has nothing to save, and no
	// load is started.
	Manager m = managerProxy.getManager();
	if( m != null )
		m.saveData();
}
/**
 * Display the report from the Manager.
 */
protected void displayReport()
{	
	RmaFile reportFile = getManager().getFile();
	if( !reportFile.exists() )
		return;
	try
	{
		String cmd = reportFile.toString();
		// On Windows, rundll32 with url.dll,FileProtocolHandler opens the file in its associated
		// program. The quotes keep a path with spaces as one argument. Failures are only printed.
		String[] cmdArray = new String[3];
		cmdArray[0] = "rundll32";
		cmdArray[1] = "url.dll,FileProtocolHandler";
		cmdArray[2] = '"' + cmd.toString() + '"';
		Runtime.getRuntime().exec(cmdArray);
	}
	catch (Exception e)
	{
		System.out.println( "displayReport:Error running command "+e);
		e.printStackTrace();
	}
}
/**
 * @return true so the content tree for this node is expanded.
 */
public boolean shouldExpandContentTree()
{
	return true;
}
/**
 * get the Project for this node.
 */
protected Project getProject()
{
	// The proxy's project is preferred. Without a proxy no manager can be loaded, so the frame's
	// current project is used.
	ManagerProxy proxy = getManagerProxy();
	if( proxy != null )
		return proxy.getProject();
	
	return Browser.getBrowserFrame().getCurrentProject();
}

/**
 * Insert a TreeNodeInterface into the tree as if it is a child manager.
 * @param newNode the new manager node to add.
 */
public void add(MutableTreeNode newNode)
{
	// The tree model is told about the insert and the node is expanded, so the new child shows
	// without a reload.
	super.add(newNode);
	ProjectTree tree = Browser.getBrowserFrame().getProjectTree();

	TreeNode[] nodes = {newNode};
	tree.nodesWereInserted(this, nodes);
	tree.nodeChanged(this);
	tree.expandNode(this);
}
/*
 * If there is an ToolTip String, format it.
 */
public String getToolTipText()
{
	// The read-only line is added only for a loaded manager, giving e.g. "<read-only
	// text>\n<description>". Returns null when both parts are empty, so no tooltip appears.
	ManagerProxy proxy = getManagerProxy();
	if( proxy == null )
		return null;
		
	Manager mgr = proxy.getManager();
	
	String s = "";
	if( mgr != null )
	{
		if( mgr.isReadOnly() )
		{
			String ro = I18n.getI18n("Manager.ReadOnlyStatus").getText();
			s += ro + "\n";
		}
	}
	
	
	String tt = proxy.getDescription();
	if( tt == null )
		tt = "";
		
	s += tt;

	if( s.length() > 0 )
		return RMAIO.toHtmlString(s);
	return null;
}
/**
 * Return null so LEAF color is used when selected.
 */
public Color getNodeForeground()
{
    // Null lets the tree fall back to its own selection color.
    return null;
}

}
