/*
 * Forwards gage data-set events from a GageManager to a ModelTreePane, each event becoming one
 * pane call with the gage or its name and type. reload clears the pane after the base reload; from
 * then on every handler meets a null delegate and its NullPointerException catch discards the
 * event.
 */
package hms.gui.tree;

import hec.heclib.util.HecTime;
import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;

public class DataEventForwarder extends EventDataSet
{
	ModelTreePane delegate;
	
	public DataEventForwarder(GageManager owner, ModelTreePane observer)
	{
		super(owner);
		delegate = observer;
	}
	
	@Override
	public void reload()
	{
		super.reload();
		
		delegate = null;
	}
	
	@Override
	public void addItem(Gage item)
	{
		try{
			// Passes the gage's name and type rather than the gage itself.
			delegate.addDataSetNodes(item.getName(), item.getGageType());
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void removeItem(Gage item)
	{
		try{
			delegate.refreshDataSetNodes(item.getName(), item.getGageType());
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void addNamedItem(String newName, Gage item)
	{
		try{
			delegate.addPairedDataNodes(newName, item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void setWindow(Gage item, HecTime oldStart, HecTime oldEnd, HecTime newStart, HecTime newEnd)
	{
		try{
			// Hands the new range to the pane before the old one, the reverse of the order in
			// which the event supplies them.
			delegate.refreshPairedRange(item, newStart, newEnd, oldStart, oldEnd);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void setRange(Gage item, HecTime start, HecTime end)
	{
		try{
			delegate.refreshPairedWindow(item, start, end);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void clearRange(Gage item, HecTime start, HecTime end)
	{
		try{
			delegate.refreshPairedTimes(item, start, end);
			
		} catch (NullPointerException ignoreEx) {}
	}
}
