package rma.net;

import java.util.Vector;

/**
 * RmiFileSocketFactory maintains a vector of server connection threads
 * (SocketConnectionThread).  Each thread runs a ServerSocket.
 * <P>
 *
 * @see rma.net.SocketConnectionThread
 */
public class RmiFileSocketFactory {
    Vector threads = new Vector();
    private static RmiFileSocketFactory instance = null;
    private static int poolSize = 5;

    /**
     * the constructor is private to ensure there is only one factory for the Java VM
     */
    private RmiFileSocketFactory() {}

    /**
     * The getInstance method of the RmiFileSocketFactory returns the instance
     * of the this class
     * <P>
     * @return instance  the factory instance of this class.
     */
    public static synchronized RmiFileSocketFactory getInstance() {
        if (instance == null)
            instance = new RmiFileSocketFactory();
        return instance;
    }

    /**
     * returns a live SocketConnectionThread from the vector, or if none is
     * available, it creates a new one.
     *
     * @return SocketConnectionThread
     */
    public synchronized SocketConnectionThread getServerConnection() {
        if (threads.size() < 1)
            return startNewServerThread();

        SocketConnectionThread item;

        //check last element first
        for (int i = threads.size()-1; i>=0; i--) {
            item = (SocketConnectionThread)threads.elementAt(i);
            if (item != null && item.isAlive()) {
                return item;
            } else if ((item != null) && !(item.isAlive())) {
                //item is no longer usable, remove.
                threads.removeElement(item);
            }
        }
        return startNewServerThread();
    }

    /**
     * Creates and starts a new server socket thread.
     *
     * @return SocketConnectionThread, or null if it could not be created
     */
    private SocketConnectionThread startNewServerThread() {
        // create a new server socket with a system chosen port number
        try {
            SocketConnectionThread item = new SocketConnectionThread(0);
            item.getServerSocket().setSoTimeout(600000);    // ten minute timeout on Accept
            item.start();
            return item;
        } catch (Exception e) {
            return null;
        }
    }

}
