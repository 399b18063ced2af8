package hec.model;

import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.csinterface.WkspCallBack;
import hec.io.Identifier;
import hec.lang.UserId;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>Title: ManagerProxyListManager</p>
 * <p>Description:
 * Interface tag that the Manager uses ManagerProxyList
 * to hold manager created and used by the manager
 * </p>
 *
 */
public abstract class ManagerProxyListManager extends Manager
	implements WkspCallBack, ManagerProxyListContainer
{
	protected transient RmiWorkspace _managerRmiWorkspace; // used to get remote files in the workspace used by the manager

	// the managers in the workspace, for example wkspMgr could contain a list of projects
	protected transient ManagerProxyList _managerVector = new ManagerProxyList();

	// a group of managers in childworkspaces, keyed by child workspace name
	protected transient Hashtable _managerGroup = new Hashtable();
	/**
	 * May be null; every use below checks for that first.
	 */
	protected transient DataListContainer _dataListContainer = null;
	protected transient Hashtable _childWorkspaces = new Hashtable(); // RmiWorkspace for each manager group
	private transient hec.server.RemoteWrapper remoteWrapper; // this object remotable wrapped
	private transient String pendingName = null;

	public void init()
	{
	}

	/**
	 * Protected method for RmiWorkspace callbacks
	 * @param rw the wrapper
	 * @param wksp the workspace to add a callback to
	 */
	protected void setCallback(hec.server.RemoteWrapper rw, RmiWorkspace wksp)
	{
		// Failures are only logged. The caller goes on without change callbacks from that
		// workspace.
		try
		{
			wksp.addCallBack((RmiWkspCallBack) rw.getRemote());
		}
		catch (Exception re)
		{
			System.out.println("Error adding callback to RmiWorkspace " + re);
			re.printStackTrace();
		}
	}

	/**
	 * get the manager proxy list of a child workspace
	 * @param proxyListName name of the manager proxy list
	 * (child workspace)
	 */
	public hec.model.ManagerProxyList getManagerProxyList(String proxyListName)
	{
		ManagerProxyList retList = null;
		// A null name becomes "", which getChildWorkspace maps to the main workspace, so the main
		// list is cached under "".
		if (proxyListName == null)
			proxyListName = "";

		// A list is fetched once per name and then reused. Later changes on the workspace side are
		// not fetched again.
		retList = (ManagerProxyList) _managerGroup.get(proxyListName);
		if (retList != null)
			return retList;

		// need to see if the child workspace exists
		RmiWorkspace rmiWorkspace = getChildWorkspace(proxyListName);
		if (rmiWorkspace == null)
		{

			System.out.println("getManagerProxyList: failed to find child workspace "
				+ proxyListName);
			return retList;
		}

		try
		{
			retList = rmiWorkspace.getManagers();
			if (retList != null)
			{
				retList.setManagerProxyListContainer(this);
				// set the owner list of each proxy
				ManagerProxy mp = null;
				// Each proxy is pointed back at its list so that it can reach the container, as
				// ModelAlt.unloading does through _proxyList.
				for (int i = 0; i < retList.size(); i++)
				{
					mp = (ManagerProxy) retList.get(i);
					if (mp != null)
						mp.setProxyList(retList);
				}
				_managerGroup.put(proxyListName, retList);
				return retList;
			}
		}
		catch (Exception re)
		{
			// On failure nothing is cached, so a later call tries again.
			System.out.println("Error getting manager list from childworkspace " + proxyListName);
		}

		return retList;
	}

	/**
	 * Returns null when there is no main workspace or the name is null. Both "" and "main" mean
	 * the main workspace.
	 */
	public RmiWorkspace getChildWorkspace(String wkspName)
	{
		RmiWorkspace rmiWorkspace = null;
		if (_managerRmiWorkspace == null || wkspName == null)
			return rmiWorkspace;

		// the main workspace
		if (wkspName.equals("") || wkspName.equals("main"))
			return _managerRmiWorkspace;

		// see if in hash table
		rmiWorkspace = (RmiWorkspace) _childWorkspaces.get(wkspName);
		if (rmiWorkspace != null)
			return rmiWorkspace;
    	// try to a child workspace
    	try
    	{
			rmiWorkspace = _managerRmiWorkspace.getChildWorkspace(wkspName);
			if (rmiWorkspace == null)
			{
				System.out.println("getChildWorkspace: failed to get child workspace for " + wkspName);
				return null;
			}
			// Cached before the callback and data lists are added. Later calls hit the cache and
			// do not repeat those steps.
			_childWorkspaces.put(wkspName, rmiWorkspace);

			setCallback(remoteWrapper, rmiWorkspace);  // workspace changes
            RmiDataListContainer dbList = rmiWorkspace.getDataList();
            // Data lists are tagged with the child workspace name they came from.
            if (dbList != null && _dataListContainer != null)
            	_dataListContainer.addDataLists(dbList.getDataLists(), wkspName);

    	}
    	catch (Exception re)
    	{
			System.out.println("Error getting childworkspace " + wkspName + " " + re);
			re.printStackTrace();
    	}

    	return rmiWorkspace;
	}

	/**
	 * Save the manager workspace
	 * (including the manager and saving all of it's
	 * used managers.
	 */
	public boolean saveWorkspace()
	{
		return saveWorkspace(true);
	}

	/**
	 * Save the manager workspace
	 * (including the manager and saving all of it's
	 * used managers.
	 * @param bSaveAll true forces all managers to be saved.  False only saves managers were modified.
	 */
	public boolean saveWorkspace(boolean bSaveAll)
	{
		// Without a workspace nothing is saved and false is returned.
		if (_managerRmiWorkspace == null)
			return false;
		// need to save all managers used
		if (bSaveAll)
			saveAllManagers();
		else
			saveAllModifiedManagers();

		// Managers are already saved at this point. The modified flag is cleared only if the
		// remote workspace save succeeds.
		try
		{
			_managerRmiWorkspace.saveWorkspace(UserId.getUserId());
			setModified(false);  // reset the modified flag when we save
			return true;
		}
		catch(java.rmi.RemoteException re)
		{
			System.out.println("Error with saving in SaveWorkspace  " + re);
			return false;
		}
	}

	/**
	 * save the manager
	 * @param proxyListName child workspace name to save in
	 */
	public boolean saveManager(String proxyListName, Manager mgr)
	{
		// the _managerRmiWorkspace my not have it's path set yet
		if (getWorkspacePath() == null)
		{
			// This also saves all managers as a side effect. It may give a new workspace its path;
			// if the path is still null, the manager is not saved.
			saveWorkspace(); // need to save this workspace
			// save workspace may have set our path
			if (getWorkspacePath() == null)
				return false;
		}

		ManagerProxyList managerProxyList = getManagerProxyList(proxyListName);
		if (managerProxyList == null)
			return false;

		return managerProxyList.saveManager(UserId.getUserId(), mgr);

	}

	/**
	 * save all managers of this workspace and children
	 */
	public void saveAllManagers()
	{
		// One user id is used for every save, in this order: main list, child lists, then data
		// lists.
		String dtaUserId = UserId.getUserId();
		_managerVector.saveAllManagers(dtaUserId);
		Enumeration en = _managerGroup.elements();
		ManagerProxyList mpl = null;
		while (en.hasMoreElements())
		{
			mpl = (ManagerProxyList) en.nextElement();
			mpl.saveAllManagers(dtaUserId);
		}

		if (_dataListContainer != null)
        	_dataListContainer.saveAll(dtaUserId);
	}
	/**
	 * save all modified managers of this workspace and children
	 */
	public void saveAllModifiedManagers()
	{
		String dtaUserId = UserId.getUserId();
		// Data lists are saved in full even on the modified-only path.
		_managerVector.saveAllModifiedManagers(dtaUserId);
		Enumeration en = _managerGroup.elements();
		ManagerProxyList mpl = null;
		while (en.hasMoreElements())
		{
			mpl = (ManagerProxyList) en.nextElement();
			mpl.saveAllModifiedManagers(dtaUserId);
		}

		if (_dataListContainer != null)
        	_dataListContainer.saveAll(dtaUserId);
	}

	public String getWorkspacePath()
	{
		RmiWorkspace rmiWorkspace = _managerRmiWorkspace;
		if (rmiWorkspace == null)
			return null;

		try
		{
			// Any failure returns null, the same as having no workspace.
			return rmiWorkspace.getWorkspacePath();
		}
		catch (Exception e)
		{
			System.out.println("ManagerProxyListManager: unable to get Workspace path");
			return null;
		}

	}

	/**
	 * a chance for the manager to cleanup
	 * when unloaded
	 */
	public void unloading()
	{
		System.out.println(getName()+": unloading");
		closeWorkspace();
	}

	/**
	 * cleans up instance data used by the workspace
	 */
	protected void closeWorkspace()
	{
		// Only the child lists in _managerGroup are unloaded here. _managerVector and
		// _managerGroup itself are left as they are.
		if (_managerRmiWorkspace != null)
		{
			ManagerProxyList mpl = null;
			// finish each managerproxylist (child workspaces)
			Enumeration en = _managerGroup.elements();
			while (en.hasMoreElements())
			{
				mpl = (ManagerProxyList) en.nextElement();
				mpl.unloadManagers();
			}

        	if (_dataListContainer != null)
        	 _dataListContainer.workspaceClosing();

			// Each remote step has its own try, so a failed callback removal does not stop the
			// close.
			try
			{
				_managerRmiWorkspace.removeCallBack(
					(RmiWkspCallBack) remoteWrapper.getRemote());
			}
			catch (Exception re)
			{
				System.out.println("close: Error removing callback from RmiWorkspace " + re);
			}

			try
			{
				_managerRmiWorkspace.closeWorkspace(UserId.getUserId());
			}
			catch (java.rmi.RemoteException re)
			{
				System.out.println("Error closing Workspace from data interface  " + re);
			}

			_childWorkspaces.clear();
		}

		// Cleared even if closing failed, so saveWorkspace then returns false and getWorkspacePath
		// returns null.
		_managerRmiWorkspace = null;
	}

    public void unloadManager(String groupName, Identifier id)
    {
        // An unknown group makes getManagerProxyList log and return null, so nothing is unloaded.
        ManagerProxyList mpl = getManagerProxyList(groupName);
        if (mpl == null)
          return;
        mpl.unloadManager(id);
    }


}
