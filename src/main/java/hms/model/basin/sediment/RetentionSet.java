package hms.model.basin.sediment;

import hms.model.basin.reach.SubreachTable;

/**
 * Linear reservoir sediment routing: each layer stores the mass of every grade and releases it
 * with the residence time of the water in the layer, its storage over its flow.
 */
public class RetentionSet extends SedimentRoute
{
    private double[][] storage;

    public RetentionSet(SedimentManager manager)
    {
        super(manager);
    }

    public RetentionSet(RetentionSet source, SedimentManager manager)
    {
        super(manager);
    }

    public SedimentRouteMethod getRouteMethod()
    {
        return SedimentRouteMethod.LINEAR_RESERVOIR;
    }

    public void initialize(int layerCount, int steps)
    {
        storage = new double[layerCount][getGradeScale().getElementCount()];
    }

    public int computeConcentrations(int layer, double dt, SizeDistribution inflow, SizeDistribution outflow)
    {
        SubreachTable table = getRouteContext().getSubreachTable();
        double flow = table.getAverageFlow();
        double residence = flow > 0.0 ? table.getAverageStorage() / flow : Double.POSITIVE_INFINITY;
        double released = residence > 0.0 ? 1.0 - Math.exp(-dt / residence) : 1.0;
        for (int i = 0; i < storage[layer].length; i++)
        {
            storage[layer][i] += inflow.getMass(i);
            double out = storage[layer][i] * released;
            storage[layer][i] -= out;
            outflow.setMass(i, out);
        }
        return 0;
    }
}
