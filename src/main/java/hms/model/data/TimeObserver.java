package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * TimeObserver observes time changes in a TimeWindow.  This 
 * class is an adapter--it relieves subclasses from having to 
 * implement methods they don't find useful.
 *
 */
public class TimeObserver {

  protected TimeWindow owner;

  public TimeObserver(TimeWindow owner) {
    this.owner = owner;
    // Registration happens in the constructor. detach undoes it, and a repeated detach does
    // nothing because the null-owner exception is swallowed.
    this.owner.addListener(this);
  }


  public void detach() {
    try {
      owner.removeListener(this);
      owner = null;
    }
    catch (NullPointerException ex) {
      // already detached
    }
    
  }


  public void onTimeAdded(HecTime t) {
  }


  public void onTimeRemoved(HecTime t) {
  }

}
