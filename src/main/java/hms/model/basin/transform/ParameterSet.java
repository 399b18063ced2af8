package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterType2;
import hms.ParamValue;

/** Storage class for one set of parameter values of the owning transform.
 *  Every change is reported to the owner with this set's index.
 */
/** The parameters of an overland flow plane of a kinematic wave transform. */
public class ParameterSet {
	/**
	 * Works like TransformParameters but reports changes through parameterSetChanged. p supplies
	 * the unit system and o is notified. Volume is built as PERCENT_IMPERVIOUS_AREA and shape as
	 * NUMBER_STEPS.
	 */
	public ParameterSet(KinematicWaveReach p, KinematicWaveReach o, int i) {
        parent = p;
        owner = o;
        index = i;
        length = new ParamValue(ParameterType2.CHANNEL_LENGTH, p.subbasin.getUnitSystem());
        slope = new ParamValue(ParameterType2.CHANNEL_ENERGY_SLOPE, p.subbasin.getUnitSystem());
        manningsN = new ParamValue(ParameterType2.MANNINGS_N, p.subbasin.getUnitSystem());
        percentOfArea = new ParamValue(ParameterType2.PERCENT_AREA, p.subbasin.getUnitSystem());
        increments = new ParamValue(ParameterType2.NUMBER_STEPS, p.subbasin.getUnitSystem());
    }

    /** Sets the length value.
     *  @param value New value to be set
     *  @return success of set
     */
    public int setLength(String value) {
        // Text equal to the current formatted value, ignoring case, returns 0 with no notice.
        // Every string setter here follows this pattern.
        if (length.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = length.parseValue(value);
        // The owner is notified even if parsing failed, and the parse status is returned.
        owner.notifyPlaneChanged(index + 1);
        return m;
    }

    /** Returns a copy of the length value.
     *  @return length value.
     */
    public ParamValue getLength() {
        // Getters return copies, so edits must go through the setters to reach the owner.
        return new ParamValue(length);
    }

     /** Sets the slope value.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setSlope(String value) {
        if(slope.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = slope.parseValue(value);
        owner.notifyPlaneChanged(index + 1);
        return m;
    }
    
    /** Returns a copy of the slope value.
     *  @return slope value.
     */
    public ParamValue getSlope() {
        return new ParamValue(slope);
    }

    /** Sets the manningsN value.
     *  @param value New value to be set
     *  @return success of set
     */
    public int setRoughness(HecDouble value) {
        // An equal HecDouble sends no notice.
        if (manningsN.getHecValue().equals(value)) {
            return 0;
        }
        int m = manningsN.setHecValue(value);
        owner.notifyPlaneChanged(index + 1);
        return m;
    }
    
    /** Sets number of routing steps.
     *  @param value New value to be set
     *  @return success of set
     */
    public int setRoutingSteps(HecDouble value) {
        if (increments.getHecValue().equals(value)) {
            return 0;
        }
        int m = increments.setHecValue(value);
        owner.notifyPlaneChanged(index + 1);
        return m;
    }

    /** Sets the manningsN value.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setRoughness(String value) {
        if(manningsN.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = manningsN.parseValue(value);
        owner.notifyPlaneChanged(index + 1);
        return m;
    }
    
    /** Returns a copy of the manningsN value.
     *  @return manningsN value.
     */
    public ParamValue getRoughness() {
        return new ParamValue(manningsN);
    }
    
    /** Sets the percentOfArea value.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setAreaPercent(String value) {
        if(percentOfArea.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = percentOfArea.parseValue(value);
        owner.notifyPlaneChanged(index + 1);
        return m;
    }
    
    /** Returns a copy of the percentOfArea value.
     *  @return percentOfArea value.
     */
    public ParamValue getAreaPercent() {
        return new ParamValue(percentOfArea);
    }

    /** Returns a copy of number of routing steps.
     *  @return number of routing steps.
     */
    public ParamValue getRoutingSteps() {
        return new ParamValue(increments);
    }

    /** Sets number of routing steps.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setRoutingSteps(String value) {
        if(increments.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = increments.parseValue(value);
        owner.notifyPlaneChanged(index + 1);
        return m;
    }

    /** The owning reach of the transform parameters. */
    final KinematicWaveReach parent;
    /** The reach notified of changes to these parameters. */
    private KinematicWaveReach owner;
    /** The index of the parameters within the owning reach. */
    private int index;

	/** The length value. */
	ParamValue length;
    /** The slope value. */
	ParamValue slope;
    /** The manningsN value. */
	ParamValue manningsN;
    /** The percentOfArea value. */
	ParamValue percentOfArea;
    /** The number of routing steps. */
	ParamValue increments;
}
