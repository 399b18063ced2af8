/*
 * Pairs a value with a start time, an end time and the rating series it belongs to, and acts as
 * its own Comparator that orders entries by start time alone. Equality instead needs equal start,
 * end and value, so two entries can compare as 0 yet be unequal.
 */
package hec.data.rating;

import java.util.Comparator;

/**
 * A value with a start and end time, ordered by start time.
 *
 *
 */

class TimeSeriesEntry implements Comparator {
	private long startTime;
	private long endTime;
	private Object value;
    final RatingTimeSeries series;
	public TimeSeriesEntry(RatingTimeSeries series, long startTime, long endTime, Object value) {
        this.series = series;
		this.startTime = startTime;
		this.endTime = endTime;
		this.value = value;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public Object getValue() {
		return value;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		TimeSeriesEntry entry1 = (TimeSeriesEntry)object1;
		TimeSeriesEntry entry2 = (TimeSeriesEntry)object2;
		if (entry1.getStartTime() < entry2.getStartTime()) {
			return -1;
		}
		if (entry1.getStartTime() > entry2.getStartTime()) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public boolean equals(Object otherEntry) {
		// The series is not part of equality, and a value that is not a TimeSeriesEntry fails on
		// this cast.
		TimeSeriesEntry entry		= (TimeSeriesEntry)otherEntry;
		if (startTime == entry.getStartTime() &&
			endTime == entry.getEndTime() && 
			value.equals(entry.getValue())) {
			return true;
		}
		return false;
	}
}
