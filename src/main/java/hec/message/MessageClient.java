/*
 * Sends typed text messages to a message server over a plain TCP socket. The constructor builds a
 * semicolon-separated system-information string from the local address, the office id in a
 * properties file, selected system properties, the version stamp and, on SunOS, shell command
 * output. It then starts an AggregateFlusher bound to this client. set() must succeed before
 * anything is sent: it checks the identity, splits the URL into host and port, and sets
 * serverConfigured, which transmitMessage tests. sendMessage passes each message through a
 * per-type AggregationBucket kept in typeHandlers, and setup and validation problems pile up in
 * errorLog.
 */
package hec.message;

import hec.util.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Sends messages to a message server.
 *
 */
//===================================
public class MessageClient implements MessageConst {
	/**
	 * Sender name written into the From field of every constructed message; set() stores it as
	 * given, but serverConfigured becomes true only when it is non-empty and passes isValidText.
	 */
	String identity           = null;
	/**
	 * Comes first from messageServer.Url in the properties file and is replaced by any non-empty
	 * URL passed to set(). set() splits it on '/' and ':' and needs exactly two tokens, so
	 * "//host:10101" gives host "host" and port 10101.
	 */
	private String serverUrl  = null;
	private String serverHost = null;
	/**
	 * Stays -1 until set() parses a port; any port below 1000, including the -1 that a non-numeric
	 * port parses to, leaves the client unconfigured.
	 */
	private int    serverPort = -1;
	long timeoutMillis        = 15000L; // milliseconds or 15 seconds
	int maxRetries            = 5;
	/**
	 * Maps each message type id to its AggregationBucket; sendMessage reads and changes it only
	 * while holding the map's monitor, and calls notify on it on every send, waking one thread
	 * waiting on the map.
	 */
	HashMap typeHandlers      = new HashMap(10);
	private AggregateFlusher serverMonitor = null;
	/**
	 * Verbosity threshold: errors print above 0, each sent packet is echoed above 2, and
	 * configuration details print above 3.
	 */
	int outputLevel           = 10;
	private PrintStream outputStream = null;
	private PrintWriter outputWriter = null;
	/**
	 * Set only by a successful set(); while false, transmitMessage returns error text instead of
	 * opening a socket.
	 */
	private boolean serverConfigured = false;
	private boolean printEnabled = false;
	/**
	 * Collects every setup and validation problem as text with no separators between entries;
	 * set() returns its whole content on failure, so errors recorded by the constructor are
	 * included too.
	 */
	private StringBuffer errorLog = new StringBuffer(256);
	private String systemInfo = null;
	/**
	 * Zone taken from the user.timezone property, or UTC when that is unset, and used for the
	 * LocalTime field of each message.
	 */
	public static final TimeZone localTZ = TimeZone.getTimeZone(System.getProperty("user.timezone", "UTC"));
	/**
	 * Each name is appended to the system information as name=value; with "unknown" for a property
	 * that is not set.
	 */
	static final String[] systemPropertyNames = { "CWMS_HOME",
												  "user.name",
												  "os.arch",
												  "os.name",
												  "os.version",
												  "java.version",
												  "java.home" };
	/**
	 * Characters refused in an identity by isValidText, on top of anything outside the printable
	 * ASCII range 32 to 126.
	 */
	static final char[]   invalidChars        = { '/', '\'', '"', '`', ',' };

	/**
	 * Made once per class load from the Util factory and switched to localTZ before any message is
	 * formatted.
	 */
	static SimpleDateFormat messageTimeFormat = null;
	static {
		messageTimeFormat = Util.getSdfMsgTimeSecObj();
		messageTimeFormat.setTimeZone(localTZ);
	}

