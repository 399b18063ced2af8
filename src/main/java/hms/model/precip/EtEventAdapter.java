/*
 * Adapts the data-source listener with empty handlers for start-time, end-time, name, data and
 * interval changes; each does nothing unless a subclass overrides it.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;

import hms.model.data.SeriesData;

public class EtEventAdapter extends DataSourceListener
{
	public EtEventAdapter(DataSource element){
		super(element);
	}
    public void startTimeChanged(HecTime replacement){}
    public void endTimeChanged(HecTime replacement){}
    public void nameChanged(String replacement){}	
    public void dataChanged(SeriesData data){} 
    public void intervalChanged(int interval){}
}
