/*
 * Keeps an ordered list of Gage2 elements and passes changes on to registered GroupListener
 * observers. Each element gets an ElementListener when it is added or copied. That listener calls
 * back into the protected on* methods, which copy the observer list under its lock and then notify
 * each observer outside the lock. Adding an element attaches a precipitation series found by name
 * in DataCache, and renaming repeats that lookup. Removal notifies observers before the element is
 * disposed. The bulk setters push time, interval, visibility and active state to every element,
 * and dispose detaches all listeners and empties the lists.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A related list of model elements.
 *
 */
public class ElementGroup
{
    protected String name = "";
    protected String description = "";
    /**
     * Elements are matched by name through ModelSettings.getComparator(), so lookups and the
     * duplicate check in addElement follow that comparator rather than String.equals.
     */
    protected ArrayList elements;
    protected boolean active, visible;
	private EventRelay helper;
	protected int interval;
    /**
     * Holds one ElementListener per element; onElementRemoved finds the right one by element name.
     * Unlike observers, it is not synchronized.
     */
    private ArrayList elementListeners;
    /** Listens for group events. */
    protected ArrayList observers;

    /**
     * Constructor.
     */
    public ElementGroup(int i)
    {
		interval = i;
        active = true;
        visible = true;
        observers = new ArrayList();
        elements = new ArrayList();
        elementListeners = new ArrayList();

        helper = new EventRelay(this, this, 
                                DataCache.getTimeSeriesManager());
    }

    /**
     * Copy Constructor.
     */
    public ElementGroup(ElementGroup g)
    {
        interval = g.interval;
        // active and visible start true instead of copying g's flags. g's observers are not
        // carried over, so the copy starts with no GroupListeners.
        active = true;
        visible = true;
        name = new String(g.name);
        description = new String(g.description);
        observers = new ArrayList();
        elements = new ArrayList();
        elementListeners = new ArrayList();

        helper = new EventRelay(this, this, 
                                DataCache.getTimeSeriesManager());
        Iterator it = g.getElements().iterator();
        while(it.hasNext())
        {
            Gage2 e = (Gage2) it.next();
            Gage2 i = null;
            // Each element is copied according to its type, and a NON_RECORDING copy is bound to
            // this group, not to g. Any other type leaves i null and is skipped.
            if(e.getType().equals(RecordingMode.RECORDING))
                 i = new Gage2(e);
            else if(e.getType().equals(RecordingMode.TOTAL_STORM))
                 i = new ModelParameters((ModelParameters) e);
            else if(e.getType().equals(RecordingMode.NON_RECORDING))
                 i = new ReachRouting((ReachRouting) e, this);
            if(i == null) continue;
            elements.add(i);
            // The listener is attached directly rather than through onElementAdded, so copying
            // sends no observer notifications and makes no setVisible call.
            ElementListener el = new ElementListener(this, this, i);
            elementListeners.add(el);
        }
    }

    /**
     * Deregisters events.
     */
    public void dispose()
    {
        if(helper != null)
        {
            helper.reload();
            helper = null;
        }
        if(elementListeners.size() > 0)
        {
            // Detaches the element listeners by walking a copy of the list.
            ArrayList models = new ArrayList(elementListeners);
            Iterator lit = models.iterator();
            while(lit.hasNext())
            {
                ElementListener el = (ElementListener) lit.next();
                el.detach();
            }
        }
        elementListeners.clear();
        synchronized(observers)
        {
            if(observers.size() > 0)
            {
                // A copy is walked because GroupListener.detach calls removeListener, which
                // removes from observers; iterating observers itself would throw
                // ConcurrentModificationException.
                ArrayList gls = new ArrayList(observers);
                Iterator git = gls.iterator();
                while(git.hasNext())
                {
                    GroupListener gl = (GroupListener) git.next();
                    gl.detach();
                }
            }
            observers.clear();
        }
        // Elements are dropped from the list but not disposed, unlike in removeElement.
        elements.clear();
    }

