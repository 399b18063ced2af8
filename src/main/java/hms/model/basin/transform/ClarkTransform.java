package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.ClarkUnitgraph;

/** The class which defines the algorithms necessary to do all the Clark UH calculations
 *  and to read those values from and write them to files.
 */
public class ClarkTransform extends Transform {

	/** The time of concentration value. */
	protected ParamValue timeOfConcentration;
	/** The storage coefficient value. */
	protected ParamValue storageCoefficient;

    /** The constructor */
    public ClarkTransform(Subbasin2 sb) {
        super(sb);
        // Both parameters are created in the basin's unit system as it stands at construction.
        timeOfConcentration = new ParamValue(ParameterType2.CLARK_TC, subbasin.getUnitSystem());
        storageCoefficient = new ParamValue(ParameterType2.CLARK_R, subbasin.getUnitSystem());
    }
    
    /** Copy constructor
     *  @param  copy_ct Transform to be copied from
     *  @param  b       Subbasin that will own this transform
     */
    public ClarkTransform(ClarkTransform copy_ct, Subbasin2 b) {
        // New ParamValue objects are built from the source's values. Only these two parameters are
        // taken from copy_ct.
        super(b);
        timeOfConcentration = new ParamValue(copy_ct.timeOfConcentration);
        storageCoefficient = new ParamValue(copy_ct.storageCoefficient);
    }

    /** Set the value of the time of concentration.
     *  @param  value             String representation of the time of concentration
     *  @return                   Whether or not the set was successfull
     */
		public synchronized int setTimeOfConcentration(String value) {
		int result = 0;

		// Text equal to the current formatted value, ignoring case, returns 0 without parsing or
		// notifying observers.
		if (timeOfConcentration.toString().compareToIgnoreCase(value) == 0) {
			return result;
		}

		result = timeOfConcentration.parseValue(value);
		// Observers hear of the change even when parsing failed, and the parse status is returned.
		notifyTcChanged();

		return result;
    }

    /** Set the value of the time of concentration.
     *  @param  value             HecDouble representation of the time of concentration
     *  @return                   Whether or not the set was successfull
     */
		public synchronized int setTimeOfConcentration(HecDouble value) {
    	int result = 0;

		// An equal HecDouble returns 0 without notifying.
		if (timeOfConcentration.getHecValue().equals(value)) {
			return 0;
		}

		result = timeOfConcentration.setHecValue(value);
    	notifyTcChanged();

		return result;
    }
	
	/** Set the value of the storage coefficient.
	 * @param  value             String representation of the new storage coefficient
	 * @return                   Whether or not the set was successfull
	 */
	public synchronized int setStorageCoefficient(String value) {
    	int result = 0;

		if (storageCoefficient.toString().compareToIgnoreCase(value) == 0) {
			return result;
		}

		result = storageCoefficient.parseValue(value);
		notifyStorageChanged();

		return result;    
	}
	
    /** Set the value of the storage coefficient.
     *  @param  value             HecDouble representation of the new storage coefficient
     *  @return                   Whether or not the set was successfull
     */
	public synchronized int setStorageCoefficient(HecDouble value) {
    	int result = 0;

		if (storageCoefficient.getHecValue().equals(value)) {
			return 0;
		}

		result = storageCoefficient.setHecValue(value);
    	notifyStorageChanged();

		return result;
    }
    
    /** Sets the unit system on both parameters and the transform.
     *  @param  step   Which unit system to use
     */
    public synchronized void setUnitSystem(int unitSystem) {
      // Both parameters move to the same unit system as the transform.
      timeOfConcentration.setUnitSystem(unitSystem);
      storageCoefficient.setUnitSystem(unitSystem);
      super.setUnitSystem(unitSystem);
    }
    
    /** Returns the transform type.
     *  @return The transform type
     */
    public TransformMethod getMethod() {
      return TransformMethod.clark;
    }
    
    /** Returns the value of the time of concentration.
	 *  @return the time of concentration
	 */
	public synchronized ParamValue getTimeOfConcentration() {
	return new ParamValue(timeOfConcentration);
    }
	