	//--------------------------------------------------------------------------
	public MessageClient() {
		//-------------------------------------
		// gather all the info for the systemInfo
		//-------------------------------------
		StringBuffer sb = new StringBuffer(512);

		// machine address
		String machineAddr = null;
		// A failed local-host lookup is not fatal; the address is simply recorded as unknown.
		try {
		    machineAddr = InetAddress.getLocalHost().getHostAddress();
        }
		catch (Exception e) {
		    machineAddr = "unknown";
        }
        sb.append("MachineAddress=").append(machineAddr).append(";");

		// properties
		Properties props = new Properties();
		String officeId = "unknown";
		// The file is read from CWMS_HOME/config/properties, or from ./config/properties when
		// CWMS_HOME is unset; on any failure serverUrl stays null and officeId stays unknown, and
		// the error only goes to errorLog.
		try {
			// Read in the properties file.
			String filename = System.getProperty("CWMS_HOME", ".") + "/config/properties/cwms.properties";
			InputStream fis = new FileInputStream(filename);
			try {
				props.load(fis);
				serverUrl = props.getProperty("messageServer.Url", "");
				officeId  = props.getProperty("cwms.OfficeID", "unknown");
			}
			finally {
				// Runs even when load throws, so the stream is closed before the outer catch
				// records the error.
				fis.close();
			}
		}
		catch (Exception e) {
			errorLog.append("Unable to load properties: ").append(e.toString());
		}
		sb.append("OfficeID=").append(officeId).append(";");

		// system properties
		for (int i=0; i<systemPropertyNames.length; i++)
			sb.append(systemPropertyNames[i]).append("=").append(System.getProperty(systemPropertyNames[i], "unknown")).append(";");

		// CWMS version
		sb.append("VersionStamp=");
		// The first two elements of the stamp are joined with a space; a null result or an
		// exception gives "unknown".
		String[] versionStamp = null;
		try {
		    versionStamp = RMAIO.getVersionStamp();
		}
		catch (Exception e) {
			errorLog.append("Unable to determine CWMS version: ").append(e.toString());
		}
		if (versionStamp == null)
			sb.append("unknown;");
		else
			sb.append(versionStamp[0]).append(" ").append(versionStamp[1]).append(";");

		// machine info and hostId
		String machineInfo = "unknown";
		String hostId = "unknown";
		String osName = "unknown";
		try {
		    osName = System.getProperty("os.name");
		}
		catch (Exception e) {
			errorLog.append("Unable to determine machine info: ").append(e.toString());
		}
		// Only the SunOS branch runs shell commands; for any other name hostId and machineInfo
		// stay unknown, and names matching no branch also add an unrecognized-OS note to errorLog.
		if (!osName.equals("unknown")) {
			String[] command = new String[3];

			// get machineInfo
			if (osName.startsWith("Windows NT")) {
				command[0] = "cmd.exe";
				command[1] = "/C";
				command[2] = "";
			}

			else if (osName.startsWith("Windows NT")) {
				command[0] = "command.com";
				command[1] = "/C";
				command[2] = "";
			}

			else if (osName.startsWith("SunOS")) {
				// Collects the platform name, then a comma, then the processor speeds.
				StringBuffer sbm = new StringBuffer(40);
				command[0] = "/bin/sh";
				command[1] = "-c";

				// machine info
				command[2] = "uname -i";
				// Each non-empty line of uname -i output is trimmed and concatenated with no
				// separator.
				String[] output = runCommand(command);
				if (output != null) {
					for (int i=0; i<output.length; i++)
						if (output[i].length() > 0)
							sbm.append(output[i].trim());
				}
				// For each psrinfo -v line that contains "operates at" past its first character,
				// the trimmed text after the phrase is appended, so "... operates at 1200 MHz,"
				// adds "1200 MHz,".
				command[2] = "psrinfo -v";
				output = runCommand(command);
				if (output != null) {
					String searchString = "operates at";
					sbm.append(',');
					for (int i=0; i<output.length; i++) {
						int n = output[i].indexOf(searchString);
						if (n > 0)
							sbm.append(output[i].substring(n+searchString.length(), output[i].length()).trim());
					}
				}
				machineInfo = sbm.toString();
				// Drops one trailing comma, such as the separator left when psrinfo added nothing
				// after it.
				if (machineInfo.endsWith(","))
					machineInfo = machineInfo.substring(0, machineInfo.length()-1);

				// hostid
				sbm.setLength(0);
				// hostid output lines are joined with single spaces and trimmed; a null result
				// from runCommand leaves hostId unknown.
				command[2] = "hostid";
				output = runCommand(command);
				if (output != null) {
					for (int i=0; i<output.length; i++)
						sbm.append(" ").append(output[i].trim());
					hostId = sbm.toString().trim();
				}
			}
			else
				errorLog.append("Unable to determine machine info due to unrecognized OS: ").append(osName);
		}
		// These two fields are always appended, with "unknown" when they were not determined.
		sb.append("hostid="     ).append(hostId     ).append(";");
		sb.append("machineInfo=").append(machineInfo).append(";");

		// set systemInfo to sb string
		systemInfo = sb.toString();

		//-------------------------------------------
		// start the background thread
		//-------------------------------------------
		serverMonitor = new AggregateFlusher(this);
		// The flusher starts before any set() call, so identity, host and port are still unset
		// when it begins.
		serverMonitor.start();
		// printOutput writes only to a stream or writer that is already set, and this constructor
		// sets neither.
		if (outputLevel > 0)
			printOutput(errorLog.toString());
	}

