package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;

import java.io.PrintWriter;

/**
 * <p>
 * Utility class to process the blending option for computed and observed
 * flows. The blended series and the original series created during the
 * blending process are maintained by this utility. This utility also provides
 * the ability to reset the series and write the series to DSS.
 * </p>
 * <p>
 * This utility is used by BasinElement2 instances to apply the blending
 * option when appropriate. Each element provides the HmsTimeSeries object that
 * receives the blended time series.
 * </p>
 */
public class BlendProcessor
{
    /** The element to which this processor is attached **/
    protected BasinElement2    element;

    /** The blending method **/
    protected TaperType          blendMethod;
    
    /** The duration of the taper for linear blending **/
    protected ParamValue        taperDuration;
    
    /** The percent threshold for missing flows before blending is prohibited **/
    protected ParamValue        percentMissing;
    
    /** The maximum time span of missing flows before blending is prohibited **/
    protected ParamValue        maximumTimeSpan;
    
    /** The blended time series **/
    protected HmsTimeSeries    blendedSeries;
    
    /** The series of original values **/
    protected HmsTimeSeries  originalSeries;
    
    /** Blended result values **/
    protected double[]          blendedValues;
    
    /** Original values for reference **/
    protected doubleArrayContainer originalValues;
    
    /** The length of the time series **/
    protected int    valueCount;
    
    /**
     * Constructor
     * 
     * @param element        The element to which this utility is attached.
     * @param blendedSeries  The series that receives the blended values.
     */
    public BlendProcessor(BasinElement2                        element,
                          HmsTimeSeries                        blendedSeries)
    {
        this.element           = element;
        this.blendedSeries     = blendedSeries;
        
        this.blendMethod       = TaperType.NONE;
        // The defaults are no blending, a zero taper, zero percent missing and a maximum gap span
        // of 24 * 60 = 1440 in TIME_SPAN units. At 0 percent, one gap in 50 values (2%) blocks
        // blending, but one in 200 (0.5%, truncated to 0) does not.
        this.taperDuration     = new ParamValue(ParameterType2.TIME_SPAN,
                                                this.element.getUnitSystem(),
                                                0.);
        this.percentMissing    = new ParamValue(ParameterType2.PERCENT,
                                                this.element.getUnitSystem(),
                                                0.);
        this.maximumTimeSpan   = new ParamValue(ParameterType2.TIME_SPAN,
                                                this.element.getUnitSystem(),
                                                24. * 60.);
        this.originalSeries    = new HmsTimeSeries();
        this.valueCount        = 0;
        this.originalValues    = null;
        this.blendedValues     = null;
    }
    
    /**
     * Copy constructor.
     * 
     * @param source         the source blend processor to copy
     * @param element        the element to which this new instance is to be attached.
     * @param blendedSeries  the series that receives the blended values
     */
    public BlendProcessor(BlendProcessor     source,
                          BasinElement2  element,
                          HmsTimeSeries    blendedSeries)
    {
        super();
        
        this.element           = element;
        this.blendedSeries   = blendedSeries;
        
        this.blendMethod       = source.blendMethod;
        this.taperDuration     = new ParamValue(source.taperDuration);
        this.percentMissing    = new ParamValue(source.percentMissing);
        this.maximumTimeSpan   = new ParamValue(source.maximumTimeSpan);
        // Only the parameters are copied. This copy gets a fresh original series, and its value
        // arrays stay null until blend() runs on it.
        this.originalSeries    = new HmsTimeSeries();
        this.valueCount        = source.valueCount;
        this.originalValues    = null;
        this.blendedValues     = null;
    }
    
    /**
     * Sets the blend method.
     * 
     * @param newMethod   The new blending method
     * @return An error code indicating success (0) or failure (non-zero)
     */
    public int setBlendMethod(TaperType newMethod)
    {
        this.blendMethod = newMethod;
        
        return 0;
    }
    
    /**
     * Sets the taper duration, which is the duration over which the blended results
     * transition back to the original flows.
     * 
     * @param newValue  The new taper duration.
     * @return An error code indicating success (0) or failure (non-zero)
     */
    public int setTaperDuration(HecDouble newValue)
    {
        // An unchanged value returns early, so the element is not marked modified or stale. Any
        // other value marks the element changed, even when setHecValue reports an error.
        if (taperDuration.getHecValue().equals(newValue))
            return 0;
        
        int errorCode = taperDuration.setHecValue(newValue);
        element.setModified(true);
        element.setModified(true);
        element.setNeedsUpdate(true);
        return errorCode;
    }
    
