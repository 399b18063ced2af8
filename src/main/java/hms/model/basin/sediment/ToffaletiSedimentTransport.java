/*
 * Computes the Toffaleti transport potential for one grain diameter. validate counts an error when
 * the basin names no fall velocity method. computeTransport gathers the 65th-percentile diameter,
 * the mass fraction below the grain, averaged subreach hydraulics, slope, roughness and a scaled
 * value from the shared context, passes them to the sedlib routine, and scales the result to the
 * interval.
 */
package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.reach.SubreachTable;

import java.util.List;

import sedlib.Transport;

/**
 * ToffaletiSedimentTransport parameterizes the sediment transport method of the
 * same name.
 *
 */
public class ToffaletiSedimentTransport extends SedimentTransport {

    public ToffaletiSedimentTransport(hms.model.basin.SedimentManager manager, int unitSystem) {
        super(manager, unitSystem);
    }

    public ToffaletiSedimentTransport(ToffaletiSedimentTransport model, hms.model.basin.SedimentManager manager) {
        super(model, manager);
    }

    @Override
    public int validate() {
        int count = 0;
        // The message takes no arguments, so the array is empty.
        Object[] args = new Object[0];

        // An UNSPECIFIED fall velocity method counts as exactly one error.
        if(getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED)) {
            ErrorProcessor.notifyError(43740,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            count++;
        }

        return count;
    }

    @Override
    public double computeTransport(double particleDiameter, SizeDistribution sizes, double deltaTime) {
        double intervalPortion = 0;
        double D65 = sizes.percentileDiameter(65.0);
        // Share of the distribution's mass below this particle's diameter, used together with D65.
        double P2 = sizes.massFractionBelow(particleDiameter);
        SubreachTable table = getContext().getSubreachTable();
        double area = table.getAverageArea();
        double storage = table.getAverageStorage();
        double length = table.getReachLength();
        double wp = table.getAverageVelocity();
        double s = getContext().getSlope();
        // Roughness is looked up for this particle's diameter, so each size class can get its own
        // value.
        double kc = getContext().getRoughness(particleDiameter);
        double ti = getScaledValue();

        // The result is scaled by deltaTime / 86400; a deltaTime of 43200 keeps half of it.
        intervalPortion = Transport.b(particleDiameter, D65, P2,
            area, storage, length, wp, kc, ti, s, 0.0, false) * (deltaTime / 86400.0);

        return intervalPortion;
    }

    @Override
    public void loadAttributes(List parameters) {
    }


    /** {inheritDoc} */
    @Override
    public TransportPotentialMethod getTransportPotentialMethod() {
        return TransportPotentialMethod.TOFFALETI;
    }
}
