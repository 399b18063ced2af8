/*
 * An ElementListener2 for a storm whose series-added, series-removed and flag-changed handlers do
 * nothing.
 */
package hms.model.precip;

import hms.ParamValue;

public class NoOpElementListener extends ElementListener2
{

  public NoOpElementListener(StandardProjectStorm2 storm) {
     super(storm);
  }

  public void onSeriesAdded(ParamValue value) {}
  public void onSeriesRemoved(ParamValue value) {}
  public void onFlagChanged(boolean b) {}

}
