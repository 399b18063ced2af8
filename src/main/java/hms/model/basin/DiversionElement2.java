package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.optimization.ElementType;
import hms.model.basin.sediment.SedimentTimeSeriesGroup;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Element object for Diversion elements, which can be one of
 * several types.
 *
 */
public class DiversionElement2 extends SedimentMethodListener
{

    /**
     * Time-series written with the flow leaving the element
     */
    protected HmsTimeSeries series;

    /*
     * Diversion method object
     */
    protected BasinElement method = new Diverter2(this);

    /*
     * The sediment component
     */
    private SedimentTimeSeriesGroup sediment;

    /**
     * Constructor. Create a Diversion element object with the specified name,
     * identifier, and constants.
     * @param name
     * @param id
     * @param sm
     * @param con1
     * @param con2
     * @param con3
     * @param con4
     */
    public DiversionElement2( String name, int id, SedimentManager sm,
            double con1, double con2, double con3, double con4 )
    {
        // The output series is named from this element's name and the diversion C part; no
        // sediment group is built here.
        super(name, id, sm, con1, con2, con3, con4);
        series = new HmsTimeSeries();
        series.setBPart(name);
        series.setCPart( ModelSettings.diversionCPart() );
        sediment = null;
    }

    /**
     * Create a Diversion2 element object that is a deep copy of the one
     * specified.
     *
     * @param b The object to be copied.
     */
    public DiversionElement2( DiversionElement2 b )
    {
        super(b);
        // The field initializer already attached a default Diverter2, so adoptMethod disposes that
        // one before copying the source's method.
        adoptMethod( b.method );
        series = new HmsTimeSeries();
        series.setBPart(name);
        series.setCPart( ModelSettings.diversionCPart() );
        // The source series' values are written into the new series in the source's unit system,
        // stored as doubles.
        doubleArrayContainer values = new doubleArrayContainer();
        b.series.read( values );
        series.setStoreDoubles(true);
        series.setLocalUnitSystem( b.series.getUnitSystem() );
        series.write( values.array, values.length, true );
        sediment = null;
    }

    /**
     * Method unlinks all elements which are owned by this collection.
     */
    @Override
    public void dispose()
    {
        if ( method != null )
        {
            // Dispose the method before dropping the reference; the superclass unlinks last.
            method.dispose();
            method = null;
        }
        series = null;
        sediment = null;
        super.dispose();
    }

    /**
     * Helper method that clones an existing diversion method object. If
     * there is an existing  object, it is unlinked.
     */
    private void adoptMethod (BasinElement method)
    {
        if (this.method != null)
        {
            this.method.dispose();
            this.method = null;
            clearCaches();
        }
        // Each known type is copy-constructed with this element as owner; any other type gets a
        // fresh default Diverter2 and the source's settings are not carried over.
        BasinChangeEvent evt = method.getType();
        if (evt.equals(BasinChangeEvent.INFLOW_DIVERSION_TABLE))
        {
            this.method = new InflowTableDiverter((InflowTableDiverter) method, this);
        } else if (evt.equals(BasinChangeEvent.LATERAL_WEIR))
        {
            this.method = new WeirDiverter((WeirDiverter) method, this);
        } else if (evt.equals(BasinChangeEvent.PUMP))
        {
            this.method = new Diverter((Diverter) method, this);
        } else if (evt.equals(BasinChangeEvent.NONE))
        {
            this.method = new Diverter2((Diverter2) method, this);
        } else
        {
            this.method = new Diverter2(this);
        }
    }

    /**
     * Accessor method that returns the diversion element's attached METHOD
     * object. Callers should consult the object's name or type to determine
     * what kind of method is being modeled.
     * @return diverion element method
     */
    public synchronized BasinElement getMethod()
    {
        return method;
    }

    /**
     * Accessor method
     * returns the method's type.
     * @return diversion element method type
     */
    public synchronized BasinChangeEvent getMethodType()
    {
        if (method != null)
        {
            return method.getType();
        }
        return BasinChangeEvent.NONE;
    }

