/*
 * Runs a background loop that wakes every client.timeoutMillis and walks every AggregationBucket
 * in client.typeHandlers. Buckets that saw messages this period send any held summary and reset.
 * Idle buckets clear aggregatedInPrevFlush so that messages can again be sent directly.
 */
package hec.message;

import java.util.Iterator;

class AggregateFlusher extends Thread
{
	boolean running = true;
	AggregationBucket currentBucket = null;
	final MessageClient client; 

	AggregateFlusher( MessageClient client)
	{
		super();
		this.client = client; 
	}

	public void run()
	{
		Iterator flushables = null;

		while (running)
		{
			try
			{
				// An interrupt only ends the wait early, and the flush pass still runs.
				Thread.currentThread().sleep(client.timeoutMillis);
			}
			catch (InterruptedException ignore)
			{}

			if (client.outputLevel > 4)
				client.printOutput("    >> Flushing Aggregates . . . ");

			try
			{
				// The lock on client.typeHandlers is held for the whole pass, so the bucket set cannot change
				// mid-iteration.
				synchronized (client.typeHandlers)
				{
					for (flushables = client.typeHandlers.values().iterator(); flushables.hasNext();)
					{
						currentBucket = (AggregationBucket)flushables.next();
						if (client.outputLevel > 4)
							client.printOutput("        >> " + currentBucket.toString());
						if (currentBucket.numberThisPeriod > 0)
						{
							currentBucket.resetAggStatsAndSend2();
						}
						else
						{
							currentBucket.aggregatedInPrevFlush = false;
						}
					}
					client.typeHandlers.notify();
				}
			}
			catch (Exception e)
			{
				// A failure ends only the current pass, and the loop sleeps and tries again.
				client.printOutput("Exception while flushing aggregated messages: " + e.getMessage());
			}

			if (client.outputLevel > 4)
				client.printOutput("    >> . . . flush complete. ");
		}
	}
}
