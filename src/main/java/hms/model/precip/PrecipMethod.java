/*
 * Abstract base for precipitation methods bound to a BasinModel. It holds an enabled flag that
 * setNeedsCompute sets and isComputeRequired reads, an active flag that setModified sets and
 * isModified reads, a lock flag, and a list of ObserverHandle listeners. Station operations go
 * through context.getSnowmeltSeries(), so dispose, which nulls the context, must come last. Flag
 * setters push the same value to every station, and notifyActivated and notifyDeactivated set the
 * flags, call each listener on a copy of the list, and fire a basin update.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PrecipMethod  
{
   protected BasinModel context;
   protected boolean enabled;
   protected boolean active;
   
   /**
    * Cleared by write; otherwise changed only through setLocked.
    */
   protected boolean locked = false;
   
   /**
    * Every access synchronizes on the list itself, and notifiers iterate over a copy.
    */
   protected java.util.List listeners;
   
   public PrecipMethod(BasinModel model)
   {
      context = model;
      enabled = true;
      active = true;
      
      listeners = new ArrayList();
   }   

   public PrecipMethod(PrecipMethod src, BasinModel context)
   {
      this.context = context;
      enabled = true;
      active = true;
      
      listeners = new ArrayList();
   }   
   
   public abstract SnowmeltMethod getMethodType();
   public abstract boolean isIndexed();     
   
   public void dispose()
   {
      context = null;
      // Listeners are detached from a copy so the list is not changed while it is iterated; the
      // list is cleared afterwards.
      if(listeners != null && listeners.size() > 0)
         synchronized(listeners)
         {
            ObserverHandle temp;
            ArrayList tempList = new ArrayList(listeners);
            for(Iterator iter = tempList.iterator();iter.hasNext();)
            {
               temp = (ObserverHandle)iter.next();
               temp.detach();
            }
            listeners.clear();
         }
   }
   
   /**
    * Returns the basin's unit system; GridPrecipMethod passes this value when it creates elements.
    */
   public int getCount()
   {
      return context.getUnitSystem();
   }

   public void addListener(ObserverHandle listener)
   {
      synchronized(listeners)
      {
         listeners.add(listener);
      }
   }

   public void removeListener(ObserverHandle listener)
   {
      synchronized(listeners)
      {
         listeners.remove(listener);
      }
   }   
   
   public void timeWindowChanging(HecTime newStart, HecTime newEnd, int oldDataIn){return;}
   
   /**
    * Sets the method's modified flag and marks every station dirty or clean to match; a null
    * station list changes only the flag.
    */
   public void setModified(boolean f)
   {
      active = f;
      
      List stations = getStations();
      if(stations != null)
         for(Iterator iter = stations.iterator(); iter.hasNext(); )
            ((AbstractSeriesComponent)iter.next()).setDirty(f);
   }
   
   public void setNeedsCompute(boolean f)
   {
      enabled = f;
      List stations = getStations();
      if(stations != null)
         for(Iterator iter = stations.iterator(); iter.hasNext(); )
            ((AbstractSeriesComponent)iter.next()).setValid(f);
   }
   
   /**
    * Only the given components are marked, not every station.
    */
   public void setNeedsCompute(List subbasins, boolean f)
   {
      enabled = f;
      for(Iterator iter = subbasins.iterator(); iter.hasNext(); )
         ((AbstractSeriesComponent)iter.next()).setValid(f);
   }   
   
   public synchronized void setUnitSystem(int unitSystem)
   {
      // Each station takes the unit system as its precision.
      List stations = getStations();
      for(Iterator iter = stations.iterator(); iter.hasNext(); )
         ((AbstractSeriesComponent)iter.next()).setPrecision(unitSystem);
   }
   
   public boolean requiresRecompute(HecTime time, List subbasins, String ignoredFilename)
   {
      // True when the method itself needs a compute (without the clock check) or when any given
      // component is valid at time.
      if(isComputeRequired(false, ignoredFilename))
         return true;
      
      for(Iterator iter = subbasins.iterator(); iter.hasNext();)
         if(((AbstractSeriesComponent)iter.next()).isValid(time))
            return true;
      
      return false;
   }
   
   public void charge(HecTime time, List subbasins, String ignoredFilename)
   {
      // Every given component's valid flag is set to this single result, so one component
      // returning true makes all of them valid.
      boolean status = requiresRecompute(time, subbasins, ignoredFilename);
      for(Iterator iter = subbasins.iterator(); iter.hasNext();)
         ((AbstractSeriesComponent)iter.next()).setValid(status);
   }      
   
   public void addOwnedItems(hms.model.data.OwnedItemCollection dm)
   {
      List snowmeltSeries = context.getSnowmeltSeries();
      for(Iterator iter = snowmeltSeries.iterator(); iter.hasNext();)
         ((AbstractSeriesComponent)iter.next()).addItems(dm);
   }
   
   public boolean isComputeRequired(boolean checkClock, String errorID)
   {
      return isComputeRequired(checkClock, getStations(), errorID);
   }
      
   public boolean isComputeRequired(boolean checkClock, List spatialStations, String errorID)
   {
      // The enabled flag alone forces a compute. The per-station test runs only when checkClock is
      // true, passing errorID to isValid.
      if(enabled)
         return true;
      
      if(checkClock)
         for(Iterator iter = spatialStations.iterator(); iter.hasNext();)
         {
            if(((AbstractSeriesComponent)iter.next()).isValid(errorID))
               return true;
         }
      return false;
   }   
   
   public boolean isModified()
   {
      // The method counts as modified when the active flag is set or any station is dirty.
      if(active)
         return true;
      
      List stations = getStations();
      for(Iterator iter = stations.iterator(); iter.hasNext(); )
         if(((AbstractSeriesComponent)iter.next()).isDirty())
            return true;
      
      return false;
   }

   public List getStations()
   {
      return context.getSnowmeltSeries();
   }

   public int initializeStations(List startList)
   {
      return 0;
   }   
   
   public abstract AbstractSeriesComponent createElement(String incomingName, Subbasin sub);
   public abstract AbstractSeriesComponent createElementFrom(String incomingName, AbstractSeriesComponent src, Subbasin sub);

   public int checkMissingData(List stations)
   {
      // The result is the sum of getOffset() over the given components; an empty list gives 0.
      int sum = 0;
      for(Iterator iter = stations.iterator(); iter.hasNext();)
      {
         AbstractSeriesComponent temp = (AbstractSeriesComponent)iter.next();
         sum += temp.getOffset();
      }
      
      return sum;
   }   
   
   public synchronized int write(PrintWriter pw)
   {
      // Clears the modified flag and the lock; InverseDistanceMethod calls this after writing its
      // own text.
      active = false;
      setLocked(false);
      return 0;
   }
      
   public void setTimeWindow(HecTime newStart, HecTime newEnd, int oldDataIn){return;}
   
   public boolean isLocked()
   {
      return locked;
   }

   public void setLocked(boolean newVal)
   {
      locked = newVal;
   }   
   
   protected void addSubbasin(Subbasin sub, String id)
   {
      // Adding and removing a subbasin both end in notifyActivated, which marks the method
      // modified and needing a compute.
      context.addSubbasin(id);
      notifyActivated();
   }
   
   protected void removeSubbasin(Subbasin sub, String id)
   {
      context.removeSubbasin(sub);
      notifyActivated();
   }   

   protected void notifyDeactivated()
   {
      // Listeners get execute() here and prepare() in notifyActivated, each called on a copy of
      // the list, before the basin fires an update.
      setNeedsCompute(true);
      
      List tempList;
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         ObserverHandle temp = (ObserverHandle)iter.next();
         temp.execute();
      }
      
      context.fireUpdate("",false);
   }

   protected void notifyActivated()
   {
      setModified(true);
      setNeedsCompute(true);

      List tempList;
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         ObserverHandle temp = (ObserverHandle)iter.next();
         temp.prepare();
      }
      
      context.fireUpdate("",false);
   }      
   
   /**
    * Clears the modified flag of the elements of the named subbasins and returns their count.
    */
   public int clearDirty(List names)
   {
      int count = 0;
      // Stations are matched against the names with the model collator; the inner break counts a
      // station once even when its name appears twice in names.
      for(Iterator iter = getStations().iterator(); iter.hasNext();)
      {
         AbstractSeriesComponent station = (AbstractSeriesComponent)iter.next();
         for(Iterator n = names.iterator(); n.hasNext();)
            if(hms.model.data.ModelSettings.getCollator().equals((String)n.next(), station.getName()))
            {
               station.setDirty(false);
               count++;
               break;
            }
      }
      return count;
   }

   /**
    * The snow elements are computed with the subbasins; the method marks for that compute the
    * elements whose inputs changed after the warm-up time.
    */
   public void storeTimeSeries(HecTime warmup, HecTime earliest, int days)
   {
      // charge sets every station's valid flag to the result of requiresRecompute at the warm-up
      // time.
      charge(warmup, getStations(), "");
   }

   /** Snowmelt reads temperature gages. */
   public boolean requiresTimeSeries()
   {
      // Any method type other than SnowmeltMethod.none needs time series, so GridPrecipMethod
      // needs none.
      return !getMethodType().equals(SnowmeltMethod.none);
   }

   public abstract void attachList(List elements);
}
