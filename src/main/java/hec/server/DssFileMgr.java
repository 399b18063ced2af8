/*
 * Launches the DSS file server through RMIProxyServer, naming hec.server.DSSFileManager as the
 * implementation and "DssFileManager" as the service. main sets up stubs and output, reads the
 * ports from args, enables the login listener, then builds the server.
 */
package hec.server;

import hec.heclib.dss.HecDSSFileAccess;
import hec.msgsystem.RmiMessageHandlerImpl;

import rma.rmi.proxy.DynamicStubHandler;
import rma.rmi.server.PortRange;

public class DssFileMgr extends RMIProxyServer {

    private static String serverName = "DssFileManager";

    /**
     * main sets this before construction, so only servers started through main register a login
     * listener.
     */
    private static boolean loginListenerEnabled = false;

    protected RmiMessageHandlerImpl _msgHandler = null;

    public DssFileMgr(int port) {
        super("hec.server.DSSFileManager", null, serverName, port);

        if (loginListenerEnabled) {
            ControllableServerImpl server = (ControllableServerImpl)_server;
            server.registerLoginListener();
        }
        String str = System.getProperty("hecdss.set");
        if (str != null) {
            HecDSSFileAccess.setDss(str);
        }
    }

    public DssFileMgr() {
        // Passes port 0 to the main constructor.
        this(0);
    }

    public static void main(String[] args) {

        DynamicStubHandler.init();
        System.setOut(new RmiUserPrintStream(System.out));
        // Standard error is sent to the same wrapped stream as standard output.
        System.setErr(System.out);
        setRmiPort(args); // set the RMI Port

        // Must be set before new DssFileMgr, because the constructor reads it.
        loginListenerEnabled = true;
        PortRange.setPrefix(serverName);

        try {
            int port = getBindPort(args);
            DssFileMgr proxyServer = new DssFileMgr(port);
            System.out.println("DssFileManager started");
        }
        catch (Exception e) {
            System.out.println("exception: " + e.getMessage());
            e.printStackTrace();
        }

    }

}
