/*
 * Manager whose readData always returns false, so loadManager marks it read-only.
 */
package com.ixnebex.model;

public class ManagerReference extends AbstractManager implements Manager {

	public ManagerReference() {
		super();
	}
	
	/**
	 * @see com.ixnebex.model.Manager#readData()
	 */
	@Override
	public boolean readData() {
		return false;
	}

}
