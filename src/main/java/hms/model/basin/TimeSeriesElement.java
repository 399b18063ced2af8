/*
 * Passes a routing reach's input series through unchanged as its outflow series, with no routing.
 * prepareRouting calls resetSeries to name and rewind both series, then reads every input value.
 * It stages those values in the inherited storageValues array, has writeSeries write that array to
 * the output, and then drops the array. The other overrides return 0 without doing work, and
 * copyFrom takes settings only from another element whose route type is NONE.
 */
package hms.model.basin;

import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;

import java.io.PrintWriter;
import java.util.List;

/**
 *
 * Implementation of a basin element outflow series.
 *
 */
public class TimeSeriesElement extends ReservoirRouteBase
{

    public TimeSeriesElement( RoutingReach o, HmsTimeSeries in, HmsTimeSeries out)
    {
        super(o, in, out);
        // The curve, initial condition and volume series are always set to the unspecified or
        // empty defaults.
        curveType = ElevationFunctionType.unspecifiedKind;
        initialType = InitialConditionType.UNSPECIFIED;
        initialOutflowEqualsInflow = false;
        volumeSeries = null;
    }

    /** Copy constructor.
     * @param e The item being copied.
     * @param o The object whom this method will report to
     * @param in Input data
     * @param out Output data
     */
    public TimeSeriesElement( ReservoirRouteBase e, RoutingReach o,
                             HmsTimeSeries in, HmsTimeSeries out )
    {
        // Any curve or initial-condition settings taken from the copied element by super are
        // replaced with the same unspecified defaults.
        super(e, o, in, out);
        curveType = ElevationFunctionType.unspecifiedKind;
        initialType = InitialConditionType.UNSPECIFIED;
        initialOutflowEqualsInflow = false;
        volumeSeries = null;
    }

    /**
     * For a time-series element, validation is trivially successful.
     */
    @Override
    public int validate()
    {
        return 0;
    }

    @Override
    public int computeRouting( boolean isLegacy )
    {
        return 0;
    }

    /**
     * Copy the input series to the output series.
     */
    @Override
    public int prepareRouting()
    {
        resetSeries();
        HmsTimeSeries series = getInSeries();
        doubleArrayContainer values = new doubleArrayContainer();
        // A negative count is a read error and is reported below; a count of zero writes nothing,
        // and 0 is returned.
        valueCount = series.read( values );
        if( valueCount > 0)
        {
            // storageValues must be filled before writeSeries runs, because writeSeries writes
            // valueCount entries from it.
            storageValues = new double[valueCount];
            System.arraycopy(values.array, 0, storageValues, 0, values.length);
            int status = writeSeries();
            storageValues = null; // done with this copy
            if( status < 0 )
            {
                return status;
            }
        }

        if ( valueCount < 0 )
        {
            Object [] args = new Object[2];
            // The error names the owning basin element and the input pathname, and the negative
            // read count is passed back to the caller.
            args[0] = basin.getName();
            args[1] = series.pathname();
            ErrorProcessor.notifyError( 41343,
            args,
            ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST );
            return valueCount;
         }

        return 0;
    }

    @Override
    public int countValues()
    {
        return 0;
    }

    @Override
    public RouteType getRouteType()
    {
        return RouteType.NONE;
    }


    @Override
    public void setLocalUnitSystem( int system )
    {
        super.setLocalUnitSystem( system );
    }

    @Override
    public void copyFrom( ReservoirRouteBase from )
    {
        // A null source, or a source with any route type other than NONE, is ignored without an
        // error.
        if( from != null && from.getRouteType().equals( getRouteType() ) )
        {
            super.copyFrom( from );
        }
    }


    @Override
    public int applyLegacyParameters( List entries )
    {
        return 0;
    }

    @Override
    public int writeHeader( PrintWriter w )
    {
        return 0;
    }

    @Override
    protected void resetSeries()
    {
        // reset the output time series
        HmsTimeSeries os = getOutSeries();
        os.setBPart(basin.getName());
        os.setCPart(ModelSettings.outflowCPart());
        os.setLocalUnitSystem(basin.getUnitSystem());

        // Both series are rewound so that the read in prepareRouting starts at the first input
        // value.
        os.reset();

        getInSeries().reset();
    }

    @Override
    protected int writeSeries()
    {
        // write the output time series
        HmsTimeSeries os = getOutSeries();
        os.setStoreDoubles(true);
        int count = valueCount;
        // A negative status from a failed write goes back to prepareRouting, which returns it at
        // once.
        int status = os.write( storageValues, count, true);
        if( status < 0 )
        {
            return status;
        }
        return status;
    }
}
