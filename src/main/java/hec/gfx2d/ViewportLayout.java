/*
 * Collects what one plot viewport shows: curves and their line properties sorted into four bins by
 * X axis (X1 or X2) and Y axis (Y1 or Y2), plus a label, type, name and reversed flag for each
 * axis. addCurve turns time-series or paired-data containers into G2dObjects, appends each object
 * to its bin, and appends one properties entry per curve to the matching properties list, so a
 * bin's data and properties grow together. Readers get copies of the bin lists. Every axis lookup
 * matches the axis name case-insensitively and falls back to null, false or an empty list for an
 * unknown name.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ViewportLayout
{

    List x1Y1Data = new Vector();	//lists used for managing the viewport data
    List x1Y2Data = new Vector();
    List x2Y1Data = new Vector();
    List x2Y2Data = new Vector();
    List x1Y1Properties = new Vector(); //properties corresponding to data sets in list
    List x1Y2Properties = new Vector();
    List x2Y1Properties = new Vector();
    List x2Y2Properties = new Vector();
    String y1AxisLabel = null;
    String y2AxisLabel = null;
    String x1AxisLabel = null;
    String x2AxisLabel = null;
    String y1AxisType = null;
    String y2AxisType = null;
    String x1AxisType = null;
    String x2AxisType = null;
    String y1AxisName = null;
    String y2AxisName = null;
    String x1AxisName = null;
    String x2AxisName = null;
    /**
     * Indexed X1, X2, Y1, Y2, the order isAxisReversed reads it in; by default only the two Y axes
     * are reversed.
     */
    boolean[] axisReversed = {false, false, true, true};
    boolean autoRated = false;
    double[][] ratingFunction = null;
    boolean viewportLegendVisible = false;

    public boolean isViewportLegendVisible()
    {
        return viewportLegendVisible;
    }

    /**
     * Maps a type name, ignoring case, to a code: Linear 0, Time 1, Log 3, Probability 4. Null, an
     * empty name or any other name gives -1, so the caller uses the data's own axis type.
     */
    public int convertAxisType(String axisType)
    {
        if(axisType == null)
            return -1;

        if("Log".equalsIgnoreCase(axisType))
            return 3;
        else if("Linear".equalsIgnoreCase(axisType))
            return 0;
        else if("Time".equalsIgnoreCase(axisType))
            return 1;
        else if("Probability".equalsIgnoreCase(axisType))
            return 4;
        else
            return -1;
    }

    public String getAxisType(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
            return x1AxisType;
        if("X2".equalsIgnoreCase(axis))
            return x2AxisType;

        if("Y1".equalsIgnoreCase(axis))
            return y1AxisType;
        if("Y2".equalsIgnoreCase(axis))
            return y2AxisType;

        return null;
    }

    /**
     * An axis name other than the four known ones reports not reversed.
     */
    public boolean isAxisReversed(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
            return axisReversed[0];
        if("X2".equalsIgnoreCase(axis))
            return axisReversed[1];

        if("Y1".equalsIgnoreCase(axis))
            return axisReversed[2];
        if("Y2".equalsIgnoreCase(axis))
            return axisReversed[3];

        return false;
    }

    /**
     * Names and labels are kept per axis; an unknown axis name is ignored without error.
     */
    public void setAxisName(String axis, String name)
    {
        if("Y1".equalsIgnoreCase(axis))
            y1AxisName = name;
        else if("Y2".equalsIgnoreCase(axis))
            y2AxisName = name;
        else if("X1".equalsIgnoreCase(axis))
            x1AxisName = name;
        else if("X2".equalsIgnoreCase(axis))
            x2AxisName = name;
    }

    public String getAxisName(String axis)
    {
        if("Y1".equalsIgnoreCase(axis))
            return y1AxisName;
        if("Y2".equalsIgnoreCase(axis))
            return y2AxisName;
        if("X1".equalsIgnoreCase(axis))
            return x1AxisName;
        if("X2".equalsIgnoreCase(axis))
            return x2AxisName;
        return null;
    }

    public void setAxisLabel(String axis, String label)
    {
        if("Y1".equalsIgnoreCase(axis))
            y1AxisLabel = label;
        else if("Y2".equalsIgnoreCase(axis))
            y2AxisLabel = label;
        else if("X1".equalsIgnoreCase(axis))
            x1AxisLabel = label;
        else if("X2".equalsIgnoreCase(axis))
            x2AxisLabel = label;
    }

    public String getAxisLabel(String axis)
    {
        if("Y1".equalsIgnoreCase(axis))
            return y1AxisLabel;
        if("Y2".equalsIgnoreCase(axis))
            return y2AxisLabel;
        if("X1".equalsIgnoreCase(axis))
            return x1AxisLabel;
        if("X2".equalsIgnoreCase(axis))
            return x2AxisLabel;
        return null;
    }


    public boolean hasAutoRatedAxis()
    {
        return autoRated;
    }

    public double[][] getRatingFunction()
    {
        return ratingFunction;
    }

    /**
     * Only "X1" selects the X1 bin; any other value, including null or an unknown name, tests the
     * X2 bin, so an unknown axis name reports on the X2 data rather than returning false.
     */
    public boolean hasY1Data(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
        {
            if(x1Y1Data.size() > 0)
                return true;
            else
                return false;
        }
        else
        {
            if(x2Y1Data.size() > 0)
                return true;
            else
                return false;
        }
    }

    /**
     * Same axis rule as hasY1Data: anything other than "X1" reads the X2 bin.
     */
    public boolean hasY2Data(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
        {
            if(x1Y2Data.size() > 0)
                return true;
            else
                return false;
        }
        else
        {
            if(x2Y2Data.size() > 0)
                return true;
            else
                return false;
        }
    }

    /**
     * add a G2dObject to the viewport, defaulting to X1 axis
     */
    public void addCurve(String yAxis, Object g2dData, G2dLineProperties props)
    {
        addCurve("X1", yAxis, g2dData, props);
    }

    /**
     * add a G2dObject to the viewport
     */
    public void addCurve(String xAxis, String yAxis, Object g2dData, G2dLineProperties props)
    {
        // A null axis or null data adds nothing and gives the caller no sign of it.
        if(xAxis == null)	//didn't tell us what x axis to use
            return;
        if(yAxis == null)	//didn't tell us what y axis to use
            return;
        if(g2dData == null)
            return;

        G2dObject g2dObject = null;
        if(g2dData instanceof TimeSeriesContainer)
        {
            g2dObject = new TimeSeriesDataSet((TimeSeriesContainer)g2dData);
            // The offset is applied only when the container names a time zone. The raw offset in
            // milliseconds is cut to whole hours by integer division, so -18000000 gives -5 and
            // 19800000 gives 5, dropping the half hour.
            if(((TimeSeriesContainer)g2dData).timeZoneID != null) {
               //set gmt offset
               int offset = ((TimeSeriesContainer)g2dData).timeZoneRawOffset;
               //convert raw offset num milliseconds to hours
               ((TimeSeriesDataSet)g2dObject).setGmtOffset(offset/3600000);
            }
        }
        else if(g2dData instanceof PairedDataContainer)
        {
            g2dObject = new PairedDataSet((PairedDataContainer)g2dData);
        }
        else if(g2dData instanceof G2dObject)
            g2dObject = (G2dObject)g2dData;
        else
            return; //we can't handle the incoming data type

        //now add the data and properties
        if("Y1".equalsIgnoreCase(yAxis) && "X1".equalsIgnoreCase(xAxis))
        {
            // Exactly one bin is chosen per call. An axis pair other than X1/X2 with Y1/Y2 matches
            // no branch, so the converted object is discarded and neither list changes.
            x1Y1Data.add(g2dObject);
            addCurveProperties(g2dObject, x1Y1Properties, props);
        }
        else if("Y2".equalsIgnoreCase(yAxis) && "X1".equalsIgnoreCase(xAxis))
        {
            x1Y2Data.add(g2dObject);
            addCurveProperties(g2dObject, x1Y2Properties, props);
        }
        else if("Y1".equalsIgnoreCase(yAxis) && "X2".equalsIgnoreCase(xAxis))
        {
            x2Y1Data.add(g2dObject);
            addCurveProperties(g2dObject, x2Y1Properties, props);
        }
        else if("Y2".equalsIgnoreCase(yAxis) && "X2".equalsIgnoreCase(xAxis))
        {
            x2Y2Data.add(g2dObject);
            addCurveProperties(g2dObject, x2Y2Properties, props);
        }
    }

    /**
     * Appends the same props reference once per curve, so a data set with 3 curves adds 3 entries.
     * Properties are therefore indexed by curve across the bin's data sets in insertion order, not
     * by data set.
     */
    private void addCurveProperties(G2dObject ds, List dataProperties, G2dLineProperties props)
    {
        int numCurves = ds.getCurveCount();
        for(int k=0; k<numCurves; k++)
                dataProperties.add(props);
    }


    /**
     * Returns a shallow Vector copy: callers may add or remove entries without touching the
     * layout, but the G2dObjects themselves are shared. An axis other than X1 or X2 gets a new
     * empty list.
     */
    public List getY1Data(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
            return (List)(((Vector)x1Y1Data).clone());
        if("X2".equalsIgnoreCase(axis))
            return (List)(((Vector)x2Y1Data).clone());
        return new ArrayList();
    }

    /**
     * Copied the same way; entry i belongs to the i-th curve counted through getY1Data's sets in
     * order, so both lists must be read for the same axis.
     */
    public List getY1DataProperties(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
            return (List)(((Vector)x1Y1Properties).clone());
        if("X2".equalsIgnoreCase(axis))
            return (List)(((Vector)x2Y1Properties).clone());
        return new ArrayList();
    }

    /**
     * Same copy and empty-list rules as getY1Data, applied to the Y2 bins.
     */
    public List getY2Data(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
            return (List)(((Vector)x1Y2Data).clone());
        if("X2".equalsIgnoreCase(axis))
            return (List)(((Vector)x2Y2Data).clone());
        return new ArrayList();
    }

    /**
     * Same as getY1DataProperties, applied to the Y2 bins.
     */
    public List getY2DataProperties(String axis)
    {
        if("X1".equalsIgnoreCase(axis))
            return (List)(((Vector)x1Y2Properties).clone());
        if("X2".equalsIgnoreCase(axis))
            return (List)(((Vector)x2Y2Properties).clone());
        return new ArrayList();
    }

}
