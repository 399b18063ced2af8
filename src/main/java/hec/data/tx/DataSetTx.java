package hec.data.tx;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.data.IntervalOffset;
import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.lang.Const;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**DataSetTx extends the DataSetTxTemplate class by including data values.*/
public class DataSetTx extends DataSetTxTemplate implements Serializable {
	/**
	 * Shared UTC zone used to find interval tops for regular data. Interval tops are always taken
	 * in UTC, never in local time.
	 */
	private static java.util.TimeZone utcZone = java.util.TimeZone.getTimeZone("UTC");
	long[]timeStamps = null;
	double[] values = null;
	/**
	 * Valid flag starts false and becomes true after
	 * statistical values have been calculated. It is set false when a change
	 * is made to the data.
	 */
	transient boolean statisticsValid = false;
	/** The number of okay values. */
	transient int numberValuesOkay = Integer.MIN_VALUE;
	/** The number of missing values. Does not include rejected data. */
	transient int numberValuesMissing = Integer.MIN_VALUE;
	/** The number of rejected values. */
	transient int numberValuesReject = Integer.MIN_VALUE;
	/** The number of questionable values. */
	transient int numberValuesQuestion = Integer.MIN_VALUE;
	/** The number of protected values. */
	transient int numberValuesProtected = Integer.MIN_VALUE;
	/** The maximum value in the data set. */
	transient double maxValue = -3.4028234663852886E38;
	/** The minimum value in the data set. */
	transient double minValue = -3.4028234663852886E38;
	/** The minimum absolute value in the data set. */
	transient double minAbsValue = -3.4028234663852886E38;
	/** The mean value in the data set. */
	transient double meanValue = -3.4028234663852886E38;
	/** the time stamp of the first maximum value encountered */
	transient long maxValueTime = Long.MIN_VALUE;
	/** the time stamp of the first minimum value encountered */
	transient long minValueTime = Long.MIN_VALUE;
	/** The number of data values that are represented in the data set.*/
	int valueCount = Integer.MIN_VALUE;
	/** Quality for this Time Series */
	QualityTx quality = null;
	/**
	 * Entry i holds 15 − i spaces. For example, spaces[0] is fifteen spaces and spaces[15] is
	 * empty.
	 */
	static String[] spaces = {"               ",
							  "              ",
							  "             ",
							  "            ",
							  "           ",
							  "          ",
							  "         ",
							  "        ",
							  "       ",
							  "      ",
							  "     ",
							  "    ",
							  "   ",
							  "  ",
							  " ",
							  ""};

/**
 * Construct a new empty dataset.
 * @param D Identifying properties of the dataset.
 * @param U Unit restrictions on the data set. Generally the same restrictions as on the source data.
 */
	public DataSetTx(DescriptionTx D,Units U)
		throws DataSetTxException{
		// Start and end are reset to Long.MIN_VALUE below, which marks the dataset as empty.
		super(D,Long.MAX_VALUE,Long.MAX_VALUE,U);
        if(U==null) {
           throw new DataSetTxException("Units are null on instantiation of dataset: \n" + D.toString());
        }
        if(U.toString().equals("undef")) {
           throw new DataSetTxException("Units are undefined on instantiation of dataset: \n" + D.toString());
        }
        // Regular data stores no time stamps; they are rebuilt from startTime and the interval.
        // Irregular data keeps its own, starting empty.
        if (description.getInterval().isRegular()) {
            timeStamps = null;
        } else {
            timeStamps = new long[0];
        }
        startTime = Long.MIN_VALUE;
        endTime = Long.MIN_VALUE;
        values = new double[0];
		valueCount = 0;
        statisticsValid = false;
    }

/** Construct a copy of the given dataset. */
	public DataSetTx(DataSetTx other) {
		super(other);
		// Values and time stamps go into new arrays so later edits do not reach the source.
		// Statistics are transient and are left marked invalid so they get recomputed.
		values = new double[other.values.length];
		System.arraycopy(other.values, 0, values, 0, other.values.length);
		if (other.timeStamps != null) {
			timeStamps = new long[other.timeStamps.length];
			System.arraycopy(other.timeStamps, 0, timeStamps, 0, other.timeStamps.length);
		}
		if (other.quality != null) {
			quality = new QualityTx(other.quality);
		}
		valueCount = values.length;
		statisticsValid = false;
	}

/** Set the Int Interval Offset in Seconds from UTC Base */
    protected void setIntervalOffsetFromUTCBaseSec()
        throws DataSetIllegalArgumentException 
    {
        // Integer.MAX_VALUE means no offset is set yet. It is then taken as startTime's distance
        // past its UTC interval top; for example, hourly data starting at 10:15 UTC gets 900
        // seconds. Irregular data always gets Integer.MIN_VALUE.
        if (description.getInterval().isRegular()) {
            if (description.getUtcIntervalOffset() == Integer.MAX_VALUE) {
                java.util.TimeZone utcTz = java.util.TimeZone.getTimeZone("UTC"); 
                long time = Interval.getTimeAtTopOfIntervalOnOrBefore(startTime,this.getDescriptionTx().getInterval().toString(), utcTz);
                int interval_offset = (int)((startTime-time)/1000);
                description.setUtcIntervalOffset(interval_offset);
            }
        } else {
            description.setUtcIntervalOffset(Integer.MIN_VALUE);
        }
    }

