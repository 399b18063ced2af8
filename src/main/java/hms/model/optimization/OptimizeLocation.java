/*
 * Calibrates basin model parameters against observed flow at one selected element. Selecting an
 * element rebuilds the list of connected elements the basin model returns for it, a visitor
 * component for each element of a handled type, and a grid computer when a gridded subbasin is
 * present; parameters then bind to list entries by name. During a search the optimizer calls
 * evaluateObjective, which applies trial values, computes every element, runs the grid computer
 * and passes the selected element's series, or the local flow pattern's, to the objective
 * function. Step parameters are stepped one unit at a time outside the search. Changes reach
 * listeners through the fire methods and the owning context through notifyChange, which stays
 * muted while notifyEnabled is false during construction and file reading.
 */
package hms.model.optimization;

import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.Answer;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinComputer;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinVisitor;
import hms.model.basin.DiversionElement2;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.Junction2;
import hms.model.basin.LocalFlowPattern;
import hms.model.basin.PatternSourceType;
import hms.model.basin.RouteType;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.basin.Sink;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.FlowElement;
import hms.model.basin.baseflow.GroundwaterParams;
import hms.model.basin.baseflow.LayerType;
import hms.model.basin.baseflow.RecessionBaseflowMethod;
import hms.model.basin.baseflow.SmaBaseflow;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.loss.DeficitConstantLoss3;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.results.ElementResultSeries;
import hms.results.ResultSeries;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** Container for basin optimization settings
 */
public class OptimizeLocation extends OptimizeBase
{
	/**
	 * Shared basin model; setSelectedElement and selectElementNamed look elements up in it by
	 * name, and components are built on its own element objects.
	 */
	protected BasinModel basinModel;			// model that contains element
	/**
	 * Parameters bind to entries of this list, and every compute loop walks it in its stored
	 * order; it is replaced, not edited, when the selection changes.
	 */
	protected List elements;					// all elements connected to selected
	protected BasinElement2 selectedElement;	// element that we are optimizing at
	/**
	 * setUnitSystem pushes a new value to every parameter and element before storing it, and
	 * readProperties realigns it with the basin model after reading.
	 */
	protected int unitSystem;					// 2 for SI, 1 for English
	/**
	 * Grid computer, created by setSelectedElement only when a gridded subbasin is in the list;
	 * every compute path skips it when it is null or has no cells.
	 */
	protected BasinComputer timeWindow;
	/**
	 * Set true by setValue for a non-negative loaded objective and by optimize on a zero status;
	 * optimize clears it on any failure.
	 */
	protected boolean valid;					// true if model run was successful during last evaluation
	/**
	 * Created only for a REACH selection by createLocalFlowPattern; when set, evaluateObjective
	 * refreshes it and fits its series instead of the selected element's.
	 */
	protected LocalFlowPattern localFlowPattern;	// local flow pattern for a reach location
	/**
	 * These three methods are cached from the first subbasin for the "All Subbasins" entry;
	 * lossMethod starts UNSPECIFIED and insertParameter fills it only while it still is.
	 */
	protected CanopyType smaCanopyMethod;
	protected SurfaceType smaSurfaceMethod;
	protected LossMethod2 lossMethod;
	/**
	 * validate rejects a value that is undefined, outside its own range or above 50.
	 */
	protected ParamValue missingFlow;			// maximum percent of missing values allowed

	/**
	 * Each entry is released through releaseHandler before the list is rebuilt or cleared.
	 */
	protected List components;					// one component per used element

	/**
	 * Receives forwarded change notices and supplies the run name and fPart; a copy leaves it null
	 * until setOwner is called, and several methods read it without a null check.
	 */
	protected ModelContext owner;
	/**
	 * While false, notifyChange updates only the base class; constructors and both read methods
	 * clear it during bulk setup and restore it at the end.
	 */
	protected boolean notifyEnabled;

	/**
	 * Sets defaults for the public constructor; basinModel is still null here, so this constructor
	 * is only used through this(), which assigns the model before setSelectedElement needs it.
	 */
	private OptimizeLocation()
	{
		elements = new Vector();
		selectedElement = null;
		timeWindow = null;
		valid = false;
		localFlowPattern = null;
		lossMethod = LossMethod2.UNSPECIFIED;
		missingFlow = new ParamValue(ParameterType2.PERCENT, unitSystem, 0.0);
		optimizer = new DefaultSearch();
		objectiveFunction = new ObjectiveFunction();
		components = new Vector();
	}

	public OptimizeLocation(BasinModel source, BasinElement2 element, ModelContext context)
	{
		this();
		// Muted so the initial selection's notices stay local; the unit system and owner are set
		// before setSelectedElement so parameters and notices find them in place.
		notifyEnabled = false;
		basinModel = source;
		unitSystem = basinModel.getUnitSystem();
		owner = context;
		setSelectedElement(element);
		notifyEnabled = true;
	}

	/** Copy constructor.  Creates identical copy of parameters except owner.
	 */
	public OptimizeLocation(OptimizeLocation source)
	{
		// Shares the source's basin model but builds its own element list, components and
		// parameter copies; owner stays null until setOwner.
		super(source);
		notifyEnabled = false;
		components = new Vector();
		basinModel = source.basinModel;
		unitSystem = source.unitSystem;
		owner = null;
		selectedElement = null;
		timeWindow = null;
		valid = false;
		// A separate pattern object is made from the source's, so later updates to one do not
		// touch the other's instance.
		if (source.localFlowPattern != null)
		{
			localFlowPattern = new LocalFlowPattern(source.localFlowPattern);
		}
		else
		{
			localFlowPattern = null;
		}
		lossMethod = source.lossMethod;
		missingFlow = new ParamValue(source.missingFlow);
		elements = new Vector();
		// Builds this instance's own element list so the copied parameters below bind to its
		// entries rather than the source's.
		setSelectedElement(source.getSelectedElement());
		// Each source parameter is duplicated, owned by this instance and bound to the entry with
		// the same name; with no match it is added unbound, which validate later reports unless it
		// targets all subbasins.
		for (BasinOptimizerParameter sourceParam : (Vector<BasinOptimizerParameter>)source.parameters)
		{
			BasinOptimizerParameter newParam = new BasinOptimizerParameter(sourceParam);
			newParam.setOwner(this);
			Iterator iterator = elements.iterator();
			while (iterator.hasNext())
			{
				BasinElement2 element = (BasinElement2)iterator.next();
				if (ModelSettings.getNameComparator().equals(element.getName(), sourceParam.getElementName()))
				{
					// found matching element
					newParam.setElement(element);
					break;
				}
			}
			parameters.add(newParam);
		}
		notifyEnabled = true;
	}

	/**
	 * Frees in order: the grid computer, each component's handler, then every used element; owner
	 * is cleared before super.release so nothing further is forwarded.
	 */
	@Override
	public void release()
	{
		if (timeWindow != null)
		{
			timeWindow.dispose();
			timeWindow = null;
		}
		localFlowPattern = null;
		int numberComponents = components.size();
		for (int i = 0; i < numberComponents; ++i)
		{
			((BasinVisitor)components.get(i)).releaseHandler();
		}
		components.clear();
		if (elements != null)
		{
			int size = elements.size();
			for (int i = 0; i < size; ++i)
			{
				((BasinElement2)elements.get(i)).dispose();
			}
			elements.clear();
		}
		owner = null;
		super.release();
	}


	/**
	 * The base class records the change first; the owner hears of it only when one is set and
	 * notices are enabled.
	 */
	@Override
	public void notifyChange(String fPart, boolean anyPart)
	{
		super.notifyChange(fPart, anyPart);
		if (owner != null && notifyEnabled)
		{
			owner.notifyChange(fPart, anyPart);
		}
	}

