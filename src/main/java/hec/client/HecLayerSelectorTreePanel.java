package hec.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.CallBackInterface;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapPanel;
import hec.map.image.ImportImageAction;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;
import hec.watershed.client.WatershedConfigMode;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.lang.Modifiable;

/** Defines a layer selector tree panel. A layer selector tree allows a viewer
 * to select displayable elements based on the compartmentalization of that element.
 * Compartmentalization means that elements are first stored in categories with in
 * categories and elements are data members.
 */
public class HecLayerSelectorTreePanel extends JLayerSelectorTreePanel implements CallBackInterface
{
   protected boolean _inWatershedConfigMode;
   protected Identifier _id;
   protected JCheckBoxMenuItem _menuEditConfig;
   protected JMenuItem _smrmpMenuItem;
   protected JMenuItem _inundationGroupMenuItem;
   protected JMenuItem _rasterDbfMenuItem;
   protected RmiFileCallBackImpl _writeCallBack;
//----------------------------------------------------------------------------
/** Constructs a HecLayerSelectorTreePanel.
 *
 * @param   parentForDialogs    The parent window of dialogs launched by this
 *                              panel.
 * @param   autoCloseMode       True if the only layer selector is to be closed
 *                              upon loading a selection.
 */
public HecLayerSelectorTreePanel(JFrame parentForChildFrames, Modifiable dataStore
	, Window parentForDialogs, boolean autoCloseMode, MapPanel mapPanel)
{
   super(parentForChildFrames, dataStore, parentForDialogs, autoCloseMode,mapPanel);
}
//------------------------------------------------------------------------------
/** Builds a panel. this can be very easily overridden by subclasses
 * to build a custom panel.
 * @param   addCloseButton      True if the panel close button is to be used.
 * @param   addApplyButton      True if an apply but must be manullay pressed.
 */
@Override
protected void buildControls(boolean addCloseButton, boolean addApplyButton)
{
    // The apply button is always requested, whatever addApplyButton says.
    super.buildControls(addCloseButton, true);
    // Cached here and recomputed in closeChildDialogs.
    _inWatershedConfigMode = AppDaddy.getFrame().getCurrentModule() instanceof WatershedConfigMode;

    //now get identifier.
    String lockFilename = AppDaddy.getWorkspace().getWorkspacePath() + "/maps/layers.lck";
    // The lock identifier is the layers.lck file under the workspace maps folder, the same folder
    // the import action uses.
    Identifier id = new Identifier(lockFilename);
    _id = _fileOpener.openFile(id,false);
    // If the lock file cannot be opened it is created, so the lock calls in setFileLock have an
    // identifier to act on.
    if (_id == null)
	{
		_id = _fileOpener.createFile(id);
	}
}
//------------------------------------------------------------------------------
/** Builds the appropriate menu structure.
 */
@Override
protected void buildMenus(boolean buildFileMenu,boolean buildEditMenu)
{
    // The edit and maps menus must already be built by the superclass before items are appended to
    // them.
    super.buildMenus(buildFileMenu,buildEditMenu);

    editMenu.addSeparator();
    _menuEditConfig = new JCheckBoxMenuItem("Allow Layer Editing");
    _menuEditConfig.setMnemonic('A');
    _menuEditConfig.addActionListener(_listener.add(this, _menuEditConfig
		, "editConfiguration"));

    editMenu.add(_menuEditConfig);

	// Only the "fda" application gets these items; in other applications the three menu item
	// fields stay null.
	if(AppDaddy.getApp().getAppType().equals("fda"))
	{
		mapsMenu.addSeparator();
	
		_smrmpMenuItem = new JMenuItem("Create SMRMP",KeyEvent.VK_S);
		// Each item starts disabled.
		_smrmpMenuItem.setEnabled(false);
		_smrmpMenuItem.addActionListener(_listener.add(this, _smrmpMenuItem, "createRaster"));

		_inundationGroupMenuItem = new JMenuItem("Inundation Group Editor",KeyEvent.VK_I);
		_inundationGroupMenuItem.setEnabled(false);
		_inundationGroupMenuItem.addActionListener(_listener.add(this,_inundationGroupMenuItem,"editInundationGroup"));

		_rasterDbfMenuItem = new JMenuItem("Raster Dbf Editor",KeyEvent.VK_R);
		_rasterDbfMenuItem.setEnabled(false);
		_rasterDbfMenuItem.addActionListener(_listener.add(this, _rasterDbfMenuItem,"editRasterDbf"));					   

		mapsMenu.add(_smrmpMenuItem);
		mapsMenu.add(_inundationGroupMenuItem);
		mapsMenu.add(_rasterDbfMenuItem);		
	}
}
//------------------------------------------------------------------------------------
/** Returns true if the layers are locked. This means that tree items cannot be
 * added,deleted,renamed or resequenced.
 */
@Override
protected boolean isLocked()
{
    return _menuEditConfig.isSelected();
}
//------------------------------------------------------------------------------------
/** Shows an error message when locking fails.
 */
protected void lockErrorMsg()
{
    System.out.println("Failed to get ReadLock for Layers");
    // Untick editing so the check box does not show an edit mode the failed lock never granted.
    _menuEditConfig.setSelected(false);
    Object[] options = {"OK","More Info"};
    int ret = JOptionPane.showOptionDialog(this,
	    "Failed to open layer dialog. Currently being edited",
	    "Lock Failed",
	    JOptionPane.YES_NO_OPTION,
	    JOptionPane.WARNING_MESSAGE,
	    null, // no custom icon
	    options,
	    "OK");
    // Only index 0 ("OK") returns here; "More Info" and closing the dialog (which returns -1) both
    // go on to show the lock details.
    if(ret == 0)
    {   //Ok button
	return;
    }
    //other . get info on the lock.
    FileLockInfoJDialog infoDialog = new FileLockInfoJDialog(_parentForDialogs);
    infoDialog.setUserId(AppDaddy.getApp().getUser());
    // The details shown are for the layers lock identifier set up in buildControls.
    infoDialog.fillForm(_id,null);
    infoDialog.pack();
    infoDialog.setVisible(true);
}
//--------------------------------------------------------------------------------------------
/** Allow Layer Editing: ticked, takes the write lock on the layers (refused, tells the user);
 * unticked, gives it up.
 */
public void editConfiguration()
{
    if(!_menuEditConfig.isSelected())
	this.setFileLock(5); // write unlock
    else if(!this.setFileLock(4)) // write lock
	this.lockErrorMsg();
}
//--------------------------------------------------------------------------------------------
/** Closes the panel and any sub windows currently open.
 */
@Override
public void closing()
{
    //if layer editing is allowed, switch it off first.
    if(_menuEditConfig.isSelected())
    {
    	// doClick fires the action listener, so the editConfiguration handler runs as if the user
    	// had unticked the box, before the read lock below is released.
    	_menuEditConfig.doClick();
    }

    // Releases the read lock taken in canOpen; it stays held for the panel's whole life until
    // here.
    this.setFileLock(1); // read unlock
	super.closing();
}
//-----------------------------------------------------------------------------------------
/** Locks or unlocks the layers file according to the given lock mode.
 */
private boolean setFileLock(int newLockMode)
{
    boolean lockSet = false;
    FileLock fl = new FileLock(AppDaddy.getApp().getUser(), newLockMode);
    switch(newLockMode)
    {
        case 3: // read lock
        {
	    lockSet = _fileOpener.lockFile(_id,fl);
	    break;
        }
        case 4: // write lock
	{
	    lockSet = _fileOpener.lockFile(_id,fl);
	    // The write callback is registered only once the write lock is granted.
	    if(lockSet)
		this.setCallback();
	    break;
        }
        case 1: // read unlock
        case 5: // write unlock
        {
	    // The callback is removed only on a successful write unlock; a read unlock never touches
	    // it.
	    if(_fileOpener.unlockFile(_id,fl) && newLockMode==5)
		this.removeCallback();
	    lockSet = true;
	    break;
		}
		default:
		{
			break;
		}
    }
    return lockSet;
}
//-------------------------------------------------------------------------------
/** Registers a callback on the current file for writes outside this editor.
 */
protected void setCallback()
{
    // Without an opened file no callback is registered.
    if(_id == null || _id.getFile() == null)
        return;

    try
    {
    	// On failure _writeCallBack keeps its earlier value and nothing is registered.
    	_writeCallBack = new RmiFileCallBackImpl(this);
    }
    catch(RemoteException e)
    {
        System.out.println("Error creating callback exception: " + e);
        e.printStackTrace();
        return;
    }

    HecFile f = _id.getFile();

    // Only HecFileImpl files accept a callback; other HecFile types are left without one.
    if( f instanceof HecFileImpl)
    {
        RemoteWrapper rw = _writeCallBack.getRemoteReference();
        ((HecFileImpl)f).setCallBack(rw);
    }
}
//------------------------------------------------------------------------------------
/** Removes the callback from the current file.
 */
protected void removeCallback()
{
    // Nothing to remove unless a file is open and a callback was created.
    if(_id == null || _id.getFile() == null || _writeCallBack == null)
        return;
    HecFile f = _id.getFile();
    if(f instanceof HecFileImpl)
    {
        RemoteWrapper rw = _writeCallBack.getRemoteReference();
        ((HecFileImpl)f).removeCallBack(rw);
    }
}
//-----------------------------------------------------------------------------
/** call back method
 */
@Override
public void notify(String argument)
{
    // Only logs the argument; a write notification changes no panel state.
    System.out.println("notify:" + argument);
}
//-----------------------------------------------------------------------------
/** Closes all child dialogs and refreshes whether the watershed configuration
 * mode is current.
 */
@Override
protected void closeChildDialogs()
{
    super.closeChildDialogs();
    // Recomputed so the flag follows the module current now, not the one current at build time.
    _inWatershedConfigMode = AppDaddy.getFrame().getCurrentModule() instanceof WatershedConfigMode;
}
/** true if the menuEdit config item is checked.
 */
@Override
public boolean isConfigurationLocked()
{
    return _menuEditConfig.isSelected();
}
//----------------------------------------------------------------------
/** Returns true if the LayerSelectorTree can be used, that is if a read
 * lock could be set.
 */
@Override
public boolean canOpen()
{
    // A successful read lock is kept until closing releases it with mode 1.
    if(!this.setFileLock(3)) // read lock
    {
        this.lockErrorMsg();
        return false;
    }
    return true;
}
//----------------------------------------------------------------------------------
/** Creates import image action that components should use when importing images.
 */
@Override
public Action createImportImageAction()
{
	ImportImageAction action = new MapImportAction(this);
	action.setParentComponent(this);
	action.setRootDirctory(AppDaddy.getWorkspace().getWorkspacePath());
	// Maps live in the "maps" subfolder of the workspace, for example "<workspace>/maps".
	action.setMapsDirectory(AppDaddy.getWorkspace().getWorkspacePath() + "/" + "maps");
	action.setMapPanel(_mapPanel);

	return action;
}
}
