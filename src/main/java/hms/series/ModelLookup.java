package hms.series;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.optimization.DataFile;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizeLocation;

import java.util.Arrays;
import java.util.List;

/**
 * Looks up models, their basin elements and element sets by name and
 * creates data sources for them.
 */

public class ModelLookup extends SeriesAccess {

   private DataFile network;
   private List elements = null;

   public ModelLookup(ModelManager model) {
      super(model);
      // The data file is read once here, and every later model lookup goes through it.
      network = this.model.getDataFiles();
      elements = network.getBasins().getNames();
   }

   /**
    * Returns the sorted names of all the basin elements of the given model
    *
    * @param seriesKey the name of the model
    * @param ignoreDisabled if true, nothing is returned for a disabled model
    *
    * @return an array of strings containing the element names
    */
   @Override
   public String[] listSeriesNames(String seriesKey, boolean ignoreDisabled) {

      ModelContext state;
      OptimizeLocation list;
      List basins;
      int size;
      String[] result;

		// basinCollectionOf accepts a null model, so both lookups run before the single null
		// check.
		state = findModel(seriesKey);
		list = basinCollectionOf(state);

      if(state != null && list != null) {
         // A disabled model yields an empty array without a warning, unlike an unknown model.
         if(ignoreDisabled && !state.isEnabled()) {
            return new String[0];
         }
         basins = list.getElements();
         size = basins.size();
         result = new String[size];
         for(int i = 0; i < size; i++) {
            result[i] = ((BasinElement2)basins.get(i)).getName();
         }
         // Natural String order is case sensitive, so "B" sorts before "a".
         Arrays.sort(result);
      } else {
         ErrorProcessor.notifyError(13402, new Object[]{seriesKey}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return new String[0];
      }
      return result;
	}      

   /**
    * Returns the basin element with the specified name for the given model if it exists
    *
    * @param seriesKey the name of the model
    * @param partName the name of the basin element
    *
    * @return the desired element or null if it could not be found
    */
   @Override
	public BasinElement2 findSeriesPart(String seriesKey, String partName, boolean ignoreDisabled) {

     BasinElement2 result;
     ModelContext state;
     OptimizeLocation list;

		state = findModel(seriesKey);
		list = basinCollectionOf(state);

      if(state != null && list != null) {
         if(ignoreDisabled && !state.isEnabled()) {
            return null;
         }
         result = list.getElementNamed(partName);
         // A missing element is reported as a warning with the element and model names.
         if(result == null) {
            ErrorProcessor.notifyError(13400, new Object[]{partName,seriesKey}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
         }
         // When disabled items are ignored, an element for which isBeforeData holds at the model's
         // last compute and F part (an input changed since) is hidden without a warning.
         if(ignoreDisabled && result.isBeforeData(state.getExecutionTime(), state.getFPart())) {
            return null;
         }
         return result;
      }
      ErrorProcessor.notifyError(13402, new Object[]{seriesKey}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return null;
	}

   /**
    * Returns the data source for the specified model and basin element
    *
    * @param seriesKey the name of the model
    * @param partName the name of the basin element within the model
    *
    * @return the desired data object or null if it could not be found
    */
   @Override
   public DataSource loadSeries(String seriesKey, String partName) {
      // Disabled models and elements are ignored by default.
      return loadSeriesChecked(seriesKey,partName,true);
   }

   /**
    * Returns the data source for the specified model and basin element,
    * with its time window set from the model's element set
    *
    * @param seriesKey the name of the model
    * @param partName the name of the basin element within the model
    *
    * @return the desired data object or null if it could not be found
    */
   @Override
   public DataSource loadSeriesChecked(String seriesKey, String partName, boolean ignoreDisabled) {

      BasinElement2 element;
      ModelContext state;
      OptimizeLocation optList;
      ElementSet elementSet;
      DataSource result;
      HecTime startTime, endTime;
      int timeWindow;

		state = findModel(seriesKey);
		// The model is looked up a second time through findBasinList, under the same name.
		optList = findBasinList(seriesKey);

      if(state != null && optList != null) {
         if(ignoreDisabled && !state.isEnabled()) {
            return null;
         }
         elementSet = findDataOf(state);
         // A missing element set is reported at ERROR level, while an unknown model is only a
         // WARNING.
         if (elementSet == null) {
            ErrorProcessor.notifyError(13401, new Object[]{seriesKey}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
         }
         element = optList.getElementNamed(partName);
         if(element == null) {
            ErrorProcessor.notifyError(13400, new Object[]{partName,seriesKey}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;            
         }
         if(ignoreDisabled && element.isBeforeData(state.getExecutionTime(), state.getFPart())) {
            return null;
         }
         // The element receives the model's F part and the set's window before the source is built
         // from it. The source then applies the same window to each of its series.
         startTime = new HecTime(elementSet.getTimeWindow().getStart());
         endTime = new HecTime(elementSet.getTimeWindow().getEnd());
         timeWindow = elementSet.getTimeWindow().getInterval();
         element.setFPart(state.getFPart());
         element.setTimeWindow(startTime,endTime,timeWindow);
         result = createSeriesByType(seriesKey,element,state.getFPart());
         result.setTimeWindow(startTime, endTime);
         return result;
      }
      ErrorProcessor.notifyError(13402, new Object[]{seriesKey}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return null;
	}

	/**
    * Returns the model that has the specified name.
    *
    * @param seriesKey the name of the model
    *
    * @return the desired model object or null if it could not be found
    */
   
	public ModelContext findModel(String seriesKey) {
		return network.findModel(seriesKey);
	}
	
	/**
    * Returns the list of basin elements of the model with the given name.
    *
    * @param seriesKey the name of the model
    *
    * @return the list of basin elements or null if the model could not be found
    */
	
	public OptimizeLocation findBasinList(String seriesKey) {
		return basinCollectionOf(findModel(seriesKey));
	}
	
	/**
	 * Returns null for a null model, so callers can pass findModel's result directly.
	 */
	private OptimizeLocation basinCollectionOf(ModelContext m) {
		if(m == null) {
			return null;
		}
		return m.getLocation(true);
	}
	
	private ElementSet findDataOf(ModelContext m) {
		// Returns null for a null model or one with no name, without asking the data set.
		if(m == null) {
			return null;
		}
		// the element set is the trial's run's
		String name = m.getRunName();
		ElementSet result=null; 
		
      if (name != null && name.length() > 0){
         result = model.getDataStore().findElementSet(name);
      }
		
		return result;
	}
	
   /**
    * Retrieves the element set of the model with the given name.
    *
    * @param aFileBCode the name of the model
    *
    * @return the desired element set or null if it could not be found
    */
   @Override
   public ElementSet getRecord(String aFileBCode) {
      ModelContext state;
      ElementSet result;

		// A null or empty key returns null without a lookup or warning. The model is resolved
		// through the basins collection rather than findModel.
		if(aFileBCode == null || aFileBCode.length() < 1) {
			return null;
		}
		state=model.getDataFiles().getBasins().lookup(aFileBCode);
      result = findDataOf(state);
      return result;
   }   
      
}
