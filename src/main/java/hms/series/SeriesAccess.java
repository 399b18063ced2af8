/*
 * Looks up basin records in the model's data store and turns one element of a record's basin model
 * into a DataSource, applying the record's time window and F part. findSeriesPart is the shared
 * element lookup; the other methods either call it or repeat its record checks. Failures are
 * reported through ErrorProcessor as display-list warnings with codes 13000 to 13002, and the
 * method then returns null or an empty array. loadSeriesChecked picks the source class from the
 * element's type, while createSeries always builds a BasicSeries. release clears the model, after
 * which no lookup works.
 */
package hms.series;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeriesAccess
{
	protected ModelManager model;

	private List seriesNames = null;

	public SeriesAccess(ModelManager model)
	{
		this.model = model;
		this.seriesNames = this.model.getDataStore().getNames();
	}

	/**
	 * After this, every other method dereferences a null model and throws NullPointerException, so
	 * release must be the last call on an instance.
	 */
	public void release()
	{
		this.seriesNames = null;
		this.model = null;
	}

	/**
	 * Returns the names of all elements in the basin model behind basinName, sorted with
	 * ModelSettings' name comparator. A missing record raises warning 13001 and a record without a
	 * basin model raises 13002; both cases, and an unavailable record when checkAvailable is true,
	 * return an empty array, never null.
	 */
	public String[] listSeriesNames(String basinName,
	                                boolean checkAvailable)
	{
		ElementSet record = this.model.getDataStore().getElement(basinName);
		if (record == null)
		{
			Object[] err =
			{
				basinName
			};
			ErrorProcessor.notifyError(13001, err,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return new String[0];
		}
		BasinModel basin = record.getBasinElement();
		if (basin == null)
		{
			Object[] err3 =
			{
				record.getBasinName(), basinName
			};
			ErrorProcessor.notifyError(13002, err3,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return new String[0];
		}
		// With checkAvailable false the availability flag is ignored, and names are listed even
		// for an unavailable record.
		boolean available = true;
		if (checkAvailable)
		{
			available = record.isAvailable();
		}
		if (available)
		{
			List list = basin.getElements(ElementType.ALL);
			int length = list.size();
		    List names = new ArrayList(length);
			for (int i = 0; i < length; i++)
			{
				names.add(((BasinElement2) list.get(i)).getName());
			}
			Collections.sort(names, ModelSettings.nameComparator());
			String[] snames = new String[length];
			for (int i = 0; i < length; i++)
			{
				snames[i] = (String) names.get(i);
			}
			return snames;
		}
		else
		{
			return new String[0];
		}
	}

	/**
	 * Builds a DataSource for one element. It looks up the record, resolves the element through
	 * findSeriesPart, stamps the element with the record's onFinished value as its F part and with
	 * the control element's window and step, then creates the source by element type and gives it
	 * the same start and end. It returns null after a warning when either the record or the
	 * element is missing.
	 */
	public DataSource loadSeriesChecked(String basinName, String elementName,
		boolean checkAvailable)
	{
		ElementSet basinItem = this.model.getDataStore().getElement(basinName);
		if (basinItem == null)
		{
			Object[] err =
			{
				basinName
			};
			ErrorProcessor.notifyError(13001, err,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// findSeriesPart returns null silently for an unavailable record or when isBeforeData
		// holds, and that case is reported here as 13000; a truly missing element is warned about
		// both there and here.
		BasinElement2 element = this.findSeriesPart(basinName,
			elementName, checkAvailable);
		if (element == null)
		{
			Object[] err2 =
			{
				elementName, basinName
			};
			ErrorProcessor.notifyError(13000, err2,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		HecTime series_dss_start = new HecTime(basinItem.getControlElement().a());
		HecTime series_dss_end = new HecTime(basinItem.getControlElement().b());
		int series_time_step = basinItem.getControlElement().c();
		element.setFPart(basinItem.onFinished());
		element.setTimeWindow(series_dss_start, series_dss_end, series_time_step);
		// The element's type must be one of the seven cases handled by createSeriesByType, which
		// otherwise returns null; setTimeWindow below needs a non-null source.
		DataSource series = this.createSeriesByType(basinName, element,
			basinItem.onFinished());
		series.setTimeWindow(series_dss_start, series_dss_end);
		return series;
	}

	/**
	 * Resolves an element of the basin model behind basinName, returning null after a warning when
	 * the record (13001), its basin model (13002) or the element (13000) is missing. With
	 * checkAvailable true it also returns null, without a warning, when the record is unavailable
	 * or the element's isBeforeData holds for the record's begin time and onFinished value.
	 */
	public BasinElement2 findSeriesPart(String basinName, String elementName,
		boolean checkAvailable)
	{
		if (this.model.getDataStore().findElement(basinName) == null)
		{
			Object[] err =
			{
				basinName
			};
			ErrorProcessor.notifyError(13001, err,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		ElementSet basinItem = this.model.getDataStore().getElement(basinName);
		if ((checkAvailable) && (!basinItem.isAvailable()))
		{
			return null;
		}
		BasinModel basin = basinItem.getBasinElement();
		if (basin == null)
		{
			Object[] err3 =
			{
				basinItem.getBasinName(), basinName
			};
			ErrorProcessor.notifyError(13002, err3,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		BasinElement2 element = basin.getElement(elementName);
		if (element == null)
		{
			Object[] err2 =
			{
				elementName, basin.getName()
			};
			ErrorProcessor.notifyError(13000, err2,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		if ((checkAvailable) && (element.isBeforeData(
			basinItem.getBeginTime(), basinItem.onFinished())))
		{
			element = null;
		}
		return element;
    }

	/**
	 * A null result means the element was missing or filtered out by the availability checks,
	 * never that its type is unknown.
	 */
	public ElementType getSeriesType(String basinName, String elementName,
		boolean checkAvailable)
	{
		BasinElement2 src = findSeriesPart(basinName, elementName,
			checkAvailable);
		if (src != null)
		{
			return src.getElementType();
		}
		else
		{
			return null;
		}

	}

	/**
	 * Follows the same steps and error reports as loadSeriesChecked, but always builds a
	 * BasicSeries whatever the element's type, so it works for types createSeriesByType does not
	 * handle.
	 */
	public DataSource createSeries(String basinName, String elementName,
		boolean checkAvailable)
	{
		ElementSet basinItem = this.model.getDataStore().getElement(basinName);
		if (basinItem == null)
		{
			Object[] err =
			{
				basinName
			};
			ErrorProcessor.notifyError(13001, err,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		BasinElement2 element = this.findSeriesPart(basinName,
			elementName, checkAvailable);
		if (element == null)
		{
			Object[] err2 =
			{
				elementName, basinName
			};
			ErrorProcessor.notifyError(13000, err2,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		HecTime series_dss_start = new HecTime(basinItem.getControlElement().a());
		HecTime series_dss_end = new HecTime(basinItem.getControlElement().b());
		int series_time_step = basinItem.getControlElement().c();
		element.setFPart(basinItem.onFinished());
		element.setTimeWindow(series_dss_start, series_dss_end, series_time_step);
		DataSource series = new BasicSeries(basinName, element,
			basinItem.onFinished());
		series.setTimeWindow(series_dss_start, series_dss_end);
		return series;
	}

	/**
	 * Shorthand for loadSeriesChecked with availability checking on.
	 */
	public DataSource loadSeries(String baisinName, String elementName)
	{
		return loadSeriesChecked(baisinName, elementName, true);
	}

	/**
	 * Maps the element's ElementType to one DataSource subclass, each built from the same three
	 * arguments; any other type leaves series null. A null type would throw on the first equals
	 * call.
	 */
	protected DataSource createSeriesByType(String basinName,
		BasinElement2 element, String partF)
	{
		DataSource series = null;
		ElementType series_type = element.getElementType();
		if (series_type.equals(ElementType.STAGE))
		{
			series = new StageSource(basinName, element, partF);
		}
		else if (series_type.equals(ElementType.MODEL))
		{
			series = new ModelSource(basinName, element, partF);
		}
		else if (series_type.equals(ElementType.CALIBRATION))
		{
			series = new CalibrationSource(basinName, element, partF);
		}
		else if (series_type.equals(ElementType.COMPUTED))
		{
			series = new ComputedSeries(basinName, element, partF);
		}
		else if (series_type.equals(ElementType.FLOW))
		{
			series = new FlowSeries(basinName, element, partF);
		}
		else if (series_type.equals(ElementType.PRECIP))
		{
			series = new PrecipSeries(basinName, element, partF);
		}
		else if (series_type.equals(ElementType.CONVERTED))
		{
			series = new ConvertedSeries(basinName, element, partF);
		}
		return series;
	}

	/**
	 * A null or empty name returns null without touching the store; any other name goes straight
	 * to getElement, with no 13001 warning whatever it returns.
	 */
	public ElementSet getRecord(String basinName)
	{
		if ((basinName == null) || (basinName.length() < 1))
		{
			return null;
		}
		else
		{
            return this.model.getDataStore().getElement(basinName);
		}
	}
}
