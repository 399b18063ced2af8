/*
 * Base class for models loaded from a file inside a remote workspace. setIdentifier registers a
 * callback object on the identifier's file, and notify reacts to its messages by reloading the
 * model. setWorkspace refreshes a cached remote file manager, which setLocked and removeCallBack
 * then use for locking and dropping references under the current user id, so a caller sets the
 * identifier and workspace first. setModified stamps the time from the workspace clock and tells
 * registered listeners. Log and error text goes to a local user interface, then to a remote
 * progress object, and otherwise to the console.
 */
package hec.model;

import hec.csinterface.CallBackInterface;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.event.ModifiableListener;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.lang.LockableObject;
import hec.lang.Logger;
import hec.lang.NamedType;
import hec.lang.UserId;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;

import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Base class for all Managers.  A Manager registers a call back on its file
 * and talks to the remote workspace for file locking and modified times.
 * <p>Registered listeners are notified when setModified is called.
 */
public abstract class Manager extends NamedType implements CallBackInterface, LockableObject, MessagePrinter,TsRecordContainer
{
  String description = "";

  int pendingCount = 0;
  /**
   * Starts at Long.MAX_VALUE. setLastModifiedTime(long) ignores non-positive values, so only a
   * positive argument, the workspace clock or the local clock replaces it.
   */
  protected long _lastModifiedTime = Long.MAX_VALUE;
  /**
   * Cached wrapper for the DSS manager. getDSSFileManager keeps using it while an isAlive probe
   * succeeds and fetches a new one from the workspace when the probe fails.
   */
  protected transient RemoteWrapper _dssFileManagerWrapper = null;
  /**
   * When this is non-null, every print method writes here and skips both the remote progress path
   * and the console path.
   */
  protected transient UserInterface _userInterface = null;
  protected transient Identifier _identifier = null;

  protected transient RemoteWrapper _Workspace = null;
  /**This is the call back implementation*/
  protected transient RmiFileCallBackImpl _callBack = null;
  /**The proxy list this Manager belongs to*/
  protected transient ManagerProxyList _proxyList = null;
  
  protected transient RemoteWrapper _uiWrapper = null;
  /**
   * Gates reLoadFile: while this is false, a "modified" callback leaves the in-memory state as it
   * is.
   */
  protected transient boolean _reloadOk = true;

  protected transient boolean _readOnly = false;
  
  /**
   * Shared by setLocked and removeCallBack. setWorkspace and unloading clear it, so the next
   * getFileManager call asks the workspace again.
   */
  private transient RmiFileManager cachedFileManager = null;
  
  public Manager()
  {
    // init is abstract, so the subclass version runs before the subclass's own field initializers
    // and constructor body have executed.
    init();
  }

  /**
   * ManagerProxy.loadManager calls this after the file is read and modified events are switched
   * back on; the base version does nothing.
   */
  public void loadComplete()
  {

  }

  /**
   * Associates identifier with a call back file reference that 
   * is notified of changes to the file.<BR>
   * @param identifier Identifier
   */
  public void setIdentifier(Identifier identifier)
  {
    // A null identifier throws a NullPointerException here, before any field changes.
    setName(identifier.getName());
    _identifier = identifier;
    RemoteWrapper rwrapper;
    
    try{
      // Each call makes a new callback object. If exporting it fails, the method returns with the
      // name and identifier set but no callback registered.
      _callBack = new RmiFileCallBackImpl(this);
    }
    catch(RemoteException e){
      System.out.println("Exception: " +e);
      e.printStackTrace();
      return;
      }
    
    rwrapper = _callBack.getRemoteReference();
    
    // Register the call back with the HecFile, which calls notify()
    HecFile hf = _identifier.getFile();
    
    // Only HecFileImpl files accept the callback; a manager on any other HecFile type gets no
    // change notifications.
    if( hf instanceof HecFileImpl)
      ((HecFileImpl)hf).setCallBack(rwrapper);
  }
  
