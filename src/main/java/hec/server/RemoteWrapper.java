/*
 * Holds an RMI Remote together with a name and an export flag so the pair can be serialized,
 * stored in hashed collections and compared by the Remote it holds. export swaps the held object
 * for the stub that UnicastRemoteObject returns and keeps the original only in a transient field.
 */
package hec.server;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * Serializable wrapper for remotes, so remote objects can be kept
 * in hashtables or passed through a socket.
 */
public class RemoteWrapper implements Serializable {

    /**
     * Never assigned in the code shown, so export() passes null factories and RMI uses its default
     * sockets.
     */
    private static RMIServerSocketFactory serverSocketFactory = null;
    private static RMIClientSocketFactory clientSocketFactory = null;

    public Remote remote;

    public String name;

    /**
     * While true, export does nothing; RMIServer sets it on the file manager wrapper so that
     * wrapper is never exported here.
     */
    public boolean exported;
    /**
     * Transient, so getObject returns null before export and after deserialization.
     */
    private transient Object originalRemote;

    /**
     * Zero lets RMI choose any free port.
     */
    protected int _bindPort = 0;

    public RemoteWrapper() {
        this.remote = null;
        this.name = null;
        this.exported = false;
    }

    public RemoteWrapper(Remote remote) {
        this();
        setRemote(remote);
    }

    public void setRemote(Remote r) {
        this.remote = r;
    }

    public Remote getRemote() {
        return remote;
    }

    public void setName(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }

    public void setExported(boolean flag) {
        this.exported = flag;
    }

    public boolean getExported() {
        return exported;
    }

    public void export(RMIClientSocketFactory clientSocket, RMIServerSocketFactory serverSocket) {
        if (!exported) {
            try {
                // On failure the flag stays false and remote unchanged, so a later call retries.
                Remote newRemote = UnicastRemoteObject.exportObject(remote, _bindPort, clientSocket, serverSocket);
                originalRemote = remote;
                setRemote(newRemote);
                exported = true;
            } catch (Exception e) {
                System.out.println("Exception Exporting Remote Wrapper "
                                   + remote + " on port " + _bindPort + " Error:" + e);
                e.printStackTrace();
            }
        }
    }

    public void export() {
        export(clientSocketFactory, serverSocketFactory);
    }

    public Object getObject() {
        return originalRemote;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RemoteWrapper) {
            Remote r = ((RemoteWrapper) o).getRemote();
            // Matches when both remotes are null or equal; hashCode uses the same field so equal
            // wrappers hash alike.
            if (remote == null ? r == null : remote.equals(r)) {
                System.out.println("Remove remote (equals)");
                return true;
            }
        }
        return false;

    }

    @Override
    public int hashCode() {
        return remote == null ? 0 : remote.hashCode();
    }

    public void setBindPort(int port) {
        _bindPort = port;
    }

    @Override
    public String toString() {
        if (name != null && name.length() > 0)
            return name;
        if (remote != null)
            return remote.toString();
        return super.toString();
    }
}
