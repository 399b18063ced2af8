package hms.model.data;

import hms.model.precip.PrecipType;

/**
 * Gives an interface to all data events.
 *
 */
public class ElementObserver
{
    /**
     * Becomes null after detach.
     */
    protected Gage source;

    /**
     * Constructor.
     */
    public ElementObserver(Gage s)
    {
        source = s;
        // Constructing an observer registers it immediately. Pair every construction with detach
        // so the source drops the reference.
        source.addListener(this);
    }

    /**
     * Detaches from source.
     */
    public void detach()
    {
        // A second call hits the null source, and the caught exception makes it do nothing.
        try
        {
            source.removeListener(this);
            source = null;
        }
        catch(NullPointerException npe)
        {
        }
    }

    /**
     * Called when the path changes.
     */
    public void onPathChanged(String oldPath)
    {
    }

    /**
     * Called when contents change.
     */
    public void onElementChanged(String e)
    {
    }

    /**
     * Called when a new element is added.
     */
    public void onElementAdded(String e)
    {
    }

    /**
     * Called when an element is named changed.
     */
    public void onElementNamedChanged(String e)
    {
    }
    /**
     * Called when an element is renamed.
     */
    public void onElementRenamed(String oldName, String newName)
    {
    }

    /**
     * Called on refresh.
     */
    public void onRefresh()
    {
    }

    /**
     * Called when contents change.
     */
    public void onDataChanged(PrecipType type)
    {
    }

    /**
     * Called when the flag changes.
     */
    public void onFlagChanged(boolean f)
    {
    }

    /**
     * Called when the data interval has changed.
     */
    public void onIntervalChanged(int i)
    {
    }

    /**
     * Any start or end changes.
     */
    public void onRangeChanged(Angle start, Angle end)
    {
    }

    public void onCountChanged(int i)
    {
    }

    /**
     * Called when the source is disposed.
     */
    public void onElementRemoved(String e)
    {
    }
}
