package hec.server;

import hec.io.HecFile;
import hec.io.dbf.DbfFile;

import java.rmi.RemoteException;

/**
 * A dBase (.dbf) file of the file server: clients see it as a hec.io.dbf.DbfFile.
 */
public class RmiDbfFileImpl extends RmiFileImpl {

	public RmiDbfFileImpl(String path) throws RemoteException {
		super(path);
	}

	@Override
	protected HecFile createHecFile(RemoteWrapper stub) {
		return new DbfFile(stub);
	}
}
