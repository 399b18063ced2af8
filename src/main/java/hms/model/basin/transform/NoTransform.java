package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;

import java.io.PrintWriter;
import java.util.List;

/** The class which defines the algorithms necessary to do no transform
 *  and to read those values from and write them to files.
 */
public class NoTransform extends Transform {
  
  public NoTransform(Subbasin2 basin) {
    super(basin);
  }
  
  /** Copy constructor
   *  @param  copy_nt Transform to be copied from
   *  @param  b       Subbasin that will own this transform
   */
  public NoTransform(NoTransform copy_nt, Subbasin2 b) {
    // Nothing is taken from copy_nt because this transform has no parameters.
    super(b);
  }
  
  /** Sets the unit system.
   *  @param  index   Which unit system to use
   */
  public synchronized void setUnitSystem(int index) {
    super.setUnitSystem(index);
  }
  
  /** Returns the transform type.
   *  @return The transform type
   */
  public TransformMethod getMethod() {
    return TransformMethod.noTransform;
  }
  
  /** Let the user know the status of our inputs.
   *  @return The number of errors.
   */
  public int checkParameters() {
    // There are no parameters to check, so this never reports an error.
    return 0;
  }
   
  /** Computes the hydrograph directly from the precipitation series and writes it.
   *  @return Success of the call
   */
  public int compute() {
    doubleArrayContainer precipContainer = new doubleArrayContainer();
    HmsTimeSeries precipSeries = subbasin.getMetPrimarySeries();
    // Both series are rewound so reading and writing start at their first value.
    precipSeries.reset();

    outputSeries.setLocalUnitSystem(subbasin.getUnitSystem());
    outputSeries.reset();

    int pNum = precipSeries.read(precipContainer);
    // A count of zero returns 0 without writing anything.
    if (pNum == 0) {
      // Couldn't read precip data, just return
      return 0;
    } else if (pNum < 0) {
      // Something went wrong w/ reading precip
      Object[] msgParams = new Object[3];
      msgParams[0] = subbasin.getName();
      msgParams[1] = precipSeries.DSSFileName();
      msgParams[2] = precipSeries.pathname();
	    ErrorProcessor.notifyError(42440, msgParams, ErrorLevel.ERROR,
															 ErrorDestination.DISPLAYLIST);
      return pNum;
    } else {
      // We have the values we can use, build the hydrograph and write it
      double precipValues[] = new double[pNum];
      // Convert the precipitation values unless they are already in unit system 2
      if (precipSeries.getUnitSystem() != 2) {
        // Working on a copy keeps the conversion from changing the container's array.
        double[] ptmp = new double[pNum];
        for (int i = 0; i < pNum; i++) {
          ptmp[i] = precipContainer.array[i];
        }
        HecDataConversion.convertDoubleUnits(ptmp, pNum, 201, 101);
        precipValues = ptmp;
      } else {
        for (int i = 0; i < pNum; i++) {
          precipValues[i] = precipContainer.array[i];
        }
      }

      // The hydrograph holds one more value than the precipitation: a leading zero, then one flow
      // per interval. For example, 3 precipitation values give 4 flows.
      double hgValues[] = new double[pNum + 1];
      double area = subbasin.getArea().getMetricValue().value();
      hgValues[0] = 0.0;
      // For example, an interval of 15 gives 900. An area of 2.0 with 0.01 of precipitation then
      // gives 2.0 * 0.01 * 1000 / 900, about 0.0222.
      double timeInterval = (double)(60 * precipSeries.interval());
      for (int i = 0; i < pNum; i++) {
        hgValues[i+1] = (area*precipValues[i]*1000.0)/timeInterval;
      }
      precipValues = null;
      precipContainer = null;
      // Convert the flows to the basin's unit system if needed, then write them
 			if (subbasin.getUnitSystem() != 2) {
        // All pNum + 1 flows, including the leading zero, are converted in place.
        HecDataConversion.convertDoubleUnits(hgValues, pNum+1, 120, 220);
			}
      outputSeries.setUnits(subbasin.getUnitSystem() == 2 ? "M3/S" : "CFS");
      outputSeries.setType("INST-VAL");
      outputSeries.setStoreDoubles(true);
      int writeStatus =
        outputSeries.write((double[])hgValues, pNum+1, true);
      hgValues = null;
      // A negative write status is passed back, and any other status becomes 0.
      if (writeStatus < 0) {
        return writeStatus;
      } else {
        return 0;
      }
    }
  }
    
  /** Write the hydrograph details to the given stream.
   *  @param  stream    The stream to which the information should be written
   */
  public synchronized void writeDetails(PrintWriter stream) {
    super.writeDetails(stream);
  }
    
  /** Copy all transform values from the given transform to this transform.
   *  @param transform the tranform whose values are being copied
   */
  public synchronized void copyParameters(Transform transform) { }

  /** Writes the current information to the writer.
   *  @param  stream  Where to write the basin information
   *  @return the status (0 for success)
   */
  public int writeParameters(PrintWriter stream) {
    super.writeParameters(stream);

    // No parameters follow the common header, so the end tag comes right after it.
    stream.println("  End Transform:");

    return 0;
  }

  /** Read the transform parameters from the given lines; no transform has none.
   *  @param  lines List of lines to read the basin info from
   */
  public void readParameters(List lines) { }
    
}
