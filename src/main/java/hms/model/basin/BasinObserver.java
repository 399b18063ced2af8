package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.model.data.PairedDataType;

/**
 * Convenience class to allow external objects to monitor
 * basin characteristic changes without having to implement all of the
 * observer methods.
 *
 */
public class BasinObserver
{
    private ReservoirRouteBase owner;

    public BasinObserver(ReservoirRouteBase o)
    {
        // owner must be non-null; the observer registers itself with it as soon as it is built.
        owner = o;
        owner.addListener( this );
    }

    public void detach()
    {
        // A second detach finds owner null; the NullPointerException is swallowed, so repeated
        // calls do nothing.
        try
        {
            owner.removeListener( this );
            owner = null;
        }
        catch( NullPointerException npe )
        {
        }
    }

    /**
     * All callbacks are empty, so subclasses override only the ones they need.
     */
    public void onCurveChanged()
    {
        // No op for trivial implementation
    }

    public void onFlagChanged(boolean enabled)
    {
        // No op for trivial implementation
    }

    public void onInitialValueChanged(
        InitialConditionType initialType, HecDouble newValue )
    {
        // No op for trivial implementation
    }

    public void onCurveTypeChanged( ElevationFunctionType curveType )
    {
        // No op for trivial implementation
    }

    public void onPrimaryTableTypeChanged( PairedDataType newType )
    {
        // No op for trivial implementation
    }

    public void onTableUpdated()
    {
        // No op for trivial implementation
    }

    public void onAreaTableUpdated()
    {
        // No op for trivial implementation
    }

    public void onReset()
    {
        // No op for trivial implementation
    }

    public void onStructureChanged()
    {
        // No op for trivial implementation
    }

    public void onNameChanged(String newName)
    {
        // No op for trivial implementation
    }

    public void onObservedFlagChanged(boolean isObserved)
    {
        // No op for trivial implementation
    }
}
