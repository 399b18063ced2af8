package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.ParamValue;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.data.PairedDataType;

/**
 * Observer of an outflow-structures reservoir: besides the reservoir events it hears of
 * structures added and removed. The reservoir events reach the hooks below under the names the
 * editors use; the handlers do nothing here.
 */
public class RoutingElementListener extends BasinObserver
{
	private final RoutingElement element;

	public RoutingElementListener(RoutingElement element)
	{
		super(element);
		this.element = element;
	}

	/** Stops listening. */
	public void release()
	{
		super.detach();
	}

	@Override
	public void detach()
	{
		release();
	}

	public void hydraulicElementAdded(HydraulicElement hydraulic)
	{
	}

	public void hydraulicElementRemoved(HydraulicElement hydraulic)
	{
	}

	public void enabledChanged(boolean enabled)
	{
	}

	public void methodChanged()
	{
	}

	public void structuresChanged()
	{
	}

	public void tableChanged()
	{
	}

	public void dataChanged()
	{
	}

	public void elevationFunctionTypeChanged(ElevationFunctionType type)
	{
	}

	public void initialConditionChanged(InitialConditionType type, HecDouble value)
	{
	}

	public void initialConditionFlagChanged(boolean enabled)
	{
	}

	/** The pool gage was set (true, with its name) or cleared. */
	public void gageNameChanged(boolean gage, String name)
	{
	}

	public void gageLinkChanged(boolean linked, BasinLink link)
	{
	}

	/** The reservoir holds no precipitation of its own: nothing fires this. */
	public void precipitationChanged(boolean precipitation, ParamValue value)
	{
	}

	/** The reservoir holds no evaporation of its own: nothing fires this. */
	public void evaporationChanged(boolean evaporation, String name)
	{
	}

	@Override
	public void onStructureChanged()
	{
		structuresChanged();
	}

	@Override
	public void onTableUpdated()
	{
		tableChanged();
	}

	@Override
	public void onAreaTableUpdated()
	{
		tableChanged();
	}

	@Override
	public void onCurveChanged()
	{
		dataChanged();
	}

	@Override
	public void onPrimaryTableTypeChanged(PairedDataType newType)
	{
		methodChanged();
	}

	@Override
	public void onCurveTypeChanged(ElevationFunctionType curveType)
	{
		elevationFunctionTypeChanged(curveType);
	}

	@Override
	public void onInitialValueChanged(InitialConditionType initialType, HecDouble newValue)
	{
		initialConditionChanged(initialType, newValue);
	}

	@Override
	public void onFlagChanged(boolean enabled)
	{
		initialConditionFlagChanged(enabled);
	}

	@Override
	public void onObservedFlagChanged(boolean isObserved)
	{
		gageNameChanged(isObserved, element.getPoolGageName());
	}
}