	/** Set the values, times, and quality for this TimeSeries. All values and time arrays must be of the same length. */
	private void setValuesInWindow(long[] times,double[]values,QualityTx q,long t1,long t2)
		throws DataSetIllegalArgumentException,
			DataSetTxIllegalArgumentException,
			DataSetTxIntervalException{
		long[] T = null;
		double[] V = null;
        QualityTx Q = null;
		SimpleDateFormat damn = new SimpleDateFormat(" dd MMM yyyy  HH:mm:ss z");
		if(times.length!=values.length)
			throw new DataSetTxIllegalArgumentException("Lengths of times and values not consistent: "+times.length+" != "+values.length);
		if((q!=null)&&(q.getSize()!=times.length))
			throw new DataSetTxIllegalArgumentException("Lengths of times and quality not consistent: "+times.length+" != "+q.getSize());
		if(t1>t2)
			throw new DataSetTxIllegalArgumentException("\nStart after end in Time window:\n"+
				" Time Window: "+damn.format(new Date(t1))+" "+damn.format(new Date(t2)));
		if((times[0]<t1)||(times[times.length-1]>t2))
			throw new DataSetTxIllegalArgumentException("\nTimes are outside of time window:\n"+
				" First/Last Times: "+damn.format(new Date(times[0]))+" "+damn.format(new Date(times[times.length-1]))+"\n"+
				"      Time Window: "+damn.format(new Date(t1))+" "+damn.format(new Date(t2)));
		// An equal neighbour is rejected as well as a smaller one, so duplicate time stamps never
		// get in.
		for(int i=1;i<times.length;i++) {
			if(times[i-1]> times[i]) {
				throw new DataSetTxIllegalArgumentException("Times not increasing");
			} else if (times[i-1] == times[i]) {
				throw new DataSetTxIllegalArgumentException("Times not unique");
			}
		}

		/* Drop missing values of irregular data */
		if (description.getInterval().isNotRegular()) {
			// An entry is kept when its value is not the missing marker or its quality flags it
			// missing. When the flag cannot be read, only the value decides. If every entry is
			// dropped, the arrays are empty and start and end become Long.MIN_VALUE.
			int nvals = 0;
			for(int i=0;i<values.length;i++) {
				try {
					if( (values[i]!= -3.4028234663852886E38)||
						q!=null && q.isMissing(i))
						++nvals;
				} catch(DataSetTxQualityFlagException e) {
					if(values[i]!= -3.4028234663852886E38)
						++nvals;
				}
			}
			T = new long[nvals];
			V = new double[nvals];
			Q = null;
			if(q!=null)
				Q = new QualityTx(nvals);
			int ii=0;
			for(int i=0;i<values.length;i++) {
				try {
					if( (values[i]!= -3.4028234663852886E38)||
							q!=null && q.isMissing(i)) {
						T[ii] = times[i];
						V[ii] = values[i];
						if(q!=null)
							Q.setIntegerAt(q.getIntegerAt(i),ii);
						++ii;
					}
				} catch (DataSetTxQualityFlagException e) {
					if(values[i]!= -3.4028234663852886E38) {
						T[ii] = times[i];
						V[ii] = values[i];
						if(q!=null)
							Q.setIntegerAt(q.getIntegerAt(i),ii);
						++ii;
					}
				}
			}
		} else { /* interval is regular */
            /* Check that all times have correct interval offset */
            int interval_offset = description.getUtcIntervalOffset();
            if (interval_offset != Integer.MAX_VALUE) {
                 java.util.TimeZone utcTz = java.util.TimeZone.getTimeZone("UTC"); 
                 long firstTs = times[0];
                 // 1000L keeps the product in long. Int arithmetic would overflow for offsets past
                 // about 2.1 million seconds.
                 long firstTime = firstTs - interval_offset*1000L;
                 String iList = description.getInterval().toString();
                 long time = Interval.getTimeAtTopOfIntervalOnOrBefore(firstTime,iList, utcTz);
                 // The first time, moved back by the expected offset, must land exactly on an
                 // interval top. Otherwise the data does not fit this dataset's offset.
                 if (time != firstTime) {
                    String foundTimeString = sdfFULL.format(new java.util.Date(firstTs));
                    String foundIntOffString = IntervalOffset.getIntervalOffsetString((int)((firstTs-Interval.getTimeAtTopOfIntervalOnOrBefore(firstTs,iList, utcTz))/1000));
                    String descrIntOffString = description.getUtcIntervalOffsetString();
                    StringBuffer msg = new StringBuffer();
                    msg.append("Time ").append(foundTimeString);
                    msg.append(" has interval UTC offset of ").append(foundIntOffString);
                    msg.append(" for interval ").append(iList);
                    msg.append(" that does not match expected interval UTC offset of ");
                    msg.append(descrIntOffString);
                    throw new DataSetTxIntervalException(msg.toString());
                 }
            }

			/* The time step between values */
            long tStep = description.getInterval().getMillis();
            // Intervals of a month or longer have no fixed length. They are stepped by interval
            // tops instead of adding tStep.
            long mMillis = (new Interval("1Month")).getMillis();
            
            String iList = description.getInterval().getInterval();
            long startTime_done_in_minutes;
            long endTime_done_in_minutes;
            long ts_time_done_in_minutes;
            long isoff = 0; // interval offset
            
            //
            // find top of interval on or before the window start, the window end
            // and the first time stamp; the offset is the first time's distance from its interval top
            // 
            startTime_done_in_minutes = Interval.getTimeAtTopOfIntervalOnOrBefore(t1,iList, utcZone);
            endTime_done_in_minutes = Interval.getTimeAtTopOfIntervalOnOrBefore(t2,iList, utcZone);
            ts_time_done_in_minutes = Interval.getTimeAtTopOfIntervalOnOrBefore(times[0], iList, utcZone);
            isoff = times[0] - ts_time_done_in_minutes;
            
            // Both window ends are moved onto the data's offset. For hourly data at :15, t1 =
            // 10:05 becomes 10:15 and t1 = 10:20 becomes 11:15, while t2 = 14:20 becomes 14:15.
            if (startTime_done_in_minutes + isoff >= t1) t1 = startTime_done_in_minutes + isoff;
            else {
            	t1 = Interval.getTimeAtTopOfIntervalOnOrAfter(startTime_done_in_minutes+1, iList, utcZone) + isoff ;
            }
            t2 = endTime_done_in_minutes + isoff;
            
            /* The number of values to expect */
            int count = (int)((t2-t1)/tStep+1);
                
            /* count values if it is a monthly interval */
            if (tStep >= mMillis) {
                // Walks interval tops from the first time's top up to t2, one slot per step,
                // because month lengths differ.
                long t_interval = ts_time_done_in_minutes;
                count = 0; // compute the count from scratch
                while ( t_interval <= t2) {
                    count++;
                    t_interval = Interval.getTimeAtTopOfIntervalOnOrAfter(t_interval+1, iList, utcZone) + isoff ;
                }
            }
            
            /* No missing data */
			if(count == times.length) {
				// The caller's arrays are kept as they are, not copied, so later changes by the
				// caller show up in this dataset.
				T = times;
				V = values;
				Q = null;
				if(q!=null)
					Q = q;
					
			} else {
				/* Compute for missing intervals */
				T = new long[count];
				V = new double[count];
				if(q!=null)
					Q = new QualityTx(count);
				int itimes = 0;
                long currTime = t1;
				for(int i = 0;i < count;i++) {
					// itimes stops at the last index and never runs past it. Once the input is
					// used up, the remaining slots cannot match and become gaps.
					if(times[itimes] == currTime) {
						T[i] = times[itimes];
						V[i] = values[itimes];
						if(q!=null)
							Q.setIntegerAt(q.getIntegerAt(itimes),i);
						if(itimes<times.length-1)
							++itimes;
					} else {
						T[i] = currTime;
						// A gap gets the missing marker and quality 0.
						V[i] = -3.4028234663852886E38;
						if(q!=null)
							Q.setIntegerAt(0,i);
					}
                    if (tStep < mMillis) {
                        currTime += tStep;
                    } else {
                        currTime = Interval.getTimeAtTopOfIntervalOnOrAfter(currTime+1, iList, utcZone) + isoff ;
                    }
				}
			}
		}
		if (description.getInterval().isRegular()) {
		    timeStamps = null;
		} else {
	        timeStamps = T;
		}
		values = V;
        if (q != null) {
            quality = Q;
        } else {
            quality = null;
        }
        if (T.length > 0) {
            startTime = T[0];
        } else {
            startTime = Long.MIN_VALUE;
        }
        if (T.length > 0) {
            endTime = T[T.length - 1];
        } else {
            endTime = Long.MIN_VALUE;
        }
		valueCount = V.length;
        statisticsValid = false;
        // Values are rebuilt from the original flags first. buildStoredQuality then overwrites
        // missing and rejected flags with 0, and would lose the rejects if it ran earlier.
        if (!getPreserveRejectedAndMissingValues()) {
            /* replace missing/reject values if present */
            values = getValuesWithQualityFlagsApplied();
            quality = buildStoredQuality();
        }
        /* set IntervalOffset if not already computed */
        setIntervalOffsetFromUTCBaseSec();
	}

