package hms.model.basin.reach;

/**
 * Averages depth-based properties over one subreach, the span between nodes subreachIndex - 1 and
 * subreachIndex.
 */
public class SubreachTable
{
    private ElementShape reach;

    /**
     * array of flows for which tables are computed.
     */
    private double[] flows;

    private double[] depths;

    /**
     * subreach with discharge-depth values for which averages
     *  are computed.
     */
    private int subreachIndex;

    /**
     * Constructor for SubreachTable.
     * @param  reach1   the reach shape used for the computations
     */
    public SubreachTable(ElementShape reach1)
    {
        reach = reach1;
        flows = null;
        subreachIndex = 0;
    }


    /**
     * Sets the flows and computes the corresponding depths.
     *
     * @param flowValues   flows at the nodes
     */
    public void setFlowValues(double[] flowValues)
    {
        // The caller's array is kept, not copied, and depths are computed only once here. Later
        // changes to that array therefore change flows but not depths.
        flows = flowValues;

        depths = new double[flows.length];

        for (int i = 0; i < flows.length; i++)
             depths[i] = reach.depthForDischarge(flows[i]);
    }

    /**
     * Set index specifying subreach for which averages are computed.
     * This method must be called before any average values are computed.
     *
     * @param subreach   index of subreach for which values are computed
     */
    public void setSubreach(int subreach)
    {
        // Until this is called, the index is 0 and the averages read index -1, which throws.
        assert subreach > 0 && subreach <= flows.length :
            "subreach index "+subreach+" outside range";
        subreachIndex = subreach;
    }

    /**
     * Average depth at the two ends of the subreach.
     */
    public double getAverageValue()
    {
        double dTemp = 0.;
        dTemp = .5 * (depths[subreachIndex - 1] + depths[subreachIndex]);
        return dTemp;
    }

    /**
     * Get the average flow which is just the average of the end flows
     * on the subreach.
     *
     * @return the average flow for the subreach
     */
    public double getAverageFlow()
    {
        double dTemp = 0.;

        dTemp = .5 * (flows[subreachIndex - 1] + flows[subreachIndex]);

        return dTemp;
    }

    /**
     * Get the average of the conveyance at the ends of the subreach.
     *
     * @return the average conveyance for the subreach
     */
    public double getAverageArea()
    {
        // Averages the conveyance at the two ends.
        double dTemp = 0.;

        dTemp = .5 * (reach.conveyance(depths[subreachIndex - 1]) +
                      reach.conveyance(depths[subreachIndex]));

        return dTemp;
    }

    /**
     * @return the reach length for the subreach
     */
    public double getReachLength()
    {
        double dTemp = 0.;
        dTemp = reach.lengthValue();
        return dTemp;
    }

    /**
     * @return the total length for all subreaches
     */
    public double getTotalLength()
    {
        double dTemp = 0.;
        dTemp = reach.lengthValue();
        return dTemp;
    }

    /**
     * @return the segment length for the subreach
     */
    public double getSegmentLength()
    {
        double dTemp = 0.;
        // For example, total length 1000 with 5 nodes gives 250.
        dTemp = reach.lengthValue() / (depths.length -
            1);
        return dTemp;
    }

    /**
     * @return the average flow area for the subreach
     */
    public double getAverageFlowArea()
    {
        double dTemp = 0.;

        dTemp = .5 * (reach.area(depths[subreachIndex - 1]) +
                      reach.area(depths[subreachIndex]));
        return dTemp;
    }

    /**
     * @return the average wetted perimeter times the segment length
     */
    public double getAverageStorageVolume()
    {
        double dTemp = 0.;
        double dTemp1 = 0.;
        double dTemp2 = 0.;

        // A dry end contributes zero perimeter.
        if (depths[subreachIndex - 1] > 0.)
        {
            dTemp1 = reach.wettedPerimeter(depths[subreachIndex - 1]);
        }

        if (depths[subreachIndex] > 0.)
        {
            dTemp2 = reach.wettedPerimeter(depths[subreachIndex]);
        }

        dTemp = .5 * (dTemp1 + dTemp2);
        return dTemp * getSegmentLength();
    }

    /**
     * @return the average ratio of area to wetted perimeter for the subreach
     */
    public double getAverageVelocity()
    {
        double dTemp = 0.;
        double dTemp1 = 0.;
        double dTemp2 = 0.;

        // Each end contributes its area over wetted perimeter. A dry end contributes zero, which
        // avoids dividing by a zero perimeter.
        if (depths[subreachIndex - 1] > 0.)
        {
            dTemp1 = reach.area(depths[subreachIndex - 1]) /
                     reach.wettedPerimeter(depths[subreachIndex - 1]);
        }

        if (depths[subreachIndex] > 0.)
        {
            dTemp2 = reach.area(depths[subreachIndex]) /
                     reach.wettedPerimeter(depths[subreachIndex]);
        }

        dTemp = .5 * (dTemp1 + dTemp2);
        return dTemp;
    }

    /**
     *
     * @return the average top width for the subreach
     */
    public double getAverageStorage()
    {
        double dTemp = 0.;

        // Averages the top width at the two ends.
        dTemp = .5 * (reach.topWidth(depths[subreachIndex - 1]) +
                      reach.topWidth(depths[subreachIndex]));
        return dTemp;
    }

    /**
     * @return the volume of the subreach
     */
    public double getSubreachVolume()
    {
        return getAverageFlowArea() * getSegmentLength();
    }
}