  public void removeCallBack()
  {
    if(_callBack != null && _identifier != null)
    {
      HecFile hf = _identifier.getFile();
    
    if(hf instanceof HecFileImpl)
    {
      // The callback is wrapped in a new RemoteWrapper so the file can match it against the one
      // registered by setIdentifier.
      RemoteWrapper wp = new RemoteWrapper(_callBack);
      ((HecFileImpl)hf).removeCallBack(wp);
    }
      _callBack = null;
    }
    
    try
    {
      // This removal runs even when no callback was registered. A missing workspace gives a null
      // file manager and skips it.
      RmiFileManager fileManager = getFileManager();
      if (fileManager != null)
        fileManager.removeReference(_identifier, UserId.getUserId());
    }
    catch(RemoteException e)
    {
      System.out.println("unloading: RMI Error removing reference " + e);
    }
  }

  public Identifier getIdentifier()
  {
    return _identifier;
  }

  public void setWorkspace(RemoteWrapper ws)
  {
    _Workspace = ws;
  
    if(_Workspace != null)
    {
        // Clearing the cache makes getFileManager fetch a file manager from the new workspace
        // instead of returning one from a previous workspace. The result is discarded; the call
        // only fills the cache.
        cachedFileManager = null; //force remote creation
        getFileManager(); //check remote
    }
  }
  
  public void setProxyList(ManagerProxyList list)
  {
    _proxyList = list;
  }
  public ManagerProxyList getProxyList()
  {
    return _proxyList;
  }

  public DSSManager getDSSFileManager()
  {
    if(_Workspace == null)
      return null;

    RmiWorkspace rmiWorkspace = (RmiWorkspace)_Workspace.getRemote();
    DSSManager dssmanager = null;

    try
    {
      // The first call fetches the wrapper. Later calls probe it with isAlive, and any exception
      // from the probe, not only a RemoteException, causes a new fetch.
      if(_dssFileManagerWrapper == null)
        _dssFileManagerWrapper = rmiWorkspace.getDSSFileManager();
      else
      {
        //check if alive
        try
        {
          dssmanager = (DSSManager)_dssFileManagerWrapper.getRemote();
          dssmanager.isAlive();
        }
        catch(Exception e)
        {
          //get a new dss manager
          _dssFileManagerWrapper = rmiWorkspace.getDSSFileManager();
        }
      }
      // A RemoteException from either workspace fetch makes the method return null.
      dssmanager = (DSSManager)_dssFileManagerWrapper.getRemote();
    }
    catch(RemoteException re)
    {
      System.out.println("Error getting DSS File Manager from Work Space  " + re);
      return null;
    }
    return dssmanager;
  }

  //////////  subclasses implement the following functions ///////////
  public abstract void init();

  public boolean readFile(Identifier identifier)
  {
    return false;
  }

  /**Will read Manager from saved file name
   * Generally calls readFile<BR>
   * @return If the operation was successful
   * @param identifier Identifier
   */
  public boolean reLoadFile(Identifier identifier)
  {
    // readFile returns false in this base class, so subclasses must override it for a reload to
    // succeed.
    if(getReloadOk())
      return readFile(identifier);
    else
      return false;
  }

  protected void writeLastModTime(BufferedWriter bw)
  {
    // A null writer writes nothing. Otherwise one line such as "ModifiedTime=1000" is written,
    // holding the current stored value.
    if (bw == null) return;
    RMAIO.fout(bw, "ModifiedTime=" + getLastModifiedTime());
  }

  public boolean writeFile(Identifier identifier)
  {
    // The base writeFile writes no data. It only reports the modified time to the workspace and
    // returns false, so subclasses override it to do the actual writing.
    return setManagersModifiedTime(identifier);
  }

