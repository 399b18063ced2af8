/*
 * Computes the Engelund-Hansen transport potential for one grain diameter. It reads averaged
 * subreach hydraulics, bed width and reference density from the shared context, passes them to the
 * sedlib routine, and scales the result to the requested interval.
 */
package hms.model.basin.sediment;

import hms.model.basin.SedimentManager;
import hms.model.basin.reach.SubreachTable;

import java.util.List;

import sedlib.Transport;

/**
 * EngelundHansenSedimentTransport parameterizes the sediment transport
 * equation algorithm of the same name.
 *
 */
public class EngelundHansenSedimentTransport extends SedimentTransport {

    public EngelundHansenSedimentTransport(SedimentManager manager, int unitSystem) {
        super(manager, unitSystem);
    }

    public EngelundHansenSedimentTransport(EngelundHansenSedimentTransport model, SedimentManager manager) {
        super(model, manager);
    }

    /**
     * No parameters are checked for this method, so the error count stays zero.
     */
    @Override
    public int validate() {
        int count = 0;

        return count;
    }

    @Override
    public double computeTransport(double diameter, SizeDistribution sizes, double interval) {
        SubreachTable table = getContext().getSubreachTable();
        // The top width is capped at the bed width before transport is computed.
        double intervalPortion = Transport.a(diameter, table.getAverageArea(), table.getAverageValue(),
            Math.min(table.getAverageStorage(), getContext().getBedWidth().getMetricValue().value()),
            table.getReachLength(), getContext().getReferenceDensity(),
            1000.0, 0.0, false);

        // Scales the result by interval / 86400, so an interval of 3600 keeps 1/24 of it.
        intervalPortion *= (interval / 86400.0);

        return intervalPortion;
    }

    @Override
    public void loadAttributes(List parameters) {
    }

    /** {inheritDoc} */
    @Override
    public TransportPotentialMethod getTransportPotentialMethod() {
        // Identifies this class as the Engelund-Hansen choice among transport potential methods.
        return TransportPotentialMethod.ENGELUND_HANSEN;
    }
}
