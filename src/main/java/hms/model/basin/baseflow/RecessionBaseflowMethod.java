package hms.model.basin.baseflow;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Answer;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;
import hms.util.ParameterEntry;

import java.io.PrintWriter;

/**
 * Recession baseflow: a starting flow decays by the recession factor each step. The output is
 * capped by the limit for the step's month and then added to the source series.
 */
public class RecessionBaseflowMethod extends FlowElement {
protected ParamValue[] monthlyLimits = new ParamValue[12];

public RecessionBaseflowMethod (Subbasin2 element) {
	super(element);
	for (int i=0; i<12; i++) {
		monthlyLimits[i] = new ParamValue(ParameterType2.BASEFLOW_LIMIT, subbasin.getUnitSystem());
	}
}
public RecessionBaseflowMethod(RecessionBaseflowMethod other, Subbasin2 element) {
	super(other, element);
	for (int i=0; i<12; i++) {
		monthlyLimits[i] = new ParamValue(other.monthlyLimits[i]);
	}
}
/**
 * Returns 0 on success, or a negative count of problems. If all twelve stored values already
 * match, nothing is set and no listener is told. Otherwise every month is set and notified,
 * including months whose value is unchanged.
 */
public synchronized int setMonthlyLimits( HecDoubleArray limits) {
	int status = 0;
	int count = 0;
	if ( limits.numberElements() != 12 ) --status;
	for (int i=0; i<12; i++) {
		if (monthlyLimits[i].getHecValue().equals(limits.element(i)) ) ++count;
	}
	if ( count == 12 ) return status;  //  No change.  We're done.
	for (int i=0; i<12; i++) {
		if ( monthlyLimits[i].setHecValue(limits.element(i)) != 0 ) --status;
		notifyMonthChanged(i);
	}
	return status;
	}
public synchronized int setMonthlyLimit( String limit, int monthIndex) {
	int status = 0;
	// Compares the text with the current formatted value, ignoring case. Equal text skips parsing
	// and notification.
	if ( limit.compareToIgnoreCase(monthlyLimits[monthIndex].toString()) == 0 ) return status;  //  No change.  We're done.
	status = monthlyLimits[monthIndex].parseValue(limit);
	notifyMonthChanged(monthIndex);
	return status;
}
/**
 * Sets the index for the monthly limits and all flow quantities.
 * 
 */
@Override
public synchronized void setUnitSystem( int newIndex) {
	for (int i=0; i<12; i++) {
		monthlyLimits[i].setUnitSystem(newIndex);
	}
	super.setUnitSystem(newIndex);
}
public synchronized ParamValue getMonthlyLimit ( int month ) {
	return new ParamValue(monthlyLimits[month]);
}
@Override
public BaseflowMethod getMethod() {
	return BaseflowMethod.RECESSION_MONTHLY;
}
@Override
public int checkParameters() {
	int status = 0;
	Object[] noParameters = null;

	Object[] parameter = { subbasin.getName() };
	
	//  Check recession factor
	if ( recessionFactor.isDefined() == false ) {
		ErrorProcessor.notifyError(40150, parameter, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++status;
	}
	else if ( recessionFactor.checkRange() != 0 ) {
		ErrorProcessor.notifyError(40151, parameter, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++status;
		}
	
	// Only the quantity that the flow mode uses is checked: YES uses the flow/area ratio, NO uses
	// the initial flow.
	if ( flowMode.matches(Answer.YES) ) { //  Use Ratio
		//  Check flow / area ratio
		if ( flowAreaRatio.isDefined() == false ) {
			ErrorProcessor.notifyError(40152, parameter, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		else if ( flowAreaRatio.checkRange() != 0 ) {
			ErrorProcessor.notifyError(40153, parameter, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
			}
	}
	else if ( flowMode.matches(Answer.NO) ) { //  Use Initial Flow
		//  Check initial flow value
		if ( initialFlow.isDefined() == false ) {
			ErrorProcessor.notifyError(40154, parameter, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		else if ( initialFlow.checkRange() != 0 ) {
			ErrorProcessor.notifyError(40155, parameter, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
			}
	}
	else if ( flowMode.matches(Answer.UNSET) ) {
		ErrorProcessor.notifyError(40156, parameter, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++status;
	}
	
	parameter = noParameters;
	//  Make sure there is a monthly limit for each month in which the recession method will be applied.
	int[] monthUsed = new int[12];
	for (int i=0; i<12; i++) {
		monthUsed[i] = 0;
	}
	//  Now, determine which months are covered in the calculation.
	HecTime time = new HecTime();
	int numberTimeSteps;
	int timeStep;
	HmsTimeSeries series = subbasin.getTransformSeries();
	time.set(series.startTime());
	timeStep = series.interval();
	numberTimeSteps = series.getCount();
	time.cleanTime();  //  Don't mess up period when adding interval.
	// Marks the month of every time step. For example, a 60 minute interval with 48 steps starting
	// at January 31 00:00 marks January and February.
	for (int i=0; i<numberTimeSteps; i++) {
		monthUsed[time.month()-1] = 1;
		time.addMinutes(timeStep);
	}
	//  Now check for appropriate monthly limits.
	String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	for (int i=0; i<12; i++) {
		if (monthUsed[i] == 1) {
			if ( monthlyLimits[i].isDefined() == false ) {
				Object[] args = { months[i], (Object)subbasin.getName()};
				ErrorProcessor.notifyError(40157, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++status;
			}
		}
	}

	parameter = noParameters;
	// Range checks run only when every earlier check passed. So from here on, status counts only
	// out-of-range months, and list names them.
	if ( status == 0 )	{
		StringBuffer list = new StringBuffer();
		//  Check monthly limits.
		for (int i=0; i<12; i++) {
			if (monthUsed[i] == 1) {
				if ( monthlyLimits[i].checkRange() != 0 ) {
					// Status was 0 on entry, so a positive status means a month is already listed
					// and a separator is needed.
					if ( status > 0 ) list.append(", ");
					list.append(months[i]);
					++status;
				}
			}
		}
		if ( status != 0 ) {
			Object[] args = { (Object)subbasin.getName(), (Object)Integer.toString(status), list.toString()};
			ErrorProcessor.notifyError(40158, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
	}

	return status;
}
@Override
public void readParameters(java.util.List entries ) {
    int size = entries.size();
    ParameterEntry entry;
    ParamValue tempValue = new ParamValue();
	tempValue.setParseMode(3);
    HecDoubleArray monthlyValues = new HecDoubleArray(12);
    int baseflowLimitIndex = 0;
    for (int i=0; i<size; i++) {
        entry = (ParameterEntry)entries.get(i);
        if ( entry.processed )
            continue;
        if ( entry.key.compareToIgnoreCase("InitialFlow") == 0 ) {
            // Initial flow; set and consume the parameter.
            entry.processed = true;
			tempValue.parseValue(entry.value);
            setInitialFlow(tempValue.getHecValue());
        } 
        else if ( entry.key.compareToIgnoreCase("RecessionFactor") == 0 ) {
            // Recession factor; set and consume the parameter.
            entry.processed = true;
			tempValue.parseValue(entry.value);
            setRecessionFactor(tempValue.getHecValue());
        } 
        else if ( entry.key.compareToIgnoreCase("Flow/AreaRatio") == 0 ) {
            // Flow / area ratio; set and consume the parameter.
            entry.processed = true;
			tempValue.parseValue(entry.value);
            setInitialRate(tempValue.getHecValue());
        } 
        else if ( entry.key.compareToIgnoreCase("MonthlyLimit") == 0 ) {
            // Monthly limit; set and consume the parameter.
            entry.processed = true;
			//  Note: MonthlyLimit "" can be used to indicate a
			//        blank monthly limit.
			if ( entry.value.length() > 0 ) {
				tempValue.parseValue(entry.value);
	            monthlyValues.element(baseflowLimitIndex++).set(tempValue.getHecValue());
			}
			else {
				baseflowLimitIndex++;
			}
        } 
        else if ( entry.key.compareToIgnoreCase("end") == 0 ) {  //  end of parameters
            entry.processed = true;
		}
	}
	// Limits are applied only if at least one MonthlyLimit entry was read.
	if ( baseflowLimitIndex > 0 ) {
        // Apply the monthly limits that were read.
		setMonthlyLimits(monthlyValues);
	}
}
@Override
public int initialize (boolean isFirstRun) {
	// Every run starts from the initial flow, or the flow/area ratio times the area: no saved
	// baseflow is kept to start from.
	lastValue = startingFlow();
	return 0;
}
@Override
public int compute() {
	int status = 0;
	super.prepareCompute();
	
	double temp = 0.0;
	double factor;
	double prevValue;
	HmsTimeSeries series = subbasin.getTransformSeries();
	int timeStep = series.interval();
	if (recessionFactor.isDefined() == true) {
		//  Convert recession factor from 24 hour to our time step.
		factor = Math.pow(recessionFactor.getDoubleValue(), (double) timeStep / 1440.0);  //  minutes in a 24 hr period.
	}
	else {
		factor = 1.0;
	}
	
	if ( flowMode.matches(Answer.YES) == true ) { //  Use Ratio
		// In ratio mode, initialize set the starting flow to the ratio times the subbasin area.
		prevValue = lastValue;
	}
	else if ( flowMode.matches(Answer.NO) == true ) { //  Use Initial Flow
		prevValue = lastValue;
		}
	else {
		prevValue = 0.0;
	}
	
	if ((valueCount = series.read(dataBuffer)) > 0){
		//  Transfer data from the DBM to our element's buffers.
		//  They units must be transformed here if necessary.		
		
		double[] source = new double[valueCount];
	
		for (int i=0; i < valueCount; i++) {
			source[i] = dataBuffer.array[i];
		}
		
		if ( series.getUnitSystem() != 2 ) {
			HecDataConversion.convertDoubleUnits(source, valueCount, 220, 120);   // Tell it convert from english to SI
		}
		
		baseValues = new double[valueCount];
		resultValues = new double[valueCount];

		temp = prevValue / factor;  //  Back up one step because the factor is applied for each and every value.
		HecTime time = new HecTime(series.startTime());
		// Because of the step back, the first value equals prevValue. For example, 10 with factor
		// 0.99562 gives 10, then 9.956.
		for (int i=0; i<valueCount; i++) {
			temp *= factor;
			int month = time.month() - 1;
			// The month is taken from each step's own time, so the cap can change part way through
			// the series.
			double limit = monthlyLimits[month].getMetricValue().value();
			//  The recession itself continues unclamped; only the output is limited.
			if ( temp > limit ) baseValues[i] = limit;
			else baseValues[i] = temp;
			resultValues[i] = baseValues[i] + source[i];
			time.addMinutes(timeStep);
		}
		source = null;

		status = super.applyToSeries();
		baseValues  = resultValues = null;  //  Free memory.
		if (status < 0) return status;
    }
		
    // Holds the unclamped recession value at the last step, or 0.0 if no values were read.
    lastValue = temp;
    // A negative read count is reported with the file and pathname and returned as the status.
    if ( valueCount < 0 ) {
		Object[] args = { subbasin.getName(), 
						  series.DSSFileName(), 
						  series.pathname()};		                    
		ErrorProcessor.notifyError(40159, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return valueCount;
    }
    return 0;
}
@Override
public synchronized void copyParameters(BaseflowComponent other ) {
	// Copies only from another recession method; any other type leaves this object unchanged.
	// The values are copied into this object's own parameter objects.
	if (other.getMethod().equals(BaseflowMethod.RECESSION_MONTHLY)) {
		RecessionBaseflowMethod rbf = (RecessionBaseflowMethod)other;
		flowSource.copyFrom(rbf.flowSource);
		transform = rbf.transform;
		initialFlow.copyFrom(rbf.initialFlow);
		flowAreaRatio.copyFrom(rbf.flowAreaRatio);
		flowMode = rbf.flowMode;
		recessionFactor.copyFrom(rbf.recessionFactor);
		flowLimit.copyFrom(rbf.flowLimit);
		for (int i=0; i<12; i++) {
				monthlyLimits[i].copyFrom(rbf.monthlyLimits[i]);
		}
	}
	return;	
}
@Override
public int writeParameters(PrintWriter output) {
	writeSummary(output);
	return 0;
}
@Override
public synchronized void writeSummary(PrintWriter output) {
	output.println();
	output.println("     Baseflow: " + this.getMethod().toString());

	if ( recessionFactor.isDefined() == true ) {
		output.println("     Recession Factor: " + recessionFactor.format(3));
	}
	if ( flowMode.matches(Answer.YES) == true ) { //  Use Ratio
		if ( flowAreaRatio.isDefined() == true ) {
			output.println("     Flow / Area Ratio: " + flowAreaRatio.format(3));
		}
	} else if ( flowMode.matches(Answer.NO) == true ) { //  Use Initial Flow
		if ( initialFlow.isDefined() == true ) {
			output.println("     Initial Flow: " + initialFlow.format(3));
		}
	}
	// All twelve limits are printed, whether or not the run uses those months.
	for (int i=0; i<12; i++) {
			output.println("     Monthly limit: " + this.monthlyLimits[i].format(3));
	}
	return;
}
/**
 * The listener list is copied under its lock, so callbacks run without holding it. All adapters
 * receive the same ParamValue built from the month's limit.
 */
private void notifyMonthChanged( int monthIndex ) {
	super.notifyChanged();
	java.util.List list;
    synchronized (listeners) {
        list = new java.util.ArrayList(listeners);
    }
    ParamValue value = new ParamValue(monthlyLimits[monthIndex]);
    java.util.Iterator loop = list.iterator();
	BaseflowAdapter gui;
    while ( loop.hasNext() ) {
    	try {  //  Listeners of other kinds may be registered; skip them.
			gui = (BaseflowAdapter)loop.next();
			gui.onLayerUpdate(monthIndex, value);
		}
		catch (ClassCastException e) {
			;
		}
    }
}
}
