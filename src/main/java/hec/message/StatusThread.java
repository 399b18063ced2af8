package hec.message;

import rma.util.TimeInterval;

/**
 * Sends status messages to a message server at a programmer-determined interval. Use this class to
 * incorporate MessageServer-style status reporting for a registered application.
 **/
public class StatusThread extends Thread implements MessageConst
{
	MessageClient client;
	StatusProvider provider;
	TimeInterval interval = new TimeInterval();
	boolean running = true;

	/**
	 * Long.MIN_VALUE until run computes the first launch, so any check made earlier sees a launch
	 * as already due.
	 */
	long nextLaunch = Long.MIN_VALUE;

	/**
	 * Constructs a StatusThread that will provide status at a default interval (5 minutes) to a Message Server, through a MessageClient.
	 * 
	 * @param client The MessageClient that messages will be sent through.
	 * @param provider The object that provides the messages.
	 **/
	public StatusThread(MessageClient client, StatusProvider provider)
	{
		this(client, provider, 5);
	}

	/**
	 * Constructs a StatusThread that will provide status at a specified interval to a Message Server, through a MessageClient.
	 * 
	 * @param client The MessageClient that messages will be sent through.
	 * @param provider The object that provides the messages.
	 * @param interval The interval at which status messages will be sent.
	 **/
	public StatusThread(MessageClient client, StatusProvider provider, int interval)
	{
		super();
		this.client = client;
		this.provider = provider;
		try
		{
			// A failure here is ignored, leaving the interval with whatever type TimeInterval
			// starts with.
			this.interval.setIntervalType("mi");//minutes
		}
		catch (Exception e)
		{}
		setReportingInterval(interval);
	}

	/**
	 * Sets the interval, in minutes, at which status messages will be sent to the Message Server.
	 * 
	 * @param interval The time span determining the reporting interval.
	 **/
	public void setReportingInterval(int interval)
	{
		// Intervals are whole minutes with a floor of 1, e.g. 0 or -3 becomes 1.
		if (interval < 1)
		{
			interval = 1;
		}
		try
		{
			this.interval.setLength(interval);
		}
		catch (Exception e)
		{}
	}

	static public void main(String args[])
	{
		try
		{
			MessageClient client = new MessageClient();

			StatusThread st = new StatusThread(client, null);
			st.start();

			st.join();
		}
		catch (Exception any)
		{
			any.printStackTrace();
		}
	}

	public long getNextLaunch()
	{
		return nextLaunch;
	}

	public synchronized void startStatusReporting()
	{
		this.running = true;
		notify();
	}

	/**
	 * Sends the startup messages, then sends the provider's status once per interval while running.
	 **/
	public void run()
	{
		// Set before the startup messages so getNextLaunch has a real value while they are sent.
		computeNextLaunch();
		sendStartupMessages();

		String response = null;
		StringBuffer statusString = new StringBuffer();


		provider.getStatusReportingName();
		while (true)
		{
			if (running)
			{
				// Recomputed from the current time on every pass, so a slow send or a long pause
				// never queues up missed reports.
				computeNextLaunch();
				waitForLaunch();
				// One buffer is reused; it is emptied so the provider always appends to an empty
				// buffer.
				statusString.setLength(0);
				provider.getStatus(statusString);
				// An empty status sends nothing and skips the one-second pause.
				if(statusString.length() >= 1)
				{
					response = client.sendMessage("Status", statusString.toString());
					if (response != null)
					{
						System.out.println(response);
					}
					try 
					{
						Thread.currentThread().sleep(1000);
					}
					catch(Exception e)
					{}
				}
			}
			else
			{
				while (!running)
				{
					try
					{
						synchronized (this)
						{
							// Waits in 10-second slices, so running is rechecked even if no notify
							// arrives.
							wait(10000);
						}
					}
					catch (Exception e)
					{
						System.out.println("Exception waiting to produce status. " + e);
					}
				}
			}
		}
	}

	void sendStartupMessages()
	{
		StringBuffer sb = provider.getInitiationState(new StringBuffer());
		client.sendMessage("Initiated", sb.toString());
		client.sendMessage("StatusIntervalMinutes", "StatusIntervalMinutes=" + interval.getLength());
	}

	private void computeNextLaunch()
	{
		nextLaunch = interval.getNextInterval(System.currentTimeMillis());
	}

	private boolean isLaunchDue()
	{
		long currentTime = System.currentTimeMillis();
		// Strictly after, so at exactly nextLaunch the loop waits one more millisecond.
		if (currentTime > nextLaunch)
			return true;
		else
			return false;
	}

	private synchronized void waitForLaunch()
	{
		long timeout;
		boolean launchIsDue = false;
		while (!launchIsDue)
		{
			launchIsDue = isLaunchDue();
			if (!launchIsDue)
			{
				timeout = getNextLaunch() - System.currentTimeMillis();
				// wait(0) would wait with no time limit, so the timeout is kept at 1 ms or more.
				if (timeout < 1) 
				{
					timeout = 1;
				}
				try
				{
					wait(timeout);
				}
				catch (Exception any)
				{
					System.out.println("Error waiting thread  " + any);
				}
			}
		}
		notify();
	}

}
