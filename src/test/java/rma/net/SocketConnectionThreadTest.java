/*
 * Talks to the bulk socket that RmiFileImpl opens for a file, using raw command values, and checks
 * that each command ends its connection. connect keeps only the port after the last colon of the
 * host-and-port string and always dials the loopback address. It sets a ten-second read timeout,
 * so a server that never answers fails the test instead of hanging it.
 */
package rma.net;

import static org.junit.Assert.assertEquals;

import hec.server.RmiFileImpl;

import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The bulk socket of a file of the file server, as RmiFileImpl.getHostAndPort hands it out: one
 * command a connection.
 */
public class SocketConnectionThreadTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Socket connect(String hostAndPort) throws Exception
	{
		Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(hostAndPort.substring(hostAndPort.lastIndexOf(':') + 1)));
		s.setSoTimeout(10000);
		return s;
	}

	@Test
	public void aReadEndsItsConnectionAndACutWriteLeavesTheFile() throws Exception
	{
		File f = folder.newFile("data.bin");
		Files.write(f.toPath(), "hello world".getBytes());
		String hostAndPort = new RmiFileImpl(f.getPath()).getHostAndPort();
		try(Socket s = connect(hostAndPort))
		{
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			// A read command is the char R followed by two ints, offset 0 and length 5.
			// readAllBytes returns only at end of stream, so getting hello back also shows that
			// the server closed the connection.
			out.writeChar('R');
			out.writeInt(0);
			out.writeInt(5);
			out.flush();
			assertEquals("hello", new String(s.getInputStream().readAllBytes()));
		}
		try(Socket s = connect(hostAndPort))
		{
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			// This write announces 100 bytes but sends only three before the output is shut down.
			// The server closes the connection, so read sees end of stream, and the file keeps its
			// old text.
			out.writeChar('W');
			out.writeChar('N');
			out.writeInt(100);
			out.write("cut".getBytes());
			s.shutdownOutput();
			assertEquals(-1, s.getInputStream().read());
		}
		assertEquals("hello world", new String(Files.readAllBytes(f.toPath())));
	}
}
