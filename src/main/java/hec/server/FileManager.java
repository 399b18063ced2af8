/*
 * Starts a file-manager RMI server and then a DssFileMgr, unless the StandaloneDssFileManager
 * system property is "true". main first initializes dynamic stubs, routes both output streams
 * through one RmiUserPrintStream, and sets the RMI port and port prefix from args, because both
 * servers are built after this setup.
 */
package hec.server;

import hec.msgsystem.RmiMessageHandlerImpl;

import rma.rmi.proxy.DynamicStubHandler;
import rma.rmi.server.PortRange;

/**
 * Start the file manager...
 *
 *
 */
public class FileManager extends RMIProxyServer {
    private static String portPrefix = "FileManager";

    protected RmiMessageHandlerImpl _msgHandler = null;

    public FileManager(int bindPort)
            {
        super("hec.server.RmiFileManagerImpl","FileManager.StatusIntervalMinutes", "FileManager", bindPort);
        
        ControllableServerImpl mgr = (ControllableServerImpl)_server;
        mgr.registerLoginListener();
    }

    /**
     * Starts the File Manager and, unless running standalone, the DSS File Manager
     * on the next bind port.
     * 
     */
    public static void main(String args[]) {

    	DynamicStubHandler.init();

        System.setOut(new RmiUserPrintStream(System.out));
    	System.setErr(System.out); 	

        setRmiPort(args);
        
		PortRange.setPrefix(portPrefix);

        try {
            int portStart = getBindPort(args);
            FileManager fm = new FileManager(portStart);
            System.out.println("FileManager started");

			// A positive bind port such as 5000 gives DssFileMgr 5001, while zero or less passes
			// the same value on to both servers.
			if (portStart > 0) portStart++;
			
			if (Boolean.getBoolean("StandaloneDssFileManager")) return;
			new DssFileMgr(portStart);
			System.out.println("DssFileManager started");

        } catch (Exception e) {
            System.out.println("exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
