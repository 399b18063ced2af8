package hms.model.basin;

import hms.ParamValue;

/**
 * Convenience class to allow external listeners to monitor
 * basin characteristic changes without having to implement all of the
 * listener methods.
 *
 */
public class BasinEventAdapter
    extends BasinListener
{
    /**
     * Every callback has an empty body, so a subclass overrides only the events it handles. The
     * owner is passed on to BasinListener.
     */
    public BasinEventAdapter( BasinElement2 owner )
    {
        super( owner );
    }

    public void onParamValueSet( ParamValue parameterValue )
    {
        // no operation for trivial implementation
    }

    public void onParamValueCleared( ParamValue parameterValue )
    {
        // no operation for trivial implementation
    }

    public void onParamChanged( ParamValue parameterValue )
    {
        // no operation for trivial implementation
    }

    public void onNameChanged( String newName )
    {
        // no operation for trivial implementation
    }


    public void onLabelChanged( String newLabel )
    {
        // no operation for trivial implementation
    }

}
