package hec.model;

import hec.client.ClientApp;
import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.event.DataListEvent;
import hec.event.DataListListener;
import hec.lang.LongContainer;
import hec.lang.NamedType;
import hec.server.RemoteWrapper;
import hec.server.RmiDataCallbackImpl;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Client-side cache of one remote data list's objects, keyed by id. It registers an RMI callback
 * so it hears about changes made on the server.
 */
public class DefaultDataList extends NamedType implements DataCallBack,DataList 
{
	private static boolean debug = Boolean.getBoolean("DEBUG");
	
	protected RmiDataList _rmiDataList;
	protected DataListContainer _dataListContainer;
	protected String _objClass = null;
	/**
	 * A single lookup key reused by every getObject call. Never store it in _objects, because
	 * changing _value would alter a key already in the table.
	 */
	LongContainer idKey = new LongContainer();
	
	protected Hashtable _objects = new Hashtable();
	protected DataObject _objectsArray[] = null; 		// Not automatically populated; reset whenever an object is added.

	protected RmiDataCallbackImpl _callback;
	
	RemoteWrapper remoteWrapper = null;
	
	protected boolean _registered = false;
	protected boolean _workspaceClosing = false; // trying to close this workspace. This is to prevent notification after the list is removed
	protected String _modelName = null;
	protected boolean _initd = false;
	protected boolean _shown = true;

	protected transient Vector _listenerList = new Vector(1); 

	Logger logger = java.util.logging.Logger.getLogger(DefaultDataList.class.getName());

	public DefaultDataList(RmiDataList rmiDataList,DataListContainer dataListContainer,String objClass)
	{
		this._rmiDataList = rmiDataList;
		this._dataListContainer = dataListContainer;
		this._objClass = objClass;
		_workspaceClosing = false;
		try
		{
			_callback = new RmiDataCallbackImpl(this);
		}
		catch (RemoteException re) 
		{ 
			System.out.println("Exception: " + re); 
			re.printStackTrace();
			throw new IllegalStateException("DefaultDataList: could not create data callback", re);
		}
		remoteWrapper = _callback.getRemoteReference();
		// The callback is exported only when the client runs networked.
		if (ClientApp.app().networked)
		{
			_callback.exportServer();
		}
	}

