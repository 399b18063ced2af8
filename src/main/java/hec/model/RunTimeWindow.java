/*
 * Holds a model run window (optional lookback, start, end) and a time step, and maps step indexes
 * to times and times back to step indexes. Step counts are cached: every setter resets them to
 * Integer.MIN_VALUE, and getNumSteps, getTimeAtStep and getStepAtTime call computeSteps on demand.
 * computeSteps also fixes firstStepTime, the time of step 0. getTimeAtStep hands back one shared
 * scratch object that each call overwrites. Fields can also be read and written by reflection,
 * with access errors reported as null or false.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

public class RunTimeWindow implements AsciiSerializable, Serializable {
  
  /**
   * Optional; when defined, step 0 lies before the start time by the lookback steps.
   */
  HecTime lookbackTime = null;
  HecTime startTime = null;
  HecTime endTime = null;
  
  /**
   * Time of step 0, set by computeSteps to the start time, moved back when a lookback is defined.
   */
  HecTime firstStepTime = new HecTime();
  HecTime stepTime = new HecTime();  // scratch time returned by getTimeAtStep
  
  // time step units: 0 seconds, 1 minutes, 2 hours, 3 days (see UNIT_NAMES)
  int timeStepAmount = Integer.MIN_VALUE;
  /**
   * Integer.MIN_VALUE in either step field means the step is unset, which makes isValid false.
   */
  int timeStepUnit = Integer.MIN_VALUE;
  
  boolean active = true;
  
  /**
   * Cached counts; Integer.MIN_VALUE marks them stale so the next query recomputes them.
   */
  int numSteps = Integer.MIN_VALUE;
  int lookbackSteps = Integer.MIN_VALUE;
  int windowSteps = Integer.MIN_VALUE;
  int savedSteps = Integer.MIN_VALUE;
  
  int spareCount = 0;
  static final String[] UNIT_NAMES = {"SEC", "MIN", "HOUR", "DAY"};
  
  public RunTimeWindow() {
  }
    
  /**
   * The lookback time is not needed for validity; start, end and both step fields are.
   */
  public boolean isValid() {
    if (startTime == null) return false;
    if (endTime == null) return false;
    if (timeStepAmount == Integer.MIN_VALUE) return false;
    if (timeStepUnit == Integer.MIN_VALUE) return false;
    return true;
  }
    
  public int getNumSteps() {
    if (!isValid()) return Integer.MIN_VALUE;
    if (numSteps == Integer.MIN_VALUE) computeSteps();
    return numSteps;
  }
    
  /**
   * The step is converted to minutes first: seconds divide by 60 with integer truncation (450 s
   * gives 7), hours multiply by 60 (6 h gives 360) and days by 1440; minutes stay as they are.
   */
  public boolean computeSteps() {
    if (! isValid()) return false;
    int minutesInStep = timeStepAmount;
    if (timeStepUnit == 0) 
      minutesInStep = timeStepAmount / 60;
    else if (timeStepUnit == 2)
      minutesInStep = timeStepAmount * 60;
    else if (timeStepUnit == 3)
      minutesInStep = timeStepAmount * 60 * 24;
    
    // With a defined lookback, HecTime.nopers counts the periods from lookback to start and from
    // start to end, and the total is their sum.
    if ((lookbackTime != null) && (lookbackTime.isDefined())) {
      lookbackSteps = HecTime.nopers(minutesInStep, lookbackTime.julian(), 
				     lookbackTime.minutesSinceMidnight(),
				     startTime.julian(), 
				     startTime.minutesSinceMidnight());
      windowSteps = HecTime.nopers(minutesInStep, startTime.julian(), 
				   startTime.minutesSinceMidnight(), endTime.julian(), 
				   endTime.minutesSinceMidnight());
      numSteps = lookbackSteps + windowSteps;
      firstStepTime.set(startTime);
      firstStepTime.setTimeIncrement(timeStepUnit);
      int nLookbackMinutes = lookbackSteps * timeStepAmount;
      firstStepTime.subtract(nLookbackMinutes);
      stepTime.setTimeIncrement(timeStepUnit);
    }
    else {
      lookbackSteps = 0;
      windowSteps = HecTime.nopers(minutesInStep, startTime.julian(), 
				   startTime.minutesSinceMidnight(), endTime.julian(), 
				   endTime.minutesSinceMidnight());
      numSteps = windowSteps;
      firstStepTime.set(startTime);
      firstStepTime.setTimeIncrement(timeStepUnit);
      stepTime.setTimeIncrement(timeStepUnit);
    }

    return true;
  }
     	
  /**
   * Changing the step clears the cached counts so they are rebuilt on the next query.
   */
  public void setTimeStep( int amount, int intervalUnit) {
    timeStepAmount = amount;
    timeStepUnit = intervalUnit;
    numSteps = Integer.MIN_VALUE;
    lookbackSteps = Integer.MIN_VALUE;
    windowSteps = Integer.MIN_VALUE;
  }

  /**
   * Unit 1 multiplies by 60, unit 2 by 3600 and unit 3 by 86400 (2 hours gives 7200); unit 0 or
   * any other unit returns the raw amount.
   */
  public int getTimeStepSeconds()
    {
    int sec = timeStepAmount;
    if (timeStepUnit == 1)  sec = timeStepAmount * 60;
    else if (timeStepUnit == 2)   sec = timeStepAmount * 3600;
    else if (timeStepUnit == 3)    sec = timeStepAmount * 3600 * 24;
    return sec;
    }

  /**
   * Keeps the caller's object itself, so later changes to it move the window.
   */
  public void setStartTime( HecTime hecTime ) {
    startTime = hecTime;
    numSteps = Integer.MIN_VALUE;
    lookbackSteps = Integer.MIN_VALUE;
    windowSteps = Integer.MIN_VALUE;
  }

  public void setStartTime( String timeStr) {
    startTime = new HecTime();
    startTime.set(timeStr);
    numSteps = Integer.MIN_VALUE;
    lookbackSteps = Integer.MIN_VALUE;
    windowSteps = Integer.MIN_VALUE;
  }

  public HecTime getStartTime() {
    return startTime;
  }

  public void setEndTime( HecTime hecTime ) {
    endTime = hecTime;
    numSteps = Integer.MIN_VALUE;
    lookbackSteps = Integer.MIN_VALUE;
    windowSteps = Integer.MIN_VALUE;
  }

  public void setEndTime( String timeStr) {
    endTime = new HecTime();
    endTime.set(timeStr);
    numSteps = Integer.MIN_VALUE;
    lookbackSteps = Integer.MIN_VALUE;
    windowSteps = Integer.MIN_VALUE;
  }

    
  public HecTime getEndTime() {
    return endTime;
  }
    
  /**
   * The lookback can be set only from a string, parsed into a new HecTime.
   */
  public void setLookbackTime( String timeStr) {
    lookbackTime = new HecTime();
    lookbackTime.set(timeStr);
    numSteps = Integer.MIN_VALUE;
    lookbackSteps = Integer.MIN_VALUE;
    windowSteps = Integer.MIN_VALUE;
  }
    
  public HecTime getLookbackTime() {
    return lookbackTime;
  }


  /**
   * Returns null when the window is invalid; otherwise it returns firstStepTime plus step times
   * the step amount, in the shared stepTime, which the next call overwrites, so callers must copy
   * it to keep it.
   */
  public HecTime getTimeAtStep( int step ) {
    if (!isValid()) return null;
    if (numSteps == Integer.MIN_VALUE) computeSteps();
    stepTime.set(firstStepTime);
    stepTime.add(step * timeStepAmount);
    stepTime.showTimeAsBeginningOfDay(false);
    return stepTime;
  }
    
  /**
   * Returns -1 when the window is invalid or the time is null or undefined. It counts periods from
   * the lookback if one is set (even if undefined), else from the start, using the same minute
   * conversion as computeSteps.
   */
  public int getStepAtTime( HecTime time ) {
    int step = -1;
	if (!isValid()) return step;
    if (time == null || !time.isDefined()) return step;
    if (numSteps == Integer.MIN_VALUE) computeSteps();
    int timeStepInMinutes = timeStepAmount;
    if (timeStepUnit == 0) 
      timeStepInMinutes = (int)(timeStepAmount / 60);
    else if (timeStepUnit == 2) 
      timeStepInMinutes = (int)(timeStepAmount * 60);
    else if (timeStepUnit == 3) 
      timeStepInMinutes = (int)(timeStepAmount * 60 * 24);

    if (lookbackTime == null) {
      step = HecTime.nopers(timeStepInMinutes, startTime.julian(),
			    startTime.minutesSinceMidnight(), time.julian(), 
			    time.minutesSinceMidnight() );
    }
    else {
      step = HecTime.nopers(timeStepInMinutes, lookbackTime.julian(),
			    lookbackTime.minutesSinceMidnight(), time.julian(),
			    time.minutesSinceMidnight() );
    }	
	return step;
	
  }	
    
  /**
   * Joins the defined lookback, start and end times with "; ", skipping missing ones; it returns
   * an empty string when none are defined.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    HecTime temp = getLookbackTime();
    if (temp != null && temp.isDefined()) buf.append( temp.toString());
    temp = getStartTime();
    if (temp != null && temp.isDefined()) {
      if (buf.length() > 0) buf.append("; ");
      buf.append( temp.toString());
    }
    temp = getEndTime();
    if (temp != null && temp.isDefined()) {
      if (buf.length() > 0) buf.append("; ");
      buf.append( temp.toString());
    }
    return buf.toString();
  }

  public Object getFieldObject( Field field ) {
    Object obj= null;
    try { obj= field.get( this ); }
    catch( IllegalAccessException iae )	{}
    return obj;
	}

	public boolean setFieldObject( Field field, Object obj )
  {
    boolean status = false;
    try
    {
      field.set( this, obj );
      status = true;
    }
    catch( IllegalAccessException ex ) 
      {}
      catch( IllegalArgumentException ex ) 
      {}

    return status;
  }

  /**
   * Demo: a window from 10Apr2002 0900 to 20Apr2002 2400 with a 450-second step. It prints the
   * step count, then walks a copy of the start forward and prints the step index at each time.
   */
  public static void main( String args[]) {
    RunTimeWindow rtw = new RunTimeWindow();
    HecTime temp1 = new HecTime("10Apr2002","0900");
    temp1.setTimeIncrement(0);
    rtw.setStartTime(temp1);
    HecTime temp2 = new HecTime("20Apr2002","2400");
    temp2.setTimeIncrement(0);
    rtw.setEndTime(temp2);
    rtw.setTimeStep(450,0);      
    HecTime rt = new HecTime( rtw.getStartTime() );
    System.out.println("have " + rtw.getNumSteps() + " steps");
    while( rt.lessThan( rtw.getEndTime() ))
      {	
        System.out.println("Step at " + rt + " is " + rtw.getStepAtTime(rt));
        rt.add(450);
      }
  }
}
