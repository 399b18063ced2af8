/*
 * Holds one transposition parameter for a precipitation element and turns it, together with the
 * parent storm's index precipitation, storm size and flag, into the inherited values series.
 * Setters do nothing when the new value matches the current one; otherwise they update the
 * ParamValue and notify listeners. getOffset adds one to the inherited error count when the
 * transposition is undefined or out of range. toIndex fills values from StandardProjectStorm and
 * writes them, and printReport appends the value and clears dirty.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.StandardProjectStorm;

public class TranspositionElement extends AbstractSeriesMethod implements MetMethod {

    private ParamValue transposition;
    private StandardProjectStorm2 storm;

    public TranspositionElement(String name, int number, StandardProjectStorm2 parent) {
        super(name, number);
        storm = parent;
        transposition = new ParamValue(ParameterType2.TRANSPOSITION, number);
    }

    public TranspositionElement(TranspositionElement element, StandardProjectStorm2 parent) {
        super(element);
        storm = parent;
        transposition = new ParamValue(element.transposition);
    }

    /**
     * Compares with the current HecDouble first, so setting an equal value neither changes
     * anything nor notifies anyone. Otherwise listeners are notified whatever status setHecValue
     * returns, and that status is passed back.
     */
    public synchronized int setTranspositionValue(HecDouble value) {
        if (transposition.getHecValue().equals(value)) {
            return 0;
        }

        int result = 0;
        result = transposition.setHecValue(value);
        notifyListeners();
        return result;
    }

    /**
     * Drops the status that setTransposition returns.
     */
    public void setValue(String value) {
        setTransposition(value);
    }

    public synchronized int setTransposition(String value) {
        // Compares without regard to case against the formatted current value, so text differing
        // only in case counts as unchanged. value must not be null, because compareToIgnoreCase is
        // called with it.
        if (transposition.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }

        int result = 0;
        result = transposition.parseValue(value);
        notifyListeners();
        return result;
    }

    @Override
    public synchronized void setPrecision(int digits) {
        // Precision is applied to the transposition before the superclass applies it to the rest
        // of the element.
        transposition.setPrecision(digits);
        super.setPrecision(digits);
    }

    public synchronized ParamValue copy() {
        // Returns a new ParamValue built from the transposition, not the field itself.
        return new ParamValue(transposition);
    }

    @Override
    public MeteorologicComponent getType() {
        return MeteorologicComponent.standardProjectStormPrecipitation;
    }

    @Override
    public int getOffset() {
        Object[] args = new Object[1];
        args[0] = name;

        // Adds at most one error to the inherited count: one for an undefined transposition, or
        // one when checkRange is non-zero. Both reports carry the element name.
        int offsetISE = super.getOffset();
        if (!transposition.isDefined()) {
            ErrorProcessor.notifyError(20750, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            offsetISE++;
        } else {
            if (transposition.checkRange() != 0) {
                ErrorProcessor.notifyError(20751, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                offsetISE++;
            }
        }
        return offsetISE;
    }

    @Override
    public int toIndex(double factor) {
        StringBuffer errorBuffer = new StringBuffer();
        // A non-zero status from the superclass's initialize is returned before any computation.
        int status = super.initialize();
        if (status != 0) {
            return status;
        }
        intContainer NRain = new intContainer();
        int tsInterval = cumulativeSeries.interval();
        // Storm parameters are read from the parent on every call, so changes to the storm apply
        // to the next computation.
        double spat = storm.getIndexPrecipitation().getMetricValue().value();
        double swid = storm.getStormSize().getMetricValue().value();
        boolean iullof = storm.isUseSwd();
        // count + 1 slots, because results are read from index 1 onward and index 0 of
        // PrecipValues is never copied.
        double[] PrecipValues = new double[count + 1];
        int nval = PrecipValues.length;
        status = StandardProjectStorm.a(
                tsInterval,
                spat,
                transposition.getValue().value(),
                swid,
                iullof,
                nval,
                NRain,
                PrecipValues,
                errorBuffer);

        // On a library error, this returns only when processRalmeZoError returns non-zero.
        // Otherwise it continues with whatever the library produced.
        if (status != 0) {
            if (ErrorProcessor.processRalmeZoError(
                    "Error in computing precipitation for ",
                    name,
                    errorBuffer.toString(),
                    status) != 0) {
                return status;
            }
        }

        // Copies NRain.value - 1 entries shifted by one; for example, with NRain 5, values[0..3]
        // take PrecipValues[1..4].
        for (int i = 0; i < NRain.value - 1; i++) {
            values[i] = PrecipValues[i + 1];
        }
        PrecipValues = null;

        // Scales only the copied entries; a factor of exactly 1.0 skips the loop.
        if (factor != 1.0) {
            for (int i = 0; i < NRain.value - 1; i++) {
                values[i] = values[i] * factor;
            }
        }

        // When count exceeds NRain, the tail from index NRain - 1 up to count - 1 is zeroed; for
        // example, NRain 5 and count 8 zero values[4..7].
        if (count > NRain.value) {
            for (int i = NRain.value - 1; i < count; i++) {
                values[i] = 0.0;
            }
        }

        // The status from writeSeries becomes this method's result.
        return super.writeSeries();
    }

    @Override
    public synchronized int printReport(PrintWriter out) {
        int hasError = 0;

        hasError = super.printReport(out);

        if (transposition.isDefined()) {
            out.println("     Transposition: " + transposition.format(3));
        }

        // The inherited dirty flag is cleared after every report, whatever status the superclass
        // returned.
        dirty = false;

        return hasError;
    }

    /**
     * Calls notifyStart, then copies the listener list under its lock so that callbacks run on a
     * snapshot rather than on the live list. Each EtCoefficientListener receives the same new
     * ParamValue built from the current transposition. Listeners of any other type are skipped
     * through the caught ClassCastException.
     */
    private void notifyListeners() {
        notifyStart();

        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }

        ParamValue newValue = new ParamValue(transposition);
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            try {
                EtCoefficientListener l =
                        (EtCoefficientListener) iter.next();
                l.coefficientChanged(newValue);
            } catch (ClassCastException exc) {
            }
        }
    }

}
