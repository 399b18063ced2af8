package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingReach;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Spillway whose free flow follows the weir equation.
 *
 * Q = C*b*H^1.5, where C = coefficient, b = length of spillway, and H = depth from crest to
 * water surface elevation.
 *
 * A rating table is used for submerged flows.
 */
public class SpillwayElement2 extends Spillway {

    /** The value of the weir coefficient */
    protected ParamValue coefficient;
    /** The lookup table for submerged flows */
    protected RatingTable rating;

    /**
     * Constructs a new SpillwayElement2 for routingReach.
     *
     * @param routingReach the routing reach
     */
    public SpillwayElement2(RoutingReach routingReach) {
        super(routingReach);
        // The coefficient is created in the unit system that is current at construction.
        this.coefficient = new ParamValue(ParameterType2.WEIR_COEFFICIENT, owner.getUnitSystem());
    }

    /**
     * Copy constructor.  Copies the coefficient and assigns the passed-in routing reach.
     *
     * @param co The spillway to copy
     * @param routingReach The routing reach to assign.
     */
    public SpillwayElement2(SpillwayElement2 co, RoutingReach routingReach) {
        super(co, routingReach);
        // Only the coefficient is copied. rating stays null until prepare builds it.
        this.coefficient = new ParamValue(co.coefficient);
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Sets the coefficient from its text form.  Notifies listeners if changed
     *
     * @param name the coefficient text
     * @return 0 if unchanged, else the result of parsing
     */
    public synchronized int setCoefficientName(String name) {
        // The comparison ignores case. Matching text returns 0 without parsing or notifying, and
        // otherwise listeners are notified whatever the parse result.
        if (coefficient.toString().compareToIgnoreCase(name)
                != 0) {
            int err = this.coefficient.parseValue(name);
            notifyListeners();
            return err;
        }
        return 0;
    }

    /**
     * Sets the coefficient value.  Notifies listeners if changed
     *
     * @param value the coefficient value
     * @return 0 if unchanged, else the result of setting the value
     */
    public synchronized int setCoefficientValue(HecDouble value) {
        // An equal value returns 0 without notifying listeners.
        if (this.coefficient.getHecValue().
                equals(value)) {
            return 0;
        }
        int err = this.coefficient.setHecValue(value);
        notifyListeners();
        return err;
    }

    /**
     * Passes the time step to the coefficient and the rating table.
     *
     * @param timeStep the time step.
     */
    @Override
    public synchronized void setTimeStep(int timeStep) {
        super.setTimeStep(timeStep);
        coefficient.setTimeStep(timeStep);
        // rating is null until the first prepare.
        if (rating != null) {
            rating.setTimeStep(timeStep);
        }
    }

    /**
     * Returns a deep copy of the coefficient.
     *
     * @return the copy of the coefficient
     */
    public synchronized ParamValue copyCoefficient() {
        return new ParamValue(this.coefficient);
    }

    /**
     * Returns the hydraulic type of this element.
     *
     * @return Hydraulic Type
     */
    @Override
    public HydraulicType getHydraulicType() {
        return HydraulicType.BROAD_CRESTED_SPILLWAY;
    }

    /**
     * Prepares the rating table with the coefficient, crest elevation and crest length.
     *
     * @return 0
     */
    @Override
    public int prepare(boolean tool) {
        // The rating table is built once and then reused. The coefficient, crest elevation and
        // crest length are pushed on every call, so edits since the last prepare take effect. The
        // result of super.prepare is ignored and 0 is returned.
        super.prepare(tool);
        if (rating == null) {
            rating = new RatingTable(owner.getUnitSystem());
        }

        rating.setCoefficient(coefficient);

        rating.setCrestElevation(crestElevation);
        rating.setCrestLength(crestLength);
        return 0;
    }

    /**
     * Validates the element.  Checks the coefficient to make sure it is set properly.
     * @return The number of errors found
     */
    @Override
    public int validate() {
        int err = 0;
        // This counts the base errors plus at most one for the coefficient, since an unset value
        // and a bad status are reported separately.
        err += super.validate();
        //check coefficient
        if (!coefficient.isSet()) {
            err++;
            ErrorProcessor.notifyError(
                    40210,
                    new Object[]{Integer.toString(outletIndex),
                                 Messages.getMessage(owner.getUnitSystem() == 2 ? "ToolsOpts_SI" : "ToolsOpts_English")},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        } else if(coefficient.checkRange() != 0) {
            err++;
            ErrorProcessor.notifyError(
                    40211,
                    new Object[]{Integer.toString(outletIndex),
                                 Messages.getMessage(owner.getUnitSystem() == 2 ? "ToolsOpts_SI" : "ToolsOpts_English")},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }

        return err;
    }

    /**
     * Computes and returns the free-flow discharge for this waterSurfaceElevation
     *
     * @param waterSurfaceElevation The waterSurfaceElevation
     * @return the discharge of the weir
     */
    @Override
    protected double computeFreeFlow(double waterSurfaceElevation) {
        double total = 0;
        //Calculate head above crest.  If WSE is above crest, do normal calculation
        waterSurfaceElevation -= this.crestElevation.getMetricValue().
                                 value();
        // A head at or below the crest gives zero flow, which also keeps Math.pow away from a
        // negative base. For example, C = 3, b = 10 and H = 4 give 3 * 10 * 4^1.5 = 240.
        if (waterSurfaceElevation > 0) {
            //Q = C*b*H^(3/2)
            total = this.coefficient.getMetricValue().
                    value() *
                    this.crestLength.getMetricValue().
                    value() *
                    Math.pow(waterSurfaceElevation, 1.5);
        }

        return total;
    }

    /**
     * Writes the element details.
     *
     * @param w The printWriter to write to
     */
    @Override
    public synchronized void
            writeDetails(PrintWriter
                         w) {
        super.writeDetails(w);
        w.println("     Spillway Coefficient: " +
                  this.coefficient.format(3));
        w.println("     End Spillway:");
    }

    /**
     * Takes in a list of name-value pairs and parses for key words.  Returns at the end of the
     * spillway block.
     *
     * @param values The list of name-value pairs
     */
    @Override
    public void applyProperties(List values) {
        super.applyProperties(values);
        int valLen = values.size();
        for (int i = 0; i < valLen; i++) {
            ParameterEntry e = (ParameterEntry) values.get(i);
            if (!e.processed) {
                // Names are matched ignoring case. The coefficient goes through
                // setCoefficientValue, so listeners hear of a change.
                if (e.key.compareToIgnoreCase("spillwaycoefficient") == 0) {
                    ParamValue pv = new ParamValue();
                    pv.setParseMode(3);
                    pv.parseValue(e.
                                  value);
                    this.setCoefficientValue(pv.getHecValue());
                    e.processed = true;

                }
                else if (e.key.compareToIgnoreCase("endSpillway") == 0) {
                    // endSpillway closes this block, and entries after it stay unhandled for the
                    // caller.
                    e.processed = true;
                    return;
                }
                else if (e.key.compareToIgnoreCase("end") == 0) {
                    // A plain end is consumed, but scanning continues.
                    e.processed = true;
                }
            }
        }
    }

    /**
     * Calculates and returns the submerged discharge for this waterSurfaceElevation
     *
     * @param waterSurfaceElevation The waterSurfaceElevation
     * @return the discharge of the weir
     */
    @Override
    protected double computeSubmergedFlow(double waterSurfaceElevation) {
        // This sentinel, -Float.MAX_VALUE widened to double, is passed through unscaled and is
        // never looked up.
        if (waterSurfaceElevation == -3.4028234663852886E38) {
            return -3.4028234663852886E38;
        }
        // prepare must have run first, because rating is created there.
        rating.setTailwater(getTailwaterElevation());
        double total = rating.computeFlow(
                this.getTimeIndex(), this.crestElevation.getMetricValue()
                .value(), waterSurfaceElevation);
        // The table result is scaled by the flow factor.
        return getFlowFactor() * total;
    }

    /** Passes a copy of the coefficient to every weir listener among the observers. */
    protected void notifyListeners() {
        // Observers are copied under their lock, so callbacks run without holding it and may
        // detach during notification.
        this.markModified();
        ArrayList listeners;
        synchronized (this.observers) {
            listeners = new ArrayList(this.observers);
        }
        //copy variables
        ParamValue newCoeff = new ParamValue(this.coefficient);
        for (Iterator I = listeners.iterator(); I.hasNext(); ) {
            try {
                // Observers that are not WeirListeners fail the cast and are skipped.
                WeirListener wl = (WeirListener) (HydraulicObserver)
                                  I.next();
                wl.onCoefficientChanged(newCoeff);
            }
            catch (ClassCastException cce) {
                //This isn't a weir listener
            }
        }
    }

}
