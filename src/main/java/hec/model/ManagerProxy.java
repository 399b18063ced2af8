/*
 * Lightweight, serializable handle to a Manager. It holds the class name, identifier, workspace,
 * list index and modified time, plus a weak reference to the loaded instance so that instance can
 * be collected. loadManager builds the Manager by reflection, wires it up with modified events
 * suppressed, reads its file and counts observers. saveManager writes through the loaded instance.
 * getLastModifiedTime asks the loaded manager first, then the workspace, then the stored value.
 * Equality and hashing use the index and class name.
 */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.server.RemoteWrapper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.rmi.RemoteException;

/**
 * A ManagerProxy provides a lightweight refernce
 * to a manager.  If the manager is unloaded
 * the ManagerProxy remains to keep track of
 * information about the manager.<p>
 * WARNING! Should not create references to the actual
 * manager because then we can't unload it.
 *
 */
public class ManagerProxy implements Serializable{

    protected String _className = null;
    
    //weak reference so the manager can be garbage collected
    protected transient WeakReference _managerRef = null;
    
    //name and path info for lazy loading
    protected Identifier _id = new Identifier();
    protected RemoteWrapper _Workspace = null;
    
    protected transient ManagerProxyList _proxyList = null;
    
    /**
     * Transient, so a deserialized proxy starts at zero. Each successful loadManager increments it
     * and releaseObserver decrements it.
     */
    protected transient int observerCount = 0;
    
    /**
     * Handed to each newly loaded manager. It is also the last fallback in getLastModifiedTime
     * when neither the manager nor the workspace answers.
     */
    protected long _lastModifiedTime = Long.MAX_VALUE;
    //position on ManagerList
    protected int _index = -1;
    

    public ManagerProxy()
    {
      observerCount = 0;
    }
    
   
    public ManagerProxy(Identifier id)
    {
      this();
      // A null id keeps the default empty Identifier, so getName and getPath do not hit a null.
      if(id != null )
        _id = id;
      observerCount = 0;

    }
    public ManagerProxy(String className, Identifier id)
    {
      this(id);
      _className = className;
    
    }
    
    /**
     * The copy shares the identifier and workspace objects. It gets no manager reference, and its
     * observer count starts at zero.
     */
    public ManagerProxy(ManagerProxy smc)
    {
      this(smc._className, smc._id);
      _index = smc._index;
      _Workspace = smc._Workspace;
      // leave out current manager
    }
    
    public int getIndex()
    { 
      return _index;
    }
    
    public String getClassName()
    {
      return _className;
    }
    public void setProxyList(ManagerProxyList mpl)
    {
       _proxyList = mpl;
    }
    public Identifier getId()
    {
      return _id;
    }
    public void setId(Identifier id)
    {
      _id = id;
    }
    public String getName()
    {
      return _id.getName();
    }
    public String getDescription()
    {
      return _id.getDescription();
    }
    public String getPath()
    {
      return _id.getPath();
    }
    /**
     * Returns a reference to the Manager, or null if it is not loaded.
     */
    public Manager getManager()
    {
      // Returns null when the manager was never loaded, was closed, or has been garbage collected.
      if(_managerRef == null) return null;
      return (Manager)_managerRef.get();
    }
    /**
     * Loads the Manager if it is not loaded yet
     * and increases the observer count.
     */
    public synchronized Manager loadManager(String className, Identifier name)
    {
      // Null arguments reuse the stored class name and identifier. Non-null arguments replace
      // them, so later calls with nulls load the same target.
      if(className == null )
          className = _className;
      else
          _className = className;
      if(name == null)
          name = _id;
      else
          _id = name;

      Manager manager = getManager();
      if(manager == null)
      {
        try
        {
          // The class needs an accessible no-argument constructor; any reflection failure lands in
          // the catch block and returns null.
          Object thing = Class.forName(className).newInstance();
          if(thing instanceof Manager)
          {
            manager = (Manager)thing;
          
            // The proxy holds only a weak reference. The local variable, and whatever the caller
            // keeps from the return value, keeps the manager alive.
            _managerRef = toWeakReference(manager);
            // Suppressing events stops the identifier, workspace and file-reading steps from
            // stamping a modified time or notifying listeners.
            manager.setIgnoreModifiedEvents(true);
            
            manager.setIdentifier(name);
            manager.setWorkspace(_Workspace);
            manager.setProxyList(_proxyList);
            manager.setLastModifiedTime(_lastModifiedTime);
 
            if(name.getFile() != null)
            {
                // A failed read still yields a loaded manager, marked read-only instead of
                // discarded.
                if(!manager.readFile(name))
                  manager.setReadOnly(true);
            }
            else                       
                System.out.println("loadManager:" + getName() + ": no file to read");

            manager.setIndex(_index);
            //Now that we have all the manager identifier stuff set.
            manager.setIgnoreModifiedEvents(false);
            manager.loadComplete();
          }
          else
          {
            System.out.println("ManagerProxy Error - requested class " + className + "not a Manager\n");
            return null;
          }
        }
        catch(Exception e)
        {
          System.out.println("ManagerProxy Error - can't load class " + className + "\n");
          System.out.println("Error  " + e);
          if(Logger.canDebug("ManagerLoading"))
            e.printStackTrace();
          // If anything fails after construction, the callback registered by setIdentifier is
          // removed before the manager is dropped.
          if(manager != null)
            manager.removeCallBack();

          return null;
        }
      }
      // The count rises for both fresh loads and managers that were already in memory.
      observerCount++;
      if(manager.getProxyList() == null)
        manager.setProxyList(_proxyList);
      return manager;
    }