	//--------------------------------------------------------------------------
	public MessageClient(PrintStream outputStream, int outputLevel) {
		// Always use the main constructor
		this();

		// Assigned only after this() returns, so output from the main constructor never reaches
		// this stream.
		this.outputStream = outputStream;
		this.outputLevel = outputLevel;
		// A level above 3 announces the new client on the stream just set.
		if (this.outputLevel > 3)
			printOutput("Instantiated MessageClient Version 1.1.02");
	}

	//--------------------------------------------------------------------------
	// sets identity and returns result message from isServerAlive call
	//--------------------------------------------------------------------------
	public String set(String identity, String serverUrl) {
		this.identity = identity;
		if (serverUrl != null && serverUrl.length() > 0)
			this.serverUrl = serverUrl;
		// Cleared first so that a failed reconfiguration stops all sends, even though the previous
		// host and port stay in their fields.
		serverConfigured = false;
		if (this.identity != null && this.identity.length() > 0) {
			if (isValidText(this.identity)) {
				if (this.serverUrl != null && this.serverUrl.length() > 0) {
					StringTokenizer st = new StringTokenizer(this.serverUrl, "/:");
					// "//host:10101" splits into two tokens and passes; "host:10101:extra" gives
					// three and is rejected as ill-formed.
					if (st.countTokens() != 2) {
						errorLog.append("Ill-formed URL: ").append(this.serverUrl);
					}
					else {
						serverHost = st.nextToken();
						serverPort = Util.parseInt(st.nextToken(), -1);
						// Util.parseInt gives -1 for a non-numeric port, which also falls under
						// the 1000 limit.
						if (serverPort < 1000 ) {
							errorLog.append("Bad Port in URL: ").append(this.serverUrl);
						}
						else {
							serverConfigured = true;
						}
					}
				}
				else {
					errorLog.append("No Message Server URL defined!");
				}
			}
		}
		else {
			errorLog.append("No identity supplied for this message client!");
		}

		if (serverConfigured) {
			if (outputLevel > 3) {
				printOutput("New message client identity: " + this.identity);
				printOutput("New message server URL: "      + this.serverUrl);
			}
			// On success the result is that of sendMessage for an isServerAlive control message:
			// null when sent or aggregated, otherwise error text.
			return isServerAlive();
		}
		else {
			if (outputLevel > 0)
				printOutput(errorLog.toString());
			// Returns the whole accumulated errorLog, not just the problems found in this call.
			return errorLog.toString();
		}
	}

	//--------------------------------------------------------------------------
	public String getSystemProperties() {
		return systemInfo;
	}

	//--------------------------------------------------------------------------
	public String isServerAlive() {
		// Goes through the normal per-type path under the ControlMessage type, so after the first
		// such message it is handed to that type's bucket like any other.
		return sendMessage("ControlMessage", "isServerAlive");
	}

	//--------------------------------------------------------------------------
	public void printOutput(String msg) {
		// Writes to each of the stream and the writer that is set, prefixed with the UTC time;
		// with neither set the message is dropped.
		if (outputStream != null)
			outputStream.println(Util.msgTimeSecUTC() + " MessageClient >> " + msg);
		if (outputWriter != null)
			outputWriter.println(Util.msgTimeSecUTC() + " MessageClient >> " + msg);
	}

