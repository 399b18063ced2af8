package com.ixnebex.model;

import hec.heclib.util.HecTime;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldRect;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

/**
 * <p>A data manager used to store analysis object names
 * that can be used to create/edit an RMAAnalysis object</p>
 */
public class AnalysisGroup extends AsciiSerializedManager implements MapObjectInterface2
{
	HecTime analysisStart = new HecTime();
	HecTime analysisEnd = new HecTime();
	List analysisItems = new Vector();
	/**
	 * Transient, so listeners are not written out with the group.
	 */
	transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener pcl)
	{
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener pcl)
	{
		propertyChangeSupport.removePropertyChangeListener(pcl);
	}
	
	public List getAnalysisItems()
	{
		return analysisItems;
	}

	/**
	 * A null list becomes an empty one. A Vector is kept as is; another list is copied into a
	 * Vector, the list the group's file keeps. Every item is pointed back at this group. The event
	 * carries null old and new values, which PropertyChangeSupport still delivers.
	 */
	public void setAnalysisItems(List analysisItems)
	{
		if (analysisItems == null)
			analysisItems = new Vector();

		this.analysisItems = analysisItems instanceof Vector ? analysisItems : new Vector(analysisItems);

		// set our handle to the managers
		int sz = this.analysisItems.size();
		// Every element must be an AnalysisItem, or the cast throws.
		for (int i = 0; i < sz; i++)
		{
			((AnalysisItem)this.analysisItems.get(i)).setAnalysisGroup(this);
		}
		
		// this manager has been modified
		setModified(true);
		// notify listeners that we have changed
		propertyChangeSupport.firePropertyChange("AnalysisItemSet", null, null);
	}

	/**
	 * Set all the mapping information using the MapIdentifier
	 * @param id
	 */
	public void setMapIdentifier(MapIdentifier id)
	{
		
	}
	
	public MapIdentifier getMapIdentifier()
	{
		return null;
	}
	
	/**
	 * Set just the extent for the map; not used for this non-spatial data.
	 */
	public void setExtent(WorldRect wr)
	{
		
	}
	
	/**
	 * Return an instance of WorldRect.
	 * The returned rectangle is newly created each time this method is called.
	 */
	public WorldRect getExtent()
	{
		return new WorldRect();
	}
	
	/**
	 * Force the map object to to load any deferred data
	 * Non data out of memory objects can ignore this.
	 * This function should be designed so that more than one call
	 * can be made and the data should only be loaded once.
	 */
	public void load()
	{}
	
	/**
	 * Release data loaded by load().  This
	 * function should only be called if load() has previously
	 * been called.
	 */

	public void unload()
	{}

	/**
	 * Dependent items can provide an instance of a narrow
	 * set of MapTools specific to the manager.  If no 
	 * such set exists, return null. 
	 */
	public MapToolSet getMapTools(){ return null; }

	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch(IllegalAccessException iae)
		{
			return super.getFieldObject(field);
		}
	}
	
	public boolean setFieldObject(Field field, Object object)
	{
		try
		{
			field.set(this, object);
			return true;
		}
		catch(IllegalAccessException iae)
		{
			return super.setFieldObject(field, object);
		}
		catch(IllegalArgumentException iae2)
		{
			return super.setFieldObject(field, object);
		}
	}
	
	/**
	 * Returns false for null, for an item not in the list, or for the first item. indexOf uses
	 * AnalysisItem.equals, so the first item with the same name is moved. For example, moving c in
	 * [a,b,c] gives [a,c,b] and fires old=2, new=1.
	 */
	public boolean moveItemUp(AnalysisItem ai)
	{
		if (ai == null)
			return false;
		
		int idx = analysisItems.indexOf(ai);
		if (idx == -1)
			return false;
		
		if (idx == 0)
			return false;
		
		analysisItems.remove(idx);
		idx = idx-1;
		analysisItems.add(idx, ai);
		// The event is fired before the group is marked modified.
		propertyChangeSupport.firePropertyChange("AnalysisItemMoved", idx+1, idx);
		setModified(true);
		return true;
	}

	/**
	 * Mirror of moveItemUp, and the last item cannot move. Moving a in [a,b,c] gives [b,a,c] and
	 * fires old=0, new=1.
	 */
	public boolean moveItemDown(AnalysisItem ai)
	{
		if (ai == null)
			return false;
		
		int idx = analysisItems.indexOf(ai);
		if (idx == -1)
			return false;
		
		if (idx == analysisItems.size()-1)
			return false;
		
		analysisItems.remove(idx);
		idx = idx+1;
		analysisItems.add(idx, ai);
		propertyChangeSupport.firePropertyChange("AnalysisItemMoved", idx-1, idx);
		setModified(true);
		return true;
	}
}
