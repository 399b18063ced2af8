package com.ixnebex.model;

/**
 * 	<p>Manager's that hold Manager's can implement this interface
 * to allow them to process user requests such as adding a contained manager.</p>
 * 
 * <p> The "getManagerType()" can be used to tell users what a particular
 * container typically holds.</p>
 */
public interface ManagerContainer
{
	/**
	 * Same signature as Manager.getManagerType, so a Manager implementing this interface satisfies
	 * both with one method.
	 */
	String getManagerType();

	boolean canHoldManager(ManagerProxy m);
	
	void addManager(ManagerProxy m);

	void removeManager(ManagerProxy m);
	
	boolean addToProjectTree();

}