	/**
	 * Returns true at once when the base reports initialized; otherwise, only when anyPart is set,
	 * true if any used element lacks data for the owner's fPart. An empty list or anyPart false
	 * gives false. The element loop reads owner, so a context must be set for that path.
	 */
	public boolean hasStaleElements(boolean anyPart)
	{
		if (super.isInitialized())
		{
			return true;
		}
		else
		{
			if (anyPart && elements != null && elements.size() > 0)
			{
				Iterator iterator = elements.iterator();
				while (iterator.hasNext())
				{
					BasinElement2 element = (BasinElement2)iterator.next();
					if (element.hasMissingData(owner.getFPart()))
					{
						return true;
					}
				}
				// if we haven't returned true yet, all used elements have valid results
				return false;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * The base's modified flag wins; otherwise, with anyPart set, true as soon as one used element
	 * reports a change, and false for an empty list.
	 */
	public boolean hasModifiedElements(boolean anyPart)
	{
		if (super.isModified())
		{
			return true;
		}
		else
		{
			if (anyPart && elements != null && elements.size() > 0)
			{
				Iterator iterator = elements.iterator();
				while (iterator.hasNext())
				{
					BasinElement2 element = (BasinElement2)iterator.next();
					if (element.isChanged())
					{
						return true;
					}
				}
				// if we haven't returned true yet, no used element has changed
				return false;
			}
			else
			{
				return false;
			}
		}
	}

	/** Selects the element with the given name.  Returns -1 without a basin
	 *	model and -2 if the model has no such element.
	 */
	public int selectElementNamed(String name)
	{
		// Looks the name up in the whole basin model, not only the used elements, then returns
		// setSelectedElement's status for a found element.
		if (basinModel != null)
		{
			BasinElement2 element = basinModel.getElement(name);
			if (element != null)
			{
				return setSelectedElement(element);
			}
			else
			{
				return -2;
			}
		}
		else
		{
			return -1;
		}
	}

	public int getSelectedIndex()
	{
		// Re-runs the full selection for the current element, which disposes and rebuilds
		// elements, components and parameter bindings and fires change notices; returns 0 when
		// nothing is selected.
		int status = 0;
		if (selectedElement != null)
		{
			status = setSelectedElement(selectedElement);
		}
		return status;
	}

	/** Renames the selected element and the first used element named "oldName".
	 */
	protected void renameElement(String oldName, String newName)
	{
		// The selected element is also an entry of elements, so renaming it first changes that
		// entry as well; the list scan then stops at the first entry still named oldName.
		if (selectedElement != null)
		{
			if (ModelSettings.getNameComparator().equals(selectedElement.getName(), oldName))
			{
				selectedElement.setName(newName);
			}
		}
		if (elements != null)
		{
			if (elements.size() > 0)
			{
				Iterator iterator = elements.iterator();
				while (iterator.hasNext())
				{
					BasinElement2 element = (BasinElement2)iterator.next();
					if (ModelSettings.getNameComparator().equals(element.getName(), oldName))
					{
						element.setName(newName);
						break;
					}
				}
			}
		}
		// Change evaluation runs even when no name matched.
		evaluateChanges("", true);
	}

	/** Change to a new element, rebuilding the list of connected elements and
	 *	their components after releasing the previous ones.
	 */
	public int setSelectedElement(BasinElement2 element)
	{
		int status = 0;
		// Old used elements are disposed before the list is replaced, except one equal to the new
		// selection.
		Iterator elemIter = elements.iterator();
		while (elemIter.hasNext())
		{
			BasinElement2 current = (BasinElement2)elemIter.next();
			if (!element.equals(current))
			{
				// don't free user-selected element
				current.dispose();
			}
		}
		// Each old component's handler is released before the list is cleared, because the
		// components are rebuilt for the new element list below.
		if (components.size() > 0)
		{
			for (int i = 0; i < components.size(); ++i)
			{
				((BasinVisitor)components.get(i)).releaseHandler();
			}
			components.clear();
		}

		// The new list comes from the basin model's copyUpstreamElements for the given element;
		// everything below works on this list.
		elements = basinModel.copyUpstreamElements(element, true);

		// When no gridded subbasin is found, timeWindow keeps whatever it held before.
		elemIter = elements.iterator();
		while (elemIter.hasNext())
		{
			BasinElement2 current = (BasinElement2)elemIter.next();
			if (current.getElementType().equals(ElementType.SUBBASIN))
			{
				if (((Subbasin2)current).isGridded())
				{
					// A single grid computer serves all subbasins, so the search stops at the
					// first gridded subbasin.
					if (timeWindow != null)
					{
						timeWindow.dispose();
					}
					timeWindow = new BasinComputer();
					break;
				}
			}
		}

		// One component per element, chosen by element type and built on the basin model's element
		// of the same name rather than the list entry; types without a branch get none.
		BasinVisitor comp = null;
		elemIter = elements.iterator();
		while (elemIter.hasNext())
		{
			BasinElement2 current = (BasinElement2)elemIter.next();
			comp = null;
			// selectedElement is repointed to the list entry with the same name, so later computes
			// use the list's instance; with no match it keeps its old value.
			if (ModelSettings.getNameComparator().compare(current.getName(), element.getName()) == 0)
			{
				selectedElement = current;
			}

			if (current.getElementType().equals(ElementType.DIVERSION))
			{
				comp = new LinkedBasinListener(this,
					(DiversionElement2)basinModel.getElement(current.getName()), this);
			}
			else if (current.getElementType().equals(ElementType.JUNCTION))
			{
				comp = new SubbasinOptimizer(this,
					(Junction2)basinModel.getElement(current.getName()), this);
			}
			else if (current.getElementType().equals(ElementType.REACH))
			{
				comp = new ModelEventAdapter(this,
					(SedimentReach)basinModel.getElement(current.getName()), this);
			}
			else if (current.getElementType().equals(ElementType.ROUTING_REACH))
			{
				comp = new ProjectListener2(this,
					(RoutingReach)basinModel.getElement(current.getName()), this);
			}
			else if (current.getElementType().equals(ElementType.GAGE))
			{
				comp = new ModelBasinListener(
					(GagedFlowElement)basinModel.getElement(current.getName()), this);
			}
			else if (current.getElementType().equals(ElementType.SUBBASIN))
			{
				comp = new BasinEventAdapter(this,
					(Subbasin2)basinModel.getElement(current.getName()), this);
			}
			else if (current.getElementType().equals(ElementType.SINK))
			{
				comp = new RoutingOptimizer(this,
					(Sink)basinModel.getElement(current.getName()), this);
			}
			if (comp != null)
			{
				components.add(comp);
			}
		}

		// Walks parameters from the end because removeParameterEntry deletes from the same vector,
		// so lower indices stay valid. A parameter whose element name is not upstream of the
		// selection is removed with a removal event; the others rebind to the new list entry of
		// that name.
		if ((parameters.size() > 0))
		{
			BasinOptimizerParameter param = null;
			for (int i = parameters.size() - 1; i >= 0; --i)
			{
				param = (BasinOptimizerParameter)parameters.elementAt(i);
				String name = param.getElementName();
				if (selectedElement.hasUpstreamNamed(name))
				{
					Iterator iterator = elements.iterator();
					while (iterator.hasNext())
					{
						BasinElement2 element2 = (BasinElement2)iterator.next();
						if (ModelSettings.getNameComparator().equals(element2.getName(), name))
						{
							param.setElement(element2);
							break;
						}
					}
				}
				else
				{
					removeParameterEntry(param);
				}
			}
		}
		evaluateChanges("", true);
		notifyChange("", true);
		// status is never changed in this method, so callers always get 0.
		return status;
	}

	public BasinOptimizerParameter addParameter(String name, String paramName, boolean intl)
	{
		// Appends at the end; insertParameter holds the duplicate and failure rules.
		return insertParameter(name, paramName, parameters.size(), intl);
	}

	public BasinOptimizerParameter insertParameter(String name, String paramName, int index, boolean intl)
	{
		// A parameter with the same element and parameter names under the name comparator is
		// returned as it stands and no event fires; adding "R1" with "Lag" twice yields the same
		// object.
		if ((name != null && name.length() > 0)
				&& (paramName != null && paramName.length() > 0))
		{
			Iterator iterator = parameters.iterator();
			while (iterator.hasNext())
			{
				BasinOptimizerParameter param = (BasinOptimizerParameter)iterator.next();
				if ((ModelSettings.getNameComparator().compare(param.getElementName(), name) == 0)
						&& (ModelSettings.getNameComparator().compare(param.getParamName(), paramName) == 0))
				{
					// exact match!  Just return what is already there
					return param;
				}
			}
		}

		// The new parameter is inserted before it is checked, so every failure path below removes
		// it again; listeners hear only of successful adds.
		BasinOptimizerParameter param = new BasinOptimizerParameter(unitSystem);
		param.setOwner(this);
		parameters.add(index, param);
		BasinElement2 element = null;
		if (name != null && name.length() > 0)
		{
			// The localized label is matched exactly when intl is true, the literal English text
			// case-insensitively otherwise. lossMethod is read from the first subbasin only while
			// UNSPECIFIED; once set it stays.
			if ((intl && name.compareTo(Messages.getMessage("Optparam_ALL_SUBBASINS")) == 0)
					|| (!intl && name.equalsIgnoreCase("All Subbasins")))
			{
				// special case for "All Subbasins"
				if (lossMethod.equals(LossMethod2.UNSPECIFIED))
				{
					Iterator iterator = elements.iterator();
					while (iterator.hasNext())
					{
						BasinElement2 element2 = (BasinElement2)iterator.next();
						if (element2.getElementType().equals(ElementType.SUBBASIN))
						{
							lossMethod = ((Subbasin2)element2).getLossRateMethod();
							break;
						}
					}
				}
				param.setTypes(ParameterKind.LOSS, lossMethod);
				param.setAllSubbasins(true);
				if (param.loadParameter(paramName, intl) != 0)
				{
					// unable to apply parameter
					parameters.remove(param);
					return null;
				}
				else
				{
					syncParameters();
					fireParameterAdded(param);
					return param;
				}
			}
			// The loop nulls element on each miss, so after it element is non-null only when a
			// used element matched and its parameter loaded.
			Iterator iterator = elements.iterator();
			while (iterator.hasNext())
			{
				element = (BasinElement2)iterator.next();
				if (ModelSettings.getNameComparator().compare(element.getName(), name) == 0)
				{
					param.setElement(element);
					if (param.loadParameter(paramName, intl) != 0)
					{
						// unable to apply parameter
						parameters.remove(param);
						return null;
					}
					break;
				}
				else
				{
					element = null;
				}
			}
			// No used element matched: error 10770 names the requested element and the selection,
			// and the inserted parameter is withdrawn.
			if (element == null)
			{
				Object[] args = new Object[2];
				args[0] = name;
				args[1] = selectedElement.getName();
				ErrorProcessor.notifyError(10770, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				parameters.remove(param);
				return null;
			}
		}
		// A null or empty name also reaches here, leaving an unbound parameter at index that
		// validate later reports.
		syncParameters();
		fireParameterAdded(param);
		return param;
	}

	public void setParameter(BasinOptimizerParameter param, String name, String paramName, boolean intl)
	{
		if (param == null)
		{
			return;
		}
		// For the no-change test, the localized "All Subbasins" label is mapped to the literal
		// text stored as the element name.
		String paramToSet = name;
		if (intl && name != null && name.compareTo(Messages.getMessage("Optparam_ALL_SUBBASINS")) == 0)
		{
			paramToSet = "All Subbasins";
		}
		// Returns early when both the element name and the parameter type already match, so no
		// sync runs.
		ParameterSelection paramSpec = param.findParamType(paramName, intl);
		if ((param.getElementName() != null
				&& ModelSettings.getNameComparator().equals(param.getElementName(), paramToSet))
				&& (param.getParamType() != null && paramSpec != null
				&& param.getParamType().equals(paramSpec)))
		{
			// no change
			return;
		}
		// In localized mode a half-filled entry is left alone: with no element yet, an empty or
		// "no element" label is ignored; with an element but no parameter, an empty or "no
		// parameter" label for the same element is ignored.
		if (intl)
		{
			if (param.getElementName() == null
					|| (param.getElementName().length() < 1))
			{
				if ((name == null || name.length() < 1)
						|| (name.compareTo(Messages.getMessage("OptParm_NoElement")) == 0))
				{
					// still not set
					return;
				}
			}
			else if ((param.getParamName() == null || param.getParamName().length() < 1)
						&& (paramName == null || paramName.length() < 1
						|| paramName.compareTo(Messages.getMessage("OptParm_NoParameter")) == 0))
			{
				if (ModelSettings.getNameComparator().equals(param.getElementName(), name))
				{
					// skip until both field are set
					return;
				}
			}
		}
		if (name != null && name.length() > 0)
		{
			BasinElement2 element = null;
			// Unlike insertParameter, this refreshes lossMethod from the first subbasin every
			// time; no listener event fires, only syncParameters on success.
			if ((intl && name.compareTo(Messages.getMessage("Optparam_ALL_SUBBASINS")) == 0)
					|| (!intl && name.equalsIgnoreCase("All Subbasins")))
			{
				// special case for "All Subbasins"
				Iterator iterator = elements.iterator();
				while (iterator.hasNext())
				{
					element = (BasinElement2)iterator.next();
					if (element.getElementType().equals(ElementType.SUBBASIN))
					{
						lossMethod = ((Subbasin2)element).getLossRateMethod();
						break;
					}
				}
				param.setTypes(ParameterKind.LOSS, lossMethod);
				param.setAllSubbasins(true);
				if (param.loadParameter(paramName, intl) != 0)
				{
					// unable to apply parameter
					return;
				}
				else
				{
					syncParameters();
					return;
				}
			}
			// The "no element" label unbinds the parameter and clears its parameter selection.
			if (intl && name.compareTo(Messages.getMessage("OptParm_NoElement")) == 0)
			{
				param.setElement((BasinElement2)null);
				param.loadParameter(null, true);
				return;
			}
			// The matching used element is bound, its parameter loaded and the parameters synced;
			// the loop nulls element on each miss.
			Iterator iterator = elements.iterator();
			while (iterator.hasNext())
			{
				element = (BasinElement2)iterator.next();
				if (ModelSettings.getNameComparator().compare(element.getName(), name) == 0)
				{
					param.setElement(element);
					param.loadParameter(paramName, intl);
					syncParameters();
					break;
				}
				else
				{
					element = null;
				}
			}
			// Reports 10770 for an unknown name unless the name equals the "no parameter" label;
			// the parameter keeps its former settings.
			if (element == null && name.compareTo(Messages.getMessage("OptParm_NoParameter")) != 0)
			{
				Object[] args = new Object[2];
				args[0] = name;
				args[1] = selectedElement.getName();
				ErrorProcessor.notifyError(10770, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				return;
			}
		}
	}

	/**
	 * The loop nulls param on each miss, so it is non-null only on a match of both names; returns
	 * -1 without one, otherwise removeParameterEntry's result.
	 */
	public int removeParameterByName(String name, String paramName)
	{
		BasinOptimizerParameter param = null;
		Iterator iterator = parameters.iterator();
		while (iterator.hasNext())
		{
			param = (BasinOptimizerParameter)iterator.next();
			if ((ModelSettings.getNameComparator().compare(param.getElementName(), name) == 0)
					&& (ModelSettings.getNameComparator().compare(param.getParamName(), paramName) == 0))
			{
				break;
			}
			else
			{
				param = null;
			}
		}
		if (param != null)
		{
			return removeParameterEntry(param);
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Removes through the iterator so the vector is not changed behind the loop. Listeners are
	 * detached before syncParameters and the removal event, so the removed parameter no longer
	 * reports changes. Returns 0, or -1 when param is absent.
	 */
	private int removeParameterEntry(BasinOptimizerParameter param)
	{
		Iterator iterator = parameters.iterator();
		while (iterator.hasNext())
		{
			BasinOptimizerParameter currentParam = (BasinOptimizerParameter)iterator.next();
			if (currentParam.equals(param))
			{
				iterator.remove();
				currentParam.detachListeners();
				syncParameters();
				fireParameterRemoved(currentParam);
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Returns -1 for an index outside 0 to size-1 and -2 for a null slot.
	 */
	public int removeParameterAt(int index)
	{
		if (index >= 0 && index < parameters.size())
		{
			BasinOptimizerParameter param = (BasinOptimizerParameter)(parameters.get(index));
			if (param != null)
			{
				return removeParameterEntry(param);
			}
			return -2;
		}
		else
		{
			return -1;
		}
	}

	public void clearParameters()
	{
		if (parameters == null || parameters.size() == 0)
		{
			return;
		}
		// Iterates a clone because each removeParameterEntry deletes from parameters; one removal
		// event fires per parameter.
		Vector paramClone = (Vector)parameters.clone();
		Enumeration enumeration = paramClone.elements();
		while (enumeration.hasMoreElements())
		{
			BasinOptimizerParameter param =
				(BasinOptimizerParameter)enumeration.nextElement();
			removeParameterEntry(param);
		}
	}

	public BasinOptimizerParameter getParameter(int index)
	{
		BasinOptimizerParameter param = null;
		// Only the upper bound is checked: an index at or past size returns null, so callers must
		// pass a non-negative index.
		if (index < parameters.size())
		{
			param = (BasinOptimizerParameter)(parameters.get(index));
		}
		return param;
	}

	private LocalFlowPattern createLocalFlowPattern()
	{
		// Always clears the current pattern first. Returns null with no message when nothing is
		// selected, and posts 10771 when the selection is not a REACH.
		localFlowPattern = null;
		if (selectedElement != null)
		{
			if (!selectedElement.getElementType().equals(ElementType.REACH))
			{
				// Only Reach elements may have local flow pattern
				ErrorProcessor.notifyError(10771, (Object[])null,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			else
			{
				localFlowPattern = new LocalFlowPattern((SedimentReach)selectedElement);
			}
		}
		return localFlowPattern;
	}

	/** Passes the meteorology source to the grid computer and to every used subbasin.
	 */
	protected void setSourceData(hms.model.precip.BasinModel source)
	{
		if (timeWindow != null)
		{
			timeWindow.setOwner(source);
		}
		// Only SUBBASIN entries get the source; other element types are skipped.
		int size = elements.size();
		for (int i = 0; i < size; ++i)
		{
			BasinElement2 element = (BasinElement2)elements.get(i);
			if (element.getElementType().equals(ElementType.SUBBASIN))
			{
				((Subbasin2)element).linkMeteorology(source);
			}
		}
	}

	/** Set Missing Flow percent
	 */
	public int setMissingFlowText(String value)
	{
		// Compares the current value's text with the new text through the name comparator, so text
		// equal under it fires nothing. Otherwise parseValue's status is returned after listeners
		// are told, even when parsing failed.
		if (ModelSettings.getNameComparator().compare(missingFlow.getHecValue().toString(), value) == 0)
		{
			// no change
			return 0;
		}
		else
		{
			int status = missingFlow.parseValue(value);
			fireDataChanged();
			return status;
		}
	}

	/** Set Missing Flow percent
	 */
	public int setMissingFlow(HecDouble value)
	{
		// An equal HecDouble means no event; otherwise setHecValue's status is returned and
		// listeners get dataChanged.
		if (missingFlow.getHecValue().equals(value))
		{
			// no change
			return 0;
		}
		else
		{
			int status = missingFlow.setHecValue(value);
			fireDataChanged();
			return status;
		}
	}

	/** Applies the label to every used element.
	 */
	public void applyToElements( String methodName )
	{
		int size = getElements().size();
		for ( int i= 0; i < size; i++)
		{
			// getElements returns the live list, so this reaches the same entries the compute
			// loops use.
			BasinElement2 element = ((BasinElement2)(getElements()).get(i));
			
			element.setFPart( methodName );			
		}
		
	}

	
	/** Apply time window values to every used element.
	 */
	public void applyTimeWindow( HecTime startTime, HecTime endTime, int dataInterval )
	{
		int size = getElements().size();
		for ( int i= 0; i < size; i++)
		{
			BasinElement2 element = ((BasinElement2)(getElements()).get(i));
			
			// The same start, end and interval go to each used element; the grid computer is not
			// touched here.
			element.setTimeWindow( startTime, endTime, dataInterval);
			
		}

		
	}
	
	protected void setOwner(ModelContext owner)
	{
		this.owner = owner;
	}

	@Override
	protected int setValue(String value)
	{
		// Only after a successful parse, a non-negative objective marks the location valid and
		// shows one decimal; a negative value leaves valid as it was.
		int status = super.setValue(value);
		if (status == 0)
		{
			if (objectiveValue.value() >= 0.)
			{
				valid = true;
				objectiveValue.setPrecision(1);
			}
		}
		return status;
	}

	@Override
	public String getSelectedName()
	{
		// An empty string stands for no selection.
		String name = "";
		if (selectedElement != null)
		{
			name = selectedElement.getName();
		}
		return name;
	}

	public BasinElement2 findElement(String name)
	{
		BasinElement2 element = null;
		// Returns null for a null or empty list; the loop nulls element on each miss so only a
		// name match survives.
		if (elements == null || elements.size() < 1)
		{
			return element;
		}

		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			element = (BasinElement2)iterator.next();
			if (ModelSettings.getNameComparator().equals(element.getName(), name))
			{
				break;
			}
			else
			{
				element = null;
			}
		}
		return element;
	}

	public List getElements()
	{
		// The live list is returned, so callers that change it alter what the compute loops walk.
		return elements;
	}

	public BasinElement2 getSelectedElement()
	{
		return selectedElement;
	}

	/** The element whose results the trial's graphs read: the one whose flow it fits. */
	public String getSourceKey()
	{
		return selectedElement == null ? "" : selectedElement.getName();
	}

	public BasinModel getBasin()
	{
		return basinModel;
	}

	public ParamValue getMissingFlow()
	{
		return missingFlow;
	}

	/** Returns false if any used element reports "time" as before its data.
	 */
	public boolean isTimeAvailable(HecTime time, String fPart)
	{
		// An empty list gives true; the scan stops at the first element that reports the time as
		// before its data.
		boolean available = true;
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			BasinElement2 element = (BasinElement2)iterator.next();
			if (element.isBeforeData(time, fPart))
			{
				available = false;
				break;
			}
		}
		return available;
	}

	/** Return element with the specified name.
	 */
	public BasinElement2 getElementNamed(String name)
	{
		// Same result as findElement but without its null-list guard, so elements must be
		// non-null.
		BasinElement2 element = null;
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			element = (BasinElement2)iterator.next();
			if (ModelSettings.getNameComparator().equals(element.getName(), name))
			{
				// found element
				return element;
			}
		}
		return null;
	}

	public Vector getRoutedElementNames()
	{
		// Collects REACH and SUBBASIN names in list order and appends the localized "All
		// Subbasins" label last when at least one subbasin exists; a list J1, S1, R1, S2 gives S1,
		// R1, S2 and the label.
		ElementType type = ElementType.UNSPECIFIED;
		BasinElement2 element = null;
		boolean hasSubbasins = false;
		Vector names = new Vector();
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			element = (BasinElement2)iterator.next();
			type = element.getElementType();
			if (type.equals(ElementType.REACH) || type.equals(ElementType.SUBBASIN))
			{
				names.add(element.getName());
			}
			if (type.equals(ElementType.SUBBASIN))
			{
				hasSubbasins = true;
			}
		}
		if (hasSubbasins)
		{
			names.add(Messages.getMessage("Optparam_ALL_SUBBASINS"));
		}
		return names;
	}

	public Vector getOptimizedParameterLabels(String name)
	{
		Vector labels = new Vector();

		BasinElement2 element = null;
		ElementType type = ElementType.UNSPECIFIED;
		// For the localized "All Subbasins" label, canopy, surface and loss methods are read from
		// the first subbasin and stay in the fields afterwards; the scaling labels come back in
		// fixed order, unsorted, or null when none apply.
		if (name.equalsIgnoreCase(Messages.getMessage("Optparam_ALL_SUBBASINS")))
		{
			// special case--find first element for defaults
			Iterator iterator = elements.iterator();
			while (iterator.hasNext())
			{
				element = (BasinElement2)iterator.next();
				if (element.getElementType().equals(ElementType.SUBBASIN))
				{
					smaCanopyMethod = ((Subbasin2)element).getCanopyMethod();
					smaSurfaceMethod = ((Subbasin2)element).getSurfaceMethod();
					lossMethod = ((Subbasin2)element).getLossRateMethod();
					break;
				}
			}

			if (smaCanopyMethod.equals(CanopyType.SMA))
			{
				labels.add(Messages.getMessage("Optparam_SMA_CAN_INIT_PCT_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_CAN_CAPACITY_SF"));
			}
			if (smaSurfaceMethod.equals(SurfaceType.SMA))
			{
				labels.add(Messages.getMessage("Optparam_SMA_SURF_INIT_PCT_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_SURF_CAPACITY_SF"));
			}
			if (lossMethod.equals(LossMethod2.INITIAL_CONSTANT))
			{
				labels.add(Messages.getMessage("Optparam_INIT_LOSS_SF"));
				labels.add(Messages.getMessage("Optparam_CONST_RATE_SF"));
			}
			else if (lossMethod.equals(LossMethod2.EXPONENTIAL))
			{
				labels.add(Messages.getMessage("Optparam_EXP_INITIAL_RANGE_SF"));
				labels.add(Messages.getMessage("Optparam_EXP_K_ZERO_SF"));
				labels.add(Messages.getMessage("Optparam_EXP_K_RATIO_SF"));
				labels.add(Messages.getMessage("Optparam_EXP_PRCP_EXP_SF"));
			}
			else if (lossMethod.equals(LossMethod2.SCS))
			{
				labels.add(Messages.getMessage("Optparam_SCS_IA_SF"));
				labels.add(Messages.getMessage("Optparam_SCS_CN_SF"));
			}
			else if (lossMethod.equals(LossMethod2.SMITH_PARLANGE))
			{
				labels.add(Messages.getMessage("Optparam_SP_INITIAL_CONTENT_SF"));
				labels.add(Messages.getMessage("Optparam_SP_RESIDUAL_CONTENT_SF"));
				labels.add(Messages.getMessage("Optparam_SP_SATURATED_CONTENT_SF"));
				labels.add(Messages.getMessage("Optparam_SP_BUBBLE_PRESSURE_SF"));
				labels.add(Messages.getMessage("Optparam_SP_PORE_DISTRIBUTION_SF"));
				labels.add(Messages.getMessage("Optparam_SP_HYDR_COND_SF"));
				labels.add(Messages.getMessage("Optparam_SP_BETA_ZERO_SF"));
			}
			else if (lossMethod.equals(LossMethod2.GREEN_AND_AMPT))
			{
				labels.add(Messages.getMessage("Optparam_INIT_LOSS_SF"));
				labels.add(Messages.getMessage("Optparam_GA_MOIST_DEFICIT_SF"));
				labels.add(Messages.getMessage("Optparam_GA_WET_FRONT_SUCT_SF"));
				labels.add(Messages.getMessage("Optparam_GA_HYDR_COND_SF"));
			}
			else if (lossMethod.equals(LossMethod2.DEFICIT_CONSTANT))
			{
				labels.add(Messages.getMessage("Optparam_DC_PERC_RATE_SF"));
				labels.add(Messages.getMessage("Optparam_DC_INIT_DEFICIT_SF"));
				labels.add(Messages.getMessage("Optparam_DC_MAX_DEFICIT_SF"));
				labels.add(Messages.getMessage("Optparam_DC_RECOVERY_FACT_SF"));
			}
			else if (lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))
			{
			}
			else if (lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
			{
				labels.add(Messages.getMessage("Optparam_SMA_SOIL_INIT_PCT_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_SOIL_CAPACITY_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_TEN_ZONE_CAP_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_INFIL_RATE_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_SOIL_PERC_RATE_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW1_INIT_PCT_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW1_CAPACITY_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW1_PERC_RATE_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW1_STOR_COEF_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW2_INIT_PCT_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW2_CAPACITY_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW2_PERC_RATE_SF"));
				labels.add(Messages.getMessage("Optparam_SMA_GW2_STOR_COEF_SF"));
			}
			if (labels.size() == 0)
			{
				// no parameters to optimize
				return null;
			}
			return labels;
		}

		// For a named element, type stays UNSPECIFIED when no entry matches, so the result is
		// null.
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			element = (BasinElement2)iterator.next();
			if (ModelSettings.getNameComparator().compare(element.getName(), name) == 0)
			{
				type = element.getElementType();
				break;
			}
		}
		if (type.equals(ElementType.SUBBASIN))
		{
			CanopyType canopy = ((Subbasin2)element).getCanopyMethod();
			SurfaceType surface = ((Subbasin2)element).getSurfaceMethod();
			LossMethod2 loss = ((Subbasin2)element).getLossRateMethod();
			TransformMethod transform = ((Subbasin2)element).getTransformMethod();
			BaseflowMethod baseflow = ((Subbasin2)element).getBaseflowMethod();
			// planes is 2 when the kinematic-wave transform has plane 2 enabled, 1 for kinematic
			// wave otherwise and 0 for other transforms. With planes above 0 each canopy, surface
			// and loss label gets " (1)", and with 2 a " (2)" set follows; with 0 the plain labels
			// are used. Initial and constant loss with two planes yields four labels.
			int planes = 0;

			if (transform.equals(TransformMethod.kinematicWave))
			{
				if (((KinematicWaveReach)((Subbasin2)element).getTransform()).isPlaneEnabled(2))
				{
					planes = 2;	// 2 planes
				}
				else
				{
					planes = 1; // 1 plane
				}
			}
			if (canopy.equals(CanopyType.SMA))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_SMA_CAN_INIT_PCT") + " (1)");
						labels.add(Messages.getMessage("Optparam_SMA_CAN_CAPACITY") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_SMA_CAN_INIT_PCT") + " (2)");
						labels.add(Messages.getMessage("Optparam_SMA_CAN_CAPACITY") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_SMA_CAN_INIT_PCT"));
					labels.add(Messages.getMessage("Optparam_SMA_CAN_CAPACITY"));
				}
			}
			if (surface.equals(SurfaceType.SMA))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_SMA_SURF_INIT_PCT") + " (1)");
						labels.add(Messages.getMessage("Optparam_SMA_SURF_CAPACITY") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_SMA_SURF_INIT_PCT") + " (2)");
						labels.add(Messages.getMessage("Optparam_SMA_SURF_CAPACITY") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_SMA_SURF_INIT_PCT"));
					labels.add(Messages.getMessage("Optparam_SMA_SURF_CAPACITY"));
				}
			}
			if (loss.equals(LossMethod2.INITIAL_CONSTANT))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_INIT_LOSS") + " (1)");
						labels.add(Messages.getMessage("Optparam_CONST_RATE") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_INIT_LOSS") + " (2)");
						labels.add(Messages.getMessage("Optparam_CONST_RATE") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_INIT_LOSS"));
					labels.add(Messages.getMessage("Optparam_CONST_RATE"));
				}
			}
			else if (loss.equals(LossMethod2.EXPONENTIAL))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_EXP_INITIAL_RANGE") + " (1)");
						labels.add(Messages.getMessage("Optparam_EXP_K_ZERO") + " (1)");
						labels.add(Messages.getMessage("Optparam_EXP_K_RATIO") + " (1)");
						labels.add(Messages.getMessage("Optparam_EXP_PRCP_EXP") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_EXP_INITIAL_RANGE") + " (2)");
						labels.add(Messages.getMessage("Optparam_EXP_K_ZERO") + " (2)");
						labels.add(Messages.getMessage("Optparam_EXP_K_RATIO") + " (2)");
						labels.add(Messages.getMessage("Optparam_EXP_PRCP_EXP") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_EXP_INITIAL_RANGE"));
					labels.add(Messages.getMessage("Optparam_EXP_K_ZERO"));
					labels.add(Messages.getMessage("Optparam_EXP_K_RATIO"));
					labels.add(Messages.getMessage("Optparam_EXP_PRCP_EXP"));
				}
			}
			else if (loss.equals(LossMethod2.SMITH_PARLANGE))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_SP_INITIAL_CONTENT") + " (1)");
						labels.add(Messages.getMessage("Optparam_SP_RESIDUAL_CONTENT") + " (1)");
						labels.add(Messages.getMessage("Optparam_SP_SATURATED_CONTENT") + " (1)");
						labels.add(Messages.getMessage("Optparam_SP_HYDR_COND") + " (1)");
						labels.add(Messages.getMessage("Optparam_SP_BUBBLE_PRESSURE") + " (1)");
						labels.add(Messages.getMessage("Optparam_SP_PORE_DISTRIBUTION") + " (1)");
						labels.add(Messages.getMessage("Optparam_SP_BETA_ZERO") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_SP_INITIAL_CONTENT") + " (2)");
						labels.add(Messages.getMessage("Optparam_SP_RESIDUAL_CONTENT") + " (2)");
						labels.add(Messages.getMessage("Optparam_SP_SATURATED_CONTENT") + " (2)");
						labels.add(Messages.getMessage("Optparam_SP_HYDR_COND") + " (2)");
						labels.add(Messages.getMessage("Optparam_SP_BUBBLE_PRESSURE") + " (2)");
						labels.add(Messages.getMessage("Optparam_SP_PORE_DISTRIBUTION") + " (2)");
						labels.add(Messages.getMessage("Optparam_SP_BETA_ZERO") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_SP_INITIAL_CONTENT"));
					labels.add(Messages.getMessage("Optparam_SP_RESIDUAL_CONTENT"));
					labels.add(Messages.getMessage("Optparam_SP_SATURATED_CONTENT"));
					labels.add(Messages.getMessage("Optparam_SP_HYDR_COND"));
					labels.add(Messages.getMessage("Optparam_SP_BUBBLE_PRESSURE"));
					labels.add(Messages.getMessage("Optparam_SP_PORE_DISTRIBUTION"));
					labels.add(Messages.getMessage("Optparam_SP_BETA_ZERO"));
				}
			}
			else if (loss.equals(LossMethod2.SCS))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_SCS_IA") + " (1)");
						labels.add(Messages.getMessage("Optparam_SCS_CN") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_SCS_IA") + " (2)");
						labels.add(Messages.getMessage("Optparam_SCS_CN") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_SCS_IA"));
					labels.add(Messages.getMessage("Optparam_SCS_CN"));
				}
			}
			else if (loss.equals(LossMethod2.GRIDDED_SCS))
			{
				labels.add(Messages.getMessage("Optparam_SCS_IA_RATIO"));
				labels.add(Messages.getMessage("Optparam_SCS_POT_RETENTION_SF"));
			}
			else if (loss.equals(LossMethod2.GREEN_AND_AMPT))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_INIT_LOSS") + " (1)");
						labels.add(Messages.getMessage("Optparam_GA_MOIST_DEFICIT") + " (1)");
						labels.add(Messages.getMessage("Optparam_GA_WET_FRONT_SUCT") + " (1)");
						labels.add(Messages.getMessage("Optparam_GA_HYDR_COND") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_INIT_LOSS") + " (2)");
						labels.add(Messages.getMessage("Optparam_GA_MOIST_DEFICIT") + " (2)");
						labels.add(Messages.getMessage("Optparam_GA_WET_FRONT_SUCT") + " (2)");
						labels.add(Messages.getMessage("Optparam_GA_HYDR_COND") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_INIT_LOSS"));
					labels.add(Messages.getMessage("Optparam_GA_MOIST_DEFICIT"));
					labels.add(Messages.getMessage("Optparam_GA_WET_FRONT_SUCT"));
					labels.add(Messages.getMessage("Optparam_GA_HYDR_COND"));
				}
			}
			else if (loss.equals(LossMethod2.DEFICIT_CONSTANT))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_DC_PERC_RATE") + " (1)");
						labels.add(Messages.getMessage("Optparam_DC_INIT_DEFICIT") + " (1)");
						labels.add(Messages.getMessage("Optparam_DC_MAX_DEFICIT") + " (1)");
						labels.add(Messages.getMessage("Optparam_DC_RECOVERY_FACTOR") + " (1)");
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_DC_PERC_RATE") + " (2)");
						labels.add(Messages.getMessage("Optparam_DC_INIT_DEFICIT") + " (2)");
						labels.add(Messages.getMessage("Optparam_DC_MAX_DEFICIT") + " (2)");
						labels.add(Messages.getMessage("Optparam_DC_RECOVERY_FACTOR") + " (2)");
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_DC_PERC_RATE"));
					labels.add(Messages.getMessage("Optparam_DC_INIT_DEFICIT"));
					labels.add(Messages.getMessage("Optparam_DC_MAX_DEFICIT"));
					labels.add(Messages.getMessage("Optparam_DC_RECOVERY_FACTOR"));
				}
			}
			else if (loss.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))
			{
			}
			else if (loss.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT))
			{
				if (planes > 0)
				{
					if (planes > 0)
					{
						labels.add(Messages.getMessage("Optparam_SMA_SOIL_INIT_PCT") + " (1)");
						labels.add(Messages.getMessage("Optparam_SMA_SOIL_CAPACITY") + " (1)");
						labels.add(Messages.getMessage("Optparam_SMA_TEN_ZONE_CAPACITY") + " (1)");
						labels.add(Messages.getMessage("Optparam_SMA_INFIL_RATE") + " (1)");
						labels.add(Messages.getMessage("Optparam_SMA_SOIL_PERC_RATE") + " (1)");

						// GW1 labels appear only when GW1 maximum storage is set and positive, GW2
						// labels only when initial GW2 storage is set and positive; the loss
						// object is cast to DeficitConstantLoss3 for these reads.
						DeficitConstantLoss3 params = (DeficitConstantLoss3)((Subbasin2)element).getLossRate1();

						if (params.getGw1MaxStorage().isSet() && params.getGw1MaxStorage().getHecValue().value() > 0)
						{
							labels.add(Messages.getMessage("Optparam_SMA_GW1_INIT_PCT") + " (1)");
							labels.add(Messages.getMessage("Optparam_SMA_GW1_CAPACITY") + " (1)");
							labels.add(Messages.getMessage("Optparam_SMA_GW1_PERC_RATE") + " (1)");
							labels.add(Messages.getMessage("Optparam_SMA_GW1_STOR_COEF") + " (1)");
						}
						if (params.getInitialGw2Storage().isSet() && params.getInitialGw2Storage().getHecValue().value() > 0)
						{
							labels.add(Messages.getMessage("Optparam_SMA_GW2_INIT_PCT") + " (1)");
							labels.add(Messages.getMessage("Optparam_SMA_GW2_CAPACITY") + " (1)");
							labels.add(Messages.getMessage("Optparam_SMA_GW2_PERC_RATE") + " (1)");
							labels.add(Messages.getMessage("Optparam_SMA_GW2_STOR_COEF") + " (1)");
						}
					}
					if (planes == 2)
					{
						labels.add(Messages.getMessage("Optparam_SMA_SOIL_INIT_PCT") + " (2)");
						labels.add(Messages.getMessage("Optparam_SMA_SOIL_CAPACITY") + " (2)");
						labels.add(Messages.getMessage("Optparam_SMA_TEN_ZONE_CAPACITY") + " (2)");
						labels.add(Messages.getMessage("Optparam_SMA_INFIL_RATE") + " (2)");
						labels.add(Messages.getMessage("Optparam_SMA_SOIL_PERC_RATE") + " (2)");

						DeficitConstantLoss3 params = (DeficitConstantLoss3)((Subbasin2)element).getLossRate1();
						if (params.getGw1MaxStorage().isSet() && params.getGw1MaxStorage().getHecValue().value() > 0)
						{
							labels.add(Messages.getMessage("Optparam_SMA_GW1_INIT_PCT") + " (2)");
							labels.add(Messages.getMessage("Optparam_SMA_GW1_CAPACITY") + " (2)");
							labels.add(Messages.getMessage("Optparam_SMA_GW1_PERC_RATE") + " (2)");
							labels.add(Messages.getMessage("Optparam_SMA_GW1_STOR_COEF") + " (2)");
						}
						if (params.getInitialGw2Storage().isSet() && params.getInitialGw2Storage().getHecValue().value() > 0)
						{
							labels.add(Messages.getMessage("Optparam_SMA_GW2_INIT_PCT") + " (2)");
							labels.add(Messages.getMessage("Optparam_SMA_GW2_CAPACITY") + " (2)");
							labels.add(Messages.getMessage("Optparam_SMA_GW2_PERC_RATE") + " (2)");
							labels.add(Messages.getMessage("Optparam_SMA_GW2_STOR_COEF") + " (2)");
						}
					}
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_SMA_SOIL_INIT_PCT"));
					labels.add(Messages.getMessage("Optparam_SMA_SOIL_CAPACITY"));
					labels.add(Messages.getMessage("Optparam_SMA_TEN_ZONE_CAPACITY"));
					labels.add(Messages.getMessage("Optparam_SMA_INFIL_RATE"));
					labels.add(Messages.getMessage("Optparam_SMA_SOIL_PERC_RATE"));

					DeficitConstantLoss3 params = (DeficitConstantLoss3)((Subbasin2)element).getLossRate1();

					if (params.getGw1MaxStorage().isSet() && params.getGw1MaxStorage().getHecValue().value() > 0)
					{
						labels.add(Messages.getMessage("Optparam_SMA_GW1_INIT_PCT"));
						labels.add(Messages.getMessage("Optparam_SMA_GW1_CAPACITY"));
						labels.add(Messages.getMessage("Optparam_SMA_GW1_PERC_RATE"));
						labels.add(Messages.getMessage("Optparam_SMA_GW1_STOR_COEF"));
					}
					if (params.getInitialGw2Storage().isSet() && params.getInitialGw2Storage().getHecValue().value() > 0)
					{
						labels.add(Messages.getMessage("Optparam_SMA_GW2_INIT_PCT"));
						labels.add(Messages.getMessage("Optparam_SMA_GW2_CAPACITY"));
						labels.add(Messages.getMessage("Optparam_SMA_GW2_PERC_RATE"));
						labels.add(Messages.getMessage("Optparam_SMA_GW2_STOR_COEF"));
					}
				}
			}
			// Transform labels carry no plane suffix, except kinematic wave, which always lists
			// both planes and the main channel whatever planes holds.
			if (transform.equals(TransformMethod.snyder))
			{
				labels.add(Messages.getMessage("Optparam_SNYDER_TP"));
				labels.add(Messages.getMessage("Optparam_SNYDER_CP"));
			}
			else if (transform.equals(TransformMethod.clark))
			{
				labels.add(Messages.getMessage("Optparam_CLARK_TC"));
				labels.add(Messages.getMessage("Optparam_CLARK_R"));
			}
			else if (transform.equals(TransformMethod.modifiedClark))
			{
				labels.add(Messages.getMessage("Optparam_CLARK_TC"));
				labels.add(Messages.getMessage("Optparam_CLARK_R"));
			}
			else if (transform.equals(TransformMethod.scs))
			{
				labels.add(Messages.getMessage("Optparam_SCS_LAG"));
			}
			else if (transform.equals(TransformMethod.kinematicWave))
			{
				labels.add(Messages.getMessage("Optparam_MANNINGS_N") + " (1)");
				labels.add(Messages.getMessage("Optparam_MANNINGS_N") + " (2)");
				labels.add(Messages.getMessage("Optparam_MANNINGS_N") + " (main)");
			}
			// The baseflow's initial-rate flag chooses between the rate and flow label, and its
			// threshold flag between the ratio and flow label.
			if (baseflow.equals(BaseflowMethod.RECESSION))
			{
				FlowElement params = (FlowElement)((Subbasin2)element).getBaseflow();
				if (params.getInitialRateFlag().matches(Answer.YES))
				{
					labels.add(Messages.getMessage("Optparam_RECESS_INIT_RATE"));
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_RECESS_INIT_FLOW"));
				}
				labels.add(Messages.getMessage("Optparam_RECESS_CONST"));
				if (params.getThresholdFlag().matches(Answer.YES))
				{
					labels.add(Messages.getMessage("Optparam_RECESS_THRESHOLD_RATIO"));
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_RECESS_THRESHOLD_FLOW"));
				}
			}
			else if (baseflow.equals(BaseflowMethod.BOUSSINESQ))
			{
				GroundwaterParams params = (GroundwaterParams)((Subbasin2)element).getBaseflow();
				if (params.getInitialRateFlag().matches(Answer.YES))
				{
					labels.add(Messages.getMessage("Optparam_RECESS_INIT_RATE"));
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_RECESS_INIT_FLOW"));
				}
				labels.add(Messages.getMessage("Optparam_BOUSS_CONDT"));
				labels.add(Messages.getMessage("Optparam_BOUSS_POROS"));
				if (params.getThresholdFlag().matches(Answer.YES))
				{
					labels.add(Messages.getMessage("Optparam_RECESS_THRESHOLD_RATIO"));
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_RECESS_THRESHOLD_FLOW"));
				}
			}
			else if (baseflow.equals(BaseflowMethod.RECESSION))
			{
				RecessionBaseflowMethod params = (RecessionBaseflowMethod)((Subbasin2)element).getBaseflow();
				if (params.getInitialRateFlag().matches(Answer.YES))
				{
					labels.add(Messages.getMessage("Optparam_RECESS_INIT_RATE"));
				}
				else
				{
					labels.add(Messages.getMessage("Optparam_RECESS_INIT_FLOW"));
				}
				labels.add(Messages.getMessage("Optparam_RECESS_CONST"));
			}
			else if (baseflow.equals(BaseflowMethod.SMA))
			{
				// SMA baseflow adds its four reservoir labels only when its layer type is SMA.
				SmaBaseflow params = (SmaBaseflow)((Subbasin2)element).getBaseflow();
				if (params.getType().equals(LayerType.SMA))
				{
					labels.add(Messages.getMessage("Optparam_BF_RES1_NUM_STEPS"));
					labels.add(Messages.getMessage("Optparam_BF_RES1_STOR_COEF"));
					labels.add(Messages.getMessage("Optparam_BF_RES2_NUM_STEPS"));
					labels.add(Messages.getMessage("Optparam_BF_RES2_STOR_COEF"));
				}
			}
		}
		else if (type.equals(ElementType.REACH))
		{
			// Reach labels depend on the routing method; other methods add none.
			RouteType route = ((SedimentReach)element).getRoutingMethodType();
			if (route.equals(RouteType.MUSKINGUM_CUNGE))
			{
				labels.add(Messages.getMessage("Optparam_MUSK_K"));
				labels.add(Messages.getMessage("Optparam_MUSK_X"));
				labels.add(Messages.getMessage("Optparam_NUMBER_STEPS"));
			}
			else if (route.equals(RouteType.MODIFIED_PULS))
			{
				labels.add(Messages.getMessage("Optparam_NUMBER_STEPS"));
			}
			else if (route.equals(RouteType.KINEMATIC_WAVE))
			{
				labels.add(Messages.getMessage("Optparam_MANNINGS_N"));
			}
			else if (route.equals(RouteType.LAG))
			{
				labels.add(Messages.getMessage("Optparam_ROUTE_LAG"));
			}
		}
		// Element labels are sorted with the name comparator; an empty result becomes null.
		if (labels.size() == 0)
		{
			labels = null;
		}
		else
		{
			Collections.sort(labels, ModelSettings.getNameComparator());
		}
		return labels;
	}

	/** Fills the simulated and observed peak statistics of the selected element
	 *	and the current objective function value into "fitResult".
	 */
	private void computeObjective(FitResult fitResult)
	{
		// Reads results under the library's default fPart rather than the owner's, and needs owner
		// for the run name. Simulated and observed statistics fill fitResult, the objective is
		// copied from objectiveValue, and the series is released after use.
		String fPart = HecTimeSeriesBase.defaultFPart();
		if (selectedElement != null)
		{
			ResultSeries series = new ElementResultSeries(owner.getRunName(), selectedElement, fPart);
			if (series != null)
			{
				series.fillSimulated(fitResult.simulated);
				series.fillObserved(fitResult.observed);
				fitResult.objective = objectiveValue.value();
				series.release();
			}
		}
	}

	@Override
	public HecPairedData getPairedData()
	{
		// The base data is retagged with the owner's fPart, so owner must be set.
		HecPairedData data = super.getPairedData();
		data.setFPart(owner.getFPart());
		return data;
	}

	protected void setUnitSystem(int unittype)
	{
		// A no-op when the code is unchanged. Parameters and elements convert before unitSystem is
		// stored, then change notices fire.
		if (unitSystem != unittype)
		{
			Enumeration enumeration = parameters.elements();
			while (enumeration.hasMoreElements())
			{
				BasinOptimizerParameter param =
					(BasinOptimizerParameter)enumeration.nextElement();
				param.setUnitSystem(unittype);
			}
			Iterator iterator = elements.iterator();
			while (iterator.hasNext())
			{
				BasinElement2 element = (BasinElement2)iterator.next();
				element.setUnitSystem(unittype);
			}
			unitSystem = unittype;
			evaluateChanges("", true);
			notifyChange("", true);
		}
	}

	@Override
	public int validate()
	{
		// The missing-flow limit checks run in order and stop at the first failure: undefined,
		// outside its own range, then above 50 percent.
		int ecount = super.validate();
		Object[] args = null;
		if (!missingFlow.getHecValue().isDefined())
		{
			ErrorProcessor.notifyError(10772, args,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++ecount;
		}
		else if (missingFlow.checkRange() != 0)
		{
				ErrorProcessor.notifyError(10773, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++ecount;
		}
		else if (missingFlow.getDoubleValue() > 50.0)
		{
			ErrorProcessor.notifyError(10774, args,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++ecount;
		}

		if (selectedElement != null)
		{
			// Observed flow is computed on demand when the element has it but no series is loaded
			// yet.
			if (!selectedElement.hasObservedFlow())
			{
				args = new Object[1];
				args[0] = selectedElement.getName();
				ErrorProcessor.notifyError(10775, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++ecount;
			}
			else
			{
				HmsTimeSeries cd = selectedElement.getObservedFlow();
				if (cd == null)
				{
					selectedElement.computeObservedFlow();
					cd = selectedElement.getObservedFlow();
				}
				// Slots are whole intervals from the series start, with the start clamped at 0 and
				// the end at the last value. A 15-minute series starting at 60 with a window from
				// 120 to 300 gives startSlot 4, endSlot 16 and 13 slots.
				int interval = cd.interval();
				int startSlot = (startTime.value() - cd.startTime().value()) / interval;
				if (startSlot < 0) startSlot = 0;
				int endSlot = (endTime.value() - cd.startTime().value()) / interval;
				if (endSlot > (cd.getNumberValues() - 1)) endSlot = cd.getNumberValues() - 1;
				doubleArrayContainer cc = new doubleArrayContainer();
				// A read status of -1 leads to the percentage check; a status below -1 posts
				// 10777, and any other status skips the check.
				int status = cd.read(cc);
				if (status == -1)
				{
					int mcount = 0;
					int slotCount = endSlot - startSlot + 1;
					for (int i = startSlot; i <= endSlot; ++i)
					{
						// Only entries that differ from the constant count toward mcount. With 11
						// of 13 slots counted, dmiss is 100 - 84.6 = 15.4; a 10 percent limit
						// makes that an error, a 20 percent limit a note.
						if (cc.array[i] != -3.4028234663852886E38)
						{
							++mcount;
						}
					}
					double dmiss = 100.0 - ((double)mcount / (double)slotCount * 100.0);
					if (dmiss > missingFlow.getDoubleValue())
					{
						NumberFormat nf = NumberFormat.getInstance();
						nf.setMaximumFractionDigits(1);
						args = new Object[2];
						args[0] = nf.format(dmiss);
						args[1] = selectedElement.getName();
						ErrorProcessor.notifyError(10776, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						++ecount;
					}
					else if (dmiss > 0.0)
					{
						args = new Object[2];
						NumberFormat nf = NumberFormat.getInstance();
						nf.setMaximumFractionDigits(1);
						args[0] = nf.format(dmiss);
						args[1] = selectedElement.getName();
						ErrorProcessor.notifyError(10776, args,
							ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
					}
				}
				else if (status < -1)
				{
					args = new Object[1];
					args[0] = selectedElement.getName();
					ErrorProcessor.notifyError(10777, args, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
					++ecount;
				}
			}
		}

		// An empty parameter list counts as one error.
		if (parameters == null || parameters.size() < 1)
		{
			ErrorProcessor.notifyError(10783, (Object[])null,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++ecount;
		}
		// Parameter numbers in messages are one-based, so the third parameter is reported as 3. A
		// parameter bound to no element passes this check only when it targets all subbasins.
		for (int i = 0; i < parameters.size(); ++i)
		{
			BasinOptimizerParameter param = (BasinOptimizerParameter)parameters.get(i);
			if (!param.isAllSubbasins() && !param.hasElement())
			{
				args = new Object[1];
				args[0] = Integer.toString(i + 1);
				ErrorProcessor.notifyError(10784, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++ecount;
			}
			else if (!param.hasValidParam())
			{
				args = new Object[2];
				args[0] = param.getDisplayName();
				args[1] = Integer.toString(i + 1);
				ErrorProcessor.notifyError(10785, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++ecount;
			}
		}
		// Each used element's own error count is added to the total.
		BasinElement2 element = null;
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			element = (BasinElement2)iterator.next();
			ecount += element.validate();
		}
		return ecount;
	}

	/** Copies an edited element into the matching used element, rechecks the
	 *	parameters that refer to it and notifies listeners.
	 */
	private int replaceElement(BasinElement2 newElement)
	{
		int status = 0;
		BasinElement2 element = null;
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			element = (BasinElement2)iterator.next();
			// copyFrom writes into the used entry, so parameters bound to it see the new
			// configuration; the change notice names the new element even when nothing matched and
			// status stays 0.
			if (ModelSettings.getNameComparator().compare(element.getName(), newElement.getName()) == 0)
			{
				status = element.copyFrom(newElement);
				validateParametersFor(element);
				break;
			}
		}
		notifyChange(newElement.getName(), true);
		return status;
	}

	void validateParametersFor(BasinElement2 editElement)
	{
		// Iterates a clone because removeParameterByName deletes from parameters; only parameters
		// bound to the edited element's name are checked.
		Vector paramClone = (Vector)parameters.clone();
		Enumeration enumeration = paramClone.elements();
		while (enumeration.hasMoreElements())
		{
			BasinOptimizerParameter param = (BasinOptimizerParameter)enumeration.nextElement();
			if (ModelSettings.getNameComparator().compare(param.getElementName(), editElement.getName()) != 0)
			{
				continue;
			}

			// compare parameter's method to changed element's configuration, make sure
			// parameter type is consistent after changes
			boolean invalid = false;
			// A subbasin parameter becomes invalid when its loss, transform or baseflow method no
			// longer matches the edited element's method.
			if (editElement.getElementType().equals(ElementType.SUBBASIN))
			{
				Subbasin2 subbasin = (Subbasin2)editElement;

				if (param.getComponentType().equals(ParameterKind.LOSS))
				{
					if (!param.getLossMethod().equals(subbasin.getLossRate1().getMethod()))
					{
						invalid = true;
					}
				}
				else if (param.getComponentType().equals(ParameterKind.TRANSFORM))
				{
					if (!param.getTransformMethod().equals(subbasin.getTransform().getMethod()))
					{
						invalid = true;
					}

				}
				else if (param.getComponentType().equals(ParameterKind.BASEFLOW))
				{
					if (!param.getBaseflowMethod().equals(subbasin.getBaseflow().getMethod()))
					{
						invalid = true;
					}
					else if (param.getBaseflowMethod().equals(BaseflowMethod.RECESSION))
					{
						// For recession baseflow the parameter must fit the flags: initial flow is
						// dropped when the initial-rate flag is YES, initial rate when it is NO,
						// threshold flow when the threshold flag is YES and flow-to-peak when it
						// is NO.
						FlowElement recession = (FlowElement)subbasin.getBaseflow();
						if (param.getParamType().matches(ParameterType2.RECESSION_INITIAL_FLOW)
								&& recession.getInitialRateFlag().matches(Answer.YES))
						{
							invalid = true;
						}
						else if (param.getParamType().matches(ParameterType2.RECESSION_INITIAL_RATE)
								&& recession.getInitialRateFlag().matches(Answer.NO))
						{
							invalid = true;
						}
						else if (param.getParamType().matches(ParameterType2.RECESSION_THRESHOLD_FLOW)
								&& recession.getThresholdFlag().matches(Answer.YES))
						{
							invalid = true;
						}
						else if (param.getParamType().matches(ParameterType2.RECESSION_FLOW_TO_PEAK)
								&& recession.getThresholdFlag().matches(Answer.NO))
						{
							invalid = true;
						}
					}
					else if (param.getBaseflowMethod().equals(BaseflowMethod.RECESSION))
					{
						RecessionBaseflowMethod recession = (RecessionBaseflowMethod)subbasin.getBaseflow();
						if (param.getParamType().matches(ParameterType2.RECESSION_INITIAL_FLOW)
								&& recession.getInitialRateFlag().matches(Answer.YES))
						{
							invalid = true;
						}
						else if (param.getParamType().matches(ParameterType2.RECESSION_INITIAL_RATE)
								&& recession.getInitialRateFlag().matches(Answer.NO))
						{
							invalid = true;
						}
						else if (param.getParamType().matches(ParameterType2.RECESSION_THRESHOLD_FLOW))
						{
							invalid = true;
						}
						else if (param.getParamType().matches(ParameterType2.RECESSION_FLOW_TO_PEAK))
						{
							invalid = true;
						}
					}
				}

				// Invalid parameters are removed with note 10778 naming the element, variant and
				// run, so owner must be set.
				if (invalid)
				{
					Object[] args = new Object[3];
					args[0] = subbasin.getName();
					args[1] = param.getVariantName();
					args[2] = owner.getRunName();
					ErrorProcessor.notifyError(10778, args,
						ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
					removeParameterByName(param.getElementName(), param.getParamName());
				}
			}	// end Subbasin2 BasinElement2
			else if (editElement.getElementType().equals(ElementType.REACH))
			{
				// A route parameter is dropped with the same note when the reach's routing type no
				// longer matches it.
				SedimentReach reach = (SedimentReach)editElement;
				if (param.getComponentType().equals(ParameterKind.ROUTE)
						&& !param.getRouteMethod().equals(reach.getRoutingMethod().getRouteType()))
				{
					Object[] args = new Object[3];
					args[0] = reach.getName();
					args[1] = param.getVariantName();
					args[2] = owner.getRunName();
					ErrorProcessor.notifyError(10778, args,
						ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
					removeParameterByName(param.getElementName(), param.getParamName());
				}
			}		// end SedimentReach BasinElement2
		}
	}

	/** Applies each parameter's value to the used elements, computes them and
	 *	returns the status of computing the selected element.
	 */
	protected int prepareOptimization(boolean useStochastic)
	{
		// Disabled parameters apply their initial value and enabled ones their optimized step;
		// unset values are skipped.
		for (BasinOptimizerParameter param : (Vector<BasinOptimizerParameter>)parameters)
		{
			ParamValue value;
			if (param.isDisabled())
			{
				value = param.getValue();
			}
			else
			{
				value = param.getStep();
			}
			if (value.isSet())
			{
				param.applyValues(value, elements);
			}
		}
		int status = 0;
		// Every used element is computed from the start of a new HecTimeSeriesBase, stopping at
		// the first negative status; then the grid computer runs if it has cells, and the selected
		// element's compute status is returned.
		HecTimeSeriesBase tw = new HecTimeSeriesBase();
		HecTime windowTime = new HecTime(tw.startTime());
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			BasinElement2 element = (BasinElement2)iterator.next();
			status = element.computeFlow(windowTime, false);
			if (status < 0)
			{
				return status;
			}
		}
		if (timeWindow != null && timeWindow.getCellCount() > 0)
		{
			status = timeWindow.runSimulation(useStochastic, owner.getFPart());
			if (status < 0)
			{
				return status;
			}
		}
		return selectedElement.compute();
	}

	/*-------------------*/
	/* OPTIMIZE METHODS  */
	/*-------------------*/

	protected void evaluateParameters(boolean useStochastic)
	{
		// A one-slot activeParams makes evaluateObjective, which loops over activeCount entries,
		// apply only the parameter under test. After its sensitivity is computed around its
		// optimized value, that value is reapplied so the next parameter starts from the optimum.
		activeCount = 1;
		activeParams = new BasinOptimizerParameter[activeCount];
		for (BasinOptimizerParameter param : (Vector<BasinOptimizerParameter>)parameters)
		{
			if (!param.isDisabled() && !param.isStepParameter())
			{
				activeParams[0] = param;
				BoundedValue pv = new BoundedValue(param.getStep());
				param.computeSensitivity(objectiveFunction, pv, useStochastic);
				param.applyValues(param.getStep(), elements);
			}
			else
			{
				// Disabled and step parameters get an undefined sensitivity.
				HecDouble bd = new HecDouble();
				bd.setUndefined();
				param.setSensitivity(bd);
			}
			// An enabled parameter whose optimized value is above its maximum constraint gets
			// warning 10786, below its minimum 10787.
			if (!param.isDisabled())
			{
				if (param.getStep().isGreaterThan(param.getMaxValue()))
				{
					Object[] args = new Object[2];
					args[0] = param.getVariantName();
					args[1] = param.getDisplayName();
					ErrorProcessor.notifyError(10786, args,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else if (param.getStep().isLessThan(param.getMinValue()))
				{
					Object[] args = new Object[2];
					args[0] = param.getVariantName();
					args[1] = param.getDisplayName();
					ErrorProcessor.notifyError(10787, args,
						ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
			}
		}
		// activeParams is cleared but activeCount stays 1 until optimize recounts it.
		activeParams = null;
	}

	protected int checkTimeWindow()
	{
		// Without a grid computer this returns 0. The grid cell path is resolved against the base
		// directory; a negative prepareCells status is passed back, any other becomes 0.
		int status = 0;
		if (timeWindow != null)
		{
			String path = ModelSettings.getBaseDirectory();
			path = HmsUtil.resolvePath(path, basinModel.getGridCellPath());
			status = timeWindow.prepareCells(elements, path);
			if (status < 0)
			{
				return status;
			}
		}
		return 0;
	}

	/** Searches for the best objective function value over the active
	 *	parameters.  Returns 0 on success.
	 */
	public int optimize(boolean forecasting)
	{
		int status = 0;

		// The objective function and optimizer are wired to this location before use; the
		// objective reads its window from startTime and endTime.
		objectiveFunction.setOwner(this);
		optimizer.setListener(this);
		// Warning 10788 carries the optimizer's tolerance and result when isValid is true; the run
		// continues either way.
		if (optimizer.isValid())
		{
			Object[] args = new Object[2];
			args[0] = optimizer.getTolerance();
			args[1] = optimizer.getResult();
			ErrorProcessor.notifyError(10788, args, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		}
		objectiveFunction.setTime(startTime);
		objectiveFunction.setEndTime(endTime);

		// The grid computer takes its window and step from a new HecTimeSeriesBase, not from
		// startTime and endTime.
		if (timeWindow != null)
		{
			HecTimeSeriesBase tb = new HecTimeSeriesBase();
			timeWindow.setTimeWindow(tb.startTime(), tb.endTime());
			timeWindow.setTimeStep(tb.interval());
		}

		// Without an observed series, status becomes -1 and, after the checks below, no search
		// runs.
		HmsTimeSeries series = selectedElement.getObservedFlow();
		if (series != null)
		{
			objectiveFunction.setSeries(series);
		}
		else
		{
			Object[] args = new Object[1];
			args[0] = selectedElement.getName();
			ErrorProcessor.notifyError(10777, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			status = -1;
		}

		// Counts enabled non-step parameters and keeps the last enabled step parameter of
		// NUMBER_STEPS or SMA_NUMBER_STEPS type. Enabled A and B plus a NUMBER_STEPS parameter
		// give activeCount 2 and stepParam set.
		BasinOptimizerParameter stepParam = null;
		activeCount = 0;
		for (BasinOptimizerParameter param : (Vector<BasinOptimizerParameter>)parameters)
		{
			if (param.isDisabled())
			{
				continue;
			}
			else if (!param.isStepParameter())
			{
				++activeCount;
			}
			else if (param.getParamType().matches(ParameterType2.NUMBER_STEPS))
			{
				stepParam = param;
			}
			else if (param.getParamType().matches(ParameterType2.SMA_NUMBER_STEPS))
			{
				stepParam = param;
			}
		}
		if (activeCount > 0)
		{
			valueBounds = new BoundedValue[activeCount];
			activeParams = new BasinOptimizerParameter[activeCount];
			int index = 0;
			// Every parameter, disabled ones included, must pass the range check of its initial
			// value; the first failure posts 10779, 10780 or 10781 for a negative, 1, or larger
			// status, clears both arrays, marks invalid and returns -1.
			Enumeration enumeration = parameters.elements();
			while (enumeration.hasMoreElements())
			{
				BasinOptimizerParameter param =
					(BasinOptimizerParameter)enumeration.nextElement();
				BoundedValue pv = new BoundedValue(param.getValue());
				int parseStatus = pv.checkRange();
				if (parseStatus != 0)
				{
					if (parseStatus < 0)
					{
						Object[] args = new Object[2];
						args[0] = param.getDisplayName();
						args[1] = param.getVariantName();
						ErrorProcessor.notifyError(10779, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
					else if (parseStatus < 2)
					{
						Object[] args = new Object[2];
						args[0] = param.getDisplayName();
						args[1] = param.getVariantName();
						ErrorProcessor.notifyError(10780, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
					else if (parseStatus > 1)
					{
						Object[] args = new Object[2];
						args[0] = param.getDisplayName();
						args[1] = param.getVariantName();
						ErrorProcessor.notifyError(10781, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					}
					valueBounds = null;
					activeParams = null;
					valid = false;
					return -1;
				}
				else
				{
					// Skipped and step parameters stay at their initial value during the search.
					// Without an observed series status stays -1; otherwise it keeps only the
					// result of the last such apply.
					if (param.isDisabled() || param.isStepParameter())
					{
						int applyStatus = param.applyValues(param.getValue(), elements);
						if (series != null)
						{
							status = applyStatus;
						}
					}
					else
					{
						// Active parameters fill activeParams and valueBounds in vector order, so
						// bound i always belongs to parameter i, which evaluateObjective relies
						// on.
						activeParams[index] = param;
						valueBounds[index] = new BoundedValue(param.getValue());
						valueBounds[index].getHecValue().setPrecision(-1);
						++index;
					}
				}
			}

			Optimizer opt = optimizer;
			// The search runs only while status is still 0.
			if (status == 0 && opt != null)
			{
				// valueIndex starts at 0 so the result read afterwards at valueIndex - 1 is the
				// last objective recorded during this search.
				valueIndex = 0;
				// A single active parameter with the default kind gets a fresh DefaultSearch and
				// note 10782; the configured optimizer is left as it was.
				if (activeCount == 1 && opt.getKind().equals(OptimizerKind.DEFAULT))
				{
					opt = new DefaultSearch();
					opt.setListener(this);
					ErrorProcessor.notifyError(10782, (Object[])null, ErrorLevel.NOTE,
						ErrorDestination.DISPLAYLIST);
				}
				// With a step parameter, the search is wrapped in the stepping loop of
				// optimizeParameters.
				if (stepParam != null)
				{
					status = optimizeParameters(stepParam, valueBounds, activeCount,
						objectiveFunction, opt, forecasting);
				}
				else
				{
					status = opt.optimize(valueBounds, activeCount, objectiveFunction, forecasting);
				}
				// On success each active parameter takes its bound's final value as its optimized
				// step.
				if (status == 0)
				{
					for (int i = 0; i < activeCount; ++i)
					{
						((BasinOptimizerParameter)activeParams[i]).setStep(valueBounds[i].getHecValue());
					}
					objectiveValue = resultValues.element(valueIndex - 1);
					objectiveValue.setPrecision(1);
				}
				else
				{
					// On failure every active parameter's optimized step and sensitivity become
					// undefined and the objective is set to the constant.
					ParamValue tempParam = new ParamValue();
					tempParam.getHecValue().setUndefined();
					for (int i = 0; i < activeCount; ++i)
					{
						BasinOptimizerParameter param = (BasinOptimizerParameter)activeParams[i];
						param.setStep(tempParam.getHecValue());
						param.setSensitivity(tempParam.getHecValue());
					}
					objectiveValue.set(-3.4028234663852886E38);
				}
			}
			valueBounds = null;
			activeParams = null;
			if (opt.equals(optimizer))
			{
				opt= null;
			}
		}
		else if (stepParam != null)
		{
			// With no active parameters but a step parameter, only the step parameter is stepped;
			// with neither, a warning posts and status keeps its earlier value.
			status = optimizeSingleParameter(stepParam, objectiveFunction, forecasting);
		}
		else
		{
			ErrorProcessor.notifyError(10783, (Object[])null,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		// Success clears stale and marks valid; any nonzero status marks invalid.
		if (status == 0)
		{
			stale = false;
			valid = true;
		}
		else
		{
			valid = false;
		}
		return status;
	}

	/*------------------------*/
	/* OPTIMIZATION FUNCTIONS */
	/*------------------------*/

	/** Steps the step parameter from its minimum towards its maximum, running
	 *	the search at each step until the objective value grows.
	 */
	public int optimizeParameters(BasinOptimizerParameter step, BoundedValue[] stepBounds,
		int numberSteps, ObjectiveFunction3 evaluator, Optimizer optimizer, boolean forecast)
	{
		// Starts from the step parameter's minimum, clamped to its bounds, and runs the full
		// search there.
		int status = 0;
		BoundedValue testValue = new BoundedValue(step.getMinValue());
		testValue.clamp();
		step.applyValues(testValue, elements);

		BoundedValue bestValue = new BoundedValue(testValue);
		status = optimizer.optimize(stepBounds, numberSteps, evaluator, forecast);
		double bestObj = optimizer.getMaxValue();
		// Each pass adds 1 and searches again; the loop stops at the maximum, on a failed step, or
		// when getMaxValue rises above the previous step's. With values 5.0 at 1, 4.2 at 2 and 4.6
		// at 3, step 3 is worse than 2, so testValue returns to 2.
		while (status == 0 && testValue.isLessThan(step.getMaxValue()))
		{
			bestValue.copyFrom(testValue);
			double lastObj = bestObj;
			testValue.plusScalar(1.0);
			status = step.applyValues(testValue, elements);
			if (status == 0)
			{
				status = optimizer.optimize(stepBounds, numberSteps, evaluator, forecast);
			}
			if (status != 0)
			{
				// unrecoverable error performing optimization
				break;
			}
			bestObj = optimizer.getMaxValue();
			if (bestObj > lastObj)
			{
				// previous step was better
				testValue.copyFrom(bestValue);
				break;
			}
		}
		// The chosen step is reapplied and searched once more so elements and bounds end in its
		// state, then it is stored as the optimized step.
		if (status == 0)
		{
			step.applyValues(testValue, elements);
			status = optimizer.optimize(stepBounds, numberSteps, evaluator, forecast);
			step.setStep(testValue.getHecValue());
		}
		return status;
	}

	/** Steps a single step parameter from its minimum towards its maximum,
	 *	computing the model at each step until the objective value stops falling.
	 */
	public int optimizeSingleParameter(BasinOptimizerParameter step, ObjectiveFunction3 evaluator,
		boolean forecast)
	{
		// Without a search, each step value is scored by computing every element, the grid
		// computer and the selected element, then evaluating its series. Stepping stops when the
		// objective is equal or larger, so a tie keeps the lower step.
		double max = 0.0;
		int status = 0;
		BoundedValue testValue = new BoundedValue(step.getMinValue());
		testValue.clamp();
		step.applyValues(testValue, elements);

		BoundedValue bestValue = new BoundedValue(testValue);
		HecTimeSeriesBase tb = new HecTimeSeriesBase();
		HecTime windowTime = new HecTime(tb.startTime());
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			BasinElement2 element = (BasinElement2)iterator.next();
			status = element.computeFlow(windowTime, false);
			if (status < 0)
			{
				// A failed element compute returns -1 at once without resetting the step or
				// objective.
				return -1;
			}
		}

		if (timeWindow != null && timeWindow.getCellCount() > 0)
		{
			status = timeWindow.runSimulation(forecast, owner.getFPart());
			if (status != 0)
			{
				return status;
			}
		}
		if (selectedElement.compute() < 0)
		{
			status = -1;
		}
		if (status == 0)
		{
			if (localFlowPattern != null)
			{
				localFlowPattern.update();
			}
			evaluator.setValues(selectedElement.getSeriesList());
			max = evaluator.getValue();
			setObjectiveValue(max);
		}
		// Values 3.0 at step 2 and 3.0 at step 3 stop the loop at 3 and return to 2, because max
		// >= lastObj holds.
		while (status == 0 && testValue.isLessThan(step.getMaxValue()))
		{
			bestValue.copyFrom(testValue);
			double lastObj = max;
			testValue.plusScalar(1.0);
			step.applyValues(testValue, elements);
			Iterator iterator2 = elements.iterator();
			while (iterator2.hasNext())
			{
				BasinElement2 element = (BasinElement2)iterator2.next();
				status = element.computeFlow(windowTime, false);
				if (status < 0)
				{
					return -1;
				}
			}

			if (timeWindow != null && timeWindow.getCellCount() > 0)
			{
				status = timeWindow.runSimulation(forecast, owner.getFPart());
				if (status != 0)
				{
					return status;
				}
			}
			if (selectedElement.compute() < 0)
			{
				status = -1;
				break;
			}
			if (localFlowPattern != null)
			{
				localFlowPattern.update();
			}
			evaluator.setValues(selectedElement.getSeriesList());
			max = evaluator.getValue();
			setObjectiveValue(max);
			if (max >= lastObj)
			{
				// previous step was better
				testValue.copyFrom(bestValue);
				break;
			}
		}
		// The best step is applied and recomputed so the model state and objective match it before
		// it is stored.
		if (status == 0)
		{
			step.applyValues(testValue, elements);
			Iterator iterator2 = elements.iterator();
			while (iterator2.hasNext())
			{
				BasinElement2 element = (BasinElement2)iterator2.next();
				status = element.computeFlow(windowTime, false);
				if (status < 0)
				{
					return -1;
				}
			}

			if (timeWindow != null && timeWindow.getCellCount() > 0)
			{
				status = timeWindow.runSimulation(forecast, owner.getFPart());
				if (status != 0)
				{
					return status;
				}
			}
			selectedElement.compute();
			if (localFlowPattern != null)
			{
				localFlowPattern.update();
			}
			evaluator.setValues(selectedElement.getSeriesList());
			double finalObj = evaluator.getValue();
			setObjectiveValue(finalObj);
			step.setStep(testValue.getHecValue());
			objectiveValue.set(finalObj);
			return status;
		}
		// After a failure the optimized step and the objective are left undefined.
		HecDouble bd = new HecDouble();
		bd.setUndefined();
		step.setStep(bd);
		objectiveValue.setUndefined();
		return status;
	}

	/*----------*/
	/* OVERRIDE */
	/*----------*/

	@Override
	public int evaluateObjective(BoundedValue[] trialParams, doubleContainer container,
		boolean forecast)
	{
		// container starts at 1.0 and works as a penalty factor: each trial value below its
		// minimum multiplies it by (min - value + 1), each above its maximum by (value - max + 1),
		// and bounds equal to the constant are skipped. A minimum of 2.0 with trial 1.5 gives 1.5,
		// doubled below to 3.0.
		int status = 0;

		container.value = 1.0;
		for (int i = 0; i < activeCount; ++i)
		{
			BasinOptimizerParameter param = (BasinOptimizerParameter)activeParams[i];
			BoundedValue testValue = trialParams[i];

			// penalize trial values outside the constraints
			ParamValue min = param.getMinValue();
			if (min.getDoubleValue() != -3.4028234663852886E38 && testValue.isLessThan(min))
			{
				container.value *= (min.getDoubleValue() - testValue.getDoubleValue()) + 1.0;
			}

			ParamValue max = param.getMaxValue();
			if (max.getDoubleValue() != -3.4028234663852886E38 && testValue.isGreaterThan(max))
			{
				container.value *= (testValue.getDoubleValue() - max.getDoubleValue()) + 1.0;
			}

			// Trial values are applied even when out of bounds; a negative apply status ends the
			// trial.
			status = param.applyValues(testValue, elements);
			if (status < 0)
			{
				return status;
			}
		}
		// Any violation doubles the factor, so even an excursion of 0.01 ends at 2.02.
		if (container.value > 1.0)
		{
			container.value *= 2.0;
		}

		HecTimeSeriesBase tc = new HecTimeSeriesBase();
		HecTime windowTime = new HecTime(tc.startTime());
		Iterator iterator = elements.iterator();
		while (iterator.hasNext())
		{
			BasinElement2 element = (BasinElement2)iterator.next();
			if (element.computeFlow(windowTime, false) < 0)
			{
				return -1;
			}
		}

		if (timeWindow != null && timeWindow.getCellCount() > 0)
		{
			status = timeWindow.runSimulation(forecast, owner.getFPart());
			if (status != 0)
			{
				return status;
			}
		}
		// In forecast mode the selected element and all its upstream elements are set active
		// before the selected element is computed.
		if (forecast)
		{
			for (BasinElement2 next : (List<BasinElement2>)selectedElement.getAllUpstream())
			{
				next.setActive(true);
			}
			selectedElement.setActive(true);
		}
		if (selectedElement.compute() < 0)
		{
			return -1;
		}
		// The objective function gets the local flow pattern's series, refreshed first, when one
		// exists, and otherwise the selected element's series; the score itself is not computed
		// here.
		if (objectiveFunction != null)
		{
			if (localFlowPattern != null)
			{
				localFlowPattern.update();
				objectiveFunction.setValues(localFlowPattern.getSeriesList());
			}
			else
			{
				objectiveFunction.setValues(selectedElement.getSeriesList());
			}
		}
		return 0;
	}

	protected int writeSummary(PrintWriter writer, boolean extended)
	{
		// Writes a plain-text block: header, unit system (nothing for other codes), search
		// settings, window, missing-flow percent to 3 digits, then the optional comparison, local
		// flow pattern, each parameter and "End:". The first nonzero report status returns at once
		// without the closing line; change evaluation updates only on full success.
		writer.println();
		writer.println("Optimize Location: " + getSelectedName());
		if (unitSystem == 2)
		{
			writer.println("     UnitSystem: SI");
		}
		else if (unitSystem == 1)
		{
			writer.println("     UnitSystem: English");
		}
		writer.println("     Search Method: " + optimizer.describe());
		writer.println("     Search Tolerance: "
				+ Double.toString(optimizer.getTolerance()));
		writer.println("     Maximum Iterations: "
				+ Integer.toString(optimizer.getMaxIterations()));
		writer.println("     Objective Function: " + objectiveFunction.getName());
		writer.println("     Start Date: " + startTime.date());
		writer.println("     Start Time: " + startTime.time());
		writer.println("     End Date: " + endTime.date());
		writer.println("     End Time: " + endTime.time());
		writer.println("     Percent Missing Flow: " + missingFlow.format(3));
		if (extended)
		{
			writeComparison(writer);
		}
		int status = 0;
		if (localFlowPattern != null)
		{
			status = localFlowPattern.writeReport(writer);
			if (status != 0)
			{
				return status;
			}
		}
		int size = parameters.size();
		for (int i = 0; i < size; ++i)
		{
			BasinOptimizerParameter param = (BasinOptimizerParameter)parameters.get(i);
			status = param.writeReport(writer);
			if (status != 0)
			{
				return status;
			}
		}
		writer.println("End:");
		evaluateChanges("", false);
		return 0;
	}

	private void writeComparison(PrintWriter writer)
	{
		// computeObjective fills simulated and observed statistics and the objective before any
		// line is written.
		FitResult fitResult = new FitResult();
		computeObjective(fitResult);
		HecTimeSeriesBase tb = new HecTimeSeriesBase();
		HecTime windowTime = new HecTime(tb.startTime());
		// The objective line is printed only when it differs from the constant.
		if (fitResult.objective != -3.4028234663852886E38)
		{
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(1);
			nf.setMaximumFractionDigits(3);
			nf.setGroupingUsed(false);
			writer.println();
			writer.println("     Objective Function Value: " + nf.format(fitResult.objective));
		}

		HecDouble diff = new HecDouble(fitResult.simulated.peakFlow);
		diff.subtract(fitResult.observed.peakFlow.value());
		// Values are right-aligned in nine characters by leading spaces: "123.4" gets four, and
		// text of nine or more characters gets none.
		int len = 9;
		StringBuffer sbuf = new StringBuffer(len);
		String sim = fitResult.simulated.peakFlow.toString();
		for (int i = 0; i < len - sim.length(); ++i)
		{
			sbuf.append(' ');
		}
		sbuf.append(sim);
		writer.println();
		writer.println("     Simulated Peak Flow: " + sbuf);
		sim = fitResult.observed.peakFlow.toString();
		sbuf = new StringBuffer(len);
		for (int i = 0; i < len - sim.length(); ++i)
		{
			sbuf.append(' ');
		}
		sbuf.append(sim);
		writer.println("      Observed Peak Flow: " + sbuf);
		sim = diff.toString();
		sbuf = new StringBuffer(len);
		for (int i = 0; i < len - sim.length(); ++i)
		{
			sbuf.append(' ');
		}
		sbuf.append(sim);
		writer.println("*             Difference: " + sbuf);

		// Peak times become offsets from the window start, so their difference is printed in
		// minutes; a simulated peak at 300 and observed at 240 gives 60.
		int simMinute = fitResult.simulated.peakTime.value() - windowTime.value();
		int obsMinute = fitResult.observed.peakTime.value() - windowTime.value();
		writer.println();
		writer.println("     Simulated Time of Peak: " + fitResult.simulated.peakTime);
		writer.println("      Observed Time of Peak: " + fitResult.observed.peakTime);
		writer.println("*                Difference: "
				+ Integer.toString(simMinute - obsMinute) + " minutes");

		diff = new HecDouble(fitResult.simulated.volume);
		diff.subtract(fitResult.observed.volume);
		sim = fitResult.simulated.volume.toString();
		sbuf = new StringBuffer(len);
		for (int i = 0; i < len - sim.length(); ++i)
		{
			sbuf.append(' ');
		}
		sbuf.append(sim);
		writer.println();
		writer.println("     Simulated Volume: " + sbuf);
		sim = fitResult.observed.volume.toString();
		sbuf = new StringBuffer(len);
		for (int i = 0; i < len - sim.length(); ++i)
		{
			sbuf.append(' ');
		}
		sbuf.append(sim);
		writer.println("      Observed Volume: " + sbuf);
		sim = diff.toString();
		sbuf = new StringBuffer(len);
		for (int i = 0; i < len - sim.length(); ++i)
		{
			sbuf.append(' ');
		}
		sbuf.append(sim);
		writer.println("*          Difference: " + sbuf);
	}

	protected void readProperties(List keyValues)
	{
		// Only unprocessed entries are considered; each recognized key, compared
		// case-insensitively, is marked processed so later readers skip it.
		notifyEnabled = false;
		Iterator iterator = keyValues.iterator();
		while(iterator.hasNext())
		{
			ParameterEntry entry = (ParameterEntry)iterator.next();
			if (!entry.processed)
			{
				if (entry.key.equalsIgnoreCase("UnitSystem"))
				{
					if (entry.value.equalsIgnoreCase("SI"))
					{
						unitSystem = 2;
					}
					else if (entry.value.equalsIgnoreCase("English"))
					{
						unitSystem = 1;
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("ObjectiveFunctionValue") == 0)
				{
					setValue(entry.value);
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("ObjectiveFunction") == 0)
				{
					setObjectiveFunction(entry.value);
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("PercentMissingFlow") == 0)
				{
					ParamValue top = new ParamValue();
					top.setParseMode(3);
					top.parseValue(entry.value);
					setMissingFlow(top.getHecValue());
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("SearchMethod") == 0)
				{
					setOptimizerKind(entry.value);
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("SearchTolerance") == 0)
				{
					setTolerance(Double.parseDouble(entry.value));
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("MaximumIterations") == 0)
				{
					setMaxIterations(Integer.parseInt(entry.value));
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("ObservedPeakFlow") == 0)
				{
					// Observed and simulated statistic keys are consumed without storing anything.
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("ObservedVolume") == 0)
				{
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("ObservedTimeOfPeak") == 0)
				{
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("SimulatedPeakFlow") == 0)
				{
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("SimulatedVolume") == 0)
				{
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("SimulatedTimeOfPeak") == 0)
				{
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("StartDate") == 0)
				{
					setStartDate(entry.value);
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("StartTime") == 0)
				{
					// A value longer than five characters is split at the first comma into date
					// and time; without a comma after position 0 nothing is set but the entry is
					// still consumed. Five or fewer characters, such as "0800", set the time only.
					if (entry.value.length() > 5)
					{	// concatenated date and time
						int comma = entry.value.indexOf(',');
						if (comma > 0)
						{
							setStartDate(entry.value.substring(0, comma));
							setStartTime(entry.value.substring(comma + 1));
						}
					}
					else
					{
						setStartTime(entry.value);
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("EndDate") == 0)
				{
					setEndDate(entry.value);
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("EndTime") == 0)
				{
					if (entry.value.length() > 5)
					{	// concatenated date and time
						int comma = entry.value.indexOf(',');
						if (comma > 0)
						{
							setEndDate(entry.value.substring(0, comma));
							setEndTime(entry.value.substring(comma + 1));
						}
					}
					else
					{
						setEndTime(entry.value);
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("End") == 0)
				{
					entry.processed = true;
				}
			}
		}
		// The unit system is brought back to the basin model's, converting parameters and elements
		// when the file named another.
		if (unitSystem != basinModel.getUnitSystem())
		{
			setUnitSystem(basinModel.getUnitSystem());
		}
		// These notices go out before notifyEnabled is restored, so the owner does not receive
		// them.
		evaluateChanges("", false);
		notifyChange("", false);
		notifyEnabled = true;
	}

	protected void readParameters(List lines)
	{
		notifyEnabled = false;
		// Entries form a sequence: Component sets the element name, Parameter adds a parameter for
		// it in literal mode, and the value keys after it apply to that latest parameter. When the
		// add fails, current is null and those values are consumed but dropped.
		String element = "";
		String param = "";
		BasinOptimizerParameter current = null;
		// Unit type defaults to 2 and becomes 1 only for "English"; the UnitSystem entry is left
		// unprocessed.
		int unittype = 2;
		int last = lines.size();
		ParamValue pv = new ParamValue();
		// One ParamValue in parse mode 3 is reused for every numeric field.
		pv.setParseMode(3);
		for (int i = 0; i < last; ++i)
		{
			ParameterEntry entry = (ParameterEntry)lines.get(i);
			if (!entry.processed)
			{
				if (entry.key.compareToIgnoreCase("UnitSystem") == 0)
				{
					if (entry.value.equalsIgnoreCase("English"))
					{
						unittype = 1;
					}
				}
				else if (entry.key.compareToIgnoreCase("Component") == 0)
				{
					element = entry.value;
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("Parameter") == 0)
				{
					param = entry.value;
					entry.processed = true;
					current = addParameter(element, param, false);
					if (current != null) current.setUnitSystem(unittype);
				}
				else if (entry.key.compareToIgnoreCase("InitialValue") == 0)
				{
					if (current != null)
					{
						pv.parseValue(entry.value);
						current.setValue(pv.getHecValue());
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("MinimumConstraint") == 0)
				{
					if (current != null)
					{
						pv.parseValue(entry.value);
						current.setMinValue(pv.getHecValue());
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("MaximumConstraint") == 0)
				{
					if (current != null)
					{
						pv.parseValue(entry.value);
						current.setMaxValue(pv.getHecValue());
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("Locked") == 0)
				{
					if (current != null)
					{
						// Any value containing "yes" in any case locks the parameter; anything
						// else unlocks it.
						String tempValue = entry.value.toLowerCase();
						if (tempValue.indexOf("yes") > -1)
						{
							current.setDisabled(true);
						}
						else
						{	// "no"
							current.setDisabled(false);
						}
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("OptimizedValue") == 0)
				{
					if (current != null)
					{
						pv.parseValue(entry.value);
						current.setStep(pv.getHecValue());
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("PartialDerivative") == 0)
				{
					// The partial derivative is consumed and ignored.
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("Sensitivity") == 0)
				{
					if (current != null)
					{
						pv.parseValue(entry.value);
						current.setSensitivity(pv.getHecValue());
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("LocalFlowPatternType") == 0)
				{
					// A pattern is made only when the selection is a REACH; otherwise 10771 posts
					// and the type is dropped.
					LocalFlowPattern pattern = createLocalFlowPattern();
					if (pattern != null)
					{
						pattern.setType(PatternSourceType.parse(entry.value));
					}
					entry.processed = true;
				}
				else if (entry.key.compareToIgnoreCase("End") == 0)
				{
					entry.processed = true;
				}
			}
		}
		// Notices are re-enabled without a notifyChange here.
		evaluateChanges("", false);
		notifyEnabled = true;
	}

	/** A parameter's values changed: the listeners refresh. */
	@Override
	public void parameterChanged(ParameterSet param)
	{
		// Listeners are called on a clone so one that adds or removes listeners during onRefresh
		// does not disturb the loop.
		super.parameterChanged(param);
		Vector clone = (Vector)parameterListeners.clone();
		for (int i = 0; i < clone.size(); i++)
		{
			((ParameterListener)clone.get(i)).onRefresh();
		}
	}

	private void fireParameterAdded(BasinOptimizerParameter param)
	{
		// Change state and the owner notice are updated before the listeners run, and they too are
		// called on a clone.
		evaluateChanges("", true);
		notifyChange("", true);
		Vector clone = (Vector)parameterListeners.clone();
		Enumeration enumeration = clone.elements();
		while (enumeration.hasMoreElements())
		{
			ParameterListener listener = (ParameterListener)enumeration.nextElement();
			listener.parameterAdded(param);
		}
	}

	private void fireParameterRemoved(BasinOptimizerParameter param)
	{
		evaluateChanges("", true);
		notifyChange("", true);
		Vector clone = (Vector)parameterListeners.clone();
		Enumeration enumeration = clone.elements();
		while (enumeration.hasMoreElements())
		{
			ParameterListener listener = (ParameterListener)enumeration.nextElement();
			listener.parameterRemoved(param);
		}
	}

	private void fireDataChanged()
	{
		// Each listener receives the missing-flow value, the only data this event carries.
		evaluateChanges("", true);
		notifyChange("", true);
		Vector clone = (Vector)parameterListeners.clone();
		Enumeration enumeration = clone.elements();
		while (enumeration.hasMoreElements())
		{
			ParameterListener listener = (ParameterListener)enumeration.nextElement();
			listener.dataChanged(missingFlow);
		}
	}
}
