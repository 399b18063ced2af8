package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

/**
 * DssTimeWindow holds information about a HEC-DSS 
 * pathname time window for timeseries data.  It is 
 * comparable, so that records with the shortest time 
 * windows sort first.
 *
 */
public class DssTimeWindow
    implements Comparable {

  /**
   * The HEC-DSS pathname that underlies the time window.
   */
  private DSSPathname pathname;

  /**
   * The start date and time as stored in a HEC-Time object.
   */
  private int startValue;

  /**
   * The end date and time as stored in a HEC-Time object.
   */
  private int endValue;

  /**
   * The difference between endValue and startValue, or zero 
   * if either of them is not positive.
   */
  private int duration;

  /**
   * Constructs a DssTimeWindow from the specified HEC-DSS pathname.
   * Values are calculated for startValue, endValue and duration.
   * @param pathname String
   */
  public DssTimeWindow(String pathname) {
    this.pathname = new DSSPathname(pathname);
    startValue = parseTime(this.pathname.dPart());
    endValue = parseTime(this.pathname.ePart());
    // A window with an unset or unparsed time gets duration 0, so it sorts among the shortest.
    if (startValue <= 0 || endValue <= 0) {
      duration = 0;
    }
    else {
      duration = endValue - startValue;
    }
  }


  private int parseTime(String s) {
    HecTime t = new HecTime();
    // Splits at the first colon into date and time parts. Without a colon, or with one at index 0,
    // t stays unset and its raw value is returned.
    int lastSlashIdx = s.indexOf(":");
    if (lastSlashIdx > 0) {
      t.set(s.substring(0, lastSlashIdx),
                         s.substring(lastSlashIdx + 1));
    }
    return t.value();
  }


  /**
   * Returns the raw start value for this time window.
   * @return int
   */
  public int getStartValue() {
    return startValue;
  }


  /**
   * Returns the raw end value for this time window.
   * @return int
   */
  public int getEndValue() {
    return endValue;
  }


  /**
   * Compares two DssTimeWindows in order from shortest to 
   * longest duration, then by start value.
   * @param obj Object - must be a DssTimeWindow
   * @return int
   */
  public int compareTo(Object obj) {
    // Anything other than a DssTimeWindow throws ClassCastException.
    DssTimeWindow rhs = (DssTimeWindow)obj;
    if (duration < rhs.duration){
      return -1;
    }
    if (duration > rhs.duration) {
      return 1;
    }
    // Equal durations order by earlier start first; 0 means the same duration and start.
    return startValue - rhs.startValue;
  }

}
