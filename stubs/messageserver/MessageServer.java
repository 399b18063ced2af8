/*
 * Stand-in for the message server that hec.message.MessageClient sends to (the real server is
 * another program and cannot be had). It takes the client's protocol: one message a connection,
 * "UTCTime=..;LocalTime=..;From=..;MessageLength=n;MessageType=..;Message=<body>", with control
 * characters of the body sent as ^LF, ^HT, ^CR, ^BS. Each message is printed on one line; the
 * control message "StopMessageServer" stops the server. It listens on 127.0.0.1 only.
 *
 * java -cp target/classes messageserver.MessageServer [port]     (port 10101 by default)
 */
package messageserver;

import hec.message.MessageConst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class MessageServer {

	private final ServerSocket socket;

	public MessageServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Prints the messages received until a StopMessageServer control message. */
	public void serve() throws IOException {
		while (true) {
			String packet;
			try (Socket s = socket.accept(); InputStream in = s.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				packet = bytes.toString();
			}
			String type = field(packet, "MessageType");
			String body = body(packet);
			System.out.println(field(packet, "UTCTime") + " " + field(packet, "From") + " " + type + ": " + body);
			System.out.flush();
			if ("ControlMessage".equals(type) && "StopMessageServer".equals(body.trim())) {
				socket.close();
				return;
			}
		}
	}

	/** The value of a header field (the fields before Message=). */
	static String field(String packet, String name) {
		int end = packet.indexOf(";Message=");
		String header = end < 0 ? packet : packet.substring(0, end);
		for (String part : header.split(";")) {
			if (part.startsWith(name + "="))
				return part.substring(name.length() + 1);
		}
		return "";
	}

	/** The body, with the replaced control characters restored. */
	static String body(String packet) {
		int i = packet.indexOf(";Message=");
		String body = i < 0 ? "" : packet.substring(i + ";Message=".length());
		for (int k = 0; k < MessageConst.REPLACE_CODES.length; k++)
			body = body.replace(MessageConst.REPLACE_CODES[k][1], MessageConst.REPLACE_CODES[k][0]);
		return body;
	}

	public static void main(String[] args) throws IOException {
		MessageServer server = new MessageServer(args.length > 0 ? Integer.parseInt(args[0]) : 10101);
		System.out.println("MessageServer listening on 127.0.0.1:" + server.getPort());
		server.serve();
	}
}