	// -----Public Functions
	public boolean hasBeenInitd() { return _initd; }
	/**
	 * After the first success this returns true without fetching again. A RemoteException returns
	 * false and leaves the list uninitialised, so a later call retries.
	 */
	public boolean init()
	{
		if (_initd)
		{
			return true;
		}
		
		Object [] objects = null;

	    try
	    {
	    	objects = _rmiDataList.getObjects();
	    	_shown = _rmiDataList.isShown();
		} 
	    catch (RemoteException e) 
	    {
			System.out.println("DefaultDataList.init: remoteException getting my list of objects " + e);
			return false;
    	}
	    
		if (objects != null)
		{
			System.out.println("init:" + getObjectClass() + " have " + objects.length + " objects");
			for (int i=0;i<objects.length;i++)
			{
				// DataObjects are kept as they are, plain DataStructs are wrapped in a new
				// object-class instance, and anything else is dropped.
				if (objects[i] instanceof DataObject)
				{
					addDataObject((DataObject)objects[i]);
				}
				else
				{
					if (objects[i] instanceof DataStruct)
					{
						addDataObject(getDataObject((DataStruct)objects[i]));
					}
				}
			}
		}
		// Registration comes after loading, and a failed registration does not make init fail.
		register();
		_initd = true;
		// Clears only the list's own flag. Any object still marked modified keeps isModified true.
		setModified(false);

		return true;
	}
	// unregister - remove this object as a listener on the server	
	public boolean unregister()
	{
		if (_registered)
		{
			try
			{
				_rmiDataList.removeListener((RmiDataCallback) remoteWrapper.getRemote());
				_registered = false;
			}
			catch(RemoteException re)
			{
				System.out.println("DefaultDataList.unregister: error unregistering my listener " + re);
			}
		}
		// True once unregistered, and also when the list was never registered.
		return (!_registered);
	}
	// register - tell the server that we want to listen for changes
	public boolean register()
	{
		if (!_registered)
		{
			try
			{
				_rmiDataList.addListener((RmiDataCallback) remoteWrapper.getRemote());
				_registered = true;
			}
			catch(RemoteException re)
			{
				System.out.println("DefaultDataList.register: error registering my listener " + re);
			}
		}
		return _registered;
	}
	/** findObjectById - Here we look for a data object based on the
	 *   objectClass and Id. If the objectClass is for this dataList,
	 *   then we simply get the object from this list. If not we get
	 *   it from the DataListContainer to have the correct DataList query
	 *   for the object.
	 * @param tsId
	 * @param objectClass - ie TimeSeries
	 */
	public DataObject findObjectById(long tsId, String objectClass)
	{
		// objectClass must not be null. Other classes are resolved through the container.
		if (objectClass.equals(_objClass))
		{
			return getObject(tsId);
		}
		return _dataListContainer.findObjectById(tsId,objectClass);
	} 
	/** getObject - retrieves an object from this DataList by id,
	 *  loading its data if it is neither loaded nor modified.
	 **/
	public DataObject getObject(long id)
	{
        DataObject object = null;

		idKey._value = id;
		object = (DataObject) _objects.get(idKey);
		if (object != null)
		{
			object.setDataList(this); // make sure back pointers are intact.
			// Loads only when the object is neither loaded nor modified, so a reload never
			// overwrites unsaved edits.
			if ((!object.isModified()) && (!object.isLoaded()))
			{
				object.loadData();
			}
		}
		else
		{
			logger.warning(_objClass + ".getObject: failed to find obj for id "+ id);
		}
		return object;
	}
	/** saveObject - save a single object through the remote data list
	*/
	public boolean saveObject(Object obj)
	{
		// obj must be an AbstractDataObject. If the cache holds a different instance with the same
		// id, obj's data is copied into it so the cache matches what gets saved.
		DataObject o = getObject(((AbstractDataObject)obj).getId());
		if (o != null && o != obj)
		{
			((AbstractDataObject)o).copyInto((DataStruct)obj);
		}
		boolean ret=false;
		String user = ClientApp.app().getUser();
	
    	try
		{
    		if (_rmiDataList !=null)
    		{
    			ret = _rmiDataList.saveObject(obj,user);
				if (obj instanceof AbstractDataObject && ret)
				{
	    			((AbstractDataObject)obj).setModified(false);
				}
				// A rejected save reloads the object from the server, discarding its local edits.
				if (!ret && obj instanceof DataObject)
				{
					((DataObject)obj).loadData();
				}
    		}
		} 
		catch (RemoteException ce) 
		{
			System.out.println("Failed to save object. Exception: " + ce); 
			return ret;
		}
		// Event 3 is sent only after a successful save, and never while the workspace is closing.
		if (ret && !_workspaceClosing)
		{
			if (obj instanceof DataObject)
			{
				notifyListeners(3,((DataObject)obj).getId());	
			}
			else
			{
				notifyListeners(3);
			}
		}
		
		return ret;
	}
	/** saveAll - save all the objects managed by this list 
	*/
	public boolean saveAll(String filename)
	{
		// Returns true for a read-only container without saving anything. Otherwise it returns
		// false when nothing was modified, because saved stays false.
		Enumeration objs = _objects.elements();
		DataObject obj = null;
		boolean errorSaving = false;
		// Starts from the list's own modified flag, so the remote save still runs when only the
		// list itself is marked.
		boolean modObjects = isModified();
		if (_dataListContainer.isReadOnly())
		{
			return true;
		}
		while (objs.hasMoreElements())
		{
			obj = (DataObject)(objs.nextElement());
			if (obj.isModified())
			{
				// Every modified object is attempted even after one fails. Any failure skips the
				// remote save.
				if (!saveObject(obj))
				{
					errorSaving = true;
				}
				else
				{
					modObjects = true;
				}
			}
		}
		boolean saved = false;
		if (!errorSaving && modObjects)
		{
			try
			{
				saved = _rmiDataList.save(filename);
                if (saved)
                {
                    setModified(false);
                }
			}
			catch (RemoteException e) 
			{
				System.out.println(this.getClass() + ".saveAll: save failed " + e);
				return false;			
			}
		}
		return saved;
	}
	/** addDataObject - adds a DataObject to this list. Checks for id 
	 *  conflicts and properly sets up backpointers to datalist
	 */
	public boolean addDataObject(DataObject obj)
	{
		if (obj == null) 
		{
			return false;
		}
		// Drops the cached array so it is rebuilt with the new object.
		_objectsArray = null;
		long id = obj.getId();
		LongContainer idKey1 = new LongContainer(id);
		/* Fill in the BackPointers too. */
		obj.setDataList(this);
		// The first object with a given id wins, and later duplicates are rejected. Note the back
		// pointer above is set even on rejection.
		if (_objects.get(idKey1) != null)
		{
			System.out.println(this.getClass() + ".addDataObject(): error duplicate id " +
			id + " object name=" + obj.getName());
			return false;
		}		
		_objects.put(idKey1,obj);
		return true;
	}	
	// -----Returns true if all objects were saved on closing
    public boolean workspaceClosing()
    { 
    	// Set before saving so saveObject skips listener notifications. Unregistering first stops
    	// server callbacks during the save.
    	_workspaceClosing = true;
    	unregister();
		if (saveAll(ClientApp.app().getUser()))
		{
			return true;
		}
		return false;
    }
	public String getObjectClass()
	{
		return _objClass;
	}
	public void setModelName(String modelName)
	{
		_modelName = modelName;
	}
	protected DataObject getDataObject(DataStruct ds)
	{
		DataObject dataObj = null;
		try
		{
			// _objClass must name a DataObject class with an accessible no-argument constructor.
			// Any failure yields null.
			dataObj = (DataObject)(Class.forName(_objClass)).newInstance();
			dataObj.setDataList(this);
			dataObj.copyInto(ds);
		}
		catch (Exception e)
		{
			System.out.println("DefaultDataList.getDataObject: error getting data Object for " + _objClass + " DataStruct=" + ds + " Error=" + e);
			return null;
		}
		return dataObj;
	}
	public boolean isModified()
	{
		// The list's own flag is checked first, then each cached object.
		boolean modified = super.isModified();
		if (modified)
		{
			return modified;
		}
		/*
		 * Now we can go through the array and check it out.
		 */
		Enumeration objs = _objects.elements();
		while (objs.hasMoreElements())
		{
			DataObject obj = (DataObject)(objs.nextElement());
			if (obj.isModified())
			{
				return true;
			}
		}

		return false;
	}
	// -----Events stuff
	protected void notifyListeners(int event)
	{
		DataListEvent dataListEvent = new DataListEvent(this,event);
		Object listener;
		for(int i=0; i<_listenerList.size(); i++)
		{
			// Only DataListListener entries receive the event, and any other element is ignored.
			listener = _listenerList.elementAt(i);
			if (listener instanceof DataListListener)
			{
				((DataListListener)listener).dataListChanged(dataListEvent);
			}
		}
	}
	protected void notifyListeners(int event,long dataObjectId)
	{
		DataListEvent dataListEvent = new DataListEvent(this,event,dataObjectId);
		Object listener;
		for(int i=0; i<_listenerList.size(); i++)
		{
			listener = _listenerList.elementAt(i);
			if (listener instanceof DataListListener)
			{
				((DataListListener)listener).dataListChanged(dataListEvent);
			}
		}
	}

}
