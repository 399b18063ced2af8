/*
 * Counts the messages of one type so a client can throttle repeats. aggregate decides whether a
 * message is sent now or held. resetAggStatsAndSend2, called at each flush, turns the held
 * messages into one summary and starts a new period. Both methods synchronize on the bucket, so
 * the counts and the held body change together.
 */
package hec.message;

import java.util.Date;

class AggregationBucket {
	String messageType;
	int numberSinceStart;
	int numberThisPeriod;
	boolean aggregatedInPrevFlush;
	int numberInAgg;
	long timeOfFirstAgg;
	long timeOfLastAgg;
	String mostRecentBody;
	final MessageClient client;
	
	AggregationBucket(MessageClient client,  String type) {
		this.client = client;
		messageType = null;
		numberSinceStart = 0;
		numberThisPeriod = 0;
		aggregatedInPrevFlush = false;
		numberInAgg = 0;
		timeOfFirstAgg = 0;
		timeOfLastAgg = 0;
		mostRecentBody = null;

		messageType = type;
		// The message that creates the bucket counts as the first of the period and of the run, so
		// the first aggregate call raises numberThisPeriod to 2.
		numberThisPeriod = 1;
		numberSinceStart++;
	}

	public synchronized void resetAggStatsAndSend2() {
		if (numberInAgg > 0) {
			// The header carries the type, the held time span and the count. The body repeats the
			// count ahead of the last held body, which is the only one kept.
			String baseMessageHeader =  messageType 
							+ ";" + "timeOfFirstAgg"
							+ "=" + MessageClient.formatLocalTime(new Date(timeOfFirstAgg)) + ";"
							+ "timeOfLastAgg" + "="  + MessageClient.formatLocalTime(new Date(timeOfLastAgg)) + ";"
							+ "numberInAgg" + "="  + numberInAgg;
			String msg = client.constructMessage(client.identity, baseMessageHeader, "NumberOfMessageBodiesSimilarToThis=" + numberInAgg +  ";" + mostRecentBody);

			// The next period then holds every message, until a later flush finds nothing held.
			aggregatedInPrevFlush = true;
			if (client.outputLevel > 4)
				System.out.println("   resetAggStatsAndSend() sending type=" + messageType + "; msg=" + msg);

			client.transmitMessage(msg);
		} else {
			aggregatedInPrevFlush = false;
		}

		numberInAgg = 0;
		numberThisPeriod = 0;
		mostRecentBody = null;
		timeOfFirstAgg = (timeOfLastAgg = 0);

		if (client.outputLevel > 4)
			client.printOutput("resetAggStatsAndSend()===> Reset to " + toString());
		notify();
	}
  
	/**
	 * Returns false when the caller should send body now and true when it was held. With
	 * maxRetries 3, a new bucket lets two more messages through and holds the third, since the
	 * counts reach 2, 3 and then 4.
	 */
	public synchronized boolean aggregate(String body) {
		numberSinceStart++;
		if (client.outputLevel > 4)
			client.printOutput("Updated numberSinceAppStart to " + numberSinceStart + " for type " + messageType);
		numberThisPeriod++;
		// The count is checked after the increment, so after a flush the first call compares 1
		// with client.maxRetries. After a flush that sent a summary, every message is held regardless of
		// count.
		if ((numberThisPeriod <= client.maxRetries) && (!aggregatedInPrevFlush)) {
			if (client.outputLevel > 4)
				client.printOutput("incrementing numberThisAggPeriod to " + numberThisPeriod + " for type " + messageType + ", and sending now.");
			notify();

			return false;
		}

		if (client.outputLevel > 4)
			client.printOutput("   incrementing numberThisAggPeriod to " + numberThisPeriod + " for type " + messageType +
								", and not sending now.");
		mostRecentBody = body;
		timeOfLastAgg = System.currentTimeMillis();
		numberInAgg++;
		// The first held message of a period fixes the start of the summary's time span.
		if (numberInAgg == 1) {
			timeOfFirstAgg = timeOfLastAgg;
		}
		notify();
		return true;
	}

	public String toString() {
		String aggInfo = "";

		if (numberInAgg > 0)
			aggInfo = "; numberInAgg=" + numberInAgg + "; mostRecentBody===>" + mostRecentBody +  "<===";
		else {
			aggInfo = "; not aggregated";
		}
		return "timeNow=" + MessageClient.formatLocalTime(new Date()) + "; numberSinceAppStart=" + numberSinceStart +
				"; timeOfFirstAgg=" + MessageClient.formatLocalTime(new Date(timeOfFirstAgg)) + "; timeOfLastAgg=" + MessageClient.formatLocalTime(new Date(timeOfLastAgg)) +
				"; numberThisAggPeriod=" + numberThisPeriod + aggInfo + 
				"; aggregatedInPrevFlush=" + aggregatedInPrevFlush +
				"; messageType=" + messageType;
	}
}
