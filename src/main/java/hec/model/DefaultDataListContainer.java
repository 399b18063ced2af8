package hec.model;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class to contains a list of DataLists. Convenience functions are provided to
 * query the DataLists for their object and to save all of the objects.
 */

public class DefaultDataListContainer implements DataListContainer, Serializable
{
    protected RmiDataListContainer _rdlc; // Remote End
	/**
	 * Keyed by the type string each remote list reports. A later list with the same type replaces
	 * the earlier one.
	 */
	protected Hashtable _dataLists; // data list type -> DataList
	protected boolean _inited = false;
	protected ManagerProxyListContainer _container = null;
	protected  boolean _readOnly = false;

	/**
	 * create a container of DataLists and init them
	 */
	public DefaultDataListContainer(RmiDataListContainer rdlc)
	{
		_rdlc = rdlc;
		_dataLists = new Hashtable();
		// Lists are created here but initialised lazily, on first getDataList or findObjectById.
		initDataLists();
	}
	
    private void initDataLists()
    {
		RmiDataList[] rmiDataLists = null;
		try
        {
			rmiDataLists = _rdlc.getDataLists();
        }
        catch (RemoteException re)
        {
        	System.out.println("DefaultDataListContainer.init: remote exception getting the DataLists " + re);
        	// On a RemoteException the container stays empty.
        	return;
        }
        addDataLists(rmiDataLists,"");
    }
    
    public void setContainer(ManagerProxyListContainer container)
    {
    	_container = container;
    }
    
    /**
     * wraps each remote data list in a DataList and stores it by its data list type
     */
    public void addDataLists(RmiDataList [] newDataLists,String modelName)
    {
    	// newDataLists must not be null. Null elements and lists the factory cannot build are
    	// skipped.
    	for (int i =0;i<newDataLists.length;i++)
    	{
    		if (newDataLists[i] != null)
    		{
	    		try
	    		{
	    			String dlKey = newDataLists[i].getDataListType();
	    			
	    			DataList dl = DataListFactory.getDataList(dlKey,newDataLists[i],this);
	    			if (dl == null)
	    			{
	    				continue;
	    			}
	    			dl.setModelName(modelName);
	    			_dataLists.put(dlKey,dl);
	    		}
	    		catch (RemoteException re)
	    		{
	    			System.out.println("DefaultDataListContainer.init: remote exception getting DataListType from RmiDataList " + re);
	    		}
    		}
    	}
    }
    
    /**
     * saves all of the modified DataObjects. If everything saves 
     * properly, then true is returned so that you can kill it
     * class is not automatically killed in this function.
     * @return true if all modified data saved or no changes made
     */
    public boolean saveAll(String user)
    {
		if (isReadOnly())
		{
			return true;
		}

		Enumeration dls =  _dataLists.elements();
		DataList dl = null;
		boolean noErrors = true;

		while(dls.hasMoreElements())
		{
			dl = (DataList)dls.nextElement();
			/* Don't need to do anyting if the entire list isn't modified. This
			 * function should check the entire list. Not just what's in the loaded
			 * object array. - it will return the default flag if it wasn't modified
			 */
			if ( (dl != null) && (dl.isModified()) )
			{
				// Every modified list is attempted even after one fails. The result is false if
				// any list failed.
				if (!dl.saveAll(user))
				{
					noErrors = false;
				}
			} 
		}
		return noErrors;
    }
    
    /**
     * getDataList() returns the DataList for a given class
     */
    public DataList getDataList(String tsClass)
    {
    	DataList list = (DataList)_dataLists.get(tsClass);
		if (list != null)
		{
			if (!list.hasBeenInitd())
			{
				list.init();
			}
		}
		else
		{
			System.out.println("DefaultDataListContainer: no dataList for " + tsClass);
		}
		return list;
    }
    
	public DataObject findObjectById(long id,String objectClass)
	{
		// objectClass must equal a data list type key. An unknown key returns null without
		// logging.
		DataList list = (DataList)_dataLists.get(objectClass);
		if (list != null)
		{
			if (!list.hasBeenInitd())
			{
				list.init();
			}
			return list.getObject(id);
		}
		return null;
	}

	public void workspaceClosing()
	{
    	DataList dl = null;
		Enumeration dls =  _dataLists.elements();
		while(dls.hasMoreElements())
		{
			dl = (DataList)dls.nextElement();
			if (dl != null)
			{
				dl.workspaceClosing();
			}
		}
	}
	public void setReadOnly(boolean readOnly)
	{
		_readOnly = readOnly;
	}

	public boolean isReadOnly()
	{
		return _readOnly;
	}
  
}
