/*
 * A TimeListener whose start and end handlers ignore the time given.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;

public class NoOpTimeListener extends TimeListener {

  public NoOpTimeListener() {super();}

  public void onStart(HecTime time) {}
  public void onEnd(HecTime time) {}

}
