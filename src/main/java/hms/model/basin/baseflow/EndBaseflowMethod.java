/*
 * Supplies a baseflow choice that adds no baseflow. The compute step reads the subbasin's
 * transform series, converts it to SI when its unit system is not 2, and passes it through
 * applyToSeries with a zero baseline. It reports a failed read and returns the negative count. The
 * parameter methods store nothing, and markEnd only consumes the "EndBaseflow" entry.
 */
package hms.model.basin.baseflow;

import hec.heclib.dss.HecDataConversion;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Subbasin2;
import hms.util.ParameterEntry;

public class EndBaseflowMethod extends BaseflowComponent {

public EndBaseflowMethod (Subbasin2 element) {
	super(element);
}
/**
 * There are no parameters, so nothing is taken from other.
 */
public EndBaseflowMethod(EndBaseflowMethod other, Subbasin2 element) {
	super(element);
}
@Override
public BaseflowMethod getMethod() {
	return BaseflowMethod.NONE;
}
@Override
public int checkParameters() {
	return 0;
}
@Override
public int initialize (boolean isFirstRun) {
	return 0;
}
@Override
public int compute() {
	int status = 0;
	super.prepareCompute();

	// A read of zero values skips both branches below, so compute returns 0.
	if ((valueCount = subbasin.getTransformSeries().read(dataBuffer )) > 0){
		
		//  Transfer data from the DBM to our element's buffers.
		//  They units must be transformed here if necessary.		
		double[] source = new double[valueCount];
	
		for (int i=0; i < valueCount; i++) {
			source[i] = dataBuffer.array[i];
		}
		if ( subbasin.getTransformSeries().getUnitSystem() != 2 ) {
			HecDataConversion.convertDoubleUnits(source, valueCount, 220, 120);   // Tell it convert from english to SI
		}
		
		// With every base value at zero, each result equals the transformed flow, e.g. 12.5 stays
		// 12.5.
		baseValues = new double[valueCount];
		resultValues = new double[valueCount];
		for (int i=0; i < valueCount; i++) {
			baseValues[i] = 0.0;
			resultValues[i] = source[i];
			
		}
		status = super.applyToSeries();
		baseValues  = resultValues = null;  //  Free memory.
		// A negative status is returned before the read-count check below.
		if (status < 0) return status;
	}
	if ( valueCount < 0 ) {
		Object[] args = { subbasin.getName(), 
		                  subbasin.getTransformSeries().DSSFileName(), 
		                  subbasin.getTransformSeries().pathname()};		                    
		ErrorProcessor.notifyError(40001, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return valueCount;
	}
	return status;
}
@Override
public void copyParameters(BaseflowComponent other ) {
	return;	
}
@Override
public int writeParameters(java.io.PrintWriter output) {
	super.writeParameters(output);
	output.println("  End Baseflow");
	return 0;
}
@Override
public void readParameters(java.util.List parameters ){
}
/**
 * Marks only the first unprocessed key that matches, ignoring case, and returns 0 whether or not
 * one was found.
 */
public int markEnd( java.util.List sortingList ) {
	String name = "EndBaseflow";
	int size = sortingList.size();
	
	for (int i=0; i<size; i++) {
		ParameterEntry parameter = (ParameterEntry)sortingList.get(i);
        if ( parameter.processed )
        	continue;
        if ( parameter.key.compareToIgnoreCase( name ) == 0 ) {
            parameter.processed = true;
            break;  //  This shouldn't happen more than once.
        }
	}
	return 0;
}
}
