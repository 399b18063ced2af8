/*
 * Loads a server class by name, builds it with the RMI registry port, names it and binds it into
 * the RMI registry, running the setup of RMIServer first through the implicit super constructor.
 * The server goes through a fixed order: set up, handed the file manager, connected to the message
 * server when it reports status, bound, then begins status reporting. Any failure is printed and
 * swallowed, so the constructor always returns, and _server stays null if loading or construction
 * failed.
 */
package hec.server;

import hec.message.StatusReportingServer;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

/**
 * This class acts a proxy... it loads a server class by name, starts it and
 * binds it through rmi.
 */
public class RMIProxyServer extends RMIServer {

    /**
     * Hides the inherited _server, and setServer assigns that one with the same object.
     */
    protected PortableRmiObject _server;

    /**
     * Starts the given server, connecting it to the message server if it reports status.
     *
     * @param propertyGroupName name of the system property holding the status update period
     * @param bindPort          The JVM will bind to this port for server to client sockets
     */
    public RMIProxyServer(String className, String propertyGroupName, String serverName, int bindPort) {

        ClassLoader classLoader = getClass().getClassLoader();

        try {

            // Boolean.getBoolean is true only when that system property exists and equals "true",
            // so by default the PortableRmiObject class loader is used.
            if (!Boolean.getBoolean("noServerSideSecurity")) {
            classLoader = PortableRmiObject._dcl;
                System.out.println("RMIProxyServer:using PortableRmiObject's classloader "
                                   + classLoader.getClass());
            }
            else
                System.out.println("RMIProxyServer: WARNING no server secuirity being used");

            // port is the static registry port from RMIServer, at least 8089 after the super
            // constructor; the loaded class must declare a constructor taking a single int.
            final Object[] initArgs = new Object[]{new Integer(port)};
            final Class[] types = new Class[]{Integer.TYPE};

            System.out.println("RMIProxyServer: using classloader=" + classLoader.getClass());
            _server = (PortableRmiObject) classLoader.loadClass(className).getDeclaredConstructor(types).newInstance(initArgs);
            System.out.println("RMIProxyServer: server classloader=" + _server.getClass());

            _server.setName(serverName);
            _server.setBindPort(bindPort);
            _server.setNetworked(true);
            // Passes the file manager wrapper that the super constructor looked up or created.
            setServer(_server);

            // Runs before binding because connectToMessageServer can call System.exit, which
            // leaves the server never bound.
            if (_server instanceof StatusReportingServer)
                connectToMessageServer((StatusReportingServer) _server);
            startServer();

            // Runs after binding; the reporting period comes from the system property named by
            // propertyGroupName.
            if (_server instanceof StatusReportingServer)
                startStatusReporting((StatusReportingServer) _server, propertyGroupName);


        } catch (ClassNotFoundException cnfe) {
            // Lists the URLs of PortableRmiObject's loader to show where the class was searched
            // for.
            URL []urls = PortableRmiObject._dcl.getURLs();
            Throwable t = cnfe.getException();
            System.out.println("RMIProxyServer: Class Not found " + className + " "
                               + ((t != null) ? t.toString() : "") + " in classPath:");
            for (int i = 0; i < urls.length; i++) {
                System.out.println(urls[i]);
            }
        } catch (java.lang.reflect.InvocationTargetException ite) {
            // The cause is the exception thrown inside the server's own constructor.
            System.out.println("RMIProxyServer: " + className + " error instancating server " + ite.getTargetException());
            ite.getTargetException().printStackTrace(System.out);

        } catch (java.lang.NoClassDefFoundError ncde) {
            URL []urls = PortableRmiObject._dcl.getURLs();
            System.out.println("RMIProxyServer:No Class def found " + className + " (" + ncde + ") in classPath:");
            for (int i = 0; i < urls.length; i++) {
                System.out.println(urls[i]);
            }
        } catch (Exception e) {
            System.out.println("RMIProxyServer: " + className + " failed to start. Error=" + e);
            e.printStackTrace(System.out);
        }

    }


}
