package hec.model;

import hec.io.Identifier;

/**
 * An interface to be implemented by owners
 * of ManagerProxyLists (class that can hold Managers)
 */
public interface ManagerProxyListContainer
{
	/**
	 * Get the manager proxy list
	 * @param groupName workspace group name or name of child
	 * workspace
	 * @return ManagerProxyList
	 */
	ManagerProxyList getManagerProxyList(String groupName);

	/**
	 * tell container that hec.model.Manager Was unloaded
	 * @param groupName workspace group name or name of child
	 * workspace
	 * @param id manager identifier
	 */
	void unloadManager(String groupName, Identifier id);

	/**
	 * tell container to save hec.model.Manager
	 * @param groupName workspace group name or name of child
	 * workspace
	 * @param mgr manager to save
	 */
	boolean saveManager(String groupName, Manager mgr);

}
