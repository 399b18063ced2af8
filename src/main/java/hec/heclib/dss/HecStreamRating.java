/*
 * Moves stream rating records between a DSS file and a StreamRatingContainer through Heclib native
 * calls. Each public read or write takes a file handle from _fileData, delegates to the overload
 * that takes the handle, and then releases it. The handle-taking read fills fixed-size
 * out-parameter arrays, then trims and splits text, turns HecTime integers into milliseconds and
 * unpacks interleaved offset and shift data. The handle-taking write does the reverse packing.
 * Absent values travel as sentinels: UNDEFINED or UNDEFINED_FLOAT for numbers, Long.MIN_VALUE for
 * times and Integer.MIN_VALUE for serial numbers and shift-time behaviors.
 */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.Conversion;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;

/**
 *  Implements the HecDataManager class for managing StreamRating data.
 */
public class HecStreamRating extends HecDataManager {
	/** Marker for an undefined double value. */
	private static final double UNDEFINED = -3.4028234663852886E38;
	/** Marker for an undefined float value. */
	private static final float UNDEFINED_FLOAT = -3.4028235E38F;

	/**
	 * Default constructor.
	 */
	public HecStreamRating(){
		super();
	}
	
	/**
	 * 
	 *	Reads data from the current DSS file using the current pathname.
	 *	Requires the DSS file name and pathname to be set.
	 *	Returns an integer flag.  The data is returned in the container.
	 *	
	 *	@param container - Return object
	 *	
	 *	@return integer - Return status flag
	 *	
	 *	<h2> Returns</h2>
	 *				<ul>		
	 *				<li>0 - normal read</li>	
	 *				<li>-1 - error accessing DSS file</li>
	 *				<li>-3 - DSS file closed or not connected correctly</li>
	 *				<li>-4 - severe error in the DSS file</li>
	 *				</ul>
	 **/
	public int read(StreamRatingContainer container){
		// Returns -3 without touching the container when no handle is granted; otherwise the
		// delegate's code is returned, and access is released after the delegate runs whatever
		// that code is.
		int code = 0;
		int[] dssfileId = _fileData.requestAccess();
		if(dssfileId == null){
			code = -3;
		}
		else{
			code = read(container, dssfileId);
			_fileData.releaseAccess();
		}
			
		return code;		
	}
	
