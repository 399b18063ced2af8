/*
 * Reads and writes stream rating series through a remote summary helper, naming the record by
 * erosionLimit and the pathname. A read fetches a fresh container, rejects it when absent, empty
 * or invalid, then copies it into the caller's container. A write passes the container straight
 * through. A failed remote call prints a message and returns -1.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.StreamRatingSeriesContainer;

/**
 * Stream rating series kept by a data file server.
 */
public class HecStreamRatingSeriesRemote extends HecDataManagerRemote {

	public HecStreamRatingSeriesRemote(DSSManager manager) {
		super(manager);
	}

	/** Reads the series into the container; returns 0, or -1 if it is not valid. */
	public int read(StreamRatingSeriesContainer srsc) {
		StreamRatingSeriesContainer read;
		try {
			read = summaryHelper.readStreamRatingSeriesContainer(
					new DSSIdentifier(erosionLimit, dssPathname.pathname()));
		}
		catch (Exception e) {
			System.out.println("Remote DSSFileManager call readStreamRatingSeriesContainer() failed: " + e);
			return -1;
		}
		// A series with no ratings counts as not found, the same as null or invalid.
		if (read == null || read.ratingCount == 0 || !read.isValid()) {
			return -1;
		}
		read.clone(srsc);
		srsc.subLocation = read.subLocation;
		srsc.measuredParameter = read.measuredParameter;
		srsc.measuredSubParameter = read.measuredSubParameter;
		srsc.measuredUnits = read.measuredUnits;
		srsc.ratedParameter = read.ratedParameter;
		srsc.ratedSubParameter = read.ratedSubParameter;
		srsc.ratedUnits = read.ratedUnits;
		// These arrays are assigned by reference, so srsc shares them with read.
		srsc.availableTimes = read.availableTimes;
		srsc.interpolateBehavior = read.interpolateBehavior;
		srsc.underflowBehavior = read.underflowBehavior;
		srsc.overflowBehavior = read.overflowBehavior;
		srsc.ratingCount = read.ratingCount;
		srsc.ratings = read.ratings;
		return 0;
	}

	/** Writes the series; returns the server's status or -1. */
	public int write(StreamRatingSeriesContainer srsc) {
		try {
			// The server's status is returned unchanged.
			return summaryHelper.write(srsc);
		}
		catch (Exception e) {
			System.out.println("Remote DSSFileManager call write() failed: " + e);
			return -1;
		}
	}
}
