/*
 * Computes a reach's channel loss as a fixed rate plus a fraction of the remaining flow. Both
 * parameters are ParamValue objects that are parsed from text, validated, converted between unit
 * systems, printed, and read back from project entries. The routing methods call computeLoss per
 * subreach after initialize or setFlowIndex has set subreachCount, or read getCoefficient when
 * they route the loss themselves.
 */
package hms.model.basin.channelloss;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;

import java.io.PrintWriter;
import java.util.List;

/**
 * Constant channel loss: a fixed flow rate is lost first, then a fraction of the flow left. The
 * loss never exceeds the flow.
 */
public class ConstantChannelLoss extends ChannelLossModel
{
    /**
     * Fixed loss rate; computeLoss reads it in metric units and splits it evenly over
     * subreachCount.
     */
    protected ParamValue flowRate;
    protected ParamValue fraction;

    public ConstantChannelLoss(SedimentReach reach)
    {
        super(reach);
        flowRate = new ParamValue(ParameterType2.CHANNEL_LOSS_FLOW_RATE, reach.getUnitSystem());
        fraction = new ParamValue(ParameterType2.CHANNEL_LOSS_FRACTION, reach.getUnitSystem());
    }

    public ConstantChannelLoss(ConstantChannelLoss source, SedimentReach reach)
    {
        super(source, reach);
        flowRate = new ParamValue(source.flowRate);
        fraction = new ParamValue(source.fraction);
    }

    @Override
    public ChannelLossType getLossType()
    {
        return ChannelLossType.CONSTANT;
    }

    public ParamValue getFlowRate()
    {
        return new ParamValue(flowRate);
    }

    public ParamValue getFraction()
    {
        return new ParamValue(fraction);
    }

    /**
     * Goes through the base parse, which leaves the reach unmodified when the text already matches
     * the current value.
     */
    public int parseFlowRate(String value)
    {
        return parse(flowRate, value);
    }

    public int parseFraction(String value)
    {
        return parse(fraction, value);
    }

    @Override
    public double getCoefficient()
    {
        return fraction.isDefined() ? fraction.getDoubleValue() : 0.0;
    }

    /** The flow is per subreach: each subreach loses its share of the fixed rate and of the fraction. */
    @Override
    public double computeLoss(double flow)
    {
        // Zero or negative flow loses nothing.
        if (flow <= 0.0) {
            return 0.0;
        }
        // Example: a rate of 2 m3/s, a fraction of 0.1 and 2 subreaches give a per-subreach rate
        // of 1 and a fraction of 0.05. A flow of 5 then loses 1 + 0.05 × 4 = 1.2, while a flow of
        // 0.5 loses all 0.5 through the min.
        double rate = flowRate.isDefined() ? flowRate.getMetricValue().value() / subreachCount : 0.0;
        double fixed = Math.min(flow, rate);
        double part = fraction.isDefined() ? fraction.getDoubleValue() / subreachCount : 0.0;
        return fixed + part * (flow - fixed);
    }

    @Override
    public int validate()
    {
        // Each bad parameter reports its own error, so the result counts the bad ones, from 0 to
        // 2.
        return error(bad(flowRate), 41424) + error(bad(fraction), 41425);
    }

    @Override
    public synchronized void copyFrom(ChannelLossModel source)
    {
        // A source of another loss type is ignored, and these values stay as they are.
        if (source instanceof ConstantChannelLoss) {
            flowRate.copyFrom(((ConstantChannelLoss) source).flowRate);
            fraction.copyFrom(((ConstantChannelLoss) source).fraction);
        }
    }

    @Override
    public void setUnitSystem(int unitSystem)
    {
        flowRate.setUnitSystem(unitSystem);
        fraction.setUnitSystem(unitSystem);
    }

    @Override
    public void printParameters(PrintWriter writer)
    {
        super.printParameters(writer);
        if (flowRate.isDefined()) {
            writer.println("     Channel Loss Rate: " + flowRate.format(3));
        }
        if (fraction.isDefined()) {
            writer.println("     Channel Loss Fraction: " + fraction.format(3));
        }
    }

    @Override
    public void readParameters(List entries)
    {
        readValue(entries, "Channel Loss Rate", flowRate);
        readValue(entries, "Channel Loss Fraction", fraction);
    }
}