	/**
	 * Reads the record at the current pathname with an already granted handle and fills every
	 * field of the container. Returns 0 on success, -1 when the native status is nonzero and -4 on
	 * a severe file error; on both failures it returns before the container is changed.
	 */
	public int read(StreamRatingContainer container, int[] dssFileId) {
		// Capacities of the out-parameter buffers passed to the native read. Text fields come back
		// in fixed-width byte buffers whose trailing spaces are stripped below, and offsetData
		// holds breakpoint/value pairs.
		int textLength = 250;
		int maxValues = 250;
		int maxShifts = 50;
		int maxShiftData = 250;
		int maxOffsetData = 20;
		// Single-element arrays act as out-parameters, so the native call can hand back scalars.
		int[] effectiveDate = new int[1];
		byte[] location = new byte[textLength];
		byte[] activatedTime = new byte[textLength];
		byte[] measuredParameter = new byte[textLength];
		byte[] measuredUnits = new byte[textLength];
		byte[] ratedParameter = new byte[textLength];
		byte[] ratedUnits = new byte[textLength];
		byte[] comment = new byte[textLength];
		byte[] version = new byte[textLength];
		boolean[] hasSerialNumber = new boolean[1];
		int[] serialNumber = new int[1];
		boolean[] hasDatum = new boolean[1];
		float[] datumElevation = {0.0F};
		boolean[] measuredNotElevation = new boolean[1];
		int[] mInterpolate = new int[1];
		int[] mUnderflowBehavior = new int[1];
		float[] mUnderflowValue = {0.0F};
		int[] mOverflowBehavior = new int[1];
		float[] mOverflowValue = {0.0F};
		int[] rInterpolate = new int[1];
		int[] rUnderflowBehavior = new int[1];
		float[] rUnderflowValue = {0.0F};
		int[] rOverflowBehavior = new int[1];
		float[] rOverflowValue = {0.0F};
		int[] numValues = new int[1];
		float[] measuredValues = new float[maxValues];
		float[] ratedValues = new float[maxValues];
		int[] shiftCount = new int[1];
		int[] shiftTimeInterpolate = new int[1];
		int[] shiftTimeUnderflow = new int[1];
		int[] shiftTimeOverflow = new int[1];
		int[] bInterp = new int[maxShifts];
		int[] bUnder = new int[maxShifts];
		float[] bUnderFlow = new float[maxShifts];
		int[] bOver = new int[maxShifts];
		float[] bOverFlow = new float[maxShifts];
		int[] vInterp = new int[maxShifts];
		int[] vUnder = new int[maxShifts];
		float[] vUnderFlow = new float[maxShifts];
		int[] vOver = new int[maxShifts];
		float[] vOverFlow = new float[maxShifts];
		boolean[] shiftHasActivated = new boolean[maxShifts];
		int[] shiftBaseTime = new int[1];
		int[] shiftEffectiveOffsets = new int[maxShifts];
		int[] shiftActivatedOffsets = new int[maxShifts];
		int[] shiftPointCounts = new int[maxShifts];
		int[] shiftDataCount = new int[1];
		float[] shiftData = new float[maxShiftData];
		boolean[] hasConstantOffset = new boolean[1];
		float[] constantOffset = {0.0F};
		int[] offsetCount = new int[1];
		int[] offsetBreakpointInterp = new int[1];
		int[] offsetBreakpointUnder = new int[1];
		float[] offsetBreakpointUnderFlow = {0.0F};
		int[] offsetBreakpointOver = new int[1];
		float[] offsetBreakpointOverFlow = {0.0F};
		int[] offsetValueInterp = new int[1];
		int[] offsetValueUnder = new int[1];
		float[] offsetValueUnderFlow = {0.0F};
		int[] offsetValueOver = new int[1];
		float[] offsetValueOverFlow = {0.0F};
		float[] offsetData = new float[maxOffsetData];
		int[] reserved = new int[1];
		int[] status = new int[1];
		
		// Fills all the arrays above from the record named by the current pathname; afterward only
		// the first numValues, shiftCount and offsetCount entries are used.
		Heclib.Hec_zrrst(dssFileId, _dssPathname.pathname(), effectiveDate, location, activatedTime,
				measuredParameter, measuredUnits, ratedParameter, ratedUnits, comment, version,
				hasSerialNumber, serialNumber, hasDatum, datumElevation, measuredNotElevation,
				mInterpolate, mUnderflowBehavior, mUnderflowValue, mOverflowBehavior, mOverflowValue,
				rInterpolate, rUnderflowBehavior, rUnderflowValue, rOverflowBehavior, rOverflowValue,
				numValues, measuredValues, ratedValues, shiftCount, shiftTimeInterpolate,
				shiftTimeUnderflow, shiftTimeOverflow, bInterp, bUnder, bUnderFlow, bOver, bOverFlow,
				vInterp, vUnder, vUnderFlow, vOver, vOverFlow, shiftHasActivated, shiftBaseTime,
				shiftEffectiveOffsets, shiftActivatedOffsets, shiftPointCounts, shiftDataCount, shiftData,
				hasConstantOffset, constantOffset, offsetCount, offsetBreakpointInterp, offsetBreakpointUnder,
				offsetBreakpointUnderFlow, offsetBreakpointOver, offsetBreakpointOverFlow, offsetValueInterp,
				offsetValueUnder, offsetValueUnderFlow, offsetValueOver, offsetValueOverFlow, offsetData,
				reserved, status);
		
		// Severe errors are checked before status, so a damaged file yields -4 even when status is
		// also nonzero.
		checkForSevereError(dssFileId);
		if (checkForSevereError()) {
			return -4;
		}
		if (status[0] != 0) {
			return -1;
		}
		
		// status was already checked above, so reusing it for the name inquiry doesn't change this
		// method's result.
		stringContainer strName = new stringContainer();
		Heclib.Hec_zinqir(dssFileId, "NAME", strName, status);			
		container.fileName = strName.string;
		container.fullName = _dssPathname.pathname();
		// The freshly read container has no supplemental information and is marked unmodified.
		container.supplementalInfo = null;
		container.modified = false;
		
		HecTime myTime = new HecTime();
		myTime.showTimeAsBeginningOfDay(true);
		// Each text field loses its trailing spaces. An all-space activated time becomes empty,
		// which later selects Long.MIN_VALUE.
		String activated = new String(activatedTime).replaceFirst(" *$", "");
		container.location = new String(location).replaceFirst(" *$", "");
		container.measuredParameter = new String(measuredParameter).replaceFirst(" *$", "");
		container.measuredUnits = new String(measuredUnits).replaceFirst(" *$", "");
		container.ratedParameter = new String(ratedParameter).replaceFirst(" *$", "");
		container.ratedUnits = new String(ratedUnits).replaceFirst(" *$", "");
		container.comment = new String(comment).replaceFirst(" *$", "");
		container.version = new String(version).replaceFirst(" *$", "");
		
		// Splits at the first hyphen only: "ABC-DEF-G" gives location "ABC" and subLocation
		// "DEF-G". Text with no hyphen keeps its whole value and gets an empty sub-part. The three
		// splits below follow the same rule, and write joins the parts back with one hyphen.
		String[] locationParts = container.location.split("-", 2);
		if (locationParts.length == 2) {
			container.location = locationParts[0];
			container.subLocation = locationParts[1];
		}
		else {
			container.subLocation = "";
		}
		String[] measuredParts = container.measuredParameter.split("-", 2);
		if (measuredParts.length == 2) {
			container.measuredParameter = measuredParts[0];
			container.measuredSubParameter = measuredParts[1];
		}
		else {
			container.measuredSubParameter = "";
		}
		String[] ratedParts = container.ratedParameter.split("-", 2);
		if (ratedParts.length == 2) {
			container.ratedParameter = ratedParts[0];
			container.ratedSubParameter = ratedParts[1];
		}
		else {
			container.ratedSubParameter = "";
		}
		String[] versionParts = container.version.split("-", 2);
		if (versionParts.length == 2) {
			container.version = versionParts[0];
			container.subVersion = versionParts[1];
		}
		else {
			container.subVersion = "";
		}
		
		// effectiveDate is a HecTime integer value; getTimeInMillis turns it into the container's
		// millisecond time.
		myTime.set(effectiveDate[0]);
		container.effectiveTime = myTime.getTimeInMillis();
		if (activated.length() > 0) {
			myTime.set(activated);
			container.activatedTime = myTime.getTimeInMillis();
		}
		else {
			container.activatedTime = Long.MIN_VALUE;
		}
		// Absent serial number and datum are flagged with Integer.MIN_VALUE and UNDEFINED, which
		// write tests to rebuild the has-flags.
		container.serialNumber = hasSerialNumber[0] ? serialNumber[0] : Integer.MIN_VALUE;
		container.datumElevation = hasDatum[0] ? Conversion.toDouble(datumElevation[0]) : UNDEFINED;
		// The stored flag is negated, so false in the file means the measured values are
		// elevations.
		container.measuredIsElevation = !measuredNotElevation[0];
		
		container.measuredData = new RatingValuesContainer();
		container.ratedData = new RatingValuesContainer();
		container.measuredData.interpolateBehavior = mInterpolate[0];
		container.measuredData.underflowBehavior = mUnderflowBehavior[0];
		container.measuredData.underflowValue = Conversion.toDouble(mUnderflowValue[0]);
		container.measuredData.overflowBehavior = mOverflowBehavior[0];
		container.measuredData.overflowValue = Conversion.toDouble(mOverflowValue[0]);
		container.ratedData.interpolateBehavior = rInterpolate[0];
		container.ratedData.underflowBehavior = rUnderflowBehavior[0];
		container.ratedData.underflowValue = Conversion.toDouble(rUnderflowValue[0]);
		container.ratedData.overflowBehavior = rOverflowBehavior[0];
		container.ratedData.overflowValue = Conversion.toDouble(rOverflowValue[0]);
		
		// Measured and rated arrays both take numValues, keeping them paired index by index.
		container.measuredData.values = new double[numValues[0]];
		container.ratedData.values = new double[numValues[0]];
		for (int i = 0; i < numValues[0]; i++) {
			container.measuredData.values[i] = Conversion.toDouble(measuredValues[i]);
			container.ratedData.values[i] = Conversion.toDouble(ratedValues[i]);
		}
		
		// Offsets take one of three forms. A constant offset has null variable containers. A
		// variable offset has constantOffset set to UNDEFINED. With neither, constantOffset is
		// UNDEFINED and both containers are null.
		if (hasConstantOffset[0]) {
			container.constantOffset = Conversion.toDouble(constantOffset[0]);
			container.variableOffsetBreakpoints = null;
			container.variableOffsetValues = null;
		}
		else {
			container.constantOffset = UNDEFINED;
			if (offsetCount[0] > 0) {
				container.variableOffsetBreakpoints = new RatingValuesContainer();
				container.variableOffsetValues = new RatingValuesContainer();
				container.variableOffsetBreakpoints.interpolateBehavior = offsetBreakpointInterp[0];
				container.variableOffsetBreakpoints.underflowBehavior = offsetBreakpointUnder[0];
				container.variableOffsetBreakpoints.underflowValue = Conversion.toDouble(offsetBreakpointUnderFlow[0]);
				container.variableOffsetBreakpoints.overflowBehavior = offsetBreakpointOver[0];
				container.variableOffsetBreakpoints.overflowValue = Conversion.toDouble(offsetBreakpointOverFlow[0]);
				container.variableOffsetValues.interpolateBehavior = offsetValueInterp[0];
				container.variableOffsetValues.underflowBehavior = offsetValueUnder[0];
				container.variableOffsetValues.underflowValue = Conversion.toDouble(offsetValueUnderFlow[0]);
				container.variableOffsetValues.overflowBehavior = offsetValueOver[0];
				container.variableOffsetValues.overflowValue = Conversion.toDouble(offsetValueOverFlow[0]);
				
				container.variableOffsetBreakpoints.values = new double[offsetCount[0]];
				container.variableOffsetValues.values = new double[offsetCount[0]];
				// offset data is stored as interleaved breakpoint/value pairs
				for (int i = 0; i < offsetCount[0]; i++) {
					// For offsetCount 2, offsetData [b0, v0, b1, v1] gives breakpoints [b0, b1]
					// and values [v0, v1].
					container.variableOffsetBreakpoints.values[i] = Conversion.toDouble(offsetData[2 * i]);
					container.variableOffsetValues.values[i] = Conversion.toDouble(offsetData[2 * i + 1]);
				}
			}
			else {
				container.variableOffsetBreakpoints = null;
				container.variableOffsetValues = null;
			}
		}
		
		container.shiftCount = shiftCount[0];
		// Per-shift arrays are sized to shiftCount; with no shifts every shift array is null and
		// the three shift-time behaviors become Integer.MIN_VALUE.
		if (shiftCount[0] > 0) {
			container.shiftEffectiveTimes = new long[shiftCount[0]];
			container.shiftActivatedTimes = new long[shiftCount[0]];
			container.constantShifts = new double[shiftCount[0]];
			container.variableShiftBreakpoints = new RatingValuesContainer[shiftCount[0]];
			container.variableShiftValues = new RatingValuesContainer[shiftCount[0]];
			container.shiftTimeInterpolateBehavior = shiftTimeInterpolate[0];
			container.shiftTimeUnderflowBehavior = shiftTimeUnderflow[0];
			container.shiftTimeOverflowBehavior = shiftTimeOverflow[0];
			
			// position in shiftData; a constant shift uses one entry, a variable shift two per point
			int index = 0;
			// Example: shifts [constant 0.5, variable with points (b1,v1),(b2,v2)] arrive as
			// shiftData [0.5, b1, v1, b2, v2]; index is 1 after the first shift and 5 after the
			// second.
			for (int i = 0; i < shiftCount[0]; i++) {
				// Shift times are stored as offsets from one base time, and adding them back
				// before conversion gives absolute milliseconds; base 1000 with offset 60 sets
				// 1060.
				myTime.set(shiftBaseTime[0] + shiftEffectiveOffsets[i]);
				container.shiftEffectiveTimes[i] = myTime.getTimeInMillis();
				// A shift without an activated time gets Long.MIN_VALUE, the same marker write
				// tests.
				if (shiftHasActivated[i]) {
					myTime.set(shiftBaseTime[0] + shiftActivatedOffsets[i]);
					container.shiftActivatedTimes[i] = myTime.getTimeInMillis();
				}
				else {
					container.shiftActivatedTimes[i] = Long.MIN_VALUE;
				}
				// A nonzero point count marks a variable shift, whose constant value is UNDEFINED.
				// A zero count marks a constant shift that takes a single entry.
				if (shiftPointCounts[i] != 0) {
					container.constantShifts[i] = UNDEFINED;
					container.variableShiftBreakpoints[i] = new RatingValuesContainer();
					container.variableShiftValues[i] = new RatingValuesContainer();
					container.variableShiftBreakpoints[i].interpolateBehavior = bInterp[i];
					container.variableShiftBreakpoints[i].underflowBehavior = bUnder[i];
					container.variableShiftBreakpoints[i].underflowValue = Conversion.toDouble(bUnderFlow[i]);
					container.variableShiftBreakpoints[i].overflowBehavior = bOver[i];
					container.variableShiftBreakpoints[i].overflowValue = Conversion.toDouble(bOverFlow[i]);
					container.variableShiftValues[i].interpolateBehavior = vInterp[i];
					container.variableShiftValues[i].underflowBehavior = vUnder[i];
					container.variableShiftValues[i].underflowValue = Conversion.toDouble(vUnderFlow[i]);
					container.variableShiftValues[i].overflowBehavior = vOver[i];
					container.variableShiftValues[i].overflowValue = Conversion.toDouble(vOverFlow[i]);
					container.variableShiftBreakpoints[i].values = new double[shiftPointCounts[i]];
					container.variableShiftValues[i].values = new double[shiftPointCounts[i]];
					for (int j = 0; j < shiftPointCounts[i]; j++) {
						container.variableShiftBreakpoints[i].values[j] = Conversion.toDouble(shiftData[index + 2 * j]);
						container.variableShiftValues[i].values[j] = Conversion.toDouble(shiftData[index + 2 * j + 1]);
					}
					// Moves past this shift's pairs so the next shift starts at its own first
					// entry.
					index += 2 * shiftPointCounts[i];
				}
				else {
					container.constantShifts[i] = Conversion.toDouble(shiftData[index++]);
					container.variableShiftBreakpoints[i] = null;
					container.variableShiftValues[i] = null;
				}
			}
		}
		else {
			container.shiftEffectiveTimes = null;
			container.shiftActivatedTimes = null;
			container.constantShifts = null;
			container.variableShiftBreakpoints = null;
			container.variableShiftValues = null;
			container.shiftTimeInterpolateBehavior = Integer.MIN_VALUE;
			container.shiftTimeUnderflowBehavior = Integer.MIN_VALUE;
			container.shiftTimeOverflowBehavior = Integer.MIN_VALUE;				
		}
		// The manager's _dirty flag is cleared only after a complete successful read.
		_dirty = false;
		return 0;
	}
	