	//--------------------------------------------------------------------------
	// sends one packet to the server; returns null on success or an error text
	//--------------------------------------------------------------------------
	public String transmitMessage(String packet) {
		String result    = null;
		// A new socket is opened for each packet, written in the platform default charset and
		// closed; no reply is read.
		if (serverConfigured) {
			Socket socket = null;
		    try {
			    // open a connection and write to it
				socket = new Socket(serverHost, serverPort);
	            OutputStream os = socket.getOutputStream();
                os.write(packet.getBytes());
                os.close();
    			if (outputLevel > 2)
    			    printOutput("Sent message to " + serverUrl + ": " + packet);
	        }
	        catch (Exception e) {
	            // Any failure, such as a refused connection, is turned into the returned error
	            // text instead of an exception.
	            result = "Error sending to server " + serverUrl + ": " + e.getMessage();
    			if (outputLevel > 0)
    			    printOutput(result);
	        }
	        finally {
	            // The socket is closed on every path, and errors from closing it are ignored.
	            if (socket != null) {
	                try {
	                    socket.close();
	                }
	                catch (Exception e) {}
	            }
	        }
		}
		else {
			result = "Unable to send messages because set() method failed";
		}
		return result;
	}

	//--------------------------------------------------------------------------
	// selects or creates the bucket for this message type while holding the
	// typeHandlers lock, then aggregates or transmits the message.
	//--------------------------------------------------------------------------
	public String sendMessage(String messageId, String msg) {
		AggregationBucket bucket   = null;
		boolean           existing = true;
		// Lookup and insertion happen under one lock, so two threads sending a new type at once
		// create only one bucket.
		synchronized(typeHandlers) {
		    bucket = (AggregationBucket)typeHandlers.get(messageId);
		    if (bucket == null) {
		        existing = false;
		        bucket = new AggregationBucket(this, messageId);
		        typeHandlers.put(messageId, bucket);
		    }
		    typeHandlers.notify();
		}
		// Short-circuit order matters: aggregate is called only for a bucket that already existed,
		// and a true result means nothing is transmitted now.
		if (!(existing && bucket.aggregate(msg)))
		    // will get here either if this is the first message of a given type on this
		    // client or if the bucket did not take the message.
		    return transmitMessage(constructMessage(identity, messageId, msg));
		else
		    // message has been aggregated
		    return null;
	}