    /**
     * Renames the element unless the new name equals the current one.
     * */
    @Override
    public void setName(String name )
    {
        if( name != null && this.name != null  )
        {
            // Names equal under ModelSettings.nameComparator are not re-applied, so the superclass
            // sees no rename. A null on either side always goes through.
            int diff = ModelSettings.nameComparator().compare(name, this.name);
            if( diff == 0 )
                return;
        }
        super.setName(name);
    }

    /**
     * Select an attached method of the indicated type. All method-specific
     * data is retained.
     *
     * @param type The desired diversion element method.
     * @return A reference to the newly-attached method.
     */
    public synchronized BasinElement selectMethod(BasinChangeEvent type)
    {
        // Asking for the current type returns the existing method unchanged and sends no
        // notification.
        if (method != null && method.getType().equals(type))
        {
            return method;
        }
        if (method != null)
        {
            // Results from the old method are cleared and it is disposed before the replacement is
            // created.
            clearCaches();
            method.dispose();
            method = null;
        }
        if (type.equals(BasinChangeEvent.INFLOW_DIVERSION_TABLE))
        {
            method = new InflowTableDiverter(this);
        } else if (type.equals(BasinChangeEvent.LATERAL_WEIR))
        {
            method = new WeirDiverter(this);
        } else if (type.equals(BasinChangeEvent.PUMP))
        {
            method = new Diverter(this);
        } else
        {
            // Any type not listed above, NONE included, gets a Diverter2.
            method = new Diverter2(this);
        }
        // Observers hear of the change only when a new method was created.
        notifyListenersCleared();
        return method;
    }

    /**
     * Override is needed because the local unit system also applies to the
     * method.
     */
    @Override
    public synchronized void setUnitSystem(int system)
    {
        // method must be non-null here, as in setRunName, setTimeWindow, compute and writeSummary,
        // which also use it without a check.
        method.setLocalUnitSystem(system);
        super.setUnitSystem(system);
    }

    /**
     * Overridden to pass the new F part through to the component time series
     * and the method.
     * @param n - new F part
     */
    @Override
    public void setFPart(String n)
    {
        super.setFPart(n);
        // The series is renamed from the current element name each time, so a rename reaches the
        // series here.
        series.setBPart( name );
        series.setCPart( ModelSettings.diversionCPart() );
        series.setLocalUnitSystem(unitSystem);
        series.setFPart(n);
        method.setRunName(n);
    }

    /**
     * Overridden to set the time window on the element's series and method.
     *
     * @param s - start time
     * @param e - end time
     * @param i - interval in minutes
     */
    @Override
    public void setTimeWindow(HecTime s, HecTime e, int i)
    {
        super.setTimeWindow(s, e, i);
        series.setStartTime(s);
        series.setEndTime(e);
        series.setInterval(i);
        series.resetArrayTime();
        method.setTimeWindow(s, e, i);
    }

    /**
     * Adds the series which this element and its method create to the
     * inherited list.
     */
    @Override
    public List getSeriesList()
    {
        // Built once, while seriesList is null: the inherited series, a series from the primary
        // series tagged with descriptor 5, one from this element's outflow series tagged with 8,
        // then the method's series. Later calls return the cached list.
        if (seriesCache == null)
        {
            List mySeries = super.getSeriesList();
            HmsTimeSeries newSeries = new HmsTimeSeries(getTimeSeries());
            newSeries.setType(DataDescriptor.fromCode(5));
            mySeries.add(newSeries);
            newSeries = new HmsTimeSeries(series);
            newSeries.setType(DataDescriptor.fromCode(8));
            mySeries.add(newSeries);
            mySeries.addAll(method.getSeriesList());
            seriesCache = mySeries;
        }
        return seriesCache;
    }

    /**
     * Overridden in order to additionally register the method's series.
     */
    @Override
    public void addDataObjects(OwnedItemCollection collection)
    {
        super.addDataObjects(collection);
        // The method can be null after adoptProperties copies from an element without one.
        if (method != null)
        {
            method.collectReferences(collection);
        }
    }

