/*
 * Describes one sediment size class: a name, a message key, minimum, maximum and mean grain sizes
 * held as ParamValue objects, and a grain type. The size setters skip unchanged values and keep
 * the mean equal to the geometric mean of minimum and maximum whenever both are defined. They then
 * notify the GradeListener entries in l through the private fire methods. loadAttributes fills a
 * grade from parsed entries, and validate counts the problems it finds.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;
import hms.model.data.ModelSettings;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SedimentGrade
{
    /**
     * Holds either a message key used by getDisplayName or the marker "CustomName", which makes
     * getDisplayName return the raw name instead.
     */
    private String _key;
    private String _name;
    /**
     * A plain copy of the geometric mean; when either bound becomes undefined, updateMeanSize
     * leaves this field at its previous value while clearing _meanGrainSize.
     */
    private double _meanSize;
    private ParamValue _maximumSize;
    private ParamValue _minimumSize;
    private ParamValue _meanGrainSize;
    private GrainType _grainType;

    /**
     * Registered listeners; removeListener, clearListeners and the fire methods lock on this list,
     * and entries are cast to GradeListener when notified or detached.
     */
    protected List l;

    /**
     * Create a grade with a custom name and no grain sizes or grain type set.
     * @param name Name of the grade
     */
    protected SedimentGrade(String name)
    {
        _name = name;
        _key = "CustomName";
        _maximumSize = new ParamValue(ParameterType2.SEDIMENT_GRAIN_SIZE);
        _minimumSize = new ParamValue(ParameterType2.SEDIMENT_GRAIN_SIZE);
        _meanGrainSize = new ParamValue(ParameterType2.SEDIMENT_GRAIN_SIZE);
        _grainType = GrainType.UNSPECIFIED;
        // Until sizes are set, getMeanSize returns -Float.MAX_VALUE.
        _meanSize = -Float.MAX_VALUE;
        l = new ArrayList();
    }

    /**
     * Create a grade with the given name and key, and specified maximum and
     * minimum grain sizes.
     * @param maximumSize Maximum grain size
     * @param minimumSize Minimum grain size
     * @param grainType Basic grain type
     */
    protected SedimentGrade(String name, String key, double maximumSize, double minimumSize, GrainType grainType)
    {
        _name = name;
        _key = key;
        _grainType = grainType;
        _maximumSize = new ParamValue(ParameterType2.SEDIMENT_GRAIN_SIZE);
        _minimumSize = new ParamValue(ParameterType2.SEDIMENT_GRAIN_SIZE);
        _meanGrainSize = new ParamValue(ParameterType2.SEDIMENT_GRAIN_SIZE);
        l = new ArrayList();

        // Both sizes go through the setters, so each call recomputes the mean; l is still empty at
        // this point, so no listener is notified.
        setMaximumSize(new HecDouble(maximumSize));
        setMinimumSize(new HecDouble(minimumSize));
        // Recomputed directly and stored with precision 4; for example, maximum 0.5 and minimum
        // 0.25 give sqrt(0.125) = 0.3536.
        _meanSize = Math.sqrt(minimumSize * maximumSize);
        _meanGrainSize.setValueAndPrecision(_meanSize, 4);
    }

    /**
     * Copy constructor: the sizes are wrapped in new ParamValue objects and the listener list
     * starts empty, so the listeners of g are not carried over.
     */
    protected SedimentGrade(SedimentGrade g)
    {
        _name = g._name;
        _key = g._key;
        this._maximumSize = new ParamValue(g._maximumSize);
        this._minimumSize = new ParamValue(g._minimumSize);

        _grainType = g._grainType;
        _meanSize = g._meanSize;
        _meanGrainSize = new ParamValue(g._meanGrainSize);
        l = new ArrayList();
    }

    /**
     * Detaches every registered listener and then empties the list; it returns at once when there
     * are none.
     */
    public void clearListeners()
    {
        if (l == null || l.size() <= 0)
            return;
        synchronized(l)
        {
            // Iterates over a copy so that changes to l made while listeners detach cannot break
            // the loop.
            Iterator i = new ArrayList(l).iterator();
            while (i.hasNext())
                ((GradeListener)i.next()).detach();
            l.clear();
            i = null;
        }
    }

    /**
     * This method validates all of the sediment properties.
     * @return An integer containing the number of errors found.
     */
    public int validate()
    {
        // Each of the three sizes yields at most one error, with undefined taking precedence over
        // out of range, and an unspecified grain type adds one more. The count therefore runs from
        // 0 to 4, and each problem is reported with the grade name as its message argument.
        int errorCount = 0;
        Object[] args = new Object[1];
        args[0] = getName();

        //MINIMUM SIZE TEST
        if(! _minimumSize.isDefined())
        {
            ErrorProcessor.notifyError(43600, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if(_minimumSize.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43601, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        //MAXIMUM SIZE TEST
        if(! _maximumSize.isDefined())
        {
            ErrorProcessor.notifyError(43602, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if(_maximumSize.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43603, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        //MEAN GRAIN SIZE TEST
        if(! _meanGrainSize.isDefined())
        {
            ErrorProcessor.notifyError(43604, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if(_meanGrainSize.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43605, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        //GRAIN TYPE must be specified
        if (_grainType.equals(GrainType.UNSPECIFIED))
        {
            ErrorProcessor.notifyError(43606, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        return errorCount;
    }

    /**
     * Returns the name of this grain type.
     * @return This grain type's name
     */
    public final String getName()
    { return _name;
    }

    public final String getKey()
    { return _key;
    }

    /**
     * Custom grades show their own name; built-in grades look up a message by key, such as
     * "PE3_D_Clay" for the clay grade of AguGradeScale.
     */
    public String getDisplayName()
    {
    	String result = null;
    	if (getKey().equalsIgnoreCase("CustomName"))
    		result = getName();
    	else
    		result = hms.Messages.getMessage(getKey());
    	return result;
    }

    /**
     * Returns the maximum grain size for this grain type.
     * @return This grain type's maximum grain size
     */
    public final ParamValue getMaximumSize()
    { return _maximumSize;
    }

    /**
     * Returns the minimum grain size for this grain type.
     * @return This grain type's minimum grain size
     */
    public final ParamValue getMinimumSize()
    { return _minimumSize;
    }

    /**
     * With both bounds defined, stores sqrt(min * max) at precision 4; for example, 2.0 and 4.0
     * give 2.828. Otherwise it sets an undefined mean, and setMeanGrainSize notifies mean
     * listeners only if the value changed.
     */
    private final void updateMeanSize()
    {
        if(_minimumSize.isDefined() && _maximumSize.isDefined())
        {
            _meanSize = Math.sqrt(_minimumSize.getDoubleValue() * _maximumSize.getDoubleValue());
            setMeanGrainSize(new HecDouble(_meanSize, 4));
        }
        else
            setMeanGrainSize(new HecDouble());
    }
    
    public final double getMeanSize()
    {
        return _meanSize;
    }

    /**
     * Returns the basic grain type.
     * @return The basic grain type
     */
    public final GrainType getGrainType()
    { return _grainType;
    }

    public final boolean isClay()
    { return getGrainType().equals(GrainType.CLAY);
    }

    public final boolean isSilt()
    { return getGrainType().equals(GrainType.SILT);
    }

    public final boolean isSand()
    { return getGrainType().equals(GrainType.SAND);
    }

    /**
     * True for silt or clay grades only; every other grain type returns false.
     */
    public final boolean isFineGrained()
    { return isSilt() || isClay();
    }

    /**
     * Returns 0 without recomputing or notifying when the value equals the current one. Otherwise
     * it returns the result of setHecValue, updates the mean and then tells maximum-size
     * listeners.
     */
    public synchronized int setMaximumSize(HecDouble hd)
    {
        if (_maximumSize.getHecValue().equals(hd))
            return 0;
        int result = 0;
        result = _maximumSize.setHecValue(hd);
        updateMeanSize();
        fireMaximumSizeChanged();
        return result;
    }

    public synchronized int setMinimumSize(HecDouble hd)
    {
        if (_minimumSize.getHecValue().equals(hd))
            return 0;
        int result = 0;
        result = _minimumSize.setHecValue(hd);
        // Unlike setMaximumSize, minimum-size listeners are notified before the mean is
        // recomputed, so during that callback the mean still reflects the old minimum.
        fireMinimumSizeChanged();
        updateMeanSize();
        return result;
    }

    public synchronized int setMeanGrainSize(HecDouble hd)
    {
        if (_meanGrainSize.getHecValue().equals(hd))
            return 0;
        int result = 0;
        result = _meanGrainSize.setHecValue(hd);
        fireMeanGrainSizeChanged();
        return result;
    }

    public synchronized void setName(String n)
    {
        // Equality is decided by the model's name comparator, so a name it treats as equal to the
        // current one changes nothing and fires no event.
        if (ModelSettings.getNameComparator().compare(n, _name) == 0)
            return;
        _name = n;
        fireNameChanged();
    }
    
    public synchronized void setGrainType(GrainType t)
    {
        if (_grainType.equals(t))
            return;
        _grainType = t;
        fireGrainTypeChanged();
    }

	public void removeListener(GradeListener l)
	{
		synchronized(this.l)
		{  this.l.remove(l);
		}
	}

	/**
	 * Each fire method copies l under its lock and then calls listeners outside it, so a listener
	 * may change registrations during the callback. A ClassCastException, whether from the cast or
	 * thrown by the callback, is swallowed and the loop continues.
	 */
	private void fireMeanGrainSizeChanged()
	{
		List tl = null;
		synchronized(l)
		{  tl = new ArrayList(l);
		}
		// Listeners receive a new ParamValue built from the field, not the field object itself.
		ParamValue value = new ParamValue(_meanGrainSize);
		Iterator i = tl.iterator();
		while (i.hasNext())
		{
			try
			{  ((GradeListener)i.next()).onMeanGrainSizeChanged(value);
			}
			catch (ClassCastException cce) { }
		}
	}
	
	private void fireMaximumSizeChanged()
	{
		List tl = null;
		synchronized(l)
		{  tl = new ArrayList(l);
		}
		ParamValue value = new ParamValue(_maximumSize);
		Iterator i = tl.iterator();
		while (i.hasNext())
		{
			try
			{  ((GradeListener)i.next()).onMaximumSizeChanged(value);
			}
			catch (ClassCastException cce) { }
		}
	}
	
	private void fireMinimumSizeChanged()
	{
		List tl = null;
		synchronized(l)
		{  tl = new ArrayList(l);
		}
		ParamValue value = new ParamValue(_minimumSize);
		Iterator i = tl.iterator();
		while (i.hasNext())
		{
			try
			{  ((GradeListener)i.next()).onMinimumSizeChanged(value);
			}
			catch (ClassCastException cce) { }
		}
	}
	
	private void fireNameChanged()
	{
		List tl = null;
		synchronized(l)
		{  tl = new ArrayList(l);
		}
		Iterator i = tl.iterator();
		while (i.hasNext())
		{
			try
			{  ((GradeListener)i.next()).onNameChanged(_name);
			}
			catch (ClassCastException cce) { }
		}
	}

	private void fireGrainTypeChanged()
	{
		List tl = null;
		synchronized(l)
		{  tl = new ArrayList(l);
		}
		Iterator i = tl.iterator();
		while (i.hasNext())
		{
			try
			{  ((GradeListener)i.next()).onGrainTypeChanged(_grainType);
			}
			catch (ClassCastException cce) { }
		}
	}

    public synchronized void writeSummary(PrintWriter w)
    {
        w.println("     Sediment Grade: " + getName());
        w.println("     Grade Minimum Size: " + _minimumSize.format(3));
        w.println("     Grade Maximum Size: " + _maximumSize.format(3));
        w.println("     Mean Grain Size: " + _meanGrainSize.format(3));
        w.println("     Grain Type: " + _grainType);
        w.println("     End Sediment Grade: " + getName());
    }

    /**
     * Consumes entries in order until one keyed EndSedimentGrade, matching keys case-insensitively
     * and skipping entries already marked processed. Each matched entry is marked so that later
     * readers of the same list ignore it, and entries with other keys stay unprocessed. For
     * example, given SedimentGrade, GrainType, EndSedimentGrade, SedimentGrade, the call handles
     * the first three and leaves the fourth for the next grade.
     */
    public void loadAttributes(List sgList)
    {
        ParamValue pv = new ParamValue();
        // A single ParamValue is reused to parse every size entry.
        pv.setParseMode(3);

        int sgCount = sgList.size();
        ParameterEntry pe;

        for(int i = 0; i < sgCount; i++)
        {
            pe = (ParameterEntry) sgList.get(i);
            if(pe.processed == true)
                continue;

            if(pe.key.equalsIgnoreCase("SedimentGrade"))
            {
                pe.processed = true;
                // Goes through setName, so listeners are notified and the comparator rule applies.
                setName(pe.value);
            }
            else if(pe.key.equalsIgnoreCase("GradeMinimumSize"))
            {
                pe.processed = true;
                pv.parseValue(pe.value);
                setMinimumSize(pv.getHecValue());
            }
            else if(pe.key.equalsIgnoreCase("GradeMaximumSize"))
            {
                pe.processed = true;
                pv.parseValue(pe.value);
                setMaximumSize(pv.getHecValue());
            }
            else if(pe.key.equalsIgnoreCase("MeanGrainSize"))
            {
                pe.processed = true;
                pv.parseValue(pe.value);
                setMeanGrainSize(pv.getHecValue());
            }
            else if(pe.key.equalsIgnoreCase("GrainType"))
            {
                pe.processed = true;
                setGrainType(GrainType.valueOf(pe.value));
            }
            else if(pe.key.equalsIgnoreCase("EndSedimentGrade"))
            {
                pe.processed = true;
                return;
            }
        }
        return;
    }
} //End of SedimentGrade class definition
