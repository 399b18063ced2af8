package hms.model.basin.channelloss;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;

import java.io.PrintWriter;
import java.util.List;

/**
 * Percolation channel loss: water percolates through the wetted channel at a constant rate. The
 * wetted area at a flow comes from the reach's routing method. The loss never exceeds the flow.
 */
public class PercolationLoss extends ChannelLossModel
{
    protected ParamValue percolationRate;

    public PercolationLoss(SedimentReach reach)
    {
        super(reach);
        percolationRate = new ParamValue(ParameterType2.CHANNEL_LOSS_PERCOLATION_RATE, reach.getUnitSystem());
    }

    public PercolationLoss(PercolationLoss source, SedimentReach reach)
    {
        super(source, reach);
        percolationRate = new ParamValue(source.percolationRate);
    }

    @Override
    public ChannelLossType getLossType()
    {
        return ChannelLossType.PERCOLATION;
    }

    public ParamValue getPercolationRate()
    {
        return new ParamValue(percolationRate);
    }

    public int setPercolationRate(String value)
    {
        return parse(percolationRate, value);
    }

    /** Rate in m3/s per 1000 m2 times the wetted area in m2 of one subreach, in m3/s. */
    @Override
    public double computeLoss(double flow)
    {
        if (flow <= 0.0 || !percolationRate.isDefined() || reach.getRoutingMethod() == null) {
            return 0.0;
        }
        double area = reach.getRoutingMethod().getSurfaceArea(flow) / subreachCount;
        double loss = percolationRate.getMetricValue().value() / 1000.0 * area;
        return Math.min(flow, loss);
    }

    @Override
    public int validate()
    {
        return error(bad(percolationRate), 41426);
    }

    @Override
    public synchronized void copyFrom(ChannelLossModel source)
    {
        if (source instanceof PercolationLoss) {
            percolationRate.copyFrom(((PercolationLoss) source).percolationRate);
        }
    }

    @Override
    public void setUnitSystem(int unitSystem)
    {
        percolationRate.setUnitSystem(unitSystem);
    }

    @Override
    public void printParameters(PrintWriter writer)
    {
        super.printParameters(writer);
        if (percolationRate.isDefined()) {
            writer.println("     Percolation Rate: " + percolationRate.format(3));
        }
    }

    @Override
    public void readParameters(List entries)
    {
        readValue(entries, "Percolation Rate", percolationRate);
    }
}
