package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.rmi.RemoteException;

/**
 * Time series access to DSS files through a DSSManager object.
 */
public class HecTimeSeriesRemote extends HecDataManagerRemote {

//   Variables for storing data between calls.
     transient DSSArrayContainer arrayContainer = null;
     /**
      * Marked transient so they are not serialized. They only carry data from one call to the
      * next.
      */
     transient intArrayContainer intContainer = new intArrayContainer();
     transient doubleArrayContainer doubleContainer = new doubleArrayContainer();
     transient TimeSeriesContainer tsContainer = new TimeSeriesContainer();
     transient int regularStorePlan = 0;
     transient int irregularIntervalFlag = 1;



  /**
   * 
   * @param db is the DSSManager used to access the DSS file
   * 
   */
   public HecTimeSeriesRemote(DSSManager db) {
      super(db);
   }



   /** Read a time series object from the DSS file through the DSSManager,
     * using this object's file name, pathname, start time and end time.
     * The result is copied into the given TimeSeriesContainer.
     * @param record TimeSeriesContainer object that will receive the time series data.
     * @param retrieveValues boolean for whether to retrieve the data values.
     * @return 0 on success, -1 on failure
     */
    public int read(TimeSeriesContainer record, boolean retrieveValues) {
        if (summaryHelper == null)
            return -1;

        try {
            DSSIdentifier id = new DSSIdentifier(erosionLimit, dssPathname.getPathname());
            id.setStartTime(startTime);
            id.setEndTime(endTime);
            boolean mustClose = false;
            // readTS is asked to close the file only when the caller's record carries a
            // HecDSSRecordInfo in otherInfo.
            if ((record.otherInfo != null) && (record.otherInfo instanceof HecDSSRecordInfo))
                mustClose = true;
            tsContainer = summaryHelper.readTS(id, mustClose, retrieveValues);
        } catch (RemoteException eofx) {
            System.out.println("Error in hec.heclib.dss.HecTimeSeriesRemote with DSSManager  " + eofx);
            return -1;
        }
        // A null values array counts as failure. The caller's record is left untouched because the
        // copy below is skipped.
        if (tsContainer.values == null) {
            System.out.println("Error in TSRecord. Empty record.");
            return -1;
        }

        // Copies the result into the caller's record. tsContainer keeps the last result read.
        tsContainer.clone(record);
        return 0;
    }


    /** Write the time series to the DSS file through the DSSManager,
     * using the current store plan and irregular interval flag.
     * 
     * @param record  TimeSeriesContainer object to be stored.
     * @return the DSSManager's status, or -1 on failure
     */
       public int write(TimeSeriesContainer record) {
           if (summaryHelper == null)
               return -1;

           int status = 0;
           // The caller's record is copied into the held container, and that copy is what gets
           // sent.
           record.clone(tsContainer);
   
           try {
               // Uses whatever the setters last stored. Before any setter call, the store plan is
               // 0 and the flag is 1.
               status = summaryHelper.writeTS(tsContainer, regularStorePlan, irregularIntervalFlag);
           } catch (Exception e) {
            System.out.println("Error in hec.heclib.dss.HecTimeSeriesRemote with DSSManager  " + e);
            return -1;
       }
       return status;
  }



/**
 *  Set the regular interval store plan for this object.
*
* @param storePlan int, store plan
  */
    public void setRegularIntervalStorePlan(int storePlan) {
    	regularStorePlan = storePlan;
    }



/**
*  Set the irregular interval store flag.
*
* @param style the flag passed on when writing
  */
    public void setIrregularIntervalInFlag(int style) {
        this.irregularIntervalFlag = style;
    }



}
