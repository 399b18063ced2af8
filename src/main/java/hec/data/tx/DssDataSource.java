/*
 * Reads and writes one DSS time series through a DSSManager, using the DSSIdentifier given at
 * construction for both the path and the retrieve metadata. retrieveValueData and storeRevisedData
 * pass through to the typed TimeSeriesContainer methods. A RemoteException is printed and turned
 * into a null result or false, so callers must check for these.
 */
package hec.data.tx;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.Serializable;
import java.rmi.RemoteException;

public class DssDataSource extends DataSource {

	private DSSIdentifier identifier;
	private DSSManager manager;

	public DssDataSource(String name, int startTime, int endTime, DSSIdentifier identifier, DSSManager manager) {
		super(name, startTime, endTime);
		this.identifier = identifier;
		this.manager = manager;
	}

	@Override
	public Serializable getRetrieveMetadata() {
		return identifier;
	}

	@Override
	public Serializable retrieveRawData() {
		// This source has no raw form, so the result is always null.
		return null;
	}

	@Override
	public Serializable retrieveValueData() {
		return retrieveValueTsContainer();
	}

	
	/**
	 * retrieveValueTsContainer
	 * 
	 * 
	 * @return TimeSeriesContainer
	 */
	public TimeSeriesContainer retrieveValueTsContainer()
	{

		TimeSeriesContainer tsc = null;
		try {
			// If the remote read fails, the stack trace is printed and null is returned instead of
			// a container.
			tsc = manager.readTS(identifier, false, true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return tsc;
	}

	@Override
	public boolean storeRevisedData(Serializable data) {
		// Any other type, and null, is refused with false and the manager is not called.
		if (data instanceof TimeSeriesContainer)
			return storeRevisedTsContainer((TimeSeriesContainer) data);
		else
			return false;
	}


	/**
	 * storeRevisedTsContainer
	 * 
	 * @param tsc TimeSeriesContainer
	 * @return boolean
	 */
	public boolean storeRevisedTsContainer(TimeSeriesContainer tsc)
	{
		
		try {
			manager.write(tsc);
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}


	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The text is just the DSS path, so identifier must not be null here.
		sb.append(identifier.getDSSPath());
		return sb.toString();
	}
	

}
