package hec.message;

import hec.server.ControllableServerImpl;

import java.util.Hashtable;

import rma.util.JarInfo;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Extension of the hec.server.ControllableServerImpl class that sends status and other messages to a message server. Subclasses must provide an
 * implementation for the abstract method getStatus(StringBuffer sb).
 **/
public abstract class StatusReportingServer extends ControllableServerImpl implements MessageSender, StatusProvider
{
	MessageClient client = null;
	StatusThread statusThread = null;
	boolean urlDefined = false;
	boolean printErrors = false;
	

	/** 
	 * Constructs a StatusReportingServer using the default port.
	 */
	public StatusReportingServer()
	{
		super();
		String s = System.getProperty("messageServer.printErrors");
		// Boolean(String) is true only for "true" in any case; a missing property or any other
		// text leaves printErrors false.
		printErrors = new Boolean(s).booleanValue();
	}

	/** 
	 * Constructs a StatusReportingServer using a specific port.
	 * @param port The port to which this server will listen to receive inbound requests.
	 */
	public StatusReportingServer(int port)
	{
		super(port);
		String s = System.getProperty("messageServer.printErrors");
		printErrors = new Boolean(s).booleanValue();
	}

	/**
	 * Appends the system properties of this machine to a StringBuffer
	 * @param sb the String buffer to append to
	 * @return the possibly new StringBuffer
	 */
	public StringBuffer getInitiationState(StringBuffer sb)
	{
		// The client is created only by connectToMessageServer, so that method must run before
		// this one.
		sb.append(client.getSystemProperties());
		
		//append the version and date of hec.jar
		Hashtable ht = getJarVersions();
		// Only the hec.jar entry is written, giving text such as "Jar Version=v;Jar Date=d;".
		// Other jars and null entries add nothing.
		Object[] keys = ht.keySet().toArray();
		for( int i=0; i<keys.length; ++i)
		{
			JarInfo ji = (JarInfo)ht.get(keys[i]);
			if(ji != null)
			{
				if(ji.jarName.equalsIgnoreCase("hec.jar"))
				{
					sb.append("Jar Version"); sb.append("="); sb.append(ji.jarVersion); sb.append(";");
					sb.append("Jar Date"); sb.append("="); sb.append(ji.jarDate); sb.append(";");
				}
			}
		}

		return sb;
	}

	/**
	 * Returns a String suitable for providing names and addresses that direct 
	 * status output to given resources. This name is <name> + "@" + <host> + ":" + <port>.
	 **/
	public String getStatusReportingName()
	{
		StringBuffer sb = new StringBuffer();
		// A failure part way keeps whatever was appended so far, e.g. "name@" if getHost throws,
		// and still returns it.
		try
		{
			sb.append(this.getName());
			sb.append("@");
			sb.append(getHost());
			sb.append(":");
			sb.append(this.getPort());
		}
		catch (Exception any)
		{
			System.out.println("Error determining status reporting name. " + any);
		}
		return sb.toString();
	}

	/**
	 * Subclasses must implement this method to construct (presumably) useful status information. The caller of this method
	 * passes in a StringBuffer. Implementers append to this StringBuffer, and return the StringBuffer reference so that
	 * both the implementer and caller have a reference to the StringBuffer (in case it had to be dynamically expanded).
	 * 
	 * @param sb The StringBuffer to append the status to.
	 * @return The StringBuffer to afford whitebox access to it by the caller.
	 **/
	abstract public StringBuffer getStatus(StringBuffer sb);

	/**
	 * Starts status reporting at a specified status interval.
	 **/
	public void startStatusReporting(int interval)
	{
		// A Thread can be started only once, so an existing thread just gets the new interval and
		// is woken rather than started again.
		if (statusThread != null)
		{
			statusThread.setReportingInterval(interval);
			statusThread.startStatusReporting();
		}
		else
		{
			// The thread keeps this client reference for its whole life, so connectToMessageServer
			// should have run first.
			statusThread = new StatusThread(client, this, interval);
			statusThread.start();
		}
	}

	/**
	 * Starts status reporting using the interval provided in the System properties (5 minutes if undefined).
	 * @see hec.message.StatusThread
	 **/
	public void startStatusReporting()
	{
		int interval = RMAIO.parseInt(System.getProperty("message.StatusIntervalMinutes"));
		// An undefined parse result falls back to 5 minutes. Values below 1 are raised to 1 by
		// StatusThread.
		if (RMAConst.isUndefinedValue(interval))
		{
			interval = 5;
		}
		startStatusReporting(interval);
	}

	/**
	 * Connects a MessageClient to the message server URL provided in the system properties.
	 * @see hec.message.MessageClient
	 **/
	public void connectToMessageServer() throws MessageServerConnectException
	{
		// Read again here so that a property set after construction still takes effect.
		String sPrintErrors = System.getProperty("messageServer.printErrors");
		printErrors = new Boolean(sPrintErrors).booleanValue();

		int outputLevel = 0;
		String sOutputLevel = System.getProperty("message.OutputLevel");
		if (sOutputLevel != null)
		{
			outputLevel = RMAIO.parseInt(sOutputLevel, 0);
		}
		// Each call builds a new client. A StatusThread that already exists keeps sending through
		// the client it was built with.
		client = new MessageClient(System.out, outputLevel);
		String name = getStatusReportingName();
		String url = System.getProperty("messageServer.Url");
		// Without a URL the method returns normally and urlDefined stays false. The client exists
		// but is never given a name or URL.
		if(url == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Warning! Message Server URL property: "); sb.append("messageServer.Url"); sb.append(" is not defined. "); 
			sb.append("This Server will not connect to the Message Server.");
			System.out.println(sb.toString());
		}
		else
		{
			// Set before the connection attempt, so it stays true even when set reports an error
			// and the exception is thrown.
			urlDefined = true;
			String errorMessage = client.set(name, url);
			if (errorMessage != null)
				throw new MessageServerConnectException(errorMessage);
		}
	}

	/**
	 * Returns whether the message server URL property was defined when connecting.
	 */
	public boolean isMessageServerUrlDefined()
	{
		return urlDefined;
	}
}
