/*
 * Holds a subbasin's three optional components, meteorology, loss and transform, and passes most
 * calls on to whichever of them are set. Setting a method first removes the current component of
 * that kind, which detaches its link, clears its listeners and fires a reset event; it then
 * creates the new component, fires a changed event and attaches a new link back to this subbasin.
 * SubbasinListener events are delivered over a snapshot of the listener list. The copy constructor
 * rebuilds each component from the original according to its type string, and the zero-filled
 * series methods take their time layout from meteorology.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Subbasin implements Comparable
{
	protected String name;
	protected BasinModel config;
	protected String etZoneName;
	protected AbstractSeriesMethod meteorology;
	/**
	 * Observer linking meteorology to this subbasin; it is detached and dropped whenever
	 * meteorology is removed, and the loss and transform links follow the same rule.
	 */
	private ComponentLifecycleAdapter meteorologyLink;
	protected AbstractSeriesComponent loss;
	private NullSafeHandler lossLink;
	protected AbstractDssSeriesComponent transform;
	private ResetHandler transformLink;
	protected hms.model.basin.Subbasin2 basin = null;
	protected List listeners;

	public Subbasin(String name, BasinModel config)
	{
		this.name = new String(name);
		this.config = config;
		etZoneName = "";
		meteorology = null;
		loss = null;
		transform = null;
		basin = null;
		listeners = new ArrayList();
	}

	/**
	 * A component is copied only when the original has one and its type is recognized; a null copy
	 * leaves both the component and its link unset. Listeners are not copied.
	 */
	public Subbasin(Subbasin copy, BasinModel config, PrecipMethod2 meteorologyFolder, PrecipMethod lossControl, PrecipMethod3 transformFolder, hms.model.data.ElementGroup elements)
	{
		name = copy.name;
		this.config = config;
		etZoneName = copy.etZoneName;
		meteorology = null;
		loss = null;
		transform = null;
		basin = null;
		listeners = new ArrayList();

		// Create meteorology component.
		if (copy.meteorology != null)
		{
			meteorology = copyMeteorology(copy.meteorology, meteorologyFolder, elements);

			if (meteorology != null)
				meteorologyLink = new ComponentLifecycleAdapter(this, this, meteorology);
		}

		// Create loss component.
		if (copy.loss != null)
		{
			loss = copyLoss(copy.loss, lossControl);

			if (loss != null)
			{
				// The loss component gets this subbasin as its data source before its link is
				// made.
				loss.setDataSource(this);
				lossLink = new NullSafeHandler(this, loss);
			}
		}

		// Create transform component.
		if (copy.transform != null)
		{
			transform = copyTransform(copy.transform, transformFolder);

			if (transform != null)
				transformLink = new ResetHandler(this, this, transform);
		}
	}

	public void addListener(SubbasinListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	public void removeListener(SubbasinListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Listeners are cleared before the components are removed, so the reset events fired by the
	 * remove calls reach no listener.
	 */
	public void dispose()
	{
		if ((listeners != null) && (listeners.size() > 0))
		{
			synchronized (listeners)
			{
				Iterator l = new ArrayList(listeners).iterator();

				while (l.hasNext())
					((SubbasinListener) l.next()).onDispose();

				listeners.clear();
			}
		}

		removePrecipElement();
		removeEtElement();
		removeSnowmeltElement();
		basin = null;
	}

	@Override
	public int compareTo(Object o)
	{
		Subbasin RHS = (Subbasin) o;

		String LHSName = getName();
		String RHSName = RHS.getName();

		return ModelSettings.getCollator().compare(LHSName, RHSName);
	}

	/**
	 * Each notify method copies the list under its lock and calls listeners outside it, so a
	 * callback may add or remove listeners.
	 */
	final void notifyPrepare()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onPrepare();
	}

	final void notifyExecute()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onExecute();
	}

	/**
	 * Fired by setPrecipitationMethod after a new component is created and before its link is
	 * attached.
	 */
	private void notifyMeteorologyChanged()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onMeteorologyChanged();
	}

	/**
	 * Fired by setSnowmeltMethod after a new loss component is created.
	 */
	private void notifyLossChanged()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onLossChanged();
	}

	final void notifyComplete()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onComplete();
	}

	/**
	 * Fired by setEtMethod after a new transform component is created.
	 */
	private void notifyTransformChanged()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onTransformChanged();
	}

	/**
	 * Fired by removeEtElement only when a transform component existed.
	 */
	private void notifyTransformReset()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onTransformReset();
	}

	final void notifyRefresh()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onRefresh();
	}

	/**
	 * Fired by removeSnowmeltElement only when a loss component existed.
	 */
	private void notifyLossReset()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onLossReset();
	}

	/**
	 * Fired by removePrecipElement only when a meteorology component existed.
	 */
	private void notifyMeteorologyReset()
	{
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		
		Iterator l = temp.iterator();

		while (l.hasNext())
			((SubbasinListener) l.next()).onMeteorologyReset();
	}

	public void setName(String name)
	{
		// Components are renamed too, so their names stay the same as the subbasin's.
		this.name = name;

		if (meteorology != null)
			meteorology.setName(name);

		if (transform != null)
			transform.setName(name);

		if (loss != null)
			loss.setName(name);
	}

	public void setEtZoneName(String zone)
	{
		etZoneName = zone;
	}

	public void setBasin(hms.model.basin.Subbasin2 basin)
	{
		this.basin = basin;
	}

	public void setNeedsCompute(boolean active)
	{
		if (meteorology != null)
			meteorology.setValid(active);

		if (loss != null)
			loss.setValid(active);

		if (transform != null)
			transform.setValid(active);
	}

	public void setModified(boolean modified)
	{
		if (meteorology != null)
			meteorology.setDirty(modified);

		if (loss != null)
			loss.setDirty(modified);

		if (transform != null)
			transform.setDirty(modified);
	}

	/**
	 * The flag goes unchanged to each component's setVisible.
	 */
	public void setLocked(boolean locked)
	{
		if (meteorology != null)
			meteorology.setVisible(locked);

		if (loss != null)
			loss.setVisible(locked);

		if (transform != null)
			transform.setVisible(locked);
	}

	/**
	 * Each component gets the subbasin name with the suffix; meteorology through setSeriesParts,
	 * the others through setNames.
	 */
	public void setDescription(String suffix)
	{
		if (meteorology != null)
			meteorology.setSeriesParts(name, suffix);

		if (loss != null)
			loss.setNames(name, suffix);

		if (transform != null)
			transform.setNames(name, suffix);
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime, int windowLength)
	{
		if (meteorology != null)
			meteorology.setWindow(startTime, endTime, windowLength);

		if (loss != null)
			loss.setWindow(startTime, endTime, windowLength);

		if (transform != null)
			transform.setWindow(startTime, endTime, windowLength);
	}

	/**
	 * Only loss and transform take the storage value; meteorology is not given it.
	 */
	public void setParameter(hms.ParamValue storage)
	{
		if (loss != null)
			loss.setStorage(storage);

		if (transform != null)
			transform.setStorage(storage);
	}

	/**
	 * Applies the basin subbasin to the transform and, when applicable, the loss component.
	 */
	public int applyParameters(hms.model.basin.Subbasin owner)
	{
		int error = 0;

		if (transform != null)
		{
			error = transform.initializeElements(owner);

			if (error < 0)
				return error; // don't apply the loss if the transform failed.
		}

		// The loss is attached only when its kind is gridded; the value returned is the result of
		// the last step that ran.
		if (loss != null && loss.getKind().isGridded())
			error = ((PrecipitationSource)loss).attachTo(owner);

		return error;
	}

	public String getName()
	{
		return name;
	}

	/** The meteorologic model this subbasin belongs to. */
	public BasinModel getMeteorologicModel()
	{
		return config;
	}

	/** Readies the components for a compute in the project's unit system; returns 0. */
	public int initialize(hms.model.optimization.ProjectSettings settings)
	{
		setUnitSystem(settings.getUnitSystem());
		return 0;
	}

	public String getEtZoneName()
	{
		return etZoneName;
	}

	public AbstractSeriesMethod getPrecipElement()
	{
		return meteorology;
	}

	/** The precipitation element, as the tasks that set its value name it. */
	public AbstractSeriesMethod getMethod()
	{
		return meteorology;
	}

	public AbstractSeriesComponent getSnowmeltElement()
	{
		return loss;
	}

	public AbstractDssSeriesComponent getEtElement()
	{
		return transform;
	}

	/** The monthly values of a monthly-average evapotranspiration; null for other methods. */
	public MonthlyValues getMonthlyValues()
	{
		return transform instanceof MonthlyEvapotranspiration ? ((MonthlyEvapotranspiration) transform).getMonthlyValues() : null;
	}

	/**
	 * Returns 0 when there is no loss component.
	 */
	public int computeLoss(HecTime startTime, boolean isTransformAvailable)
	{
		int result = 0;

		if (loss != null)
			result = loss.readValues(startTime, isTransformAvailable);

		return result;
	}

	/**
	 * True when any set component is dirty; false when none is set.
	 */
	public boolean isModified()
	{
		if (meteorology != null)
		{
			if (meteorology.isDirty())
				return true;
		}

		if (loss != null)
		{
			if (loss.isDirty())
				return true;
		}

		if (transform != null)
		{
			if (transform.isDirty())
				return true;
		}

		return false;
	}

	/**
	 * True when any set component reports itself valid for the part; false when none is set.
	 */
	public boolean isEnabledFor(String partName)
	{
		if (meteorology != null)
		{
			if (meteorology.isValid(partName))
				return true;
		}

		if (loss != null)
		{
			if (loss.isValid(partName))
				return true;
		}

		if (transform != null)
		{
			if (transform.isValid(partName))
				return true;
		}

		return false;
	}

	public boolean hasDataAt(HecTime time, String partName)
	{
		// The part check comes first; only when it fails are the components asked about the time.
		boolean result = isEnabledFor(partName);

		if (result == true)
			return result;

		if (meteorology != null)
		{
			if (meteorology.isValid(time))
				return true;
		}

		if (loss != null)
		{
			if (loss.isValid(time))
				return true;
		}

		if (transform != null)
		{
			if (transform.isValid(time))
				return true;
		}

		return result;
	}

	/**
	 * @return true when no component needs a compute from the given time on.
	 */
	public boolean charge(HecTime time, String partName)
	{
		return !hasDataAt(time, partName);
	}

	public HmsTimeSeries getMeteorologySeries()
	{
		HmsTimeSeries result = null;

		if (meteorology != null)
			result = meteorology.getCumulativeSeries();

		return result;
	}

	public HmsTimeSeries getLossSeries()
	{
		HmsTimeSeries result = null;

		if (loss != null)
			result = loss.getTimeSeries();

		return result;
	}

	public HmsTimeSeries getTransformSeries()
	{
		HmsTimeSeries result = null;

		if (transform != null)
			result = transform.getSeries();

		return result;
	}

	/**
	 * Series are gathered in the order meteorology, transform, loss.
	 */
	public List collectSeries(String partE)
	{
		ArrayList list = new ArrayList();

		if (meteorology != null)
			list.addAll(meteorology.buildSeriesList(partE));

		if (transform != null)
			list.addAll(transform.getSeriesForPart(partE));

		if (loss != null)
			list.addAll(loss.findSeries(partE));

		return list;
	}

	public void fillLossSeries(TimeSeriesContainer data, HecTime startTime, HecTime endTime)
	{
		// With no loss component, meteorology must be set: its window gives the times and shape,
		// then every value is zeroed and the parameter relabelled.
		if (loss == null)
		{
			// create a table of zeroes.
			meteorology.readWindow(data, startTime, endTime);
			Arrays.fill(data.values, 0.0);
			data.parameter = ModelSettings.getLossParameter();
			data.subParameter = "";
		}
		else
			loss.loadSeries(data, startTime, endTime);
	}

	public void fillTransformSeries(TimeSeriesContainer data, HecTime startTime, HecTime endTime)
	{
		// With no transform component, meteorology must be set for the same zero-filled table.
		if (transform == null)
		{
			// Create a table of zeroes.
			meteorology.readWindow(data, startTime, endTime);
			Arrays.fill(data.values, 0.0);
			data.parameter = ModelSettings.getTransformParameter();
			data.subParameter = "";
		}
		else
			transform.loadSeries(data, startTime, endTime);
	}

	public void fillMeteorologySeries(TimeSeriesContainer data, HecTime startTime, HecTime endTime)
	{
		meteorology.readWindow(data, startTime, endTime);
	}

	public AbstractSeriesMethod setPrecipitationMethod(PrecipMethod2 method)
	{
		// The old component is removed even when method is null, so passing null clears
		// meteorology and returns null.
		removePrecipElement();

		if (method != null)
		{
			meteorology = method.createElement(name);

			if (meteorology != null)
			{
				notifyMeteorologyChanged();
				meteorologyLink = new ComponentLifecycleAdapter(this, this, meteorology);
			}
		}
		return meteorology;
	}

	public AbstractSeriesMethod setPrecipitationMethod(PrecipMethod2 method, AbstractSeriesMethod source)
	{
		// Same as the one-argument form, but the new component is built from source.
		removePrecipElement();

		if (method != null)
		{
			meteorology = method.createElement(name, source);

			if (meteorology != null)
			{
				notifyMeteorologyChanged();
				meteorologyLink = new ComponentLifecycleAdapter(this, this, meteorology);
			}
		}
		return meteorology;
	}

	public AbstractSeriesComponent setSnowmeltMethod(PrecipMethod method)
	{
		// A null method clears the loss component and returns null.
		removeSnowmeltElement();

		if (method != null)
		{
			loss = method.createElement(name, this);

			if (loss != null)
			{
				notifyLossChanged();
				lossLink = new NullSafeHandler(this, loss);
			}
		}
		return loss;
	}

	public AbstractSeriesComponent setSnowmeltMethod(PrecipMethod method, AbstractSeriesComponent source)
	{
		removeSnowmeltElement();

		if (method != null)
		{
			loss = method.createElementFrom(name, source, this);

			if (loss != null)
			{
				notifyLossChanged();
				lossLink = new NullSafeHandler(this, loss);
			}
		}
		return loss;
	}

	public AbstractDssSeriesComponent setEtMethod(PrecipMethod3 method)
	{
		// A null method clears the transform component and returns null.
		removeEtElement();

		if (method != null)
		{
			transform = method.createElement(name);

			if (transform != null)
			{
				notifyTransformChanged();
				transformLink = new ResetHandler(this, this, transform);
			}
		}
		return transform;
	}

	public AbstractDssSeriesComponent setEtMethod(PrecipMethod3 method, AbstractDssSeriesComponent source)
	{
		removeEtElement();

		if (method != null)
		{
			transform = method.createElement(name, source);

			if (transform != null)
			{
				notifyTransformChanged();
				transformLink = new ResetHandler(this, this, transform);
			}
		}
		return transform;
	}

	public void removePrecipElement()
	{
		// The link is detached before the component's listeners are cleared and the reset event
		// fires.
		if (meteorologyLink != null)
		{
			meteorologyLink.detach();
			meteorologyLink = null;
		}

		if (meteorology != null)
		{
			meteorology.clearListeners();
			meteorology = null;
			notifyMeteorologyReset();
		}
	}

	public void removeEtElement()
	{
		if (transformLink != null)
		{
			transformLink.detach();
			transformLink = null;
		}

		if (transform != null)
		{
			transform.clearListeners();
			transform = null;
			notifyTransformReset();
		}
	}

	public void removeSnowmeltElement()
	{
		if (lossLink != null)
		{
			lossLink.detach();
			lossLink = null;
		}

		if (loss != null)
		{
			loss.clearListeners();
			loss = null;
			notifyLossReset();
		}
	}

	/**
	 * True when any set component is one of the gridded types checked below.
	 */
	public boolean usesGriddedData()
	{
		boolean result = false;

		if (meteorology != null)
		{
			if (meteorology instanceof GriddedAverageSeries)
				result = true;
		}

		if (transform != null)
		{
			if (transform instanceof PrecipitationWeights)
				result = true;
		}

		if (loss != null)
		{
			if (loss instanceof GriddedTemperatureIndexSnow)
				result = true;
		}

		return result;
	}

	public int write(PrintWriter out)
	{
		int result = 0;

		out.println();
		out.println("Subbasin: " + name);

		// A nonzero report result from meteorology returns before the ET zone line; "End:" is
		// printed only when every report returns 0.
		if (meteorology != null)
			result = meteorology.printReport(out);

		if (result != 0)
			return result;

		if (etZoneName != null && etZoneName.length() > 0)
			out.println("     ET Zone Name: " + etZoneName);

		if (loss != null)
		{
			result = loss.printReport(out);

			if (result != 0)
				return result;
		}

		if (transform != null)
		{
			result = transform.printReport(out);

			if (result != 0)
				return result;
		}

		out.println("End:");
		return 0;
	}

	public void setUnitSystem(int newPrecision)
	{
		if (meteorology != null)
			meteorology.setPrecision(newPrecision);

		if (loss != null)
			loss.setPrecision(newPrecision);

		if (transform != null)
			transform.setPrecision(newPrecision);
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			// Can't be equal to a null reference.
			return false;
		}

		try
		{
			Subbasin sb = (Subbasin) o;

			// Equality depends only on the collator comparing names.
			if (!ModelSettings.getCollator().equals(name, sb.getName()))
				return false;
		}
		catch (ClassCastException rte)
		{
			return super.equals(o);
		}

		return true;
	}

	protected AbstractSeriesMethod copyMeteorology(AbstractSeriesMethod original, PrecipMethod2 meteorologyFolder, hms.model.data.ElementGroup elements)
	{
		AbstractSeriesMethod result = null;

		// Maps the type string to the matching copy constructor; an unrecognized type returns
		// null. The folder casts throw ClassCastException if the folder is of another method type.
		if (original.getType().equals(MeteorologicComponent.frequencyPrecipitation))
			result = new LagRoute((LagRoute) original);

		else if (original.getType().equals(MeteorologicComponent.griddedSubbasinPrecipitation))
			result = new GriddedAverageSeries((GriddedAverageSeries) original);

		else if (original.getType().equals(MeteorologicComponent.inverseDistancePrecipitation))
			result = new ElementGroup((ElementGroup) original, elements);

		else if (original.getType().equals(MeteorologicComponent.scsStormPrecipitation))
			result = new PrecipValueSeries((PrecipValueSeries) original);

		else if (original.getType().equals(MeteorologicComponent.specifiedAveragePrecipitation))
			result = new PrecipitationGage((PrecipitationGage) original);

		else if (original.getType().equals(MeteorologicComponent.standardProjectStormPrecipitation))
			result = new TranspositionElement((TranspositionElement) original, (StandardProjectStorm2) meteorologyFolder);

		else if (original.getType().equals(MeteorologicComponent.weightedGagesPrecipitation))
			result = new CompositeSubbasin((CompositeSubbasin) original, (WeightedGagesMethod) meteorologyFolder, elements);

		return result;
	}

	protected AbstractSeriesComponent copyLoss(AbstractSeriesComponent original, PrecipMethod lossFolder)
	{
		AbstractSeriesComponent result = null;

		// Returns null when either argument is null or the type is not recognized.
		if ((original != null) && (lossFolder != null))
		{
			if (original.getType().equals(MeteorologicComponent.griddedTemperatureIndexSnow))
				result = new GriddedTemperatureIndexSnow((GriddedTemperatureIndexSnow) original, lossFolder);

			else if (original.getType().equals(MeteorologicComponent.temperatureIndexSnow))
				result = new ElevationBandSnowModel((ElevationBandSnowModel) original, lossFolder);
		}

		return result;
	}

	protected hms.model.precip.AbstractDssSeriesComponent copyTransform(AbstractDssSeriesComponent original, PrecipMethod3 transformFolder)
	{
		AbstractDssSeriesComponent result = null;

		// Returns null when either argument is null or the type is not recognized; only the
		// gridded type uses the folder.
		if ((original != null) && (transformFolder != null))
		{
			if (original.getType().equals(MeteorologicComponent.monthlyEvapotranspiration))
				result = new MonthlyEvapotranspiration((MonthlyEvapotranspiration) original);

			else if (original.getType().equals(MeteorologicComponent.priestleyTaylorEvapotranspiration))
				result = new EtModel((EtModel) original);

			else if (original.getType().equals(MeteorologicComponent.griddedPriestleyTaylorEvapotranspiration))
				result = new PrecipitationWeights((PrecipitationWeights) original, (EvapotranspirationMethod) transformFolder);
		}

		return result;
	}
}
