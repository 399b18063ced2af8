package hms.model.precip;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listener list access is guarded by synchronizing on the list itself. Notifications copy it first
 * and call listeners outside the lock.
 */
public abstract class PrecipMethod  
{
   protected BasinModel context;
   protected boolean enabled;
   protected boolean active;
   
   protected boolean locked = false;
   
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
   
   public abstract SnowmeltMethod getType();
   public abstract boolean isIndexed();     
   
   /**
    * context is nulled first, so getCount, getStations and addOutputs cannot be used afterwards. A
    * copy is iterated so listeners removed during detach do not break the loop.
    */
   protected void clearListeners()
   {
      context = null;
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
   
   public int getCount()
   {
      return context.getVersion();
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
   
   public void setActive(boolean f)
   {
      active = f;
      
      List stations = getStations();
      if(stations != null)
         for(Iterator iter = stations.iterator(); iter.hasNext(); )
            ((AbstractSeriesComponent)iter.next()).setActive(f);
   }
   
   public void setEnabled(boolean f)
   {
      enabled = f;
      List stations = getStations();
      if(stations != null)
         for(Iterator iter = stations.iterator(); iter.hasNext(); )
            ((AbstractSeriesComponent)iter.next()).setEnabled(f);
   }
   
   public void setEnabled(List subbasins, boolean f)
   {
      enabled = f;
      for(Iterator iter = subbasins.iterator(); iter.hasNext(); )
         ((AbstractSeriesComponent)iter.next()).setEnabled(f);
   }   
   
   public synchronized void setCount(int newSize){}
   
   public boolean needsCompute(HecTime time, List subbasins, String ignoredFilename)
   {
      // True if the method as a whole needs compute, otherwise if any subbasin needs compute at
      // the given time.
      if(needsCompute(false, ignoredFilename))
         return true;
      
      for(Iterator iter = subbasins.iterator(); iter.hasNext();)
         if(((AbstractSeriesComponent)iter.next()).needsCompute(time))
            return true;
      
      return false;
   }
   
   public void updateComputeStatus(HecTime time, List subbasins, String ignoredFilename)
   {
      // Every subbasin gets the same status.
      boolean status = !needsCompute(time, subbasins, ignoredFilename);
      for(Iterator iter = subbasins.iterator(); iter.hasNext();)
         ((AbstractSeriesComponent)iter.next()).setCurrent(status);
   }      
   
   public void addOutputs(hms.model.data.OwnedItemCollection dm)
   {
      List snowmeltSeries = context.getSnowmeltSeries();
      for(Iterator iter = snowmeltSeries.iterator(); iter.hasNext();)
         ((AbstractSeriesComponent)iter.next()).addOutputs(dm);
   }
   
   public boolean needsCompute(boolean checkClock, String errorID)
   {
      return needsCompute(checkClock, getStations(), errorID);
   }
      
   public boolean needsCompute(boolean checkClock, List spatialStations, String errorID)
   {
      // An enabled method always needs compute. Station clocks are checked only when disabled and
      // checkClock is true.
      if(enabled)
         return true;
      
      if(checkClock)
         for(Iterator iter = spatialStations.iterator(); iter.hasNext();)
         {
            if(((AbstractSeriesComponent)iter.next()).needsCompute(errorID))
               return true;
         }
      return false;
   }   
   
   public boolean isActive()
   {
      // Active when either the method itself or any of its stations is active.
      if(active)
         return true;
      
      List stations = getStations();
      for(Iterator iter = stations.iterator(); iter.hasNext(); )
         if(((AbstractSeriesComponent)iter.next()).isActive())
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
   
   public abstract AbstractSeriesComponent createStation(String incomingName, Subbasin sub);
   public abstract AbstractSeriesComponent copyStation(String incomingName, AbstractSeriesComponent src, Subbasin sub);

   public int sumStationCounts(List stations)
   {
      int sum = 0;
      for(Iterator iter = stations.iterator(); iter.hasNext();)
      {
         AbstractSeriesComponent temp = (AbstractSeriesComponent)iter.next();
         // Sums getOffset of each station, not a count.
         sum += temp.getOffset();
      }
      
      return sum;
   }   
   
   public synchronized int writeParameters(PrintWriter pw)
   {
      // Writing parameters clears both active and locked. Subclasses that call this after printing
      // get the reset too.
      active = false;
      setLocked(false);
      return 0;
   }
      
   public void timeWindowChanged(HecTime newStart, HecTime newEnd, int oldDataIn){return;}
   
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
      context.addSubbasin(sub, id);
      // Adding or removing a subbasin activates and enables the method and notifies listeners.
      notifyActivated();
   }
   
   protected void removeSubbasin(Subbasin sub, String id)
   {
      context.removeSubbasin(sub, id);
      notifyActivated();
   }   

   protected void notifyDeactivated()
   {
      // The method is enabled before listeners hear onDeactivated. The context is told last, with
      // an empty name.
      setEnabled(true);
      
      List tempList;
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         ObserverHandle temp = (ObserverHandle)iter.next();
         temp.onDeactivated();
      }
      
      context.notifyChanged("",false);
   }

   protected void notifyActivated()
   {
      setActive(true);
      setEnabled(true);

      List tempList;
      synchronized(listeners)
      {
         tempList = new ArrayList(listeners);
      }

      for(Iterator iter = tempList.iterator(); iter.hasNext();)
      {
         ObserverHandle temp = (ObserverHandle)iter.next();
         temp.onActivated();
      }
      
      context.notifyChanged("",false);
   }      
   
   public abstract void attachList(List elements);
}
