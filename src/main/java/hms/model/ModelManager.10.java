package hms.model;

import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.model.optimization.Analysis;
import hms.model.optimization.ComputeState;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.ProjectSettings;
import hms.model.optimization.Run;
import hms.model.precip.MeteorologicModel;
import hms.util.HmsUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the open basin, meteorologic and control models. Applies name changes across open models,
 * runs and unopened model files on disk. Relays every change to registered listeners. Listeners
 * that are not ModelListener instances are skipped during dispatch.
 */
public class ModelManager extends BaseModel implements Comparable {
   protected BasinModel basin;
   protected MeteorologicModel dataSet;
   protected ControlModel control;
   protected ListenerSet owner;
   protected DataStore dataStore;
   protected ComputeState runControl;
   protected Run alternative;
   protected ProjectSettings context;
   protected ArrayList basinComponents;
   protected ArrayList metEntries;
   protected ArrayList controlEntries;
   protected ArrayList deferredMeteorologies;
   protected String title;
   protected String projectDir;

   /**
    * Returns the sum of the counts reported by every apply call. For example, 2 from the open
    * basin, 1 from a run's basin element and 3 plus 0 from two unopened meteorologic files gives
    * 6. Open models are changed in memory only and are not saved here; unopened models are
    * rewritten on disk. The order is open models, then run elements, then files. dataStore,
    * basinComponents and metEntries are dereferenced without checks, so they must be non-null.
    */
   public int countRecords(String oldName, String newName, SeriesCategory category)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.applyDataSet(oldName, newName, category);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyDataSet(oldName, newName, category);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         // Every run name must map to an element set. A null here throws NullPointerException
         // partway through, after earlier models have already been changed and counted.
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().applyDataSet(oldName, newName, category);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyDataSet(oldName, newName, category);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         // The entry for the open basin is skipped because that basin was already updated in
         // memory. Loading and saving its file as well would count it twice and write a copy that
         // bypasses the in-memory state. Names are matched with the shared collator, not
         // String.equals, so the skip follows the collator's notion of equality. With no open
         // basin, every entry is processed.
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            // A null load result contributes 0 and the entry is passed over silently. No file is
            // written for it.
            if (basinModel != null) {
               count += basinModel.applyDataSet(oldName, newName, category);
               // The save must come before dispose, since the changes exist only in the loaded
               // instance until written.
               basinModel.saveBasin(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         // Same rule as for basins: the open meteorologic model is matched by collator and skipped
         // so it is neither double counted nor overwritten from disk.
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            // Unlike the basin loader, this load receives this manager rather than the project
            // directory and context.
            MeteorologicModel metModel = MeteorologicModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyDataSet(oldName, newName, category);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Same traversal and counting as the data-set overload, applied to paired data renamed from
    * oldName to newName.
    */
   public int countRecords(String oldName, String newName, PairedDataType type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.applyPairedData(oldName, newName, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyPairedData(oldName, newName, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().applyPairedData(oldName, newName, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyPairedData(oldName, newName, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.applyPairedData(oldName, newName, type);
               basinModel.saveBasin(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            MeteorologicModel metModel = MeteorologicModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyPairedData(oldName, newName, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Single-name paired-data variant. It uses the same order of open models, runs and unopened
    * files, and the same skip of the open models by collator.
    */
   public int countRecords(String name, PairedDataType type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.applyPairedDataOf(name, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyPairedDataOf(name, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().applyPairedDataOf(name, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyPairedDataOf(name, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.applyPairedDataOf(name, type);
               basinModel.saveBasin(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            MeteorologicModel metModel = MeteorologicModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyPairedDataOf(name, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Same traversal as the other overloads, for parameter data renamed from oldName to newName.
    */
   public int countRecords(String oldName, String newName, ParameterType2 type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.applyDataType(oldName, newName, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyDataType(oldName, newName, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().applyDataType(oldName, newName, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyDataType(oldName, newName, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.applyDataType(oldName, newName, type);
               basinModel.saveBasin(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            MeteorologicModel metModel = MeteorologicModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyDataType(oldName, newName, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * Single-name parameter variant of the same traversal.
    */
   public int countRecords(String name, ParameterType2 type)
   {
      int count = 0;
      if (this.basin != null) {
         count += this.basin.applyDataTypeOf(name, type);
      }

      if (this.dataSet != null) {
         count += this.dataSet.applyDataTypeOf(name, type);
      }

      List runs = this.dataStore.getRuns();
      int runCount = runs.size();
      for (int i = 0; i < runCount; ++i) {
         Run run = (Run)runs.get(i);
         ElementSet elements = this.dataStore.getElementSet(run.getName());
         if (elements.hasBasinElement()) {
            count += elements.getBasinElement().applyDataTypeOf(name, type);
         }

         if (elements.hasReachElement()) {
            count += elements.getReachElement().applyDataTypeOf(name, type);
         }
      }

      // basin models that are not open are loaded, updated and saved back
      int basinCount = this.basinComponents.size();
      for (int i = 0; i < basinCount; ++i) {
         ModelEntry entry = (ModelEntry)this.basinComponents.get(i);
         if (this.basin == null || this.basin != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.basin.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            BasinModel basinModel = BasinModel.loadBasin(path, this.projectDir, this.context, true);
            if (basinModel != null) {
               count += basinModel.applyDataTypeOf(name, type);
               basinModel.saveBasin(path);
               basinModel.dispose();
               Object cleared = null;
            }
         }
      }

      // meteorologic models that are not open are loaded, updated and saved back
      int metCount = this.metEntries.size();
      for (int i = 0; i < metCount; ++i) {
         ModelEntry entry = (ModelEntry)this.metEntries.get(i);
         if (this.dataSet == null || this.dataSet != null && !ModelSettings.getCollator().equals(entry.getModelName(), this.dataSet.getName())) {
            String path = HmsUtil.resolvePath(this.projectDir, entry.getName());
            MeteorologicModel metModel = MeteorologicModel.load(path, this, true);
            if (metModel != null) {
               count += metModel.applyDataTypeOf(name, type);
               metModel.save(path);
               metModel.dispose();
               Object cleared = null;
            }
         }
      }
      return count;
   }

   /**
    * With no basin open this does nothing at all: the data store is not updated and no listener is
    * told.
    */
   private void notifyBasinSet()
   {
      if (this.basin != null) {
         this.dataStore.update(this.basin);
         // If the selected run names a different basin, the selection is dropped before basinSet
         // is sent. Listeners therefore see the selection cleared first, and
         // notifySelectionChanged delivers a null run.
         if (this.alternative != null && ModelSettings.getCollator().compare(this.alternative.getBasin(), this.basin.getName()) != 0) {
            this.alternative = null;
            this.notifySelectionChanged(true);
         }
         List list;
         // Listeners are copied under the lock and called outside it. A listener may then add or
         // remove listeners during dispatch without a ConcurrentModificationException, and the
         // lock is not held while foreign code runs.
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            // Entries that are not a ModelComponent and ModelListener are passed over. A
            // ClassCastException raised inside the callback itself is caught the same way, and
            // dispatch moves on to the next listener.
            try {
               ((ModelListener)((ModelComponent)iterator.next())).basinSet(this.basin);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyBasinCleared()
   {
      if (this.basin != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).basinCleared(this.basin);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyBasinToggled(boolean state)
   {
      if (this.basin != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).basinToggled(this.basin, state);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * There is no null guard here, unlike basinSet, basinCleared and basinToggled, so listeners can
    * receive a null basin.
    */
   private void notifyBasinUpdated()
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).basinUpdated(this.basin);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Sent whether or not a basin is open.
    */
   private void notifyPropertyChanged(String oldName, String newName)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).propertyChanged(oldName, newName);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   private void notifyDescriptionChanged(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).descriptionChanged(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Mirrors notifyBasinSet for the meteorologic model. The data store is updated first, and a
    * selected run with a different meteorologic model is cleared before meteorologicSet is sent.
    */
   private void notifyMeteorologicSet()
   {
      if (this.dataSet != null) {
         this.dataStore.update(this.dataSet);
         // The comparison uses the run's precip name against the open meteorologic model's name.
         if (this.alternative != null && ModelSettings.getCollator().compare(this.alternative.getPrecip(), this.dataSet.getName()) != 0) {
            this.alternative = null;
            this.notifySelectionChanged(true);
         }
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicSet(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicRemoved()
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicRemoved(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicChanged()
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicChanged(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicCleared()
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicCleared(this.dataSet);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyMeteorologicPropertyChanged(String oldName, String newName)
   {
      if (this.dataSet != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).meteorologicPropertyChanged(oldName, newName);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Sent even when no meteorologic model is open.
    */
   private void notifyMeteorologicNameChanged(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).meteorologicNameChanged(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Mirrors notifyBasinSet for the control model, followed by rebinding the ListenerSet.
    */
   private void notifyRunSet()
   {
      if (this.control != null) {
         this.dataStore.update(this.control);
         if (this.alternative != null && ModelSettings.getCollator().compare(this.alternative.getControl(), this.control.getName()) != 0) {
            this.alternative = null;
            this.notifySelectionChanged(true);
         }
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runSet(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }

         // The previous ListenerSet is disposed before a new one is made, so at most one stays
         // bound to a control model. The new set is created only after listeners have received
         // runSet.
         if (this.owner != null) {
            this.owner.dispose();
            this.owner = null;
         }

         this.owner = new ListenerSet(this, this.control);
      }
   }

   private void notifyRunRemoved()
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runRemoved(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Listeners are told only when a control model is open. The ListenerSet is disposed in either
    * case.
    */
   private void notifyRunChanged()
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runChanged(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }
      }

      // The ListenerSet is not recreated here. It stays null until the next notifyRunSet.
      if (this.owner != null) {
         this.owner.dispose();
         this.owner = null;
      }

   }

   private void notifyRunUpdated()
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runUpdated(this.control);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   private void notifyRunPropertyChanged(String oldName, String newName)
   {
      if (this.control != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).runPropertyChanged(oldName, newName);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Sent even when no control model is open.
    */
   private void notifyRunNameChanged(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).runNameChanged(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   private void notifyComponentRemoved(String name)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).componentRemoved(name);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Passes the data store itself rather than a changed value, so listeners read whatever state it
    * holds at dispatch time.
    */
   protected void notifyOptionsChanged()
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).optionsChanged(this.dataStore);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * this.alternative may be null, for example right after notifyBasinSet, notifyMeteorologicSet
    * or notifyRunSet drop a mismatched selection.
    */
   private void notifySelectionChanged(boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).selectionChanged(this.alternative, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   private void notifyComponentToggled(boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).componentToggled(this.alternative, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * The run passed in is forwarded as given, but nothing is sent at all while no run is selected.
    */
   protected void notifyControlSpecificationChanged(Run run, boolean state)
   {
      if (this.alternative != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).controlSpecificationChanged(run, state);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Only fires while a run is selected. The selected run, not a parameter, is what listeners
    * receive.
    */
   protected void notifySelectionToggled(boolean state)
   {
      if (this.alternative != null) {
         List list;
         synchronized(this.listeners) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            try {
               ((ModelListener)((ModelComponent)iterator.next())).selectionToggled(this.alternative, state);
            } catch (ClassCastException ignored) {
               ;
            }
         }

      }
   }

   /**
    * This is the only public notifier, so dispatch can be triggered from outside the class
    * hierarchy. It carries no guard on any open model.
    */
   public void notifyDataChanged(Analysis analysis, boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).dataChanged(analysis, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   protected void notifyParameterChanged(ModelContext modelContext, boolean state)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).parameterChanged(modelContext, state);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * value and index are forwarded unchanged. No range check is made on index here.
    */
   protected void notifyValueChanged(double value, int index)
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).valueChanged(value, index);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }

   /**
    * Passes the project settings held in context, which may be null if none was set.
    */
   private void notifyWorkspaceCleared()
   {
      List list;
      synchronized(this.listeners) {
         list = new ArrayList(this.listeners);
      }

      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         try {
            ((ModelListener)((ModelComponent)iterator.next())).workspaceCleared(this.context);
         } catch (ClassCastException ignored) {
            ;
         }
      }

   }
}