    /**
     * Sets the maximum time span of consecutive missing data for which
     * blending is performed.
     * 
     * @param newValue  The maximum time span.
     * @return An error code indicating success (0) or failure (non-zero)
     */
    public int setMaximumTimeSpan(HecDouble newValue)
    {
        // Same rule as setTaperDuration: an equal value marks nothing, and any attempted change
        // marks the element.
        if (maximumTimeSpan.getHecValue().equals(newValue))
            return 0;
        
        int errorCode = maximumTimeSpan.setHecValue(newValue);
        element.setModified(true);
        element.setModified(true);
        element.setNeedsUpdate(true);
        return errorCode;
    }
    
    /**
     * Sets the percent of missing data for which blending is performed.
     * 
     * @param newValue  The percent of missing data, which should not exceed 
     *                  50%.
     * @return An error code indicating success (0) or failure (non-zero)
     */
    public int setPercentMissing(HecDouble newValue)
    {
        // The 50% ceiling is not enforced here; validate() reports a larger value as its own
        // problem.
        if (percentMissing.getHecValue().equals(newValue))
            return 0;
        
        int errorCode = percentMissing.setHecValue(newValue);
        element.setModified(true);
        element.setModified(true);
        element.setNeedsUpdate(true);
        return errorCode;
    }
    
    /**
     * Configures the names for the series.
     * 
     * @param element  The element name
     * @param name     The series name
     */
    public void setSeriesNames(String element, String name)
    {
        //Set the path parts for the blended series
        blendedSeries.setBPart(element);
        blendedSeries.setCPart(ModelSettings.getBlendedFlowPart());
        blendedSeries.setFPart(name);
        
        //Set the path parts for the original values that are used as the basis
        //for computing the blended results
        originalSeries.setBPart(element);
        // B and F come from the arguments for both series. The element parameter shadows the
        // field, so this.element's name is not used in this method.
        originalSeries.setCPart(ModelSettings.getOriginalFlowPart());
        originalSeries.setFPart(name);
    }
    
    /**
     * Returns the blend method.
     * 
     * @return the blend method
     */
    public TaperType getBlendMethod()
    {
        return this.blendMethod;
    }
    
