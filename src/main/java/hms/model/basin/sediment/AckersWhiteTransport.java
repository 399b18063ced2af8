package hms.model.basin.sediment;

import hms.model.basin.SedimentManager;
import hms.model.basin.reach.SubreachTable;

import java.util.List;

/**
 * Ackers-White (1973) transport potential of a grain class: mobility F = u*^n / sqrt(g d (s - 1))
 * (V / (sqrt(32) log10(10 h / d)))^(1 - n) against its threshold A gives G = C (F / A - 1)^m and
 * the concentration by weight G s d / h (V / u*)^n. Coefficients follow the dimensionless grain
 * size; above 60 the coarse values apply. The potential, in tonnes per day, is scaled to the step.
 */
public class AckersWhiteTransport extends SedimentTransport
{
    private static final double G = 9.81;

    public AckersWhiteTransport(SedimentManager manager, int unitSystem)
    {
        super(manager, unitSystem);
    }

    public AckersWhiteTransport(AckersWhiteTransport model, SedimentManager manager)
    {
        super(model, manager);
    }

    @Override
    public TransportPotentialMethod getTransportPotentialMethod()
    {
        return TransportPotentialMethod.ACKERS_WHITE;
    }

    /** No parameters apply to this method, so the count is always 0. */
    @Override
    public int validate()
    {
        return 0;
    }

    @Override
    public void loadAttributes(List properties)
    {
    }

    @Override
    public double computeTransport(double diameter, SizeDistribution sizes, double timeStep)
    {
        SubreachTable table = getContext().getSubreachTable();
        double flow = table.getAverageFlow();
        double area = table.getAverageFlowArea();
        double depth = table.getAverageValue();
        double radius = table.getAverageVelocity();
        double slope = getContext().getSlope();
        if (flow <= 0.0 || area <= 0.0 || depth <= 0.0 || radius <= 0.0 || slope <= 0.0)
            return 0.0;
        double s = getContext().getReferenceDensity();
        double d = diameter / 1000.0;
        double velocity = flow / area;
        double ustar = Math.sqrt(G * radius * slope);
        double grain = d * Math.cbrt(G * (s - 1.0) / Math.pow(getScaledValue(), 2.0));
        double n, a, m, c;
        if (grain > 60.0) {
            n = 0.0;
            a = 0.17;
            m = 1.5;
            c = 0.025;
        } else {
            double lg = Math.log10(Math.max(grain, 1.0));
            n = 1.0 - 0.56 * lg;
            a = 0.23 / Math.sqrt(Math.max(grain, 1.0)) + 0.14;
            m = 9.66 / Math.max(grain, 1.0) + 1.34;
            c = Math.pow(10.0, 2.86 * lg - lg * lg - 3.53);
        }
        double mobility = Math.pow(ustar, n) / Math.sqrt(G * d * (s - 1.0))
            * Math.pow(velocity / (Math.sqrt(32.0) * Math.log10(10.0 * depth / d)), 1.0 - n);
        if (mobility <= a)
            return 0.0;
        double transport = c * Math.pow(mobility / a - 1.0, m);
        double concentration = transport * s * d / depth * Math.pow(velocity / ustar, n);
        // concentration by weight times the water carried: tonnes per day, scaled to the step
        return concentration * flow * 1000.0 * 86.4 * (timeStep / 86400.0);
    }
}