	/**
	 * Manipulates all elements.
	 */
	public void setTime(HecTime t)
    {
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            e.setStartTime(t);
        }
    }
	/**
	 * Manipulates all elements.
	 */
	public void setEndTime(HecTime t)
    {
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            e.setEndTime(t);
        }
    }

	/**
	 * Calls registerWithStore on elements.
	 */
    public void refresh()
    {
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            e.registerWithStore();
        }
    }

	/**
	 * Manipulates all elements.
	 */
	public void setVisible(boolean b)
    {
        visible = b;
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            e.setVisible(b);
        }
    }

	/**
	 * Manipulates all elements.
	 */
	public void setActive(boolean b)
    {
        active = b;
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            e.setActive(b);
        }
    }

	/**
	 * Manipulates all elements.
	 */
	public void setInterval(int i)
    {
        // Elements are updated first and the interval is stored last; addElement gives the stored
        // interval to elements created afterwards.
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            e.setTimeUnits(i);
        }
		interval = i;
    }

    public int size() { return elements.size(); }

	/**
	 * Returns true if this collection of elements is valid.
	 */
	public boolean isReady()
	{
        // An active group counts as ready whatever its elements are. Otherwise one ready element
        // is enough, and an empty inactive group is not ready.
        if(active) return true;
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            if(e.isReady()) return true;
        }
		return false;
	}

	/**
	 * Returns true if this collection of elements is to be displayed.
	 */
	public boolean isFinished()
	{
        // A visible group counts as finished outright. Otherwise one finished element is enough,
        // and an empty hidden group returns false.
        if(visible) return true;
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            if(e.isFinished()) return true;
        }
		return false;
	}

	public Gage2 findElement(String nm)
    {
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            // The first element whose name the comparator treats as equal wins; null is returned
            // when none matches.
            if(ModelSettings.getComparator().compare(nm, e.getName()) == 0)
                return e;
        }
        return null;
    }

    /**
     * Returns the backing list itself, not a copy. Adding or removing through it skips the
     * ElementListener and observer bookkeeping done by addElement and removeElement.
     */
    public List getElements() { return elements; }

    public List getElementsOfType(RecordingMode t)
    {
        ArrayList variants = new ArrayList();
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            if(e.getType().equals(t)) variants.add(e);
        }
        return variants;
    }

    /**
     * Adds an element to the group.
     * @return element added or null.
     */
    public Gage2 addElement(String nm, RecordingMode typ)
    {
		// check for duplicate
        Gage2 e = null;
		Iterator lit = elements.iterator();
		while(lit.hasNext())
		{
			e = (Gage2) lit.next();
			// A name that is already present reports error 10350 and returns null without creating
			// anything.
			if(ModelSettings.getComparator().compare(nm, e.getName()) == 0)
			{
				ErrorProcessor.notifyError(
                    10350, new Object[] { nm },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		}
        // construct element
        e = null;
        // NON_RECORDING makes a ReachRouting bound to this group, TOTAL_STORM makes a
        // ModelParameters, and any other mode makes a plain Gage2 at zero coordinates. All of them
        // use the group's current interval.
        if(typ.equals(RecordingMode.NON_RECORDING))
            e = new ReachRouting(nm, interval, this);
        else if(typ.equals(RecordingMode.TOTAL_STORM))
            e = new ModelParameters(nm, interval);
        else
            e = new Gage2(nm, interval, 
                                0.0, 0.0, 0.0, 0.0);
        if(e == null) return null;
        // TOTAL_STORM elements get no source. The others look up a precipitation series with the
        // same name; if none exists, warning 10351 is reported and the element is still added
        // without a source.
        if(!typ.equals(RecordingMode.TOTAL_STORM))
        {
            Gage g = null;
            g = DataCache.getTimeSeries(nm, SeriesCategory.PRECIPITATION);
            if(g == null)
            {
                ErrorProcessor.notifyError(10351,
                    new Object[] { nm },
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else
                e.setSource(g);
        }

        elements.add(e);
        // onElementAdded makes the group and all of its elements visible, attaches an
        // ElementListener and notifies observers.
        onElementAdded(e);
        return e;
    }

    public int removeElement(String e)
    {
        Gage2 found = findElement(e);
        if(found == null) return -1;
        return removeElement(found);
    }

    /**
     * Removes the element from the list.
     */
    public int removeElement(Gage2 e)
    {
        // Returns -1 when e is not in the list. Observers are told before dispose, so they still
        // see the element intact.
        if(!elements.remove(e)) return -1;
        onElementRemoved(e);
        e.dispose();
        e = null;
        return 0;
    }

    public int renameElement(String old, String nm)
    {
        Iterator lit = elements.iterator();
        Gage2 e = null;
        while(lit.hasNext())
        {
            e = (Gage2) lit.next();
            // e stays null unless a match breaks the loop, so -1 means no element is named old.
            if(ModelSettings.getComparator().equals(e.getName(), old)) break;
            e = null;
        }
        if(e == null) return -1;

        e.setName(nm);
        // try to attach to gage source, if time series exists
        Gage g = null;
        g = DataCache.getTimeSeries(nm, SeriesCategory.PRECIPITATION);
        // When no series matches the new name, the element keeps its previous source.
        if(g != null) e.setSource(g);
        onElementRenamed(old, nm);
        return 0;
    }

    public int getTotalLength()
    {
        int count = 0, rec = 0;
        Gage2 e;
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            e = (Gage2) lit.next();
            // Adds up each element's countErrors and adds one more when the group has no RECORDING
            // element. For example, two non-recording elements with 1 and 0 errors give 2, and an
            // empty group gives 1.
            count += e.countErrors();
            if(e.getType().equals(RecordingMode.RECORDING)) rec++;
        }
        if(rec == 0) 
        {
			ErrorProcessor.notifyError(
				10352, null, 
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        return count;
    }

    public int writeTo(PrintWriter pw)
    {
        Iterator lit = elements.iterator();
        while(lit.hasNext())
        {
            Gage2 e = (Gage2) lit.next();
            // Each summary is preceded by a blank line, and the method always returns 0.
            pw.println();
            e.printSummary(pw);
        }
        return 0;
    }

	/**
	 * Adds a listener to notify of changes.
	 */
	public void addListener(GroupListener l)
    {
        synchronized(observers)
        { observers.add(l); }
    }
	/**
	 * Removes a listener.
	 */
	public void removeListener(GroupListener l)
    {
        synchronized(observers)
        { observers.remove(l); }
    }

	protected void onElementRemoved(Gage2 e)
    {
        // Makes the group and every element visible before any listener work.
        setVisible(true);
        // Only the first listener whose element shares e's name is removed. The break also keeps
        // the index loop from running on after the list has shrunk.
        for(int i = 0; i < elementListeners.size(); i++)
        {
            ElementListener el = (ElementListener) elementListeners.get(i);
            if(ModelSettings.getComparator().equals(
                    el.getElement().getName(), e.getName()))
            {
                elementListeners.remove(el);
                el.detach();
                el = null;
                break;
            }
        }

        ArrayList gls = null;
        // The observers are copied under the lock and called outside it, so a callback may add or
        // remove listeners without holding the lock or causing ConcurrentModificationException.
        synchronized(observers)
        { gls = new ArrayList(observers); }
        Iterator git = gls.iterator();
        while(git.hasNext())
        {
            GroupListener gl = (GroupListener) git.next();
            gl.onElementRemoved(e);
        }
    }
	protected void onElementAdded(Gage2 e)
    {
        setVisible(true);
        ElementListener el = new ElementListener(this, this, e);
        elementListeners.add(el);
        ArrayList gls = null;
        synchronized(observers)
        { gls = new ArrayList(observers); }
        Iterator git = gls.iterator();
        while(git.hasNext())
        {
            GroupListener gl = (GroupListener) git.next();
            gl.onElementAdded(e);
        }
    }
	protected void onElementRenamed(String o, String n)
    {
        setVisible(true);
        ArrayList gls = null;
        synchronized(observers)
        { gls = new ArrayList(observers); }
        Iterator git = gls.iterator();
        while(git.hasNext())
        {
            GroupListener gl = (GroupListener) git.next();
            gl.onElementRenamed(o, n);
        }
    }
	protected void onElementChanged(Gage2 e)
    {
        ArrayList gls = null;
        synchronized(observers)
        { gls = new ArrayList(observers); }
        Iterator git = gls.iterator();
        while(git.hasNext())
        {
            GroupListener gl = (GroupListener) git.next();
            gl.onElementModified(e);
        }
    }
	protected void onElementUpdated(Gage2 e)
    {
        ArrayList gls = null;
        synchronized(observers)
        { gls = new ArrayList(observers); }
        Iterator git = gls.iterator();
        while(git.hasNext())
        {
            GroupListener gl = (GroupListener) git.next();
            gl.onElementUpdated(e);
        }
    }
	protected void onElementNamedRemoved(String nm)
    {
        Gage2 e = null;
        for(int i = 0; i < elements.size(); i++)
        {
            e = (Gage2) elements.get(i);
            if(ModelSettings.getComparator().equals(
                    e.getName(), nm)) break;
            e = null;
        }
        // Unknown names send nothing. A match is reported to observers as onElementChanged, not as
        // a removal.
        if(e == null) return;

        ArrayList gls = null;
        synchronized(observers)
        { gls = new ArrayList(observers); }
        Iterator git = gls.iterator();
        while(git.hasNext())
        {
            GroupListener gl = (GroupListener) git.next();
            gl.onElementChanged(e);
        }
    }
	protected void onElementNamedChanged(String nm)
    {
        Gage2 e = null;
        for(int i = 0; i < elements.size(); i++)
        {
            e = (Gage2) elements.get(i);
            if(ModelSettings.getComparator().equals(
                    e.getName(), nm)) break;
            e = null;
        }
        // Unknown names send nothing; a matched element goes to each observer's
        // onElementNamedChanged.
        if(e == null) return;

        ArrayList gls = null;
        synchronized(observers)
        { gls = new ArrayList(observers); }
        Iterator git = gls.iterator();
        while(git.hasNext())
        {
            GroupListener gl = (GroupListener) git.next();
            gl.onElementNamedChanged(e);
        }
    }
}
