package hms.model.basin.channelloss;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;

import java.io.PrintWriter;
import java.util.List;

/**
 * Kinematic-wave channel loss: the kinematic wave routing takes a fraction of the routed outflow
 * out of the reach, routing with the loss's energy slope and Manning's n where they are given in
 * place of the reach's. The routing hands back the loss of each step.
 */
public class KinematicRouteModel extends ChannelLossModel
{
    protected ParamValue fraction;
    protected ParamValue slope;
    protected ParamValue manningsN;

    public KinematicRouteModel(SedimentReach reach)
    {
        super(reach);
        fraction = new ParamValue(ParameterType2.CHANNEL_LOSS_FRACTION, reach.getUnitSystem());
        slope = new ParamValue(ParameterType2.CHANNEL_ENERGY_SLOPE, reach.getUnitSystem());
        manningsN = new ParamValue(ParameterType2.MANNINGS_N, reach.getUnitSystem());
    }

    public KinematicRouteModel(KinematicRouteModel source, SedimentReach reach)
    {
        super(source, reach);
        fraction = new ParamValue(source.fraction);
        slope = new ParamValue(source.slope);
        manningsN = new ParamValue(source.manningsN);
    }

    @Override
    public ChannelLossType getLossType()
    {
        return ChannelLossType.KINEMATIC_WAVE;
    }

    @Override
    public double getCoefficient()
    {
        return fraction.isDefined() ? fraction.getDoubleValue() : 0.0;
    }

    public ParamValue getSlopeParam()
    {
        return slope;
    }

    public ParamValue getManningParam()
    {
        return manningsN;
    }

    /** The fraction is needed; the slope and Manning's n only where given. */
    @Override
    public int validate()
    {
        return error(bad(fraction), 41425) + error(slope.isDefined() && slope.checkRange() != 0, 40743)
            + error(manningsN.isDefined() && manningsN.checkRange() != 0, 40746);
    }

    @Override
    public synchronized void copyFrom(ChannelLossModel source)
    {
        if (source instanceof KinematicRouteModel) {
            fraction.copyFrom(((KinematicRouteModel) source).fraction);
            slope.copyFrom(((KinematicRouteModel) source).slope);
            manningsN.copyFrom(((KinematicRouteModel) source).manningsN);
        }
    }

    @Override
    public void setUnitSystem(int unitSystem)
    {
        fraction.setUnitSystem(unitSystem);
        slope.setUnitSystem(unitSystem);
        manningsN.setUnitSystem(unitSystem);
    }

    @Override
    public void printParameters(PrintWriter writer)
    {
        super.printParameters(writer);
        if (fraction.isDefined()) {
            writer.println("     Channel Loss Fraction: " + fraction.format(3));
        }
        if (slope.isDefined()) {
            writer.println("     Channel Loss Slope: " + slope.format(5));
        }
        if (manningsN.isDefined()) {
            writer.println("     Channel Loss Mannings N: " + manningsN.format(4));
        }
    }

    /** The file reader takes the spaces out of the keys. */
    @Override
    public void readParameters(List entries)
    {
        readValue(entries, "ChannelLossFraction", fraction);
        readValue(entries, "ChannelLossSlope", slope);
        readValue(entries, "ChannelLossManningsN", manningsN);
    }
}