	/** Set the values, times, and quality for this TimeSeries. All values and time arrays must be of the same length. */
	void setValues(long[] times,double[]values,QualityTx q)
		throws DataSetIllegalArgumentException,
			DataSetTxIllegalArgumentException,
			DataSetTxIntervalException{
		// The window is the data's own first and last time, so times must be non-empty.
		setValuesInWindow(times,values,q,times[0],times[times.length-1]);
	}

	/**	Returns a formatted string representation of the dataset properties.*/
	public String toString(){
		StringBuffer S = new StringBuffer(super.toString());
		S.append(";\n   -->Number of values: "+values.length);
		return S.toString();
	}

	/**	Returns the array of data values.*/
	public double[] getValues(){
		// Returns the internal array, not a copy.
		return values;
	}

	/**	Returns the data values with missing and rejected values, based on the QualityTx array, set to missing.*/
	public double[] getValuesWithQualityFlagsApplied(){
		// With quality, a new array is built. Without quality, the internal array itself is
		// returned.
		if(this.hasQuality()) {
			double[] flaggedValues = new double[values.length];
			for(int i=0;i<values.length;i++) {
				if (this.isMissing(i) || this.isReject(i)) {
					flaggedValues[i]= -3.4028234663852886E38;
				} else {
					flaggedValues[i]=values[i];
				}
			}
			return flaggedValues;
		} else {
			return getValues();
		}
	}
    /**	Returns stored quality representation (not given to user) */
    private QualityTx buildStoredQuality(){
        QualityTx storedQuality = null;
        if(this.hasQuality()) {
            storedQuality = new QualityTx(quality);
            for(int i=0;i<valueCount;i++) {
                if (this.isMissing(i) || this.isReject(i)) {
                    // Missing and rejected values are both stored as quality 0.
                    storedQuality.setIntegerAt(0,i); // missing and rejects are stored the same.
                }
                // clears protected bit
                storedQuality.clearProtected(i); 

            }
        }
        return storedQuality;
    }

