/*
 * Time observer on a TimeWindow that asks its GageTablePanel2 to schedule a refresh whenever a
 * time is added or removed. Detaching clears the panel reference, so later notifications raise a
 * NullPointerException that the handlers swallow.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.model.data.TimeObserver;
import hms.model.data.TimeWindow;

class ModelChangeListener3 extends TimeObserver {
  

  private GageTablePanel2 panel;

public ModelChangeListener3(GageTablePanel2 owner, GageTablePanel2 mgr, TimeWindow tm) { 
  super(tm);
  panel = mgr;
}
@Override
public void detach() {
  super.detach();
  
  panel = null;
}
@Override
public void onTimeAdded(HecTime when) {
  try {
    panel.scheduleRefresh();
  } catch (NullPointerException er) {
    // Ignored once detached.
  }
}
@Override
public void onTimeRemoved(HecTime when) {
  try {
    panel.scheduleRefresh();
  } catch (NullPointerException er) {
    // Ignored once detached.
  }
}
}