    /**
     * Return the element type identifier for this element.
     */
    @Override
    public ElementType getElementType()
    {
        return ElementType.DIVERSION;
    }

    /**
     * Return the basin element to which this diverter method object's output is supplied.
     * Returns null if not currently linked.
     */
    public BasinElement2 getDiversionTarget()
    {
        if (diversion != null)
        {
            return diversion.getEndElement();
        } else
        {
            return null;
        }
    }

    /**
     * Read the element's series and return the result count.
     * @param rewind When true, return the originator back to the first value
     * so that it can be read in entirety
     * @param values The receiving container
     * @return The return value is the number of computation
     * intervals read. A negative value represents an error.
     */
    public int readSeries(boolean rewind, doubleArrayContainer values)
    {
        if ( rewind )
        {
            // B and C parts are restored only on a rewind, and only when the series reports itself
            // dirty.
            if(series.dirty() )
            {
                series.setBPart( name );
                series.setCPart( ModelSettings.diversionCPart() );
            }
            series.reset();
        }
        int count = series.read( values );
        // Only counts below -2 are reported; -1 and -2 are returned without a message.
        if (count < -2)
        {
            Object[] args = new Object[2];
            args[0] = name;
            args[1] = series.pathname();
            ErrorProcessor.notifyError(40360,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        }
        return count;
    }

    /**
     * Read the element's series into the array provided. The array is resized
     * to the number of values read, or to zero if nothing was read.
     */
    @Override
    public int readSeries(HecDoubleArray valueArray)
    {
        boolean rewind = true;
        doubleArrayContainer values = new doubleArrayContainer();
        // Always rewinds, so the series is read from its first value.
        int count = readSeries(rewind, values);
        if (count > 0)
        {
            valueArray.setSize(count);
            for (int i = 0; i < count; i++)
            {
                double d;
                // Each value goes through a text round trip; a parse failure becomes
                // -Float.MAX_VALUE.
                String valString = Double.toString( values.array[i] );
                try
                {
                    d = Double.parseDouble(valString);
                }
                catch( NumberFormatException nfe )
                {
                    d = -Float.MAX_VALUE;
                }
 
                // Slots holding -Float.MAX_VALUE, whether read or from a failed parse, are not set
                // and keep whatever setSize left there.
                if( d != -Float.MAX_VALUE )
                {
                    valueArray.element( i ).set( d );
                }
            }
        }
        else
        {
            // A count of zero or an error leaves an empty array, and the count is still returned.
            valueArray.setSize( 0);
        }
        return count;
    }

    public HmsTimeSeries getDivertedSeries()
    {
        return series;
    }


    public SedimentTimeSeriesGroup getSediment()
    {
        return sediment;
    }

    /**
     * Attach the diversion to the specified element.
     *
     * @param target The desired diversion target.
     * @param checkTopology If true, the operation will check the DAG to make
     * sure topology is preserved. If false, no check will be performed.
     * @return 0 on success, -1 on failure.
     */
    public int attachTo(BasinElement2 target, boolean checkTopology)
    {
        // target must be non-null. A name the element cannot divert to is reported and refused
        // before any topology check.
        if (cannotDivertTo(target.getName()))
        {
            Object[] args = new Object[2];
            args[0] = name;
            args[1] = target.getName();
            ErrorProcessor.notifyError(40361,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        boolean canDivert = true;
        if (checkTopology)
        {
            // Without the check any target passes this step.
            canDivert = target.canAddUpstream(this);
        }
        if (canDivert)
        {
            // Only one diversion per element; a second attach is reported and refused.
            if (diversion == null)
            {
                new BasinLink(this, target);
                fireLinksChanged();
                fireDiversionChanged();
                return 0;
            } else
            {
                Object[] args = new Object[2];
                args[0] = name;
                args[1] = target.getName();
                ErrorProcessor.notifyError(40362,
                        args,
                        ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                return -1;
            }

        }
        // A failed topology check returns -1 without a message.
        return -1;
    }

    /**
     * True for a name the element cannot divert to: its own, or that of its downstream element.
     */
    private boolean cannotDivertTo(String targetName)
    {
        BasinElement2 down = getDownstreamElement();
        return ModelSettings.nameComparator().equals(targetName, name)
            || (down != null && ModelSettings.nameComparator().equals(targetName, down.getName()));
    }

    /**
     * @return The diverter, if present, or NULL if no diverter is attached.
     */
    public BasinLink getDiverter()
    {
        return diversion;
    }


    /*
     * Unlink the link object specified if owned by this element or redirect to
     * the predecessor's implementation.
     */
    @Override
    public int removeLink(Connection link)
    {
        int count = 0;
        if (link != null && diversion != null)
        {
            // Only the element's own diversion link is released here; any other link, or any link
            // when no diversion exists, goes to the superclass. This path returns 0 and fires no
            // link-change notice, unlike removeDiverter.
            if (link.equals(diversion))
            {
                diversion.disconnect();
                diversion = null;
            } else
            {
                count = super.removeLink(link);
            }
        } else
        {
            count = super.removeLink(link);
        }
        return count;
    }

    /**
     * Attempt to remove any diversion the element may have in place.
     * @return 0 (zero) on success, or -1 if no diversion is attached
     */
    public int removeDiverter()
    {
        if (diversion != null)
        {
            // The target is taken before the link is removed and the field cleared, so it can
            // still be told of the change.
            BasinElement2 target = diversion.getEndElement();
            diversion.disconnect();
            diversion = null;
            target.fireLinksChanged();
            fireLinksChanged();
            return 0;
        }
        return -1;
    }

    public int setDiverter(BasinLink link)
    {
        // link is used only for the message here, but must then be non-null. A null link with no
        // diverter in place is stored and leaves none.
        if (diversion != null)
        {
            Object[] args = new Object[2];
            args[0] = name;
            args[1] = link.getEndElement().getName();
            ErrorProcessor.notifyError(40362,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return -1;
        }
        diversion = link;
        return 0;
    }

    /**
     * Returns the errors found in the element and its method.
     */
    @Override
    public int validate()
    {
        return super.validate() + method.validate();
    }

    /**
     * True when data of the element, or else of the method, changed after the time.
     */
    @Override
    public boolean isBeforeData(HecTime time, String fPart )
    {
        // The element is asked first; the method only when the element's data are older.
        boolean result = super.isBeforeData(time, fPart);
        if (result)
        {
            return result;
        }
        result = method.isBeforeData(time, fPart );
        return result;
    }

    /**
     * Delegates to the method; the time is not used.
     */
    @Override
    public int computeFlow(HecTime atDate, boolean deltas)
    {
        int result = 0;
        result = method.computeRating( deltas );
        return result;
    }

    /**
     * Reads the inflow series, clamps negative values to zero, lets the
     * method split the flow and writes the outflow and diverted flow series.
     *
     * @return 0 when a process completes successfully, 1 if the element has
     * no data to compute, or a negative value if an error was encountered.
     */
    @Override
    public synchronized int compute()
    {
        // Any superclass error stops here. A result of 1 with no data ends the compute early but
        // still marks the element computed.
        int result = super.compute();
        if (result < 0)
        {
            return result;
        }
        if (result == 1 && ! hasMissingData(""))
        {
            setNeedsUpdate(false);
            return 1;
        }
        doubleArrayContainer values = new doubleArrayContainer();
        // Clear old results and rewind the inflow before reading it.
        clearCaches();
        result = method.computeRating(false);
        if (result < 0)
        {
            return result;
        }
        timeSeries.reset();
        int count = timeSeries.read( values );
        if ( count > 0 )
        {
            // convert on input, so the computation method
            // always sees metric
            double[] inputValues;
            // Unit system 2 is the one labeled M3/S below. Other inflow is copied into a new array
            // and converted; metric inflow is used in place.
            if ( timeSeries.getUnitSystem() != 2 )
            {
                inputValues = new double[count];
                for ( int k = 0; k < count; k++ )
                {
                    inputValues[k] = values.array[k];
                }
                HecDataConversion.convertDoubleUnits( inputValues, count, 220, 120 );
            } else
            {
                inputValues = values.array; // not a new array, just an alias
            }

            int interval = timeSeries.interval();
            // Negative inflows are zeroed before the split; for metric input this also changes
            // values.array, which the array aliases.
            clampNegatives( inputValues, count, interval );
            double[] diverted = new double [count];
            double[] carried = new double [count];

            int err = method.route (interval, inputValues, carried, diverted);

            if (err < 0)
            {
                // On a method error nothing is written and the element is not marked computed.
                return err;
            }
            // Yield between stages so other threads get a turn during a long compute.
            Thread.yield();
            // convert the results back to the local unit system
            if( unitSystem != 2 )
            {
                // The reverse pair of conversion codes returns both results to the element's local
                // units.
                HecDataConversion.convertDoubleUnits( diverted, count, 120, 220 );
                HecDataConversion.convertDoubleUnits( carried, count, 120, 220 );
             }

            series.setStoreDoubles(true);
            if (getUnitSystem() == 2)
            {
                series.setUnits("M3/S");
            } else
            {
                series.setUnits("CFS");
            }

            // The diverted flow goes to the diversion series and the carried flow to the outflow; the
            // first failed write ends the compute.
            int j = series.write( diverted, count, true);

            diverted = ( double[] ) null;

            if ( j < 0 )
            {
                return j;
            }
            super.series.setStoreDoubles(true);
            super.series.setUnits(getUnitSystem() == 2 ? "M3/S" : "CFS");
            super.series.setType("INST-VAL");

            result = super.series.write( carried, count, true);

            carried = ( double[] ) null;

            if ( result < 0 )
            {
                return result;
            }
        }
        // A read error is reported with file and path; a count of zero skips the split and carries
        // on.
        if (count < 0)
        {
            Object[] args = new Object[3];
            args[0] = name;
            args[1] = timeSeries.DSSFileName();
            args[2] = timeSeries.pathname();
            ErrorProcessor.notifyError(40369,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return count;
        }
        Thread.yield();

        if (routing != null )
        {
            // The post-processor runs only when its status is nonzero. Otherwise result still
            // holds the last status, which is never negative at this point.
            if(!routing.getBlendMethod().equals(TaperType.NONE))
            {
                result = routing.blend();
            }
            if ( result < 0 )
            {
                return result;
            }
        }
        if( observedFlow != null )
        {
            // Observed flow is evaluated before sediment and before the element is marked
            // computed.
            result = computeResidualFlow();
            if ( result < 0 )
            {
                return result;
            }
        }

        Thread.yield();

    if( isSedimentEnabled() )
        {
            applySediment();
            Thread.yield();
        }
        // Marked computed before the stage series are computed.
        setNeedsUpdate(false);

        // The stage series are computed only with a stage-flow table.
        if (pairedTable != null )
        {
            if( pairedDataName.length() > 0)
            {
                computePairedSeries();
            }
        }

        if( observedStage != null && observedStageGage != null )
        {
            if( observedStageGage.length() > 0)
            {
                computeResidualStage();
            }
        }

        // A cancel seen at the end returns -1 although results and output were already written.
        if ( isCancelled() )
        {
            return -1;
        }
        Thread.yield();
        return 0;
    }

       /**
     * Pass the incoming sediment through to this element's output sediment.
     */
    private void applySediment()
    {

        // Sediment passes through unchanged: the output group is cleared, set to the element's
        // unit system, filled from the incoming sediment and written.
        SedimentTimeSeriesGroup incomingMass = getSedimentSeries();

        // now update the output sediment
        SedimentTimeSeriesGroup mySediment = getSedimentCurve();
        mySediment.clearValues();
        mySediment.setUnitSystem(getUnitSystem());
         mySediment.addValues(incomingMass);
        mySediment.write2(getUnitSystem());
    }

    /**
     * Adopt properties from the supplied element.
     *
     * @param e An element from which characteristics will be adopted.
     */
    @Override
    public synchronized int copyFrom(BasinElement2 e)
    {
        // Elements of other types are ignored and still get 0.
        if (e.getElementType().equals(ElementType.DIVERSION))
        {
            super.copyFrom(e);
            DiversionElement2 source = (DiversionElement2) e;
            if (source.method != null)
            {
                // A new method is selected only when none exists or the type differs; then the
                // source's settings are copied into it.
                if (method == null || !( getMethodType()).equals(source.getMethodType()))
                {
                    // type of method changed; select new method
                    selectMethod(source.getMethodType());
                }
                if (method != null)
                {
                    method.assign(source.method);
                    notifyMethodChanged();
                }
            } else
            {
                // A source without a method leaves this element without one.
                method = null;
            }
        }
        return 0;
    }

    /**
     * Write the element's summary data to the writer provided.
     *
     * @param w The writer to receive the summary information.
     */
    @Override
    public void printDetails(PrintWriter w)
    {
        super.printDetails(w);
        if (diversion != null)
        {
            // The target line is printed only when a diversion exists.
            w.println("     Divert To: " + diversion.getEndElement().getName());
        }
        // Let the diverter method write the rest
        method.writeDiverter(w);
        // Writing the summary clears the changed flag.
        setChanged(false);
    }

    /**
     * Apply the diversion parameters found in the list of entries. Entries
     * that are used are marked as consumed.
     * @param entries The list of parameter entries
     */
    public void readParameters( List entries )
    {
        ParamValue val = new ParamValue();
        val.setParseMode(3);


        // set default case
        selectMethod(BasinChangeEvent.INFLOW_DIVERSION_TABLE);
        // Entries are handled in list order, so a maximum volume or flow read before a Diverter
        // entry of another type is lost when that entry creates the new method.
        int n = entries.size();
        ParameterEntry entry;

        for (int i = 0; i < n; i++)
        {
            entry = (ParameterEntry) entries.get(i);
            if ( entry.processed )
            {
                continue;
            }
            if (entry.key.equalsIgnoreCase("Diverter"))
            {
                selectMethod(BasinChangeEvent.fromLabel(entry.value));
                entry.processed = true;
                // The new method reads the whole list; entries it consumes are skipped by this
                // loop.
                method.readInput( entries );
            } else if (entry.key.equalsIgnoreCase("MaximumDiversionVolume"))
            {
                entry.processed = true;
                val.parseValue( entry.value );
                method.setMaxVolume( val.getValue() );
            }
            else if (entry.key.equalsIgnoreCase("MaximumDiversionFlow"))
            {
                entry.processed = true;
                val.parseValue( entry.value );
                method.setMaxFlow( val.getValue() );
            }

            else if (entry.key.equalsIgnoreCase("InflowDiversionTableName"))
            {
                entry.processed = true;
                try
                {
                    // The table name applies only to an inflow-table method; for any other method
                    // the entry is consumed with no effect.
                    InflowTableDiverter stageMethod = (InflowTableDiverter)method;
                    stageMethod.setTableName(entry.value);
                }
                catch( ClassCastException cce )
                {
                }
            }

            else if (entry.key.equalsIgnoreCase("DiversionTableInDSS"))
            {
                // Consumed so it is not left over; its value is not used.
                entry.processed = true;
            }

        }
    }


    /**
     * Writes the state the method reached in the compute after the element's header.
     * @param w The writer to receive the state
     */
    @Override
    public int writeHeader(PrintWriter w)
    {
        super.writeHeader(w);
        int status = method.writeData(w);
        w.println("End:");
        return status;
    }

    /**
     * Passes the state entries to the method.
     */
    @Override
    public int readState(List entries)
    {
        return method.loadPumps(entries);
    }

     /**
     * Determines if any negative numbers exist in a time series array
     * Negative numbers are replaced with zero and a warning is generated
     * @param data Data array to check
     * @param count Size of the data array
     * @param tsInterval Time series interval; used to generate warning
     * @return Number of negatives found.
     */
    protected int clampNegatives(double[] data, int count, int tsInterval)
    {
        int numberFound = 0;
        double[] totalNegWaterVolume = new double[1];
        totalNegWaterVolume[0] = 0.0;
        String unitLabel;

        // Negative values are zeroed in place and summed, so the total is zero or negative.
        for (int i = 0; i < count; i++)
        {
            if (data[i] < 0)
            {
                numberFound++;
                totalNegWaterVolume[0] += data[i];
                data[i] = 0.0;
            }
        }
        // Volume is the summed flow times the interval in seconds and keeps the negative sign.
        // Example: -2.0 and -1.0 at a 15-minute interval give -3.0 * 15 * 60 = -2700.
        if (numberFound > 0)
        {
            // From compute the data are metric, so for a non-metric element the sum is converted
            // back before it is labeled.
            if (getUnitSystem() != 2)
            {
                HecDataConversion.convertDoubleUnits(totalNegWaterVolume, 1, 120, 220);
                unitLabel = "cu ft";
            } else
            {
                unitLabel = "cu m";
            }
            // interval is in minutes
            double volume = totalNegWaterVolume[0] * tsInterval * 60.0;

            Object [] args = new Object[4];
            args[0] = Integer.toString(numberFound);
            args[1] = getName();
            args[2] = unitLabel;
            args[3] = Double.toString(volume);
            ErrorProcessor.notifyError( 40371,
                args,
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST );
        }
        return numberFound;

    }

    /**
     * Notify observers that the method type has changed.
     */
    private void notifyListenersCleared()
    {
        setChanged(true);
        setNeedsUpdate(true);
        List iterator;
        synchronized (observers)
        {
            // Copy the observers under the lock so callbacks run without holding it and may change
            // the list.
            iterator = new ArrayList(observers);
        }
        Iterator domsIt = iterator.iterator();
        while (domsIt.hasNext())
        {
            try
            {
                // Observers of other types fail the cast and are skipped.
                BasinVisitor listener = (BasinVisitor) domsIt.next();
                listener.visit( method.getType() );
            } catch (ClassCastException e)
            {
                // ignore: must not be a diversion method observer

            }
        }
        // General observers are notified after the typed ones.
        notifyChanged();
    }

    /**
     * Notify listeners that the method has been updated.
     */
    public void notifyMethodChanged()
    {
        setChanged(true);
        setNeedsUpdate(true);
        List iterator;
        synchronized (observers)
        {
            iterator = new ArrayList(observers);
        }
        Iterator domsIt = iterator.iterator();
        while (domsIt.hasNext())
        {
            try
            {
                BasinItemListenerBase listener = (BasinItemListenerBase) domsIt.next();
                listener.visit( method );
            } catch (ClassCastException e)
            {
                // ignore: must not be a related listener
            }
        }
        notifyChanged();
    }

    /**
     * Replace paired data in the element and in the method.
     *
     * @return The sum of the element's and the method's results.
     */
    @Override
    public int replacePairedDataName(String oldName, String newName, PairedDataType type )
    {
        int res1 = super.replacePairedDataName( oldName, newName, type );
        // Both are run even if the first fails; the sum of the two results is returned.
        int res2 = method.renameTable(oldName, newName, type );
        return res1 + res2;
    }

    /**
     * Replace paired data in the element and in the method.
     *
     * @return The sum of the element's and the method's results.
     */
     @Override
     public int clearPairedDataName(
        String pdName,
        PairedDataType type)
    {
        int res1 = super.clearPairedDataName( pdName, type ) ;
        int res2 = method.clearTable(pdName, type);
        return res1 + res2;
    }


}
