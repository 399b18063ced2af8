package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/**
 * The FileManagerOpener class is an implemenation of the 
 * FileOpener.java interface.  It opens files and gets
 * file lists through the remote methods of the RmiFileManager.
 * It passes the location along with the calls for the files it
 * opens.
 */

public class FileManagerOpener implements FileOpener
{
	
	private RmiFileManager rmiFileManager;
	/**
	 * Sent with every remote call except lock and unlock.
	 */
	private String fileLocation;	//  Location that will be used to access
									//  files on the client.
	
	
	/**
	 * Constructor.  Stores the RmiFileManager and 
	 * the location.
	 * @param rmiFileManager
	 * @param fileLocation
	 */
	public FileManagerOpener(RmiFileManager rmiFileManager, String fileLocation)
	{
		this.rmiFileManager = rmiFileManager;
		this.fileLocation = fileLocation;
	}
	
	
	/**
	 * Opens a file using the remote version of DSS.
	 * Calls the openFile method of the RmiFileManager.
	 * @return "Identifier" object populated with a remoteFile
	 * @param fileID Identifier object with the path
	 * @param writeAccess not used
	 */
	public Identifier openFile(Identifier fileID, boolean writeAccess)
	{
		// On RemoteException each method here only prints the error to standard output and returns
		// null, or false for lock and unlock. Callers must check the result, since no exception
		// reaches them.
		Identifier id = null;
		try
		{
			/* 
			 * This is a try/catch because the method we are calling 
			 * from the rmiFileManager, rmiFileManager.openFile
			 * exposes an RemoteException because of the connection
			 * between the client and the server.
			 */
			
			id = rmiFileManager.openFile(fileLocation, fileID);
		}
		catch (RemoteException e)
		{
			System.out.println("Error opening file: " + fileID.getPath() + 
			    			   " Error: " + e.getMessage());
		}
		return id;
	}
	
	/**
	 * Creates a new file using the remote version of DSS.
	 * Calls the newFile method of the RmiFileManager.
	 * @return "Identifier" object populated with a remoteFile
	 * @param fileID Identifier object with the path
	 */
	public Identifier createFile(Identifier fileID)
	{
		Identifier id = null;
		try
		{
			/* 
			 * This is a try/catch because the method we are calling 
			 * from the rmiFileManager, rmiFileManager.newFile
			 * exposes an RemoteException because of the connection
			 * between the client and the server.
			 */
			
			id = rmiFileManager.newFile(fileLocation, fileID);
		}
		catch(RemoteException e)
		{
			System.out.println("Error creating file: " + fileID.getPath() + 
								   " Error: " + e.getMessage());
		}
		return id;
	}
	
	/**
	 * lockFile calls the RmiFileManager.java 
	 * method lockFile.
	 * @return true if the file is locked
	 * @param fileID The "Identifier" 
	 * @param fileLock the lock to use
	 */
	public boolean lockFile(Identifier fileID, FileLock fileLock)
	{
		boolean status = false;
		try{
			// The lock calls do not pass fileLocation, only the identifier and lock.
			status = rmiFileManager.lockFile(fileID, fileLock);
		}
		catch(RemoteException e){
			System.out.println("Error locking file: " + fileID.getPath() + " Error:" +
							   e.getMessage());
		}
		return status;
	}

	/**
	 * unLockFile calls the RmiFileManager.java 
	 * method unlockFile.
	 * @return true if the file is unlocked
	 * @param fileID The "Identifier"
	 * @param fileLock the lock to use
	 */
	public boolean unlockFile(Identifier fileID, FileLock fileLock)
	{
		boolean status = false;
		try
		{
			status = rmiFileManager.unlockFile(fileID, fileLock);
		}
		catch(RemoteException e)
		{
			System.out.println("Error unlocking file: " + fileID.getPath() +
							   " Error: " + e.getMessage());
		}
		return status;
	}
	
	/**
	 * gets the list of Identifiers from the client.  Used to populate trees.
	 * @param root the root to start searching from
	 * @param extension of the files we are looking for
	 * @return A vector of idenifiers that can be sorted.
	 */
	public List getFileList(String root, String extension)
	{
		// Stays null when the remote call fails, so callers get null rather than an empty list.
		Vector info =  null;
		try
		{
			info = rmiFileManager.getRemoteFileIDList(fileLocation, root, extension);
		}
		catch (RemoteException e)
		{
			System.out.println("Error getting file list for " + root + " Error: " +
								e.getMessage());	
		}
		return info;
	}
	
	/**
	 * gets the list of drive letters from the clients machine
	 * @return A vector of identifiers that can be sorted
	 */
	public List getDriveList()
	{
		Vector drives =  null;
		try
		{
			drives = rmiFileManager.getRemoteDriveIDList(fileLocation);
		}
		catch (RemoteException e)
		{
			System.out.println("Error getting drive list. Error: " +
								e.getMessage());	
		}
		return drives;
		
	}

}
