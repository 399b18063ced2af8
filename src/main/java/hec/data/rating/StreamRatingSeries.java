/*
 * Holds a time-ordered series of stream ratings on top of RatingTimeSeries and converts it to and
 * from a StreamRatingSeriesContainer. A series is built from an array of ratings, whose effective
 * and activated times are copied into calendars for the superclass, or from a container through
 * setData, which joins the container's base and sub names into dash-separated names that getData
 * splits again. Setting or clearing a computation time is passed down to every member rating, and
 * adjustComputationTimes then caps each rating's computation time at the next rating's effective
 * time. validate records whether the first rating's height is an elevation.
 */
package hec.data.rating;

import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;

import java.util.GregorianCalendar;

/**
 * Time series of {@link StreamRating}s that can be exchanged with a
 * {@link hec.io.StreamRatingSeriesContainer}
 *
 *
 */
public class
        StreamRatingSeries
        extends		RatingTimeSeries
        implements	SerializableRatingSeries, Cloneable
{
	/**
	 * Reported only in the verbose toString header.
	 */
	private String			version								= "1.0.0";
	/**
	 * Copied from the first rating by validate; not derived from the other ratings.
	 */
	protected boolean		measuredIsElevation					= false;
	protected long			dataTime							= 0;
	protected boolean		dataTimeIsSet						= false;
    protected boolean       iterateOnReverse                   = false;
    protected int           maxIterations                      = 100;

	/**
	 * Starts from an empty series and fills it with setData, so an invalid or empty container
	 * raises RatingException here.
	 */
	public static StreamRatingSeries createStreamRatingSeriesFromContainer(StreamRatingSeriesContainer srsc) throws RatingException {
		StreamRatingSeries	srs		= new StreamRatingSeries();
		
		srs.setData(srsc);
		return srs;
	}
	protected static GregorianCalendar[] getEffectiveTimes(StreamRating[] streamRatings) {
		// One calendar per rating in array order, built in the default time zone and set to the
		// rating's effective time in milliseconds; getActivatedTimes below does the same for
		// activated times.
		GregorianCalendar[] effectiveTimes = new GregorianCalendar[streamRatings.length];
		for (int i=0; i < effectiveTimes.length; i++) {
			effectiveTimes[i] = new GregorianCalendar();
			effectiveTimes[i].setTimeInMillis(streamRatings[i].getEffectiveTimeLong());
		}
		return effectiveTimes;
	}
	protected static GregorianCalendar[] getActivatedTimes(StreamRating[] streamRatings) {
		GregorianCalendar[] activatedTimes = new GregorianCalendar[streamRatings.length];
		for (int i=0; i < activatedTimes.length; i++) {
			activatedTimes[i] = new GregorianCalendar();
			activatedTimes[i].setTimeInMillis(streamRatings[i].getActivatedTimeLong());
		}
		return activatedTimes;
	}

	/**
	 * sets the interpolation method to use between ratings
	 *
	 * @param	interpolateBehavior	one of the behaviors accepted for stream rating series
	 * @throws	RatingException		upon receiving an invalid behavior
	 */
	@Override
	public void setInterpolateBehavior(byte interpolateBehavior) {
		// Only codes 1, 3, 4, 5 and 6 are accepted; anything else, such as 0 or 2, raises a
		// RatingException even though the override cannot declare it.
		switch (interpolateBehavior) {
		case 1 :
		case 3 :
		case 4 :
		case 5 : 
		case 6 : {
			this.interpolateBehavior = interpolateBehavior;
			break;
		}
		default :
			// sneakyThrow is typed to return a RuntimeException so this throw statement compiles,
			// but the RatingException itself is what propagates.
			throw sneakyThrow(new RatingException("Illegal behavior specified : (" + interpolateBehavior + ")"));
		}
	}

	/**
	 * constructors
	 */
	public StreamRatingSeries() {
	}

	public StreamRatingSeries(String				location,
							  String				measured1ParameterName,
							  String				measured1UnitsName,
							  String				ratedParameterName,
							  String				ratedUnitsName,
							  String				optionName,
							  byte					interpolateBehavior,
							  byte					underflowBehavior,
							  byte					overflowBehavior,
							  StreamRating[]		streamRatings)
	throws RatingException
	{
		// The times handed to the superclass come from the ratings themselves, so each rating's
		// own effective and activated times decide its place in the series.
		super(	getEffectiveTimes(streamRatings),
				getActivatedTimes(streamRatings),
				streamRatings,
				interpolateBehavior,
				underflowBehavior,
				overflowBehavior);
		
		this.location = location;
		this.measured1ParameterName = measured1ParameterName;
		this.measured1UnitsName = measured1UnitsName;
		this.ratedParameterName = ratedParameterName;
		this.ratedUnitsName = ratedUnitsName;
		this.optionName = optionName;
		// validate(false) skips the superclass checks and only reads the first rating; computation
		// times are adjusted last, once the ratings are in place.
		validate(false);
		adjustComputationTimes();
	}
	
	public StreamRatingSeries(StreamRatingSeries structuredStreamRatingSeries)
	throws RatingException {
		// getRatings returns a new array holding the same StreamRating objects, so this
		// constructor reuses the source's ratings together with its names and behaviors.
		this(
			structuredStreamRatingSeries.getLocation(),
			structuredStreamRatingSeries.getMeasuredParameterName(),
			structuredStreamRatingSeries.getMeasuredUnitsName(),
			structuredStreamRatingSeries.getRatedParameterName(),
			structuredStreamRatingSeries.getRatedUnitsName(),
			structuredStreamRatingSeries.getOptionName(),
			structuredStreamRatingSeries.getInterpolateBehavior(),
			structuredStreamRatingSeries.getUnderflowBehavior(),
			structuredStreamRatingSeries.getOverflowBehavior(),
			structuredStreamRatingSeries.getRatings()
		);
	}

	/**
	 * @return		the name of the measured parameter
	 * @see			#getMeasured1ParameterName()
	 */
	public String getMeasuredParameterName() {
		return getMeasured1ParameterName();
	}

	/**
	 * @return		the name of the units for the measured parameter
	 * @see			#getMeasured1UnitsName()
	 */
	public String getMeasuredUnitsName() {
		return getMeasured1UnitsName();
	}

	/**
	 * @return the ratings contained in this rating series
	 *
	 */
	public StreamRating[] getRatings() {
		// A new array is built on each call, so callers can reorder or replace entries without
		// touching the series, though the ratings in it are the series' own objects.
		Object[]		elements = getObjects();
		StreamRating[]	ratings  = new StreamRating[elements.length];

		for (int i = 0; i < ratings.length; ++i) {
			ratings[i] = (StreamRating)elements[i];
		}
		return ratings;
	}

	//
    //clone method
    //

    @Override
    public Object clone(){
        try{
            // Built through the copy constructor rather than super.clone; if that constructor
            // throws, the error is printed and null is returned.
            return new StreamRatingSeries(this);
        }
        catch (RatingException re) {
            System.err.println (re);
            re.printStackTrace();
        }
        return null;
    }

	/**
	 * @return	a String representation of this StreamRatingSeries (verbosity level = 0)
	 *
	 */
	@Override
	public String toString() {
		return toString(0);
	}

	@Override
	public String toString(int verbosity) {
		// Verbosity 0 gives the first rating's text only, 1 or any negative value a one-line
		// summary, and anything above 1 a header followed by each rating's text with every line
		// indented by a tab; any exception is returned as its text.
		try {
			String text = "";
			if (dirty) validate();
			if (verbosity == 0) {
				text = rating(0).toString();
			}
			else {
				if (verbosity > 1) {
					text += "StreamRatingSeries\n";
					text += "\tVersion = "+version+"\n";
					text += "\tLocation = "+location+"\n";
					text += "\tInterpolation Behavior = "+RatingInformation.getBehaviorString(getInterpolateBehavior())+"\n";
					text += "\tUnderflow Behavior = "+RatingInformation.getBehaviorString(getUnderflowBehavior())+"\n";
					text += "\tOverflow Behavior = "+RatingInformation.getBehaviorString(getOverflowBehavior())+"\n";
					for (int i = 0; i < objects.length; i++) {
						String[] ratingText = streamRating(i).toString(verbosity).split("\n");
						for (int j = 0; j < ratingText.length; j++)
							text += "\t" + ratingText[j] +  "\n";
					}
				}
				else {
					// The summary reads the first and last entries of effectiveTimes, so it
					// expects one effective time per rating in the same order as objects.
					text += "StreamRatingSeries[Location = \""+location+"\""+", RatingCount = "+objects.length+", FirstEffectiveTime = "+getDateTimeStringFromLong(effectiveTimes[0]);
					text += ", LastEffectiveTime = "+getDateTimeStringFromLong(effectiveTimes[objects.length-1])+"]";
				}
			}
			return text;
		}
		catch (Exception e) {
			return e.toString();
		}
	}
	@Override
	public void setComputationTime(long time) throws RatingException {
		// The superclass is updated first, then every rating gets the same time, and only then are
		// the times capped. Example: ratings effective at 100, 200 and 300 with time 500 end with
		// computation times 200, 300 and 500.
		super.setComputationTime(time);
		for (int i = 0; i < objects.length; i++) {
			streamRating(i).setComputationTime(time);
		}
		adjustComputationTimes();
	}
	@Override
	public void unsetComputationTime() throws RatingException {
		super.unsetComputationTime();
		// The guard lets this run before any ratings are loaded, which happens when setData calls
		// it on a new series.
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				streamRating(i).unsetComputationTime();
			}
		}
		// With no series time set, each rating except the last falls back to the next rating's
		// effective time, because the adjustment also fills ratings whose own time is unset.
		adjustComputationTimes();
	}
	protected void adjustComputationTimes() throws RatingException {
		if (objects != null) {
			if (computationTimeSet) {
				// When a computation time is set, only the ratings listed in useableIndices are
				// adjusted, each against the next usable rating; otherwise every rating is
				// adjusted against its immediate successor.
				for (int i = 0; i < useableIndices.length - 1; i++) {
					if (!streamRating(useableIndices[i]).computationTimeIsSet() ||
						streamRating(useableIndices[i]).getComputationTimeLong() > rating(useableIndices[i + 1]).getEffectiveTimeLong()  ) {
						streamRating(useableIndices[i]).setComputationTime(streamRating(useableIndices[i + 1]).getEffectiveTimeLong());
					}
				}
			}
			else {
				for (int i = 0; i < objects.length - 1; i++) {
					if (!streamRating(i).computationTimeIsSet() ||
						streamRating(i).getComputationTimeLong() > rating(i + 1).getEffectiveTimeLong()  ) {
						streamRating(i).setComputationTime(streamRating(i + 1).getEffectiveTimeLong());
					}
				}
			}
		}
	}
	public StreamRating streamRating(int index) {
		return (StreamRating)objects[index];
	}
	/**
	 * Both paths take measuredIsElevation from the first rating alone; deepValidate adds the
	 * superclass checks.
	 */
	public void validate(boolean deepValidate) {
		if (deepValidate) super.validate();
		measuredIsElevation = streamRating(0).heightIsElevation();
	}
	/**
	 * 
	 * Builds a container holding the contents of this rating series.
	 * 
	 * @return the filled container
	 */
	public StreamRatingSeriesContainer getData() {
		// startTime and endTime are both set to Long.MIN_VALUE, and the full name is the first
		// rating's text.
		StreamRatingSeriesContainer	container	= new StreamRatingSeriesContainer();
		
		container.fileName			= "";
		container.fullName			= this.rating(0).toString();
		container.startTime			= Long.MIN_VALUE;
		container.endTime			= Long.MIN_VALUE;
		container.availableTimes	= getAvailableTimeLongs();
		container.watershed			= "";
		// Splitting with a limit of 2 separates only at the first dash: a location of A-B-C gives
		// A and B-C, and a name without a dash gives an empty sub-location. The same rule applies
		// to the parameter and option names below.
		String[] toks = location.split("-", 2);
		container.location			= toks[0];
		container.subLocation		= toks.length == 2 ? toks[1] : "";
		toks = measured1ParameterName.split("-", 2);
		container.measuredParameter = toks[0];
		container.measuredSubParameter = toks.length == 2 ? toks[1] : "";
		container.measuredUnits		= measured1UnitsName;
		toks = ratedParameterName.split("-", 2);
		container.ratedParameter	= toks[0];
		container.ratedSubParameter	= toks.length == 2 ? toks[1] : "";
		container.ratedUnits		= ratedUnitsName;
		toks = optionName.split("-", 2);
		container.version			= toks[0];
		container.subVersion		= toks.length == 2 ? toks[1] : "";
		container.interpolateBehavior =  interpolateBehavior;											
		container.underflowBehavior	= underflowBehavior;
		container.overflowBehavior	= overflowBehavior;
		container.ratingCount		= objects.length;
		container.ratings			= new StreamRatingContainer[objects.length];
		for (int i = 0; i < objects.length; ++i) {
			container.ratings[i]	= ((StreamRating)objects[i]).getData();
		}
		// The container is marked unmodified, and each rating's container comes from that rating's
		// own getData.
		container.modified			= false;
		container.supplementalInfo	= null;
		return container;
	}
	/**
	 * Populates this rating series from the given container.
	 * 
	 * @param container
	 */
	public void setData (StreamRatingSeriesContainer container) throws RatingException {
		// Validity is checked before the count, and both checks run before anything in this series
		// is changed.
		if (!container.isValid()) {
			throw new RatingException("Invalid StreamRatingSeriesContainer supplied.");
		}
		if (container.ratingCount == 0) { 
			throw new RatingException("Empty StreamRatingSeriesContainer supplied.");
		}
		
		// cleanly disconnect from old systems, if necessary
		unsetComputationTime();
		unsetSelectedIndex();
		
		long[]									effectiveTimes				= new long[container.ratingCount];
		long[]									activatedTimes				= new long[container.ratingCount];
		StreamRating[]							ratings						= new StreamRating[container.ratingCount];
		
		// The loop runs to ratingCount, so container.ratings must hold at least that many entries;
		// times are taken from the container entries, not from the ratings built from them.
		for (int i=0; i < container.ratingCount; i++) {
			effectiveTimes[i]				= container.ratings[i].effectiveTime;
			activatedTimes[i]				= container.ratings[i].activatedTime;
			ratings[i]       				= StreamRating.createStreamRatingFromContainer(container.ratings[i]);
		}
		// assign the values to this class's internal data
		this.effectiveTimes					= effectiveTimes;
		this.activatedTimes					= activatedTimes;
		// The available times are cloned so that later changes to the container's array do not
		// reach this series; a null array stays null.
		this.availableTimes					= container.availableTimes == null ? null : (long[])container.availableTimes.clone();
		this.objects						= ratings;
		interpolateBehavior					= (byte)container.interpolateBehavior;
		underflowBehavior					= (byte)container.underflowBehavior;
		overflowBehavior					= (byte)container.overflowBehavior;
		this.location						= container.location;
		// A sub-name is appended after a dash only when it is non-empty, which reverses the split
		// done in getData.
		if (container.subLocation != null && container.subLocation.length() > 0) {
			this.location					+= "-"+container.subLocation;
		}
		this.measured1ParameterName			= container.measuredParameter;
		if (container.measuredSubParameter != null && container.measuredSubParameter.length() > 0) {
			this.measured1ParameterName		+= "-"+container.measuredSubParameter;
		}
		this.measured1UnitsName				= container.measuredUnits;
		this.ratedParameterName				= container.ratedParameter;
		if (container.ratedSubParameter != null && container.ratedSubParameter.length() > 0) {
			this.ratedParameterName			+= "-"+container.ratedSubParameter;
		}
		this.ratedUnitsName					= container.ratedUnits;
		this.optionName						= container.version;
		if (container.subVersion != null && container.subVersion.length() > 0) {
			this.optionName					+= "-"+container.subVersion;
		}
		// validate the input values and populate other class data members
		this.validate(true);
	}

	// throws a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, and T is inferred as a RuntimeException at the call site, so
		// a checked exception passes without the caller declaring it.
		throw (T) thrown;
	}
}
