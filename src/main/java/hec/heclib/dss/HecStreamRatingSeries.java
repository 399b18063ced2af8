package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A series of stream ratings: the stream rating records (HecStreamRating) whose pathnames differ
 * only in the D part, their effective date.
 */
public class HecStreamRatingSeries extends HecDataManager {

	public HecStreamRatingSeries() {
	}

	/**
	 * Reads the ratings whose effective times fall between the container's start and end times
	 * (Long.MIN_VALUE for no limit), in time order; availableTimes lists every rating's time.
	 * Returns 0, or -1 when no rating could be read.
	 */
	public int read(StreamRatingSeriesContainer srsc) {
		if (file() == null) {
			return -1;
		}
		Vector names = new Vector();
		searchDSSPaths(aPart(), bPart(), cPart(), "", ePart(), fPart(), names);
		TreeMap<Long, StreamRatingContainer> ratings = new TreeMap<Long, StreamRatingContainer>();
		List<Long> available = new ArrayList<Long>();
		for (Object name : names) {
			if (recordType((String) name) != STREAM_RATING) {
				continue;
			}
			HecStreamRating reader = new HecStreamRating();
			reader.setDSSFileName(DSSFileName());
			reader.setPathname((String) name);
			StreamRatingContainer rating = new StreamRatingContainer();
			if (reader.read(rating) != 0) {
				continue;
			}
			available.add(rating.effectiveTime);
			if ((srsc.startTime == Long.MIN_VALUE || rating.effectiveTime >= srsc.startTime)
					&& (srsc.endTime == Long.MIN_VALUE || rating.effectiveTime <= srsc.endTime)) {
				ratings.put(rating.effectiveTime, rating);
			}
		}
		if (available.isEmpty()) {
			return -1;
		}
		java.util.Collections.sort(available);
		srsc.availableTimes = new long[available.size()];
		for (int i = 0; i < available.size(); i++) {
			srsc.availableTimes[i] = available.get(i);
		}
		srsc.ratingCount = ratings.size();
		srsc.ratings = ratings.values().toArray(new StreamRatingContainer[0]);
		srsc.fullName = pathname();
		srsc.fileName = DSSFileName();
		if (srsc.ratingCount > 0) {
			StreamRatingContainer first = srsc.ratings[0];
			srsc.watershed = aPart();
			srsc.location = first.location;
			srsc.subLocation = first.subLocation;
			srsc.version = first.version;
			srsc.subVersion = first.subVersion;
			srsc.measuredParameter = first.measuredParameter;
			srsc.measuredSubParameter = first.measuredSubParameter;
			srsc.measuredUnits = first.measuredUnits;
			srsc.ratedParameter = first.ratedParameter;
			srsc.ratedSubParameter = first.ratedSubParameter;
			srsc.ratedUnits = first.ratedUnits;
		}
		clear();
		return 0;
	}

	/**
	 * Writes each rating of the series to the series' file, under the series' pathname with the
	 * rating's effective date as D part. Returns 0, or the first failing rating's status.
	 */
	public int write(StreamRatingSeriesContainer srsc) {
		String pathname = srsc.fullName != null && srsc.fullName.length() > 0 ? srsc.fullName : pathname();
		for (int i = 0; i < srsc.ratingCount; i++) {
			StreamRatingContainer rating = srsc.ratings[i];
			if (rating.fileName == null || rating.fileName.length() == 0) {
				rating.fileName = srsc.fileName;
			}
			DSSPathname p = new DSSPathname(pathname);
			HecTime t = new HecTime();
			t.showTimeAsBeginningOfDay(true);
			t.setTimeInMillis(rating.effectiveTime);
			p.setDPart(t.hour() == 0 && t.minute() == 0 ? t.date(104)
					: t.date(104) + ":" + t.time().replaceFirst(":", ""));
			rating.fullName = p.pathname();
			HecStreamRating writer = new HecStreamRating();
			int status = writer.write(rating);
			writer.done();
			if (status != 0) {
				return status;
			}
		}
		return 0;
	}
}