	/**
	 *  Writes this container to the current DSS file using the current pathname.
	 *  Requires the DSS file name and pathname to be set.  Returns
	 *	an integer flag.
	 *		
	 *	@param container - Object to write
	 *	
	 *	@return integer - Return status flag
	 *	
	 *	<h2> Returns</h2>
	 *				<ul>		
	 *				<li>0 - normal write</li>	
	 *				<li>-3 - DSS file closed or write error</li>
	 *				<li>-4 - severe error in the DSS file</li>
	 *				<li>less than zero - Cannot set the DSS file name</li>
	 *				</ul>
	 **/
	public int write(StreamRatingContainer container){
		//Set the dss file name
		int status = 0;
		
		// The container's own fileName chooses the target file. A negative code from
		// setDSSFileName is returned before any handle is requested.
		status = setDSSFileName(container.fileName);
		if(status < 0){
			return status;
		}
		
		//Get the file handle
		int[] dssfileId = _fileData.requestAccess();
		// No handle means -3; otherwise access is released after the delegated write, whatever it
		// returns.
		if(dssfileId == null){
			return -3;
		}
		
		//write the data to the handle
		int ret  = write(container, dssfileId);
		
		//release the DSS access
		_fileData.releaseAccess();
		
		return ret;
	}
	
	
	/**
	 * Flattens the container into the argument list of the native write and stores it under
	 * container.fullName. Returns 0, -4 on a severe file error, or -3 when the native status is
	 * positive. measuredData, ratedData and the four sub-part strings must be non-null, since they
	 * are dereferenced without checks.
	 */
	public int write(StreamRatingContainer container, int[] dssFileId) {
		int[] status = new int[1];
		// Shift and offset fields keep these zero, null or UNDEFINED_FLOAT defaults when the
		// container has no shifts or no variable offset.
		int shiftTimeInterpolate = 0;
		int shiftTimeUnderflow = 0;
		int shiftTimeOverflow = 0;
		int shiftBaseTime = 0;
		int offsetBreakpointInterp = 0;
		int offsetBreakpointUnder = 0;
		int offsetBreakpointOver = 0;
		int offsetValueInterp = 0;
		int offsetValueUnder = 0;
		int offsetValueOver = 0;
		int option = 1, reserved = 0;
		int[] bInterp = null;
		int[] bUnder = null;
		int[] bOver = null;
		int[] vInterp = null;
		int[] vUnder = null;
		int[] vOver = null;
		int[] shiftEffectiveOffsets = null;
		int[] shiftActivatedOffsets = null;
		int[] shiftPointCounts = null;
		boolean hasConstantOffset = false;
		boolean[] shiftHasActivated = null;
		float constantOffset = UNDEFINED_FLOAT;
		float offsetBreakpointUnderFlow = UNDEFINED_FLOAT;
		float offsetBreakpointOverFlow = UNDEFINED_FLOAT;
		float offsetValueUnderFlow = UNDEFINED_FLOAT;
		float offsetValueOverFlow = UNDEFINED_FLOAT;
		float[] bUnderFlow = null;
		float[] bOverFlow = null;
		float[] vUnderFlow = null;
		float[] vOverFlow = null;
		float[] shiftValues = null;
		float[] offsetArray = null;
		HecTime myTime = new HecTime();
		myTime.showTimeAsBeginningOfDay(true);
		
		// Sub-parts are joined with one hyphen, the reverse of the split in read; location "ABC"
		// with subLocation "DEF" becomes "ABC-DEF", and an empty sub-part leaves the base name
		// alone.
		String location = container.location;
		if (container.subLocation.length() > 0) {
			location = location + "-" + container.subLocation;
		}
		String measuredParameter = container.measuredParameter;
		if (container.measuredSubParameter.length() > 0) {
			measuredParameter = measuredParameter + "-" + container.measuredSubParameter;
		}
		String measuredUnits = container.measuredUnits;
		String ratedParameter = container.ratedParameter;
		if (container.ratedSubParameter.length() > 0) {
			ratedParameter = ratedParameter + "-" + container.ratedSubParameter;
		}
		String ratedUnits = container.ratedUnits;
		// comment and version may be null and are sent as empty text.
		String comment = container.comment == null ? "" : container.comment;
		String version = container.version == null ? "" : container.version;
		if (container.subVersion.length() > 0) {
			version = version + "-" + container.subVersion;
		}
		
		// An activated time of Long.MIN_VALUE is sent as empty text, which read maps back to
		// Long.MIN_VALUE. Any other time is formatted with HecTime style 107, and read turns it
		// back with set(String).
		String activatedTime = "";
		if (container.activatedTime != Long.MIN_VALUE) {
			myTime.setTimeInMillis(container.activatedTime);
			activatedTime = myTime.dateAndTime(107);
		}
		
		DSSPathname part = new DSSPathname(pathname());
		myTime.setTimeInMillis(container.effectiveTime);
		if (myTime.hour() == 0 && myTime.minute() == 0) {
			part.setDPart(myTime.date(104));
		}
		else {
			part.setDPart(myTime.date(104) + ":" + myTime.time().replaceFirst(":", ""));
		}
		
		String fullName = container.fullName;
		// Has-flags are rebuilt from the sentinels read stores: Integer.MIN_VALUE for no serial
		// number and UNDEFINED for no datum. Doubles are narrowed to float for storage.
		boolean hasSerialNumber = container.serialNumber != Integer.MIN_VALUE;
		int serialNumber = container.serialNumber;
		boolean hasDatum = container.datumElevation != UNDEFINED;
		float datumElevation = (float) container.datumElevation;
		// Negated back, matching the inversion in read.
		boolean measuredNotElevation = !container.measuredIsElevation;
		int mInterpolate = container.measuredData.interpolateBehavior;
		int mUnderflowBehavior = container.measuredData.underflowBehavior;
		float mUnderFlow = (float) container.measuredData.underflowValue;
		int mOverflowBehavior = container.measuredData.overflowBehavior;
		float mOverFlow = (float) container.measuredData.overflowValue;
		int rInterpolate = container.ratedData.interpolateBehavior;
		int rUnderflowBehavior = container.ratedData.underflowBehavior;
		float rUnderFlow = (float) container.ratedData.underflowValue;
		int rOverflowBehavior = container.ratedData.overflowBehavior;
		float rOverFlow = (float) container.ratedData.overflowValue;
		
		// The count comes from the measured array, so ratedData.values must hold at least as many
		// entries.
		int numValues = container.measuredData.values.length;
		float[] measuredValues = new float[numValues];
		float[] ratedValues = new float[numValues];
		for (int i = 0; i < numValues; i++) {
			measuredValues[i] = (float) container.measuredData.values[i];
			ratedValues[i] = (float) container.ratedData.values[i];
		}
		
		int offsetCount;
		// A variable offset takes precedence over a constant one; constantOffset decides only when
		// it is null, with UNDEFINED meaning no offset. In the variable case hasConstantOffset
		// stays false and constantOffset stays UNDEFINED_FLOAT.
		if (container.variableOffsetBreakpoints != null) {
			offsetCount = container.variableOffsetBreakpoints.values.length;
			offsetBreakpointInterp = container.variableOffsetBreakpoints.interpolateBehavior;
			offsetBreakpointUnder = container.variableOffsetBreakpoints.underflowBehavior;
			offsetBreakpointUnderFlow = (float) container.variableOffsetBreakpoints.underflowValue;
			offsetBreakpointOver = container.variableOffsetBreakpoints.overflowBehavior;
			offsetBreakpointOverFlow = (float) container.variableOffsetBreakpoints.overflowValue;
			offsetValueInterp = container.variableOffsetValues.interpolateBehavior;
			offsetValueUnder = container.variableOffsetValues.underflowBehavior;
			offsetValueUnderFlow = (float) container.variableOffsetValues.underflowValue;
			offsetValueOver = container.variableOffsetValues.overflowBehavior;
			offsetValueOverFlow = (float) container.variableOffsetValues.overflowValue;
			// interleaved breakpoint/value pairs
			offsetArray = new float[offsetCount * 2];
			// Breakpoints [b0, b1] and values [v0, v1] become [b0, v0, b1, v1], the layout read
			// unpacks.
			for (int i = 0; i < offsetCount; i++) {
				offsetArray[2 * i] = (float) container.variableOffsetBreakpoints.values[i];
				offsetArray[2 * i + 1] = (float) container.variableOffsetValues.values[i];
			}
		}
		else if (container.constantOffset == UNDEFINED) {
			hasConstantOffset = false;
			offsetCount = 0;
		}
		else {
			hasConstantOffset = true;
			constantOffset = (float) container.constantOffset;
			offsetCount = 0;
		}
		
		int shiftCount = container.shiftCount;
		if (shiftCount > 0) {
			shiftTimeInterpolate = container.shiftTimeInterpolateBehavior;
			shiftTimeUnderflow = container.shiftTimeUnderflowBehavior;
			shiftTimeOverflow = container.shiftTimeOverflowBehavior;
			// The first shift's effective time becomes the base, so shift 0 gets offset 0 and
			// later shifts store their difference from it in HecTime value units.
			myTime.setTimeInMillis(container.shiftEffectiveTimes[0]);
			shiftBaseTime = myTime.value();
			
			// a constant shift takes one value, a variable shift two per point
			int shiftValueCount = 0;
			// One constant shift and one variable shift of 3 points give 1 + 6 = 7 entries. This
			// loop tests variableShiftBreakpoints for null, while the fill loop tests
			// constantShifts for UNDEFINED. The two must agree for each shift, or shiftValues ends
			// up the wrong size.
			for (int i = 0; i < shiftCount; i++) {
				if (container.variableShiftBreakpoints[i] == null) {
					shiftValueCount++;
				}
				else {
					shiftValueCount += 2 * container.variableShiftBreakpoints[i].values.length;
				}
			}
			bInterp = new int[shiftCount];
			bUnder = new int[shiftCount];
			bOver = new int[shiftCount];
			vInterp = new int[shiftCount];
			vUnder = new int[shiftCount];
			vOver = new int[shiftCount];
			shiftEffectiveOffsets = new int[shiftCount];
			shiftActivatedOffsets = new int[shiftCount];
			shiftPointCounts = new int[shiftCount];
			shiftHasActivated = new boolean[shiftCount];
			bUnderFlow = new float[shiftCount];
			bOverFlow = new float[shiftCount];
			vUnderFlow = new float[shiftCount];
			vOverFlow = new float[shiftCount];
			shiftValues = new float[shiftValueCount];
			
			int index = 0;
			for (int i = 0; i < shiftCount; i++) {
				myTime.setTimeInMillis(container.shiftEffectiveTimes[i]);
				shiftEffectiveOffsets[i] = myTime.value() - shiftBaseTime;
				// Without an activated time the offset stays 0, and shiftHasActivated carries the
				// absence.
				if (container.shiftActivatedTimes[i] != Long.MIN_VALUE) {
					shiftHasActivated[i] = true;
					myTime.setTimeInMillis(container.shiftActivatedTimes[i]);
					shiftActivatedOffsets[i] = myTime.value() - shiftBaseTime;
				}
				else {
					shiftHasActivated[i] = false;
				}
				if (container.constantShifts[i] == UNDEFINED) {
					// Variable shift: behaviors come from the two containers, and its
					// breakpoint/value pairs are appended to shiftValues in the interleaved order
					// read expects.
					bInterp[i] = container.variableShiftBreakpoints[i].interpolateBehavior;
					bUnder[i] = container.variableShiftBreakpoints[i].underflowBehavior;
					bUnderFlow[i] = (float) container.variableShiftBreakpoints[i].underflowValue;
					bOver[i] = container.variableShiftBreakpoints[i].overflowBehavior;
					bOverFlow[i] = (float) container.variableShiftBreakpoints[i].overflowValue;
					vInterp[i] = container.variableShiftValues[i].interpolateBehavior;
					vUnder[i] = container.variableShiftValues[i].underflowBehavior;
					vUnderFlow[i] = (float) container.variableShiftValues[i].underflowValue;
					vOver[i] = container.variableShiftValues[i].overflowBehavior;
					vOverFlow[i] = (float) container.variableShiftValues[i].overflowValue;
					shiftPointCounts[i] = container.variableShiftBreakpoints[i].values.length;
					for (int j = 0; j < shiftPointCounts[i]; j++) {
						shiftValues[index++] = (float) container.variableShiftBreakpoints[i].values[j];
						shiftValues[index++] = (float) container.variableShiftValues[i].values[j];
					}
				}
				else {
					// Constant shift: the per-shift behavior slots still need entries to stay
					// aligned by index, so they get fixed codes and UNDEFINED_FLOAT. A point count
					// of 0 is what makes read treat the shift as constant, and its one value is
					// appended.
					bInterp[i] = 1;
					bUnder[i] = 13;
					bUnderFlow[i] = UNDEFINED_FLOAT;
					bOver[i] = 13;
					bOverFlow[i] = UNDEFINED_FLOAT;
					vInterp[i] = 1;
					vUnder[i] = 11;
					vUnderFlow[i] = UNDEFINED_FLOAT;
					vOver[i] = 11;
					vOverFlow[i] = UNDEFINED_FLOAT;
					shiftPointCounts[i] = 0;
					shiftValues[index++] = (float) container.constantShifts[i];
				}
			}
		}
		
		//zsrst stores data in a pathname of a rating table.
		Heclib.Hec_zsrst(dssFileId, fullName, location, activatedTime, measuredParameter, measuredUnits,
				ratedParameter, ratedUnits, comment, version, hasSerialNumber, serialNumber, hasDatum,
				datumElevation, measuredNotElevation, mInterpolate, mUnderflowBehavior, mUnderFlow,
				mOverflowBehavior, mOverFlow, rInterpolate, rUnderflowBehavior, rUnderFlow, rOverflowBehavior,
				rOverFlow, numValues, measuredValues, ratedValues, shiftCount, shiftTimeInterpolate,
				shiftTimeUnderflow, shiftTimeOverflow, bInterp, bUnder, bUnderFlow, bOver, bOverFlow,
				vInterp, vUnder, vUnderFlow, vOver, vOverFlow, shiftHasActivated, shiftBaseTime,
				shiftEffectiveOffsets, shiftActivatedOffsets, shiftPointCounts, shiftValues, hasConstantOffset,
				constantOffset, offsetCount, offsetBreakpointInterp, offsetBreakpointUnder,
				offsetBreakpointUnderFlow, offsetBreakpointOver, offsetBreakpointOverFlow, offsetValueInterp,
				offsetValueUnder, offsetValueUnderFlow, offsetValueOver, offsetValueOverFlow, offsetArray,
				option, reserved, status);
		
		// As in read, a severe error is checked first and returns -4. A positive status is
		// reported as -3, and any other status as success.
		checkForSevereError(dssFileId);
		if (checkForSevereError()) {
			return -4;
		}
		if (status[0] > 0) {
			return -3;
		}
		return 0;
	}
}
