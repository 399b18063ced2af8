/*
 * Marks its proxy block with ManagerRefBegin and ManagerRefEnd and stores an extra basepath entry
 * through the base read and write hooks. When loadManager creates the manager, managerCreated
 * hands it the base path and makes it read-only.
 */
package com.ixnebex.model;

import java.io.BufferedWriter;

import rma.util.RMAIO;

public class ManagerProxyReference extends ManagerProxy {

	private String _basePath;

	public ManagerProxyReference() {
		super();
	}
	
	public void setBasePath(String basePath){
		_basePath = basePath;
	}
	
	public String getBasePath(){
		return _basePath;
	}
	
	@Override
	protected void handleAdditionalEntry(String key, String val){
		// Matched case-insensitively; keys not recognised here are dropped.
		if("basepath".equalsIgnoreCase(key)){
			setBasePath(val);
		}
	}
	
	/**
	 * @see com.ixnebex.model.ManagerProxy#writeAdditionalEntries(BufferedWriter)
	 */
	@Override
	protected void writeAdditionalEntries(BufferedWriter bw) {
		RMAIO.fout(bw,"basepath=" + _basePath);

	}
	
	/**
	 * @see com.ixnebex.model.ManagerProxy#getManagerProxyBegin()
	 */
	@Override
	public String getManagerProxyBegin(){
		return "ManagerRefBegin";
	}
	
	/**
	 * @see com.ixnebex.model.ManagerProxy#getManagerProxyEnd()
	 */
	@Override
	public String getManagerProxyEnd(){
		return "ManagerRefEnd";
	}


	/**
	 * @see com.ixnebex.model.ManagerProxy#managerCreated(Manager)
	 */
	@Override
	protected void managerCreated(Manager m) {
		// Runs from loadManager before readData, so the base path is in place when data is read.
		if(m instanceof AbstractManager)
			((AbstractManager)m).setBasepath(getBasePath());
		m.setReadOnly(true);

	}

}
