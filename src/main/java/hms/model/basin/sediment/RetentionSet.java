package hms.model.basin.sediment;

import hms.ParamValue;
import hms.model.basin.reach.SubreachTable;
import hms.ParameterType2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Linear reservoir sediment routing: each layer stores the mass of every grade and releases it
 * with the residence time of the water in the layer, its storage over its flow, or with the
 * retention time given for the grade's kind (clay, silt, sand, gravel, cobble, boulder).
 */
public class RetentionSet extends SedimentRoute
{
    private static final String[] KINDS = {"Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder"};

    private double[][] storage;
    private final ParamValue[] retention = new ParamValue[KINDS.length];

    public RetentionSet(SedimentManager manager)
    {
        super(manager);
        for (int i = 0; i < KINDS.length; i++)
        {
            retention[i] = new ParamValue(ParameterType2.SEDIMENT_RETENTION_TIME, 2);
        }
    }

    public RetentionSet(RetentionSet source, SedimentManager manager)
    {
        super(manager);
        for (int i = 0; i < KINDS.length; i++)
        {
            retention[i] = new ParamValue(source.retention[i]);
        }
    }

    public SedimentRouteMethod getRouteMethod()
    {
        return SedimentRouteMethod.LINEAR_RESERVOIR;
    }

    /** The retention time (hours) of a kind of grain, clay 0 to boulder 5; undefined to use the water's residence time. */
    public ParamValue getRetention(int kind)
    {
        return retention[kind];
    }

    public void initialize(int layerCount, int steps)
    {
        storage = new double[layerCount][getGradeScale().getElementCount()];
    }

    public int computeConcentrations(int layer, double dt, SizeDistribution inflow, SizeDistribution outflow)
    {
        SubreachTable table = getRouteContext().getSubreachTable();
        double flow = table.getAverageFlow();
        double water = flow > 0.0 ? table.getAverageStorage() / flow : Double.POSITIVE_INFINITY;
        for (int i = 0; i < storage[layer].length; i++)
        {
            double residence = water;
            int kind = getGradeScale().getElement(i).getGrainType().ordinal();
            if (kind < KINDS.length && retention[kind].isDefined())
            {
                residence = retention[kind].getDoubleValue() * 3600.0;
            }
            double released = residence > 0.0 ? 1.0 - Math.exp(-dt / residence) : 1.0;
            storage[layer][i] += inflow.getMass(i);
            double out = storage[layer][i] * released;
            storage[layer][i] -= out;
            outflow.setMass(i, out);
        }
        return 0;
    }

    @Override
    public void loadRecords(List entries)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            ParameterEntry e = (ParameterEntry) entries.get(i);
            for (int k = 0; k < KINDS.length && !e.processed; k++)
            {
                if (e.key.equalsIgnoreCase(KINDS[k] + "Retention"))
                {
                    retention[k].parseValue(e.value);
                    e.processed = true;
                }
            }
        }
    }

    @Override
    public void printSummary(PrintWriter out)
    {
        super.printSummary(out);
        for (int k = 0; k < KINDS.length; k++)
        {
            if (retention[k].isDefined())
            {
                out.println("     " + KINDS[k] + " Retention: " + retention[k].toString());
            }
        }
    }
}
