/*
 * Computes subbasin erosion by the modified universal soil loss equation. compute splits the
 * subbasin outflow series into events above the threshold flow and gives each event a yield from
 * its volume, its peak and the product of the four soil-loss factors. It then hands the events to
 * writeTimeSeries. The five parameters are set from text through set, which notifies listeners on
 * a change. They are checked by checkParameters and read under the keys in readParameters, where
 * EndErosion closes the block.
 */
package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.ThresholdRun;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Modified universal soil loss equation. Each runoff event, a run of the subbasin outflow above
 * the threshold flow, yields 11.8 (V qp)^0.56 K LS C P tonnes of sediment (V the event runoff in
 * m3, qp its peak in m3/s). The yield is spread over the event with the concentration exponent and
 * over the grades with the gradation curve.
 */
public class MusleErosion extends SedimentMethod
{
    /**
     * The four factors are multiplied through getDoubleValue, while the threshold flow is taken
     * through getMetricValue when events are found.
     */
    private ParamValue erodibility;
    private ParamValue topographic;
    private ParamValue cover;
    private ParamValue practice;
    private ParamValue threshold;

    public MusleErosion(Subbasin2 basin)
    {
        super(basin);
        int system = this.basin.getUnitSystem();
        erodibility = new ParamValue(ParameterType2.USLE_ERODIBILITY_FACTOR, system);
        topographic = new ParamValue(ParameterType2.USLE_LENGTH_SLOPE_FACTOR, system);
        cover = new ParamValue(ParameterType2.USLE_COVER_FACTOR, system);
        practice = new ParamValue(ParameterType2.USLE_EROSION_CONTROL_FACTOR, system);
        threshold = new ParamValue(ParameterType2.RECESSION_THRESHOLD_FLOW, system);
    }

    public MusleErosion(MusleErosion source, Subbasin2 basin)
    {
        super(source, basin);
        erodibility = new ParamValue(source.erodibility);
        topographic = new ParamValue(source.topographic);
        cover = new ParamValue(source.cover);
        practice = new ParamValue(source.practice);
        threshold = new ParamValue(source.threshold);
    }

    @Override
    public SedimentMethod2 getErosionMethod()
    {
        return SedimentMethod2.MUSLE;
    }

    /** The five factors of the equation with the threshold flow. */
    @Override
    public int getParameterCount()
    {
        // Counts the four factors and the threshold flow declared in this class.
        return 5;
    }

    @Override
    public synchronized void setUnitSystem(int system)
    {
        // The inherited concentration exponent is converted here along with the five parameters
        // declared in this class.
        ParamValue[] values = {erodibility, topographic, cover, practice, threshold, concentrationExponent};
        for (int i = 0; i < values.length; i++)
            values[i].setUnitSystem(system);
    }

    /** MUSLE keeps no state between runs. */
    @Override
    public int loadRecords(List records)
    {
        return 0;
    }

    @Override
    public int computeTimeStep(boolean fromState)
    {
        return 0;
    }

    private int set(ParamValue parameter, String text)
    {
        // Text equal to the current value, ignoring case, changes nothing and notifies no one.
        // Otherwise the parse status is returned after listeners are told, even when the parse
        // failed.
        if (parameter.toString().compareToIgnoreCase(text) == 0)
            return 0;
        int status = parameter.parseValue(text);
        notifyListeners();
        return status;
    }

    public synchronized int setErodibilityFactor(String text) { return set(erodibility, text); }

    public synchronized int setTopographicFactor(String text) { return set(topographic, text); }

    public synchronized int setCoverFactor(String text) { return set(cover, text); }

    public synchronized int setPracticeFactor(String text) { return set(practice, text); }

    public synchronized int setThreshold(String text) { return set(threshold, text); }

    public synchronized ParamValue getErodibilityFactor() { return new ParamValue(erodibility); }