	/** Gets the value of storage coefficient.
	 *  @return the storage coefficient
	 */
	public synchronized ParamValue getStorageCoefficient() {
	return new ParamValue(storageCoefficient);
    }
    
    /** Let the user know the status of our inputs.
     *  @return The number of errors.
     */
    public int checkParameters() {
		// Each parameter adds at most one error, for being undefined or for failing validation, so
		// the count is 0 to 2. Every error is also sent to the display list.
		int numErrors = 0;
		Object[] parameters = new Object[1];
		parameters[0] = subbasin.getName();

		if (!timeOfConcentration.isDefined()) {            
				ErrorProcessor.notifyError(40220, parameters, ErrorLevel.ERROR,
																	 ErrorDestination.DISPLAYLIST);
				++numErrors;
			} else if (timeOfConcentration.checkRange() != 0) {
					ErrorProcessor.notifyError(40221, parameters, ErrorLevel.ERROR,
																		 ErrorDestination.DISPLAYLIST);
					++numErrors;
				}

          if (!storageCoefficient.isDefined()) {
			  ErrorProcessor.notifyError(40222, parameters, ErrorLevel.ERROR,
																 ErrorDestination.DISPLAYLIST);
              ++numErrors;
          } else if (storageCoefficient.checkRange() != 0) {
					  ErrorProcessor.notifyError(40223, parameters, ErrorLevel.ERROR,
																		   ErrorDestination.DISPLAYLIST);
						++numErrors;
					  }

          return numErrors;
    }
        
    /** Write the hydrograph details to the given stream.
     *
     *  @param  stream    The stream to which the information should be written
     */
    public synchronized void writeDetails(PrintWriter stream) {
      super.writeDetails(stream);
        // Undefined parameters are left out of the details.
        if (timeOfConcentration.isDefined()) {
          stream.println("     Time of Concentration: " + timeOfConcentration.format(3));
        }
        if (storageCoefficient.isDefined()) {
          stream.println("     Storage Coefficient: " + storageCoefficient.format(3));
        }
    }

    /** Writes the current information to the writer.
     *  @param  stream  Where to write the basin information
     *  @return the status (0 for success)
     */
    public int writeParameters(PrintWriter stream) {
		// A nonzero status from the common header stops here, and neither the parameters nor the
		// end tag are written.
		int status = super.writeParameters(stream);
		if (status != 0) {
			return status;
		}

        writeDetails(stream);

		stream.println("  End Transform:");
		return 0;
    }

	/** Read the transform parameters from the given entries.
	 *  @param  lines  The entries to read the values from
	 */
        public void readParameters(List lines) {
            int numberEntries;
            ParameterEntry currentEntry;
            // One scratch value parses every entry and hands its HecDouble to the setter, so
            // observer notices fire just as during editing. Parse failures are not reported here.
            ParamValue value = new ParamValue();

            value.setParseMode(3);

            numberEntries = lines.size();

            for (int index = 0; index < numberEntries; index++) {
                currentEntry = (ParameterEntry) lines.get(index);
                // Consumed entries were already taken by another reader and are skipped.
                if (currentEntry.processed) {
                    continue;
                }
                if (currentEntry.key.compareToIgnoreCase("TimeOfConcentration") == 0) {
                    currentEntry.processed = true;
                    value.parseValue(currentEntry.value);
                    setTimeOfConcentration(value.getHecValue());
                } else if (currentEntry.key.compareToIgnoreCase("StorageCoefficient") == 0) {
                    currentEntry.processed = true;
                    value.parseValue(currentEntry.value);
                    setStorageCoefficient(value.getHecValue());
                } else if (BasinFileReader.isMethodKeyword(currentEntry.key)){
					break;
                }
            }
        }

    /** Copy all transform values from the given transform to this transform.
     *  @param transform the tranform whose values are being copied
     */
    public synchronized void copyParameters(Transform transform) {
        // A transform of any other type is ignored and nothing changes.
        if (transform.getMethod().equals(TransformMethod.clark)) {
            ClarkTransform clarkTransform = (ClarkTransform) transform;

            timeOfConcentration.copyFrom(clarkTransform.timeOfConcentration);
            storageCoefficient.copyFrom(clarkTransform.storageCoefficient);
        }
    }

