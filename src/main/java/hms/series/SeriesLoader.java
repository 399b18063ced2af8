package hms.series;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataGroupComparator;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ElementType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Finds basin records, groups and elements by name, using the model's name comparator, and builds
 * the matching DataSource. Most failures post a warning to the display list and return null.
 */
public class SeriesLoader {

	private ModelManager model;
	
	public SeriesLoader(ModelManager m) {
		model = m;
	}
	
	/**
	 * After release, every lookup throws NullPointerException because model is null.
	 */
	public void release() {
		model = null;
	}
	
	/**
	 * @param basinName 
	 * @return a String[] of group names
	 */
	public String[] getElementNames(String basinName) {
		DataSetListener basinRecord;
		String []names = null;
		basinRecord = getBasinRecord(basinName);
		if (basinRecord == null) {
			Object args[] = {basinName};
			ErrorProcessor.notifyError(
				14752,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		} else {
			List groups = basinRecord.getGroups();
			if (groups != null) {
				// Sorts the list returned by getGroups in place before the names are copied out.
				Collections.sort(groups, new DataGroupComparator());
				int nElements = groups.size();
				names = new String[nElements];
				for (int r = 0; r < nElements; ++r) {
					DataAccessGroup g = (DataAccessGroup)groups.get(r);
					names[r] = g.getName();
				}
			}
		}
		// Never returns null. A missing record or a null group list gives an empty array.
		if (names == null)
			names = new String[0];
		return names;
	}

	/**
	 * @param basinName
	 * @param groupName
	 * @param elementName
	 * @param checkForEnabled if true, return null for a disabled basin record
	 * or for an element that is before its data
	 * @return a basin component that matches the given name, group and source
	 */
	public BasinElement2 findComponent(
		String basinName,
		String groupName,
		String elementName, boolean checkForEnabled) {
		BasinElement2 e = null;
		DataSetListener basinRecord = getBasinRecord(basinName);
		if (basinRecord == null) {
			Object[] args = { basinName };
			ErrorProcessor.notifyError(
				14752,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
			return null;
		}
		// A disabled record returns null without a warning, unlike a missing record.
		if (checkForEnabled && !basinRecord.isEnabled()) {
			return null;
		}
		DataAccessGroup g = (DataAccessGroup)basinRecord.getGroup(groupName);
		if (g == null) {
			Object[] args = { groupName, basinName };
			ErrorProcessor.notifyError(
				14754,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
			return null;
		}
		// Leaves e on the first element whose name matches, or null when none does. A missing
		// element posts no warning here.
		Iterator i = g.loadElements().iterator();
		while (i.hasNext()) {
			e = (BasinElement2)i.next();
			if (ModelSettings.nameComparator().equals(e.getName(),elementName)) {
				break;
			}
			e = null;
		}
		// The before-data check uses the record's time and the group's lookup key.
		if (checkForEnabled && e != null && e.isBeforeData(basinRecord.getTime(), g.getLookupKey())) {
			return null;
		}

		return e;
	}
	
	/**
	 * Prefers the current record when its name matches and otherwise looks it up by name. If any
	 * cast fails, one more lookup runs with true as the last argument, and a cast failure there
	 * propagates.
	 */
	public DataSetListener getBasinRecord(String basinName) {
		DataSetListener basinRecord;
		try {
			basinRecord = (DataSetListener)model.getDataStore().getCurrent();
			if (basinRecord == null) {
				basinRecord = (DataSetListener)model.getDataStore().lookup(basinName,ElementKind.BASIN,false);
			} else {
				if (! (ModelSettings.nameComparator().equals(basinRecord.getName(), basinName))) {
					basinRecord = (DataSetListener)model.getDataStore().lookup(basinName,ElementKind.BASIN,false);
				}
			}
		} catch (ClassCastException e1) {
			basinRecord = (DataSetListener)model.getDataStore().lookup(basinName,ElementKind.BASIN,true);
		}
		return basinRecord;
	}
	/**
	 * This method makes an attempt to locate the desired model element.
	 * @param basinName the name of the basin
	 * @param groupName the name of the element group
	 * @param elementName the name of the model's basin element
	 * @return a <code>DataSource</code> of the element, or else null
	 * if the element was not found
	 * @see hms.series.DataSource
	 */
	public DataSource openSeries(
		String basinName,
		String groupName,
		String elementName) {
		// Always applies the enabled and before-data checks.
		return openSeriesChecked(basinName, groupName, elementName, true);
	}
	/**
	 * This method makes an attempt to locate the desired model element.
	 * @param basinName the name of the basin
	 * @param groupName the name of the element group
	 * @param elementName the name of the model's basin element
	 * @param checkForEnabled if true, return null for a disabled basin record
	 * or for an element that is before its data
	 * @return a <code>DataSource</code> of the element, or else null
	 * if the element was not found
	 * @see hms.series.DataSource
	 */
	public DataSource openSeriesChecked(
		String basinName,
		String groupName,
		String elementName, boolean checkForEnabled) {
		DataSetListener basinRecord = getBasinRecord(basinName);
		if (basinRecord == null) {
			Object []args = {basinName};
			ErrorProcessor.notifyError(
				14752,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
			return null;
		}
		if (checkForEnabled && !basinRecord.isEnabled()) {
			return null;
		}
		DataAccessGroup g = (DataAccessGroup)basinRecord.getGroup(groupName);
		if (g == null) {
			Object []args = {groupName,basinName};
			ErrorProcessor.notifyError(
				14754,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
			return null;
		}
		Iterator i = g.loadElements().iterator();
		BasinElement2 e = null;
		while (i.hasNext()) {
			e = (BasinElement2)i.next();
			if (ModelSettings.nameComparator().equals(e.getName(),elementName)) {
				break;
			}
			e = null;
		}
		// Unlike findComponent, a missing element here posts a warning.
		if (e == null) {
			Object []args = {elementName,groupName,basinName};
			ErrorProcessor.notifyError(
				14750,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
			return null;
		}
		if (checkForEnabled && e.isBeforeData(basinRecord.getTime(), g.getLookupKey())) {
			return null;
		}
		// The time window comes from the control element of the record's source set, which must
		// exist.
		String sourceName = basinRecord.getSourceName();
		ElementSet elements = model.getDataStore().getRecord(sourceName);
		if (elements == null) {
			Object []args = {sourceName,basinName};
			ErrorProcessor.notifyError(
				14751,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
			return null;
		}
		HecTime s = new HecTime(elements.getControlElement().getStartTime());
		HecTime end = new HecTime(elements.getControlElement().getEndTime());
		int ti = elements.getControlElement().getInterval();
		// The element gets the group key and time window before createSeriesForType builds the
		// source from it.
		e.setFPart(g.getLookupKey());
		e.setTimeWindow(s, end, ti);
		DataSource coreSeries = 
					createSeriesForType(basinName,e,g.getLookupKey());
		coreSeries.setTimeWindow(s,end);
		return coreSeries;
	}
	public DataSource openSeriesForBasin(
			String basinName, // this is the basin name
			String groupName,
			String elementName) {
			// Skips the before-data check and the group element list. It takes the element from
			// the source set's basin model and always builds a BasicSeries. It checks the source
			// set before the group, and returns null silently for a disabled record or a missing
			// element.
			DataSetListener basinRecord = getBasinRecord(basinName);
			if (basinRecord == null) {
				Object []args = {basinName};
				ErrorProcessor.notifyError(
					14752,
					args,
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
				return null;
			}
			DataSource coreSeries = null;
			if (isEnabled(basinRecord)) {
				String sourceName = basinRecord.getSourceName();
				ElementSet elements = model.getDataStore().getRecord(sourceName);
				if (elements ==null) {
					Object []args = {sourceName,basinName};
					ErrorProcessor.notifyError(
							14751,
							args,
							ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					return null;
				}
				DataAccessGroup g = (DataAccessGroup)basinRecord.getGroup(groupName);
				if (g == null) {
					Object []args = {groupName,basinName};
					ErrorProcessor.notifyError(
							14754,
							args,
							ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					return null;
				}
				BasinModel m = elements.getBasinElement();
				if (m == null) {
					Object []args = {elements.getBasinName(),basinName};
					ErrorProcessor.notifyError(
							14753,
							args,
							ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					return null;
				}
				BasinElement2 e = m.getElement(elementName);
				if (e!= null) {
					String key = g.getLookupKey();
					coreSeries = new BasicSeries(basinName, e, key);
					coreSeries.setTimeWindow(
							new HecTime(elements.getControlElement().getStartTime()),
							new HecTime(elements.getControlElement().getEndTime()));
				}
			}
			return coreSeries;
	}
	
	public boolean isEnabled(DataSetListener basinRecord) {
		return basinRecord.isEnabled();
	}
	
	/**
	 * Maps the element type to a DataSource subclass. A null element or an unlisted type gives
	 * null.
	 */
	private DataSource createSeriesForType(
			String basinName,
			BasinElement2 e,
			String key) {
		DataSource coreSeries = null;
		if (e == null) {
			return coreSeries;
		}
		if (e.getElementType().equals(ElementType.STAGE)) {
			coreSeries = new StageSource(basinName, e, key);
		}
		else if (e.getElementType().equals(ElementType.MODEL)) {
			coreSeries = new ModelSource(basinName, e, key);
		}
		else if (e.getElementType().equals(ElementType.CALIBRATION)) {
			coreSeries = new CalibrationSource(basinName,e,key);
		}
		else if (e.getElementType().equals(ElementType.COMPUTED)) {
			coreSeries = new ComputedSeries(basinName,e,key);
		}
		else if (e.getElementType().equals(ElementType.FLOW)) {
			coreSeries = new FlowSeries(basinName,e,key);
		}
		else if (e.getElementType().equals(ElementType.PRECIPITATION)) {
			coreSeries = new PrecipSeries(basinName,e,key);
		}
		else if (e.getElementType().equals(ElementType.CONVERTED)) {
			coreSeries = new ConvertedSeries(basinName,e,key);
		}
		return coreSeries;

	}
}