    public synchronized ParamValue getTopographicFactor() { return new ParamValue(topographic); }

    public synchronized ParamValue getCoverFactor() { return new ParamValue(cover); }

    public synchronized ParamValue getPracticeFactor() { return new ParamValue(practice); }

    public synchronized ParamValue getThreshold() { return new ParamValue(threshold); }

    /** Each factor must be set and in range; the threshold flow as well. */
    @Override
    public int checkParameters()
    {
        int count = super.checkParameters();
        Object[] args = {basin.getName()};
        ParamValue[] values = {erodibility, topographic, cover, practice, threshold};
        for (int i = 0; i < values.length; i++) {
            // Error codes run from 43160 to 43164 in the order erodibility, topographic, cover,
            // practice, threshold, so reordering the array changes the messages.
            if (!values[i].isDefined() || values[i].checkRange() != 0) {
                ErrorProcessor.notifyError(43160 + i, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
        }
        return count;
    }

    /**
     * Finds the events in the subbasin outflow, computes the yield of each and writes the sediment
     * series; a negative status when the outflow cannot be read.
     */
    @Override
    public int compute()
    {
        // The children are rebuilt on each run, so events from an earlier compute do not carry
        // over.
        children = new ArrayList();
        // findRuns gives the event count or a negative status, which is passed back unchanged.
        int count = dataSet.findRuns(basin.getSeries(), threshold.getMetricValue().value(), 0);
        if (count < 0)
            return count;
        // The product K LS C P is computed once, since it is the same for every event.
        double factors = erodibility.getDoubleValue() * topographic.getDoubleValue()
            * cover.getDoubleValue() * practice.getDoubleValue();
        for (int i = 0; i < count; i++) {
            ThresholdRun run = (ThresholdRun) dataSet.getRuns().get(i);
            SedimentInput input = new SedimentInput(run);
            // 11.8 (V qp)^0.56 K LS C P. With V = 1000 and qp = 2, (2000)^0.56 is about 70.6, so a
            // factor product of 0.01 gives a yield of about 8.3 tonnes.
            input.extra = 11.8 * Math.pow(run.getVolume() * run.getMaxValue(), 0.56) * factors;
            children.add(input);
        }
        // The status of writing the series becomes the result of compute.
        return writeTimeSeries();
    }

    @Override
    public synchronized void writeSummary(PrintWriter out)
    {
        super.writeSummary(out);
        if (erodibility.isDefined())
            out.println("     Erodibility Factor: " + erodibility.format(3));
        if (topographic.isDefined())
            out.println("     Topographic Factor: " + topographic.format(3));
        if (cover.isDefined())
            out.println("     Cover Factor: " + cover.format(3));
        if (practice.isDefined())
            out.println("     Practice Factor: " + practice.format(3));
        if (threshold.isDefined())
            out.println("     Threshold Flow: " + threshold.format(3));
        // Closes the block, matching the EndErosion key at which readParameters stops.
        out.println("     End Erosion:");
    }

    @Override
    public void readParameters(List parameters)
    {
        super.readParameters(parameters);
        String[] keys = {"ErodibilityFactor", "TopographicFactor", "CoverFactor", "PracticeFactor", "ThresholdFlow"};
        ParamValue[] values = {erodibility, topographic, cover, practice, threshold};
        for (int i = 0, n = parameters.size(); i < n; i++) {
            ParameterEntry pe = (ParameterEntry) parameters.get(i);
            if (pe.processed)
                continue;
            // EndErosion marks the end of this method's block. It is consumed here, and the
            // entries after it are left unread.
            if (pe.key.equalsIgnoreCase("EndErosion")) {
                pe.processed = true;
                break;
            }
            for (int k = 0; k < keys.length && !pe.processed; k++) {
                if (pe.key.equalsIgnoreCase(keys[k])) {
                    pe.processed = true;
                    set(values[k], pe.value);
                }
            }
        }
    }
}
