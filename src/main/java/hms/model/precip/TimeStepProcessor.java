/*
 * Contract for processing a list of watersheds at one HecTime step for a subbasin index, then
 * finishing.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;

import java.util.List;

public interface TimeStepProcessor {

    public void finish();

    public int process(List watersheds, HecTime step, int iSubbasin);

}