    public void unloadManager()
    {
      releaseObserver(false);
    }
    
    public void closeWorkspace()
    {
      Manager manager = getManager();
      if(manager == null) return;
      
      manager.unloading();
      _managerRef = null;
    }
    
    void releaseObserver(boolean forceClose)
    {
      observerCount--;
      // The count is printed only for one specific class name; no other action depends on it here.
      if("hec.rss.model.RssSystem".equals(_className))
          System.out.println("unloading ref cnt=" + observerCount);
      Manager manager = getManager();
      if(manager == null) return;
    }

    public boolean saveManager()
    {
      Manager manager = getManager();
      if(manager == null)
      {
        System.out.println("ManagerProxy.saveManager: no Manager created for " + this.getName());
        return false;
      }
      // Saving needs both a loaded manager and an identifier that names a file; otherwise it
      // returns false.
      if(_id == null || _id.getFile() == null)
      {
          System.out.println("ManagerProxy.saveManager: no Identifier to save to for " + manager.getName());
          return false;
      }
      
      // The result comes from the manager's writeFile, which is false in the base Manager unless a
      // subclass overrides it.
      boolean result = manager.writeFile(_id);
      manager = null;
      return result;
    }

    public boolean saveManager(Manager manager, Identifier newname)
    {
      Manager currentMan = getManager();

      // A supplied manager becomes the tracked instance. A new identifier is stored and passed to
      // setIdentifier, which registers a fresh callback on the new file.
      if(manager != null)
      {
        _managerRef = toWeakReference(manager);
        currentMan = manager;
      }
      if(newname != null)
      {
        _id = newname;
        if(currentMan != null)
          currentMan.setIdentifier(newname);
      }
      currentMan = null;
      return saveManager();
    }

    public boolean represents(String name)
    {
      // Exact, case-sensitive match of the stored class name.
      if(_className.compareTo(name) == 0)
        return true;
      else
        return false;
    }
    
    public long getLastModifiedTime()
    {
        Manager manager = getManager();
        // Once the manager is loaded, its own time is used and the workspace is not asked.
        if(manager != null)
            return manager.getLastModifiedTime();
        else
        {
          //ask the workspace
          if(_Workspace != null && _Workspace.getRemote() != null)
          {
            try
            {
              RmiWorkspace workspace = (RmiWorkspace)_Workspace.getRemote();
              return workspace.getManagersModifiedTime(_id);
            }
            catch(java.rmi.RemoteException re)
            {
                System.out.println("Error getting modified time for " + _id.getPath());
            }
          }
          manager = null;
        }
      
        //default to this one
        return _lastModifiedTime;
        
    }

    
    @Override
    public String toString()
    {
      return this.getName();
    }

    @Override
    public boolean equals(Object obj)
    {
      if(obj instanceof ManagerProxy)
          return equals((ManagerProxy)obj);

      return false;
    }
    
    public boolean equals(ManagerProxy smc)
    {
      if(smc == null) return false;

      //includes hash
      if(smc.getIndex() == this.getIndex() && (smc._className == this._className || (smc._className != null && smc._className.equals(this._className))))
          return true;
    return false;
    }
  
    @Override
    public int hashCode()
    {
      // Hashing on the index alone stays consistent with equals, since equal proxies share an
      // index.
      return this.getIndex();
    }

    public int getObserverCount()
    {
      return observerCount;
    }

    private WeakReference toWeakReference(Manager m)
    {  
      return new WeakReference(m); 
    }
    
    public boolean hasBeenGCd()
    {
      // True only if a weak reference was set and has since been cleared; a proxy that was never
      // loaded or was closed returns false.
      if(_managerRef!=null && _managerRef.get()==null)
        return true;
      else
        return false;
    }
    

}
