package hec.server;

import hec.csinterface.RmiFileManager;
import hec.lang.NamedType;
import hec.lang.UserId;
import hec.message.MessageServerConnectException;
import hec.message.StatusReportingServer;
import hec.properties.SystemProperties;

import java.net.InetAddress;
import java.rmi.Naming;
import java.util.Properties;

import rma.rmi.server.SinglePortServerSocketFactory;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This is a base RMI server object. It binds a server into the rmi registry.
 * If a security manager has not already been set one is set.
 */
public class RMIServer extends NamedType {

    /**
     * The default file manager. Subclasses use this as the default file manager on the
     * servers "side" of the connection when running thru rmi.
     */
    public RemoteWrapper fmWrapper;

    /** the rmi registry port */
    protected static int port = 0;
    /** the running url */
    public static String stringUrl;
    /**
     * When true, startServer never binds, and the file manager is created in this JVM instead of
     * being looked up in the registry.
     */
    protected static boolean _runningScript = false;
    /** If subclasses set this, it will be used to refer to the server. */
    protected PortableRmiObject _server;
    private String hostname;

    public RMIServer() {

        // An existing security manager is kept; one is installed only when none is set.
        if (System.getSecurityManager() == null)
            System.setSecurityManager(new HECRMISecurityManager());

        UserId.buildUserId(false);

        if (port == 0)
            port = 8089;

        if (!_runningScript) {
            try {
                stringUrl = "//";
                String s = System.getProperty("java.rmi.server.hostname");

                if (s != null)
                    stringUrl += s;
                else
                    stringUrl += InetAddress.getLocalHost().getHostAddress();

                stringUrl += (":" + port + "/");

            } catch (Exception e) {
                System.out.println("Exception trying to get LocalHost");
                System.out.println(e.getMessage() + "...." + e.toString());
                e.printStackTrace();
            }

            // On Windows, a missing java.rmi.server.hostname is filled with the local address so
            // later exports use it. On other systems hostname is set to "".
            String OS = System.getProperty("os.name").toLowerCase();
            if (OS.startsWith("windows")) {
                try {
                    hostname = System.getProperty("java.rmi.server.hostname");
                    if (hostname == null) {
                        hostname = InetAddress.getLocalHost().getHostAddress();
                        Properties properties = System.getProperties();
                        properties.put("java.rmi.server.hostname", hostname);
                        System.setProperties(properties);
                    }
                } catch (Exception e) {
                    System.out.println("Error setting property java.rmi.server.hostname  " + e);
                }
            } else {
                hostname = "";
            }

            // look up the file manager server
            try {
                // Any lookup failure is ignored and leaves fmWrapper null, which setServer then
                // passes on. The stub from the registry is already exported, hence
                // setExported(true).
                hec.csinterface.RmiFileManager fm =
                        (hec.csinterface.RmiFileManager) Naming.lookup(stringUrl + "FileManager");
                fmWrapper = new RemoteWrapper(fm);
                fmWrapper.setExported(true);

            } catch (Exception e) {
            }
        } else {
            System.out.println("RMIServer:creating RmiFileManagerImpl");
            try {
                hec.csinterface.RmiFileManager fm = (hec.csinterface.RmiFileManager) Class.forName("hec.server.RmiFileManagerImpl").newInstance();
                fmWrapper = new RemoteWrapper(fm);
                fmWrapper.setExported(true);
            } catch (Exception e) {
                System.out.println("RMIServer:failed to create RmiFileManager " + e);
            }

        }


        // Load the server system properties
        hec.properties.SystemProperties.load();
    }

    protected void setServer(PortableRmiObject server) {
        _server = server;
        _server.setFileManager(fmWrapper);

    }

    protected void startServer() {

        // Skips binding in script mode or when no URL was ever built.
        if (stringUrl == null || _runningScript) //Running from a script
            return;

        try {
            _server.rebindServer(stringUrl);
        } catch (Exception e) {

            System.out.println("Exception getting server name " + e);
            e.printStackTrace();
        }

    }

    /** Checks for arguments of the form -b<portnum> or -b <portnum> */
    public static int getBindPort(String[] args) {

        // Stays 0 when no -b argument is present. The first -b found wins and sets both the socket
        // factory port and the PortableRmiObject static port.
        int bindPort = 0;

        for (int i = 0; i < args.length; ++i) {
            String s = args[i];
            if (s.startsWith("-b")) {
                if (s.length() == 2) {
                    if (i + 1 < args.length && args[i + 1] != null && !args[i + 1].equals("")) {
                        // A non-numeric value in the separate-argument form yields 0.
                        bindPort = RMAIO.parseInt(args[i + 1], 0);
                        SinglePortServerSocketFactory.setPort(bindPort);
                        PortableRmiObject.setStaticBindPort(bindPort);
                        return bindPort;
                    }
                } else {
                    bindPort = RMAIO.parseInt(args[i].substring(2));
                    SinglePortServerSocketFactory.setPort(bindPort);
                    PortableRmiObject.setStaticBindPort(bindPort);
                    return bindPort;
                }
            }
        }
        return bindPort;
    }

    /**
     * Stores into the static port, so it must run before any RMIServer is constructed. It returns
     * -1 when the result is the default 8089, even if 8089 was given explicitly. A non-numeric
     * value throws NumberFormatException.
     */
    public static int setRmiPort(String[] args) {

        int rvPort = -1;

        for (int i = 0; i < args.length; ++i) {
            String s = args[i];
            if (s.startsWith("-p")) {
                if (s.length() == 2) {
                    if (i + 1 < args.length && args[i + 1] != null && !args[i + 1].equals("")) {
                        port = Integer.parseInt(args[i + 1]);
                        break;
                    }
                } else {
                    port = Integer.parseInt(args[i].substring(2));
                    break;
                }
            }
        }
        if (port == 0)
            port = 8089;
        // otherwise some parameter was set
        if (port != 8089) {
            System.out.println("Rmi Registry Port is set to " + port);
            rvPort = port;
        }

        return rvPort;
    }

    /**
     * Entry point if running as an application.
     */
    public static void main(String[] args) {
        RMIServer server = new RMIServer();
        try {
            server.startServer();
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A failed connection ends the JVM with status -1 unless the system property
     * RMIServer.noMessageServerOk is true.
     */
    protected void connectToMessageServer(StatusReportingServer server) {
        if (server == null)
            return;
        // try to connect to the message server
        try {
            server.connectToMessageServer();
        } catch (MessageServerConnectException msce) {
            System.out.println("Unable to connect to Message Server. " + msce.getMessage());
            // check whether running without a message server is allowed
            if (Boolean.getBoolean("RMIServer.noMessageServerOk"))
                return;
            System.out.println("Shutting Down.");
            System.exit(-1);
        }
    }

    /** @param propertyName is used to read in the system property that defines the update period */
    protected void startStatusReporting(StatusReportingServer server, String propertyName) {
        // Does nothing when no message server URL is defined. A missing or unparsable period
        // property selects the server's default period.
        if (server != null && server.isMessageServerUrlDefined()) {
            // get the update period from the system property
            int updatePeriod = RMAIO.parseInt(System.getProperty(propertyName));
            if (RMAConst.isUndefinedValue(updatePeriod))
                server.startStatusReporting();
            else
                server.startStatusReporting(updatePeriod);
        }
    }
}
