package hec.io;

import java.io.Serializable;

/**
 * A series of stream ratings of one location and parameters, with the behavior between
 * ratings' effective times. Times are in milliseconds, Long.MIN_VALUE when not set.
 */
public class StreamRatingSeriesContainer extends DataContainer implements Serializable, Cloneable {
	public String subLocation = "";
	public String measuredParameter = "";
	public String measuredSubParameter = "";
	public String measuredUnits = "";
	public String ratedParameter = "";
	public String ratedSubParameter = "";
	public String ratedUnits = "";
	public long startTime = Long.MIN_VALUE;
	public long endTime = Long.MIN_VALUE;
	public long[] availableTimes = null;
	public int interpolateBehavior = 0;
	public int underflowBehavior = 0;
	public int overflowBehavior = 0;
	public int ratingCount = 0;
	public StreamRatingContainer[] ratings = null;

	/** Valid when it holds ratingCount ratings, each valid. */
	public boolean isValid() {
		if (ratingCount < 0 || (ratingCount > 0 && (ratings == null || ratings.length < ratingCount))) return false;
		for (int i = 0; i < ratingCount; i++) {
			if (ratings[i] == null || !ratings[i].isValid()) return false;
		}
		return true;
	}
}