  /** Sends the last modified time to the workspace if this Manager is modified. */
  protected boolean setManagersModifiedTime(Identifier identifier)
  {
    // Only a modified manager with a reachable workspace reports its time. The stored _identifier
    // is sent, and the argument appears only in the error text.
    if(isModified() && _Workspace != null && _Workspace.getRemote() != null)
    {
      try
      {
        RmiWorkspace rmiWorkspace = (RmiWorkspace)_Workspace.getRemote();
        rmiWorkspace.setManagersModifiedTime(UserId.getUserId(), _identifier, _lastModifiedTime);
      }
      catch(RemoteException re)
      {
        System.out.println("Error setting managers modified time for " + identifier.getPath() + " " + re);
      }
    }
    // Returns false whether or not the workspace call succeeded.
    return false;
  }

  
  /** converts a full path to a path relative to the workspace */
  public String getRelativePath(String fullPath)
  {
    // A null or empty path gives "". Any failure, including a null workspace, returns the input
    // unchanged.
    if(fullPath == null || fullPath.length() == 0) return "";
    try
    {
      RmiWorkspace workspace = (RmiWorkspace)_Workspace.getRemote();
      return workspace.getRelativePath(fullPath);
    }
    catch(Exception e)
    {
      System.out.println("Non-fatal exception converting " + fullPath + " to relative path");
    }
    return fullPath;
  }
  
  
  @Override
  public void printLogMessage(String message)
  {
    // The destination is chosen in order: local user interface, then remote progress object, then
    // console. A RemoteException from the remote call also falls back to the console.
    if(_userInterface == null)
    {
      if(_uiWrapper != null && _uiWrapper.getRemote() != null && _uiWrapper.getRemote() instanceof RmiProgress )
      {
        try
        {
          ((RmiProgress)_uiWrapper.getRemote()).printLogMessage(message);
        }
        catch(RemoteException e)
        {
          System.out.println(message + "\n");
        }
      }
      else
      {
        System.out.println(message + "\n");
      }
    }
    else
    {
      _userInterface.printMessage(message + "\n");
    }
  }
  
  @Override
  public void printErrorMessage(String errorMessage)
  {
    if(_userInterface == null)
    {
      if(_uiWrapper != null && _uiWrapper.getRemote() != null && _uiWrapper.getRemote() instanceof RmiProgress )
      {
        try
        {
          ((RmiProgress)_uiWrapper.getRemote()).printErrorMessage(errorMessage);
        }
        catch(RemoteException e)
        {
          // The error variant adds the "ERROR " prefix on every path except the remote one, which
          // gets the bare text.
          System.out.println("ERROR " + errorMessage + "\n");
        }
      }
      else
      {
        System.out.println("ERROR " + errorMessage + "\n");
      }
    }
    else
    {
      _userInterface.printMessage("ERROR " + errorMessage + "\n");
    }
  }
  /**
   * Uses the same routing as printLogMessage, but calls printMessage on the remote progress
   * object.
   */
  public void printMessage(String message)
  {
    if(_userInterface == null)
    {
      if(_uiWrapper != null && _uiWrapper.getRemote() != null && _uiWrapper.getRemote() instanceof RmiProgress )
      {
        try
        {
          ((RmiProgress)_uiWrapper.getRemote()).printMessage(message);
        }
        catch(RemoteException e)
        {
          System.out.println(message + "\n");
        }
      }
      else
      {
        System.out.println(message + "\n");
      }
    }
    else
    {
      _userInterface.printMessage(message + "\n");
    }
  }
  
  
  @Override
  public ITSDataSet getInputITSDataSet()
  {
    // Both ITS getters delegate to the TS getters, which return null unless a subclass overrides
    // them.
    return getInputTSDataSet();
  }

  @Override
  public ITSDataSet getOutputITSDataSet()
  {
    return getOutputTSDataSet();
  }

  public TSDataSet getInputTSDataSet()
  {
    return null;
  }
  public TSDataSet getOutputTSDataSet()
  {
    return null;
  }

  /** Callback function, Don't call this method */
  @Override
  public void notify(String msg)
  {
    if(msg == null) return;

    System.out.println("Call back message: " + msg);

    // A reload runs on a "modified" message. After a failed reload, it also runs on a message that
    // contains "|Unlocked|" at an index greater than zero, so a retry happens once the file is
    // released.
    if(msg.equalsIgnoreCase("modified") || (_reloadFailed && msg.indexOf("|Unlocked|") > 0))
    {
      try
      {
        reLoadFile(_identifier);
        // Only an exception counts as failure; if reLoadFile returns false, the flag is still
        // cleared.
        _reloadFailed = false;

      }
      catch(Exception e)
      {
        System.out.println(this.getName() + ".notify: Error on reLoadFile " + e);
        _reloadFailed = true;
      }
    }
  }