	/** Returns a REFERENCE to the QualityTx array. */
	public QualityTx getQualityTx(){
		return quality;
	}

	/** Returns true if time series has a quality array. */
	public boolean hasQuality(){
		if (quality!=null) {
			return true;		
		} else {
			return false;
		}
	}

	/** Adds empty quality if one not present already. */
	public void addEmptyQualityTx(){
		if(!hasQuality()) {
			quality = new QualityTx(values.length);		
		} 
	}

	/**	Returns the array of time stamps for the data set.*/
	public int[] getIntTimes(){

        // The result always has one entry per value; with no values it is empty.
        int[] intTimes = new int[values.length];
        if(values.length == 0) return intTimes;
    	HecTime hecTime = new HecTime();
    	
    	if (!description.getInterval().isRegular()) {
            for (int i = 0; i < values.length; i++) {
                hecTime.setTimeInMillis(timeStamps[i],0);
                intTimes[i] = hecTime.value();
            }
            return (intTimes);
        }
    	
        /* Interval is Regular */
    	long cur_time = startTime;
    	hecTime.setTimeInMillis(cur_time,0);
    	intTimes[0] = hecTime.value();
    	String interval = description.getInterval().getInterval();
    	TimeZone utcZone = java.util.TimeZone.getTimeZone("UTC");
    	// Any failure in stepping turns the whole result into null.
    	try {
    		for(int i = 1; i < values.length; i++ ) {
    			cur_time = hec.data.Interval.getTimeAtNextInterval(cur_time, interval, utcZone);
    			hecTime.setTimeInMillis(cur_time, 0);
    			intTimes[i] = hecTime.value();
    		}
        } catch(Exception e) {
    		intTimes = null;
    	}		
		return intTimes;
	}

