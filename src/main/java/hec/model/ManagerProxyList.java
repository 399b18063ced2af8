package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

/**
 * A Vector of ManagerProxy's which is managed, saved, reloaded by RmiWorkspace.java
 */
public class ManagerProxyList extends java.util.Vector
{
	private RmiWorkspace rmiWorkspace = null;
	/**
	 * Transient, so a deserialized list has no container until setManagerProxyListContainer is
	 * called again.
	 */
	private transient ManagerProxyListContainer container = null;
	private String ownerName;  // for debug

	public ManagerProxyList()
	{
	}

	public void setRmiWorkspace(RmiWorkspace w)
	{
		rmiWorkspace = w;
	}

	public ManagerProxyListContainer getContainer()
	{
		return container;
	}

	/**
	 * A manager container is the object that uses the manager (ie GridModel for image managers)
	 * a manger knows it's container when set
	 */
	public void setManagerProxyListContainer(ManagerProxyListContainer cont)
	{
		container = cont;
	}

	/**
	 * Saves every loaded manager whether or not it is modified. Proxies with no loaded manager are
	 * skipped.
	 */
	public void saveAllManagers(String user)
	{
		ManagerProxy mgrProxy = null;
		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			if (mgrProxy != null && mgrProxy.getManager() != null)
			{
				saveManager(user, mgrProxy.getManager());
			}
		}
	}

	/**
	 * Loaded managers that are flagged modified are saved. The others only have their modified
	 * flag cleared, and proxies with nothing loaded are left alone.
	 */
	public void saveAllModifiedManagers(String user)
	{
		ManagerProxy mgrProxy = null;
		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			if (mgrProxy != null)
			{
				Manager mgr = mgrProxy.getManager();
				if (mgr != null && mgr.isModified())
				{
					saveManager(user, mgr);
				}
				else if (mgr != null)
					{
						// even if we don't save, we need to unset modified flag
						mgr.setModified(false);
					}
			}

		}
	}
	/**
	 * Matches on path through RMAIO.pathsEqual, not on Identifier equality, and unloads only the
	 * first match. A null id or a null path does nothing.
	 */
	public void unloadManager(Identifier id)
	{
		if (id == null)
			return;
		boolean found = false;
		ManagerProxy mgrProxy = null;
		String managerPath = id.getPath();
		if (managerPath == null)
			return;
		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			if (rma.util.RMAIO.pathsEqual(managerPath, mgrProxy.getId().getPath()))
			{
				found = true;
				break;
			}
		}

		// The flag is needed because mgrProxy still holds the last element when the loop ends
		// without a match.
		if (found)   // only unload if found
			mgrProxy.unloadManager();
	}

	/**
	 *  Unload all managers from the workspace to free memory
	 *  All managers will be reloaded from disk on an as needed basis
	 */
	public void unloadManagers()
	{
		ManagerProxy mgrProxy = null;
		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			if (mgrProxy != null && mgrProxy.getManager() != null)
				mgrProxy.releaseObserver(true);
		}
	}

	public void closeWorkspace()
	{
		ManagerProxy mgrProxy = null;
		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			if (mgrProxy != null && mgrProxy.getManager() != null)
				mgrProxy.closeWorkspace();
		}
	}

	/**
	 * A relative path is resolved against the workspace. If that remote call fails, the relative
	 * path is matched as is. Returns null when no proxy has the path.
	 */
	public Manager openManager(String path)
	{
		Manager mgr = null;
		ManagerProxy mgrProxy = null;
		if (!rma.util.RMAIO.isFullPath(path))
			try
			{
				path = rmiWorkspace.makeAbsolutePath(path);
		    }
		    catch(java.rmi.RemoteException re)
		    {
				System.out.println("openManager:Error creating fullpath for "+path+" Error:"+re);
			}

		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			if (rma.util.RMAIO.pathsEqual(mgrProxy.getPath(), path))    // found path
				return mgrProxy.loadManager(null, null);
		}

		return mgr;
	}

	/**
	 * Save the manager to the workspace and to the real backing store (disk or
	 * database
	 * @parameter mgr the manager to save
	 * note: The manager could be located in a different workspace than "this"
	 * manager manger
	 */
	public boolean saveManager(String userId, Manager mgr)
	{
		// A null manager returns false without logging anything.
		if (mgr == null)
			return false;
		ManagerProxy mgrProxy = null;
		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			// Identity comparison: only the exact loaded instance matches, not an equal copy.
			if (mgrProxy.getManager() == mgr)     // found fileset
			{
				try
				{
					// The proxy has a path but no backing file yet. The file is opened or created
					// in the workspace first, then the proxy takes the new identifier.
					if (mgrProxy.getPath() != null && mgrProxy.getId().getFile() == null)
					{
						// need to add a new file to the workspace before
						// saving
						RmiWorkspace wksp = rmiWorkspace;
						Identifier id = new Identifier(mgrProxy.getId());
						if (!rma.util.RMAIO.isFullPath(id.getPath()))
							id.setPath(wksp.getWorkspacePath() + "/" + id.getPath());
						Identifier savedId = wksp.openFile(userId, id);
						// A null from openFile means the file is not in the workspace, so it is
						// created.
						if (savedId == null)
							savedId = wksp.newFile(userId, id);

						// Name (only file name, no path)
						savedId.setName(mgrProxy.getId().getName());

						// set the object name
						savedId.setDescription(mgrProxy.getId().getDescription());
						mgrProxy.setId(savedId);
						wksp.addManager(userId, new ManagerProxy(mgrProxy));
						// The manager's own identifier is replaced only if it has no file yet.
						if (mgr.getIdentifier().getFile() == null)
							mgr.setIdentifier(savedId);
					}
					return mgrProxy.saveManager(mgr, null);
				}
				catch (Exception ex)
				{
					// After an exception the loop goes on. Unless a later proxy holds the same
					// manager, the method ends by logging not-found and returning false.
					System.out.println("ManagerProxyList error in saveManager(" + mgrProxy.getId().getName() + ")\n  " + ex);
					System.out.println("Manager class is " + mgr.getClass() + " file is " + mgrProxy.getId().getPath());
					ex.printStackTrace();
				}
			}
		}
		System.out.println("ManagerProxyList.saveManager(" + ownerName + "): failed to find ManagerProxy for " + mgr.getName());
		return false;
	}



	/**
	 * get a list of Identifiers of all the managers that represents the given type
	 */
	public java.util.Vector getManagerIDList(String type)
	{
		// Returns a new Vector on each call, empty when nothing matches. Null proxies are skipped.
		java.util.Vector list = new java.util.Vector();
		ManagerProxy mgrProxy = null;
		for (int i = 0; i < this.size(); i++)
		{
			mgrProxy = (ManagerProxy) elementAt(i);
			if (mgrProxy != null && mgrProxy.represents(type))
				list.addElement(mgrProxy.getId());



		}
		return list;
	}


}