  /* ************************ Dynamic property sheet methods ********************************************* */
  @Override
  public Object getFieldObject(Field field)
  {
    try
    {
      // The field is read reflectively on this object. An inaccessible field falls back to the
      // superclass lookup.
      return field.get(this);
    }
    catch(IllegalAccessException iae)
    {

      return super.getFieldObject(field);
    }

  }

  @Override
  public boolean setFieldObject(Field field, Object fieldValue)
  {
    try
    {
      field.set(this, fieldValue);
      return true;
    }
    catch(IllegalAccessException iae)
    {
      return super.setFieldObject(field, fieldValue);
    }
    catch(IllegalArgumentException iae)
    {
      // A value of the wrong type for the field also falls back to the superclass setter instead
      // of propagating.
      return super.setFieldObject(field, fieldValue);
    }
  }
  
  
  
  public void setReloadOk(boolean ok)
  {
    _reloadOk = ok;
  }
  
  public boolean getReloadOk()
  {
    return _reloadOk;
  }

  @Override
  public void finalize() throws Throwable
  {
    if(Logger.canDebug("ManagerFinalizing"))
    {
      System.out.println("**** finalizing Manager " + this.getClass().getName() + " " + this.getName());
    }
  //close and remove callbacks
    super.finalize();
    // Unloading runs after super.finalize, so the callback, listeners and file lock are released
    // when the object is collected.
    unloading();
  }

  /** this is called when a Manager is unloading */
  public void unloading()
  {
    // The order matters: setLocked(2) needs the cached file manager, which is released only
    // afterwards. Lock type 2 goes to the unlock branch of setLocked.
    removeCallBack();
    if(_modifiableListeners != null)
      _modifiableListeners.clear();
    
    setLocked(2);
    
    //release references
    cachedFileManager = null;
  
  }
  
  @Override
  public void setModified(boolean isModified)
  {
    // The flag is always stored. While modified events are ignored, as during
    // ManagerProxy.loadManager, the time is not stamped and listeners are not told.
    super.setModified(isModified);
    if(getIgnoreModifiedEvents()) return;
    // Only true stamps a new time; false notifies listeners without changing the time.
    if(isModified) setLastModifiedTime();
    notifyModifiableListeners(isModified);
  }
  
  public long getLastModifiedTime()
  {
    return _lastModifiedTime;
  }
  
  public void setLastModifiedTime(long modifiedTime)
  {
    if(modifiedTime > 0)
      _lastModifiedTime = modifiedTime;
    
  }
  
  public void setLastModifiedTime()
  {
    // The workspace clock is used when the workspace is reachable. A RemoteException, or having no
    // workspace, falls back to the local clock.
    if(_Workspace != null && _Workspace.getRemote() != null)
    {
      try
      {
        RmiWorkspace rmiWorkspace = (RmiWorkspace)_Workspace.getRemote();
        _lastModifiedTime = rmiWorkspace.getCurrentTime();
      }
      catch(java.rmi.RemoteException re)
      {
        _lastModifiedTime = System.currentTimeMillis();
      }
    }
    else
    {
      _lastModifiedTime = System.currentTimeMillis();
    }
  }

  
  public void setReadOnly(boolean readOnly)
  {
    _readOnly = readOnly;
  }
  
  public boolean getReadOnly()
  {
    return _readOnly;
  }
  
