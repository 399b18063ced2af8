/*
 * Looks up a gage's time series in the data cache by name and category, scans its windows for the
 * one whose label equals a selection supplied after construction, and asks the time series manager
 * to clear that window's start-to-end span.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;

import java.util.concurrent.Callable;

/**
 * Clears one gage time window, picked by id, through the time series manager.
 * Returns 0 whenever the gage exists, even if no window matched, and -1 otherwise.
 */
public class ApplyAttributeTask implements Callable {
  private String name;
  private SeriesCategory location;
  private String selectedId;

  public ApplyAttributeTask(String name, SeriesCategory location) {
    this.name = name;
    this.location = location;
    // Starts empty so that call() returns -1 until setSelectedId supplies a value.
    this.selectedId = "";
  }

  /**
   * Null is ignored and the previous selection is kept; an empty string is stored and still makes
   * call() return -1.
   */
  public void setSelectedId(String selectedId) {
    if (selectedId != null) {
      this.selectedId = selectedId;
    }
  }

  public Integer call() {
    try {
      if (selectedId.length() < 1) {
        return new Integer(-1);
      }

      Gage gage = DataCache.getTimeSeries(name, location);

      if (gage != null) {
        TimeWindow window = null;
        int size = gage.getTimeWindows().size();

        // find the time window whose id matches the selection
        for (int i = 0; i < size; i++) {
          window = (TimeWindow) gage.getTimeWindows().get(i);
          if (window.getLabel().equals(selectedId)) {
            break;
          }
          window = null;
        }

        if (window != null) {
          DataCache.getTimeSeriesManager().clearTimeWindow(name, location, window.getStartTime(), window.getEndTime());
        }

        return new Integer(0);
      }

      return new Integer(-1);
    } catch (Exception exc) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      exc.printStackTrace();
    } catch (Error err) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err.printStackTrace();
    }

    return new Integer(-1);
  }
}