	/**	Returns the array of time stamps for the data set.*/
	public long[] getTimes(){
       	// Regular data gets a new array on each call. Irregular data returns the stored array
       	// itself.
       	if (description.getInterval().isRegular()) {
            return getTimes(startTime,values,
                    description.getInterval(),
                    java.util.TimeZone.getTimeZone("UTC"));
        } else {
            return timeStamps;
        } 
	}

	/**
	 * Returns a computed array of time stamps from a start time and array of values.
	 * If the length of the value array is greater than 1, then the
	 * interval is used to compute the remaining times. The values are only used
	 * to get the length of the times	.
	 *	@param interval	The time interval between time stamps.
	 *	@param vals	Any array of the appropriate length.
	 */
	public static long[] getTimes(long startTime,
                double[] vals,
                Interval interval,
                TimeZone utc_time_zone) {
    	// Only vals.length is used. A failure in stepping returns null, and empty input returns an
    	// empty array.
    	long[] T = new long[vals.length];
        if(vals.length == 0) return T;
        T[0] = startTime;
        String interval_string = interval.getInterval();
    	try {
    		for(int i = 1; i < vals.length; i++ ) {
    			T[i] = hec.data.Interval.getTimeAtNextInterval(T[i-1],
                                    interval_string,
                                    utc_time_zone);
            }
        } catch(Exception e) {
    		T = null;
    	}		
		return T;
    }

	/**	Returns true if the descriptionTx, startTime, endTime quality values are equal.*/
	public boolean equals(Object o){
		if(o instanceof DataSetTx)
			return equals((DataSetTx)o);
		return super.equals(o);
	}

	/**	Returns true if the properties and value counts are equal.*/
	public boolean equals(DataSetTx o){
		// Only the inherited properties and the value count are compared, not the values
		// themselves.
		if(super.equals(o) &&
			valueCount==o.valueCount
		) return true;
		return false;
	}

    // For the following methods we just call the similar methods in QualityTx
    // if it exists. Otherwise we just default to the only thing we can check
    // which is the value range.
	/**	Returns true if the value and quality at the given time is OK.*/
	public boolean isOkay(int i){
        // Without quality, or when a flag is undefined, only the validity of the value decides.
        if(quality == null) {
            if(Const.isNotValid(values[i])) {
                return false;
            }
            return true;
        }
        try { 
            return quality.isOkay(i);
        } catch(DataSetTxQualityFlagException e) {
			if(Const.isNotValid(values[i])) {
				return false;
            } else {
                return true;
            }
        }
	}

	/**	Returns true if the value at the given time is missing.*/
	public boolean isMissing(int i){
        if(quality == null) {
            if(Const.isNotValid(values[i])) {
                return true;
            }
            return false;
        }
        try { return quality.isMissing(i); }
        catch(DataSetTxQualityFlagException e){
			if(Const.isNotValid(values[i])) {
				return true;
            } else {
                return false;
            }
		}
	}

	/**	Returns true if the value at the given time is not missing.*/
	public boolean isNotMissing(int i){
		return !isMissing(i);
	}

	/** Returns the value of the protection flag at the given index. */
	public boolean isProtected(int i) {
		if (quality == null ) {
			return false;
		}
		return quality.isProtected(i);
	}
	
	
	