  public boolean setLocked(int lockType)
  {
    // Returns false without contacting anything when there is no file manager or no identifier.
    RmiFileManager fileManager = this.getFileManager();
    if(fileManager == null) return false;
    Identifier id = getIdentifier();
    if(id == null) return false;
    
      boolean locked = false;
      
      String user = UserId.getUserId();
      FileLock fileLock = new FileLock(user, lockType);

      boolean logLocking = Logger.canDebug("fileLocking");
      // Lock types 1, 2 and 5 unlock and count as success unless a RemoteException occurs. Every
      // other type asks the file manager to lock and returns its answer.
      switch(lockType)
      {
        case 1:
        case 2:
        case 5:
          try
          {
            if(logLocking) System.out.println(this.getName() + ".setLocked: unlocking " + fileLock);
            fileManager.unlockFile(id, fileLock);
              locked = true;
          }
          catch(java.rmi.RemoteException re)
          {
            System.out.println(this.getName() + ".setLocked: RMI error unlocking my file " + re);
            locked = false;
          }
          break;
        default:
          try
          {
            if(logLocking) System.out.println(this.getName() + ".setLocked: locking " + fileLock);
            locked = fileManager.lockFile(id, fileLock);
            if(logLocking) System.out.println(this.getName() + ".setLocked: locked=" + locked);
          }
          catch(java.rmi.RemoteException re)
          {
            System.out.println(this.getName() + ".setLocked: RMI Error locking my file " + re);
            locked = false;
          }
          break;
      }
    return locked;
  }
  
  public RmiFileManager getFileManager()
  {
    // A cached manager is returned only if its isAlive probe succeeds; a failed probe clears it so
    // a new one is fetched.
    if(cachedFileManager != null)
    {
      try
      {
          cachedFileManager.isAlive();
          return cachedFileManager;
      }
      catch(RemoteException re)
      {
        cachedFileManager = null;
      }
    }
    
      // With no workspace this returns null and prints a message. unloading and removeCallBack go
      // through this path.
      if(_Workspace == null || _Workspace.getRemote() == null)
    {
      System.out.println ("getFileManager: No Workspace!");
      return null;
    }
      
    if(cachedFileManager == null)
    {
      try
      {
        RmiWorkspace rmiWorkspace = (RmiWorkspace)_Workspace.getRemote();
        cachedFileManager = rmiWorkspace.getFileManager();
      }
      catch(RemoteException re)
      {
        // Any failure while fetching returns null and leaves the cache empty, so the next call
        // tries again.
        System.out.println("Error getting RmiFileManager from workspace " + re);
        if(Logger.canDebug("ManagerFinalizing"))
        {
          re.printStackTrace(System.out);
        }
        return null;
      }
      catch(Exception e)
      {
        System.out.println(this.getClass().getName() + ":Error getting RmiFileManager " + e);
        if(Logger.canDebug("ManagerFinalizing"))
        {
          e.printStackTrace(System.out);
        }
        return null;
      }
    }
    return cachedFileManager;

  }

  /* ************************ Modifiable Listeners methods ********************************************* */
  protected transient Vector _modifiableListeners;

  @Override
  public void addModifiableListener(ModifiableListener listener)
  {
    // Null listeners are ignored, and a listener already present by equals is not added twice. The
    // Vector is created on the first add with capacity 2.
    if(listener == null) return;
    if(_modifiableListeners == null)
      _modifiableListeners = new Vector(2);

    if(!_modifiableListeners.contains(listener))
      _modifiableListeners.addElement(listener);
  }

  @Override
  public void removeModifiableListener(ModifiableListener listener)
  {
    if(listener == null) return;
    if(_modifiableListeners == null) return;
    _modifiableListeners.remove(listener);
  }

  protected void notifyModifiableListeners(boolean modifiableState)
  {
    if(_modifiableListeners == null) return;
    // Walking from the end lets a listener remove itself during its callback without causing the
    // remaining listeners to be skipped.
    for(int i = _modifiableListeners.size() - 1; i >= 0; --i)
      ((ModifiableListener)_modifiableListeners.elementAt(i)).modifiedStateChanged(this, modifiableState);
  }

  /**
   * Set by notify when reLoadFile throws, and cleared after a reload that completes.
   */
  transient protected boolean _reloadFailed;

  @Override
  public String toString()
  {
    return getName();
  }
}