	/** Computes the Clark unit hydrograph ordinates for the current time interval.
     *  @param  force Force the calculations?
     *  @return Status of the computation, -1 on error.
     */
    public int computeOrdinates(boolean force) {
        int code;

        intContainer nord = new intContainer();
        double[] timeAreaCurve = new double[2];
        double tc,sc;
        StringBuffer errMsg = new StringBuffer();

		int timeInterval = outputSeries.interval();

        tc = timeOfConcentration.getMetricValue().value();
        sc = storageCoefficient.getMetricValue().value();

        // This is the first of two passes: this call gives the ordinate count, and the next fills
        // an array of that size.
        code = ClarkUnitgraph.unitgraphSize(timeInterval, 
                                            "CLARK",             
                                            tc, 
                                            sc, 
                                            nord, errMsg);
		
        // A nonzero code aborts only when the error processor returns nonzero. Otherwise the
        // computation goes on.
        if (code != 0) {
			if(ErrorProcessor.processRalmeZoError(
				"Error in computing Clark Unit Hydrograph for ", subbasin.getName(), errMsg.toString(), code) != 0)
			{
            	ordinates = null;
            	return  (-1);
        	}
        }

        /** Now that we have the size of the unit hydrograph, compute it.  */
        ordinates = new double[nord.value];

        intContainer nord2 = new intContainer();
		
        code = ClarkUnitgraph.computeClarkUnitgraph(timeInterval, 
	                                          tc, 
	                                          sc, 
			                                  subbasin.getArea().getMetricValue().value(),
	                                          1, 
	                                          0, 
	                                          timeAreaCurve, 
	                                          nord.value, 
	                                          nord2, 
	                                          ordinates, 
	                                          errMsg);
		
        // The second call reports how many ordinates it filled, and that count is kept apart from
        // the array length.
        ordinateCount = nord2.value;
		
        if (code != 0) {
			if(ErrorProcessor.processRalmeZoError(
				"Error in computing Clark Unit Hydrograph for ", subbasin.getName(), errMsg.toString(), code) != 0)
			{
				ordinates = null;
				return (-1);
            }
        }
        
        // ordinates and ordinateCount must both be set before this call.
        return finishOrdinates(force);
    }

    /** Call any observers connected to this object and inform them of the new time of concentration. */
    private void notifyTcChanged() {
        super.notifyChanged(); // Do super notify first!!!

		// Clone list before use as other threads can coerce this to be unstable.
		List myCopy;
		// The snapshot is taken under the lock, so observers can be added or removed while the
		// loop runs without holding it.
		synchronized (observers) {
			myCopy = new ArrayList(observers);
		}
        // One copy of the new value goes to every observer.
        ParamValue newTc = new ParamValue(timeOfConcentration);
        
        Iterator i = myCopy.iterator();
        while (i.hasNext()) {
            try {
                // Observers that are not GrainDistribution fail the cast and are skipped.
                GrainDistribution gd = (GrainDistribution) i.next();
                gd.timeOfConcentrationChanged(newTc);
            }catch (ClassCastException e) {}
        }
    }

    /** Call any observers connected to this object and inform them of the new storage coefficient. */
    private void notifyStorageChanged() {
        super.notifyChanged(); // Do super notify first!!!

		// Clone list before use as other threads can coerce this to be unstable.
		List myCopy;
		// The same snapshot rule applies as for the time of concentration.
		synchronized (observers) {
			myCopy = new ArrayList(observers);
		}
        ParamValue newStorage = new ParamValue(storageCoefficient);
        
        Iterator i = myCopy.iterator();
        while (i.hasNext()) {
            try {
                GrainDistribution gd = (GrainDistribution) i.next();
                gd.storageCoefficientChanged(newStorage);
            } catch (ClassCastException e) {}
        }
    }
}
