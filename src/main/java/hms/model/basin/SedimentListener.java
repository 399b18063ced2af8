/*
 * Registers itself with a sediment manager when constructed and unregisters on detach. The six
 * sediment callbacks are empty hooks that do nothing here.
 */
package hms.model.basin;

import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.SedimentSegmentSource;
import hms.model.basin.sediment.SedimentTransport;

public class SedimentListener
{
    private  SedimentManager source;

    public SedimentListener(SedimentManager manager)
    {
        source = manager;
        // Registration happens in the constructor, so each instance is listening as soon as it
        // exists.
        source.addListener(this);
    }

    public void detach()
    {
        try
        {
            // A second detach finds source null, and the caught NullPointerException turns it into
            // a silent no-op.
            source.removeListener(this);
            source = null;
        }
        catch(NullPointerException npe){}
    }

    public void onTransportPotentialChanged(SedimentTransport particle) {}
    public void onCohesivePotentialChanged(SedimentTransport particle) {}
    public void onRoutingChanged(boolean newEnabled) {}
    public void onGradeScaleChanged(SedimentSegmentSource particle) {}
    public void onCohesiveChanged(boolean newVisible) {}
    public void onFallVelocityChanged(FallVelocityMethod newMethod) {}
}