	/**	Returns true if the quality at the given time is rejected.*/	
	public boolean isReject(int i){
		// No quality or an undefined flag never counts as rejected.
		if(quality == null) return false; // in case there is no quality
		try {
			return quality.isReject(i);
        } catch (DataSetTxQualityFlagException e) {
			return false;	
        }
	}

	/**	Returns true if the quality at the given time is not rejected.*/
	public boolean isNotReject(int i){
		return !isReject(i);
	}

	/**	Returns true if the quality at the given time is of questionable accuracy */
	public boolean isQuestion(int i){
		if(quality == null) return false; // in case there is no quality

		try {
            return quality.isQuestion(i);
        } catch(DataSetTxQualityFlagException e) {
			return false;
        }
	}	
	
	/**
	 *  Updates statistical data for the data set. This method is
	 *	called indirectly when other methods are called.
	 */
	public void updateStatistics(){
		// Every statistic is reset to its unset marker first, so the early returns below leave no
		// stale results. statisticsValid is not set on those paths, so the getters recompute on
		// each call.
		numberValuesOkay = Integer.MIN_VALUE;
		numberValuesMissing = Integer.MIN_VALUE;
		numberValuesReject = Integer.MIN_VALUE;
		numberValuesQuestion = Integer.MIN_VALUE;
        numberValuesProtected = Integer.MIN_VALUE;
		maxValue = -3.4028234663852886E38;
		minValue = -3.4028234663852886E38;
        minAbsValue = -3.4028234663852886E38;
		meanValue = -3.4028234663852886E38;
		maxValueTime = Long.MIN_VALUE;
		minValueTime = Long.MIN_VALUE;
		if(values==null){
			valueCount = Integer.MIN_VALUE;
			return;
		}
		if(values.length==0) {
			valueCount = 0;
			return;
		}
		statisticsValid = true;
		long[] times = getTimes();
		maxValue = -1.7976931348623157E308;
		minValue = Double.MAX_VALUE;
		meanValue = -3.4028234663852886E38;
        minAbsValue = Double.MAX_VALUE;
		double sum = 0.0D;
		numberValuesOkay = 0;
		numberValuesMissing = 0;
		numberValuesReject = 0;
		numberValuesQuestion = 0;
        numberValuesProtected = 0;
		int nsum = 0;
		// The counts overlap: one value can count as missing, rejected, questionable and protected
		// at once.
		for(int i=0;i<valueCount;i++){
            if(isProtected(i)) {
                ++numberValuesProtected;
            }
			if(isMissing(i)){
				++numberValuesMissing;
			}
			if(isQuestion(i)) ++numberValuesQuestion;
			if(isReject(i)){
				++numberValuesReject;
			}
			if(isOkay(i)) ++numberValuesOkay;
			// Only values that are neither missing nor rejected feed min, max and mean. The strict
			// comparisons keep the time of the first extreme found.
			if(isUsable(i)) {
				if (values[i] > maxValue) {
	                maxValue = values[i];
	                maxValueTime = times[i];
	            }
				if(values[i] < minValue) {
	                minValue = values[i];
	                minValueTime = times[i];
	            }
				sum += values[i];
				++nsum;
			}
			// Zeros and invalid values never count toward the minimum absolute value.
			if ((values[i]!=0)&& 
                Const.isValid(values[i])&&
                Math.abs(values[i])<minAbsValue) {
                minAbsValue = Math.abs(values[i]);
            }
		}
		// With no usable values the mean stays at the missing marker.
		if(nsum>0) meanValue = sum/nsum;
	}

	/**	Returns the number of missing values in the data set. Does not include rejected values.*/
	public int getNumberValuesMissing(){
		if(!statisticsValid) updateStatistics();
		return numberValuesMissing;
	}

	/**	Returns the number of rejected values in the data set.*/
	public int getNumberValuesReject(){
		if(!statisticsValid) updateStatistics();
		return numberValuesReject;
	}

	/**	Returns the number of questionable values in the data set.*/
	public int getNumberValuesQuestion(){
		if(!statisticsValid) updateStatistics();
		return numberValuesQuestion;
	}

	/**	Returns the number of values in the data set.*/
	public int getNumberValues(){return values.length;}

	/** Returns true if value is not missing and not rejected */
	private boolean isUsable(int i) {
		if (this.isNotMissing(i) && this.isNotReject(i)) {
			return true;
		}
		return false;
	}
}