	//--------------------------------------------------------------------------
	private String[] runCommand(String[] cmdLine) {
		// Returns the stderr lines followed by the stdout lines, or null when the command cannot
		// be run.
		try {
			printOutput("MessageClient trying to execute " + Arrays.asList(cmdLine) + " to determine machine info . . .");
			Vector stderrLines  = new Vector();
			Vector stdoutLines  = new Vector();
			Process p = Runtime.getRuntime().exec(cmdLine);
			// read the output of the command
			StreamLineReader stdout = new StreamLineReader(this, p.getInputStream(), stdoutLines);
			// read the errors of the command
			StreamLineReader stderr = new StreamLineReader(this, p.getErrorStream(), stderrLines);
			// start reader threads so they don't miss any of the command output
			stderr.start();
			stdout.start();
			// take a little time out to make sure the threads are up and running
			try {
				Thread.sleep(1500);
			}
			catch (InterruptedException e) {}
			// Waits for the process and then joins both readers, so every line is in the vectors
			// before they are copied.
			int exitVal = p.waitFor();
			stdout.join();
			stderr.join();
			if (outputLevel > 3)
				printOutput("Ran " + Arrays.asList(cmdLine) + " and got exitVal=" + exitVal);

			// munge all line output into one block
			String[] lines = new String[stdoutLines.size() + stderrLines.size()];
			int i = 0;
			// stderr lines fill the array first, and the stdout loop continues from the same index
			// i.
			for (int n=stderrLines.size(); i<n; i++)
				lines[i] = (String)stderrLines.elementAt(i);
			for (int k=0; k<stdoutLines.size(); k++, i++)
				lines[i] = (String)stdoutLines.elementAt(k);

			try {
				p.destroy();
			}
			catch (Exception e) {
			}
			return lines;
		}

		catch (Exception e) {
			// Exceptions are recorded in errorLog and other Throwables are printed; either way the
			// method returns null.
			errorLog.append("Unable to run ").append(Arrays.asList(cmdLine));
			errorLog.append(e.toString());
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	//--------------------------------------------------------------------------
	// use this method to validate the identity
	//--------------------------------------------------------------------------
	private boolean isValidText(String text) {
		// Stops at the first problem, checking control and non-ASCII characters before
		// invalidChars; for "ab,c" the comma is reported at position 2.
		for (int k=0; k<text.length(); k++)
			if (text.charAt(k) < 32 || text.charAt(k) > 126) {
				errorLog.append("Invalid character at position ").append(k).append(" in string ==>").append(text).append("<==");
				return false;
			}
		for (int k=0; k<invalidChars.length; k++)
			if (text.indexOf(invalidChars[k]) >= 0) {
				errorLog.append("Invalid character at position ").append(text.indexOf(invalidChars[k])).append(" in string ==>").append(text).append("<==");
				return false;

			}
		return true;
	}

	//--------------------------------------------------------------------------
	// the one formatter is shared by all threads, so it is used under its own lock
	static String formatLocalTime(Date date) {
		synchronized (messageTimeFormat) {
			return messageTimeFormat.format(date);
		}
	}

	//--------------------------------------------------------------------------
	public static String  constructMessage(String from, String messageType, String message) {
		// replace any characters used in formatting the message with their escape code
		// that takes them off-limits in the formatting.
		for (int k=0; k<REPLACE_CODES.length; k++)
			message = replaceString(message, REPLACE_CODES[k][0], REPLACE_CODES[k][1]);

		// return a message
		return
			"UTCTime="       + Util.msgTimeSecUTC() +
			";LocalTime="    + formatLocalTime(new Date()) +
			";From="         + from +
			";MessageLength="+ message.length() +
			";MessageType="  + messageType +
			";Message=" + message;
	}

	//--------------------------------------------------------------------------
	public static String  replaceString(String msg, String toReplace, String replacement) {
		// Each match is spliced out and the search resumes at the same index in the new string, so
		// replacing "\n" with "^LF" in "a\nb\n" gives "a^LFb^LF".
		for (int pos = 0; (pos = msg.indexOf(toReplace, pos)) >= 0; ) {
			msg = msg.substring(0, pos) + replacement + msg.substring(pos + toReplace.length());
		}
		return msg;
	}

	//--------------------------------------------------------------------------
	public static void main(String[] args) {
		// Needs at least four arguments and an outputLevel (the third) from 1 to 9; otherwise
		// usage is printed and the process exits with -1.
		if (args.length < 4 || Util.parseInt(args[2], -1) < 1 || Util.parseInt(args[2], -1) > 9) {
			System.out.println("\n =================================================================");
			System.out.println(" MessageClient - ERROR with arguments specified");
			System.out.println(" Usage:  MessageClient identifierString MessageServerURL outputLevel messageType messageBody");
			System.out.println(" Example:   hec.message.MessageClient Dana //203.0.113.64:10101 2 ControlMessage StopMessageServer");
			System.out.println(" Usage:  MessageClient identifierString MessageServerURL outputLevel messageType < messageBody");
			System.out.println(" Example:   hec.message.MessageClient Dana //203.0.113.64:10101 2 ControlMessage < fileWithBigMessage");
			System.out.println("   note: identifierString, MessageServerURL, and messageType must be strings of contiguous characters");
			System.out.println("\n =================================================================");
			System.exit(-1);
		}
		MessageClient client = new MessageClient(System.out, Util.parseInt(args[2], 0));
		// The result of set() is not checked here; if set failed, sendMessage returns error text
		// and the exit code becomes -1.
		client.set(args[0], args[1]);
		StringBuffer sb = new StringBuffer();
		if (args.length > 4){
			// The pre-increment makes the loop start at index 4, so the words after the message
			// type are joined with spaces; "... T hello world" gives the body "hello world".
			for (int i=3; ++i<args.length;) {
				sb.append(args[i]);
				sb.append(" ");
			}
		}
		// read stdin for the body
		else {
			// With exactly four arguments the body is read from standard input until end of
			// stream, with line breaks kept; a read error quietly ends the reading.
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line);
					sb.append("\n");
				}
			}
			catch (Exception e) {}
		}
		String msg = sb.toString().trim();
		if (client.outputLevel >= 2)
			client.printOutput("Sending MessageType=" + args[3] + "\nMessageBody=" + msg);
		String result = client.sendMessage(args[3], msg);
		int exitVal = -1;
		// Exit code 0 only when sendMessage returned null, meaning sent or aggregated; any error
		// text gives -1.
		if (result == null)
			exitVal = 0;
		System.exit(exitVal);
	}
}
