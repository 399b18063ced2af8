/*
 * Binds a ServerSocket on a free loopback port, points a MessageClient at it, and reads what the
 * client sends, one packet per accepted connection. The client first sends an isServerAlive
 * control message and then the message itself. Each packet ends with the sender, length, type and
 * body fields, and a newline in the body arrives as ^LF. A port-80 URL makes set fail, and
 * transmitMessage afterwards returns an error text instead of sending.
 */
package hec.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Messages a MessageClient delivers to a message server on a loopback port.
 */
public class MessageClientTest {

	/** Takes the next n packets from the socket, one a connection. */
	private static List<String> receive(ServerSocket server, int n) throws Exception {
		// Blocks on accept until n connections have come, in arrival order.
		List<String> packets = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
				// readAllBytes returns only when the client closes its end, so each entry is one
				// whole packet.
				packets.add(new String(in.readAllBytes()));
			}
		}
		return packets;
	}

	@Test
	public void deliversAMessageWithItsSenderTypeAndEscapedBody() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			MessageClient client = new MessageClient();
			// set returns null on success and an error text otherwise.
			assertNull(client.set("tester", "//127.0.0.1:" + server.getLocalPort()));
			assertNull(client.sendMessage("Report", "line one\nline two"));
			List<String> packets = receive(server, 2);
			assertTrue(packets.get(0).endsWith(";From=tester;MessageLength=13;MessageType=ControlMessage;Message=isServerAlive"));
			// MessageLength counts the escaped body: "line one" (8) + "^LF" (3) + "line two" (8) =
			// 19; the 13 above is the length of "isServerAlive".
			assertTrue(packets.get(1).endsWith(";From=tester;MessageLength=19;MessageType=Report;Message=line one^LFline two"));
		}
	}

	@Test
	public void refusesAServerUrlWithoutAUsablePort() {
		MessageClient client = new MessageClient();
		// After set fails, transmitMessage returns this fixed text rather than sending anything.
		assertTrue(client.set("tester", "//127.0.0.1:80").indexOf("Bad Port in URL: //127.0.0.1:80") >= 0);
		assertEquals("Unable to send messages because set() method failed", client.transmitMessage("x"));
	}
}