    /**
     * Validates the blending parameters.
     * 
     * @return the number of problems found
     */
    public int validate()
    {
        int errorCount = 0;
        
        Object[] params = new Object[1];
        params[0] = this.element.getName();

        // The taper duration is checked only for linear blending. For other methods, an undefined
        // or out-of-range taper is not reported.
        if (blendMethod.equals(TaperType.LINEAR))
        {
            if (!taperDuration.isDefined())
            {
                ErrorProcessor.notifyError(
                        40100,
                        params,
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            else if (taperDuration.checkRange() != 0)
            {
                ErrorProcessor.notifyError(
                        40101,
                        params,
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }

        // An undefined percent or maximum span is not reported; only defined values are checked.
        if (percentMissing.isDefined())
        {
            if (percentMissing.checkRange() != 0)
            {
                ErrorProcessor.notifyError(
                        40103,
                        params,
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            // This runs even when checkRange already failed, so one bad percent can count as two
            // problems.
            if (percentMissing.isGreaterThan(50.0))
            {
                ErrorProcessor.notifyError(
                        40105,
                        params,
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }

        if (maximumTimeSpan.isDefined())
        {
            if (maximumTimeSpan.checkRange() != 0)
            {
                ErrorProcessor.notifyError(
                        40104,
                        params,
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        
        return errorCount;
    }
    
    /**
     * Resets the series by erasing any computed values.
     */
    public void reset()
    {
        // The path parts are reapplied from the element's current name and unit system, so a
        // rename or unit change is picked up. The F part is left as it was set.
        blendedSeries.setBPart(element.getName());
        blendedSeries.setCPart(ModelSettings.getBlendedFlowPart());
        blendedSeries.setLocalUnitSystem(element.getUnitSystem());
        blendedSeries.reset();
        
        originalSeries.setBPart(element.getName());
        originalSeries.setCPart(ModelSettings.getOriginalFlowPart());
        originalSeries.setLocalUnitSystem(element.getUnitSystem());
        originalSeries.reset();
        
        // Only valueCount is cleared; blendedValues and originalValues keep their old arrays until
        // blend() replaces them.
        this.valueCount   = 0;
    }
    
    /**
     * Writes any computed time series to DSS.
     * 
     * @return An error code indicating success (0) or failure (non-zero)
     */
    public int writeSeries()
    {
        // This converts blendedValues in place, so the array holds the converted values after the
        // call.
        if (element.getUnitSystem() != 2)
            HecDataConversion.convertDoubleUnits(this.blendedValues,
                                                 this.valueCount,
                                                 120,
                                                 220);

        //First write the original series
        originalSeries.setStoreDoubles(true);
        // The original series is written first, and a negative code stops before the blended
        // series is written. Positive codes are not treated as failures.
        int errorCode = originalSeries.write(
                                this.originalValues.array,
                                this.originalValues.length,
                                true);
        if (errorCode < 0)
            return errorCode;

        //Then write the blended series
        blendedSeries.resetArrayTime();
        blendedSeries.setStoreDoubles(true);
        errorCode = blendedSeries.write(this.blendedValues, this.valueCount, true);
        if (errorCode < 0)
            return errorCode;

        return 0;
    }
    
    /**
     * This method blends the element's flows with its observed flows and
     * stores the results in this processor's blended series. This routine will
     * also write the blended time series to DSS once complete.
     * 
     * @return An error code indicating success (0) or failure (non-zero).
     */
    public int blend()
    {
        // With no method, earlier results are kept, because this returns before reset().
        if (this.blendMethod.equals(TaperType.NONE))
            return 0;
        
        //Reset the series to erase any previous blending results
        reset();
        
        //Get the element's flow values
        originalValues = new doubleArrayContainer();
        // readFlow's count becomes valueCount, which sizes blendedValues and bounds the offset
        // loops below.
        this.valueCount = this.element.readFlow(true, originalValues);
        if (this.element.getObservedFlow().getCount() < 1)
        {
            int noObservedFlow = 1;
        }
        
        //Now get the observed flows
        doubleArrayContainer secondFlows =
            new doubleArrayContainer();
        int finalIndex = -1;
        int numberValues = this.element.readObservedFlow(secondFlows);
        
        //There are no observed flows to blend with
        if ((numberValues == -2 || numberValues == 0))
        {
            Object[] params = new Object[1];
            params[0] = element.getName();
            ErrorProcessor.notifyError(40102, params,
                    ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        
        //Find the last observed flow that is not missing
        for (int i = 0; i < numberValues; i++)
        {
            // finalIndex ends as the last non-missing observed index, or -1 when every observed
            // value is missing.
            if (secondFlows.array[i] != -3.4028234663852886E38)
                finalIndex = i;
        }
        
        //Count missing data; used to decide if the blending option will apply
        int consecutiveGapCount = 0;
        int longestGapCount     = 0;
        int totalGapCount       = 0;
        // Only values before finalIndex are counted, so trailing missing observations never count
        // as gaps. Any valid value resets consecutiveGapCount; longestGapCount keeps the longest run.
        for (int i = 0; i < finalIndex; i++)
        {
            //A gap is found (or continues)
            if (secondFlows.array[i] == -3.4028234663852886E38)
            {
                consecutiveGapCount += 1;
                longestGapCount = Math.max(longestGapCount, consecutiveGapCount);
                totalGapCount  += 1;
            }
            
            //New valid flow; reset run of consecutive missing data
            //Note however, that the total gap count keeps increasing
            else
            {
                consecutiveGapCount = 0;
            }
        }
      
        //Time span to which gaps will accept blending instead of abort
        HecTimeSeriesBase tsc = new HecTimeSeriesBase();
        int interval = blendedSeries.interval();
        double maximumGap = maximumTimeSpan.getHecValue().value();
        // Example: with an interval of 60 and 25 consecutive gaps, 1500 exceeds the default 1440.
        // A warning is shown and nothing is blended or written.
        if (maximumGap < (interval * longestGapCount))
        {
            Object[] params = new Object[2];
            params[0] = Integer.toString(interval * longestGapCount);
            params[1] = element.getName();
            ErrorProcessor.notifyError(40106, params,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        
        //Percent of data that may be missing for blending
        HecDouble percentMax = percentMissing.getHecValue();
        // The result is truncated: 5 gaps before index 20 give 25, and 1 gap before index 3 gives
        // 33. With finalIndex 0 or -1 no gaps were counted, and the quotient casts to 0.
        int gapPercent  = (int) (100.0 * totalGapCount / finalIndex);
        if (gapPercent > percentMax.value())
        {
            Object[] params = new Object[2];
            params[0] = Integer.toString(gapPercent);
            params[1] = element.getName();
            ErrorProcessor.notifyError(40107, params,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        
        blendedValues = new double[valueCount];
        double tempFloat = 0.;
        //Factor applied to all values when the element does not use unit system 2
        double conversionFactor = HecDataConversion.conversionFactor(220, 120);
        
        // Observed values replace computed ones wherever present, and finalIndex is set again to
        // the last of them, which matches the earlier scan.
        for (int i = 0; i < numberValues; i++)
        {
            //Get flows from the respective series and convert if appropriate
            if (element.getUnitSystem() != 2)
                blendedValues[i] = conversionFactor * originalValues.array[i];
            else
                blendedValues[i] = originalValues.array[i];
            if (secondFlows.array[i] != -3.4028234663852886E38)
            {
                if (element.getUnitSystem() != 2)
                    blendedValues[i] = conversionFactor * secondFlows.array[i];
                else
                    blendedValues[i] = secondFlows.array[i];
                finalIndex = i;
            }
        }
        
        //Blend if there is anything to blend
        if (finalIndex > -1)
        {
            //Blend the remainder of the series using the appropriate method
            double difference = 0.;
            if (element.getUnitSystem() != 2)
            {
                // difference is computed minus observed at the last observed point, in the same
                // units as blendedValues. For example, computed 120 and observed 100 give 20.
                difference = (conversionFactor * originalValues.array[finalIndex])
                                - (conversionFactor * secondFlows.array[finalIndex]);
            }
            else
            {
                difference = originalValues.array[finalIndex]
                                - secondFlows.array[finalIndex];
            }
            
            if (this.blendMethod.equals(TaperType.STEP))
            {   
                //Offset the remainder of the series by the difference
                for (int i = finalIndex + 1; i < this.valueCount; i++)
                {
                    // STEP lowers every later value by the full difference; with a difference of
                    // 20, a value of 150 becomes 130. Negative results are clamped to 0.
                    blendedValues[i] -= difference;
                    if (blendedValues[i] < 0)
                        blendedValues[i] = 0;
                }
            }
            
            else if (this.blendMethod.equals(TaperType.LINEAR))
            {
                //Offset the following values by the difference, reduced
                //linearly to zero over the taper duration
                int seriesInterval = blendedSeries.interval();
                // Starting at one interval means even the first value after finalIndex gets less
                // than the full difference.
                int currentDurationIndex = seriesInterval;
                
                for (int i = finalIndex + 1; (i < this.valueCount) &&
                            (currentDurationIndex < this.taperDuration.getDoubleValue());
                            i++, currentDurationIndex += seriesInterval)
                {
                    // Example: a taper of 240 and an interval of 60 give factors 0.75, 0.5 and
                    // 0.25 on the next three values. The loop stops at 240, so later values keep
                    // the computed flow, and a zero taper applies no offset.
                    tempFloat = difference * 
                            (1. - (currentDurationIndex / this.taperDuration.getDoubleValue()));

                    blendedValues[i] -= tempFloat;
                    if (blendedValues[i] < 0)
                        blendedValues[i] = 0;
                }
            }
        }
      
        else
        {
            Object[] params = new Object[1];
            params[0] = element.getName();
            // When no observed value exists, this warning is shown but the series are still
            // written below.
            ErrorProcessor.notifyError(40108, params,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        
        // The error code from writeSeries is returned to the caller.
        return writeSeries();
    }
    
    /**
     * Writes a summary of the blending option to the specified stream.
     * 
     * @param printWriter    the print writer to which text is to be written.
     */
    public void writeSummary(PrintWriter printWriter)
    {
        printWriter.println();
        printWriter.println("     Blend Method: " + this.blendMethod.toString());
        
        // The taper is printed whenever it is defined, even when the method is not linear.
        if (this.taperDuration.isDefined())
        {
            printWriter.println("     Blend Taper Duration: " + 
                    this.taperDuration.format(3));
        }
        
        if (this.percentMissing.isDefined())
        {
            printWriter.println("     Blend Percent Missing Flow: " +
                    this.percentMissing.format(3));
        }
        
        if (this.maximumTimeSpan.isDefined())
        {
            printWriter.println("     Blend Maximum Time Span: " +
                    this.maximumTimeSpan.format(3));
        }
    }
}
