/*
 * Serves one file over a plain TCP socket, one connection at a time. Each connection sends a
 * two-byte command char: 'R' streams requested bytes of the current RmiFileImpl back, and 'W'
 * reads a length-prefixed payload that replaces or extends the file. setFileImpl must be given a
 * file before clients connect, since both handlers call it directly. Each connection carries
 * exactly one command and is then closed, and clearing the server socket ends the loop.
 */
package rma.net;

import hec.server.RmiFileImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;

/**
 * Each SocketConnectionThread runs a server socket and accepts connections.
 * <p> 
 * Each connection starts with a command character.
 * <P>
 * For write commands ('W'), a new-file indicator and a length are read,
 * followed by that many bytes, which replace ('N') or are appended to the
 * contents of the file.
 * <p>
 * For read commands ('R'), an offset and a length are read from the socket
 * and the matching bytes of the file are sent to the client.
 */
public class SocketConnectionThread extends Thread {

    /**
     * Set to null by close(). run() loops only while it is non-null, so clearing it stops the
     * thread after the current connection.
     */
    ServerSocket serverSocket = null;

    RmiFileImpl fileImpl;

    /**
     * Port 0 asks the system for any free port, and getPort() then reports the one bound. Creation
     * errors are logged and rethrown, so no thread exists without a socket.
     */
    public SocketConnectionThread(int port) throws IOException {
        try
        {
            serverSocket = new ServerSocket (port);
        } catch (Exception ex) {
            System.out.println ("SocketConnectionThread:<init> error creating socket "+ex);
            throw ex;
        }
    }

    /** The file the next connections read and write. */
    public synchronized void setFileImpl(RmiFileImpl file) {
        fileImpl = file;
    }

    public synchronized int getPort() {
        if (serverSocket != null)
            return serverSocket.getLocalPort();
        else
            return -1;
    }

    public synchronized void close() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            System.out.println ("close: IOException closing socket " + e);
        }
        serverSocket = null;
    }

    public synchronized ServerSocket getServerSocket() {
        return serverSocket;
    }

    /**
     * Connections are served serially, so a slow client holds up every other one until its command
     * finishes. Any accept failure, including a timeout set through getServerSocket(), closes the
     * server socket and ends the thread.
     */
    @Override
    public void run() {
        while (serverSocket != null)
        {
            Socket socket = null;
            try
            {
                socket = serverSocket.accept();

            } catch (Exception ex)
            {
                System.out.println ("Error on accept() "+ex);
                close();
                return;
            }

            DataOutputStream out = null;
            DataInputStream in = null;

            int maxBuf =(255<<8) + 255;
            try
            {
                out = new DataOutputStream (socket.getOutputStream());
                in = new DataInputStream (socket.getInputStream());
            } catch (IOException e) {
                System.out.println ("run: error getting input or output stream "+e);
                closeSocket(socket);
                continue;
            }

            // readChar consumes two bytes, big-endian, so clients must send the command as a
            // 16-bit char, not a single byte.
            char sockCom;
            try {sockCom = in.readChar();} catch (IOException e) {
                System.out.println ("run: error reading from socket "+e);
                closeSocket(socket);
                continue;
            }
            if (sockCom=='R') {
                readFromFile(in,out);
            } else if (sockCom=='W')
            {
                writeToFile (in,out);
            } else
                System.out.println ("unknown command " + sockCom);
            // The socket is closed whatever the command did, so a second command on the same
            // connection is never read.
            closeSocket(socket);

        }
    }

    private static void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            System.out.println ("run: error closing socket " + e);
        }
    }

    /**
     * The header is a two-byte char followed by a four-byte int length, and the body follows it.
     * Nothing is sent back to the client, whether or not the write succeeds.
     */
    private void writeToFile(DataInputStream in, DataOutputStream out) {
        int maxBuf =(255<<8) + 255;
        int len = -1;
        char newFile;
        try {
            newFile = in.readChar();
            len = in.readInt();
        } catch (IOException e) {
            System.out.println ("writeToFile: IOException error reading header info " + e);
            return;
        }

        if (newFile == -1 || len < 1) {
            System.out.println ("writeToFile: invalid header read. newFile Indicator ="+ newFile + " length=" + len);
            return;
        }

        try {
            // At most 65535 bytes are read per call, looping until len bytes arrive. For
            // len=100000 the first call asks for up to 65535 and later calls ask for the remaining
            // 34465, though any call may return fewer.
            byte[] chunk = new byte[Math.min(len, maxBuf)];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(chunk.length);
            int nRead = 0;
            while (nRead < len) {
                int n = in.read(chunk, 0, Math.min(chunk.length, len - nRead));
                // A closed stream ends the loop early, and the short-count check below then drops
                // the partial data so the file is left unchanged.
                if (n < 0) break;
                bytes.write(chunk, 0, n);
                nRead += n;
            }
            if (nRead != len) {
                System.out.println("writeToFile: only read "+nRead+" of " +len+" expected");
                return;
            }
            byte[] buf = bytes.toByteArray();

            // Only 'N' replaces the file; any other indicator appends.
            if (newFile == 'N') {
                fileImpl.setByteArray(buf);
            } else {
                fileImpl.appendByteArray(buf);
            }
        } catch (RemoteException ex) {
        } catch (Exception ex) {
            System.out.println ("writeToFile: Error reading from socket " +ex);
        }
    }


    /**
     * Expects two big-endian ints, offset then length. The bytes are written raw with no length
     * prefix, so the client must already know how many to read.
     */
    private void readFromFile(DataInputStream in, DataOutputStream out) {
        int offset = -1;
        int len = -1;
        int maxBuf =(255<<8) + 255;
        try {
            offset = in.readInt();
            len = in.readInt();
        } catch (IOException e) {
            System.out.println ("readFromFile: error reading offset/len from socket " + e);
            return;
        }

        if (offset < 0 || len < 1) {
            System.out.println ("readFromFile: invalid offset " + offset + " or length "+ len + " read from socket");
            return;
        }

        try {
            out.write(fileImpl.getByteArray(offset,len));
        } catch (RemoteException ex) {
            System.out.println ("readFromFile: Error getting bytes from file " + ex);
        } catch (Exception ex) {
            System.out.println ("readFromFile: Error on socket write " + ex);
        }
    }

}
