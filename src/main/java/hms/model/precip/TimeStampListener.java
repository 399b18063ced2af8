package hms.model.precip;

import hec.heclib.util.HecTime;

/**
 * An event adapter that passes the start and end times on to the
 * basin model as text.
 */

class TimeStampListener extends EtEventAdapter
{
  private BasinModel sink;
  final BasinModel owner;

  /**
   * Constructor.
   ******************************************************/

  public TimeStampListener(BasinModel owner, BasinModel sink, DataSource dataSource)
  {
    super(dataSource);
    this.owner = owner;
    this.sink = sink;
  }

  /**
   * Release the reference to the basin model.
   ******************************************************/

  @Override
  public void reset()
  {
    super.reset();
    // After reset the sink is null. A later time event then throws NullPointerException, which is
    // caught below and ignored.
    sink = null;
  }

  /** 
   * Respond to the event by updating the time stamps.
   ******************************************************/

  @Override
  public void startTimeChanged(HecTime startTime)
  {
    // Construct the new time stamp.
    try {
        // The stamp is the date, a comma and two spaces, then the time. A null time or a cleared
        // sink leaves the stamp unchanged.
        String s = new StringBuilder(String.valueOf(startTime.date())).append(",  ").append(startTime.time()).toString();
        sink.setStartTimeStamp(s);
    } catch (java.lang.NullPointerException e) { }
  }

  /** 
   * Respond to the event by updating the time stamps.
   ******************************************************/

  @Override
  public void endTimeChanged(HecTime endTime)
  {
    // Construct the new time stamp.
    try {
        String s = new StringBuilder(String.valueOf(endTime.date())).append(",  ").append(endTime.time()).toString();
        sink.setEndTimeStamp(s);
    } catch (java.lang.NullPointerException e) { }
  }

}
