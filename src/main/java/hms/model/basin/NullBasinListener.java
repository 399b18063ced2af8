package hms.model.basin;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.List;

/**
 * A trivial implementation of the BasinComponent3 interface. It keeps the
 * last values passed to computeStep and forwards the enabled flag to its owner.
 */
public class NullBasinListener implements BasinComponent3
{

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private Subbasin2 owner;
    private double lowerFlow, upperFlow;

    public NullBasinListener()
    {
    }

    public NullBasinListener(Subbasin2 o)
    {
        owner = o;
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void setNames(String bPart, String fPart)
    {
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void setTimeWindow(HecTime s, HecTime e, int i)
    {
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void setIndex(int i)
    { // do nothing
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void save()
    {
        // do nothing
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void restore()
    {
        // do nothing
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void commit()
    {
        // no op
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void setValue(double d)
    {
        // no op
    }

    /**
     * Implementation of the BasinComponent3 interface.
     */
    @Override
    public void setEnabled(boolean f)
    {
        // Needs an owner from the one-argument constructor; after the no-argument constructor this
        // dereferences null. The flag goes to the owner's meteorology, not to this object.
        owner.meteorology.setNeedsCompute(f);
    }

    /**
     * Implementation of the BasinComponent3 interface. Stores the two values
     * returned later by getStorage and getOutflow.
     */
    @Override
    public int computeStep(HecTime t, double dt, double i, double o)
    {
        // Only i and o are kept; t and dt are ignored. Example: computeStep(t, 60.0, 5.0, 3.0)
        // makes getStorage return 5.0 and getOutflow 3.0. Both read 0.0 before the first call, and
        // resetState does not clear them.
        lowerFlow = i;
        upperFlow = o;
        // Always reports success.
        return 0;
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void resetState()
    {
    }

    /**
     * Implementation of the BasinComponent3 interface. Returns the first value
     * stored by computeStep.
     */
    @Override
    public double getStorage()
    {
        return lowerFlow;
    }

    /**
     * Implementation of the BasinComponent3 interface. Returns the second value
     * stored by computeStep.
     */
    @Override
    public double getOutflow()
    {
        return upperFlow;
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public int initialize( boolean f )
    {
        return 0;
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void writeSummary(PrintWriter w)
    {
        // no op
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public int readRecords(List l)
    {
        // no op
        return 0;
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void release()
    {
        // no op
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void validate()
    {
        // no op
    }

    /**
     * Implementation of the BasinComponent3 interface. This routine is a no-op.
     */
    @Override
    public void update()
    {
        // do nothing
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

}
