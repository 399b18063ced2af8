package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterType2;
import hms.ParamValue;

/** Storage class for one set of parameter values of the owning transform.
 *  Every change is reported to the owner with this set's index.
 */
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
        timeOfConcentration = new ParamValue(ParameterType2.TIME_OF_CONCENTRATION, p.basin.getUnitSystem());
        storageCoefficient = new ParamValue(ParameterType2.STORAGE_COEFFICIENT, p.basin.getUnitSystem());
        ratio = new ParamValue(ParameterType2.MANNINGS_N, p.basin.getUnitSystem());
        volume = new ParamValue(ParameterType2.PERCENT_IMPERVIOUS_AREA, p.basin.getUnitSystem());
        shapeParam = new ParamValue(ParameterType2.NUMBER_STEPS, p.basin.getUnitSystem());
    }

    /** Sets the time of concentration value.
     *  @param value New value to be set
     *  @return success of set
     */
    public int setTimeOfConcentration(String value) {
        // Text equal to the current formatted value, ignoring case, returns 0 with no notice.
        // Every string setter here follows this pattern.
        if (timeOfConcentration.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = timeOfConcentration.parseValue(value);
        // The owner is notified even if parsing failed, and the parse status is returned.
        owner.parameterSetChanged(index);
        return m;
    }

    /** Returns a copy of the time of concentration value.
     *  @return time of concentration value.
     */
    public ParamValue getTimeOfConcentration() {
        // Getters return copies, so edits must go through the setters to reach the owner.
        return new ParamValue(timeOfConcentration);
    }

     /** Sets the storage coefficient value.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setStorageCoefficient(String value) {
        if(storageCoefficient.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = storageCoefficient.parseValue(value);
        owner.parameterSetChanged(index);
        return m;
    }
    
    /** Returns a copy of the storage coefficient value.
     *  @return storage coefficient value.
     */
    public ParamValue getStorageCoefficient() {
        return new ParamValue(storageCoefficient);
    }

    /** Sets the ratio value.
     *  @param value New value to be set
     *  @return success of set
     */
    public int setRatio(HecDouble value) {
        // An equal HecDouble sends no notice.
        if (ratio.getHecValue().equals(value)) {
            return 0;
        }
        int m = ratio.setHecValue(value);
        owner.parameterSetChanged(index);
        return m;
    }
    
    /** Sets the shape value.
     *  @param value New value to be set
     *  @return success of set
     */
    public int setShapeParam(HecDouble value) {
        if (shapeParam.getHecValue().equals(value)) {
            return 0;
        }
        int m = shapeParam.setHecValue(value);
        owner.parameterSetChanged(index);
        return m;
    }

    /** Sets the ratio value.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setRatio(String value) {
        if(ratio.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = ratio.parseValue(value);
        owner.parameterSetChanged(index);
        return m;
    }
    
    /** Returns a copy of the ratio value.
     *  @return ratio value.
     */
    public ParamValue getRatio() {
        return new ParamValue(ratio);
    }
    
    /** Sets the volume value.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setVolume(String value) {
        if(volume.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = volume.parseValue(value);
        owner.parameterSetChanged(index);
        return m;
    }
    
    /** Returns a copy of the volume value.
     *  @return volume value.
     */
    public ParamValue getVolume() {
        return new ParamValue(volume);
    }

    /** Returns a copy of the shape value.
     *  @return shape value.
     */
    public ParamValue getShapeParam() {
        return new ParamValue(shapeParam);
    }

    /** Sets the shape value.
     *  @param  value New value to be set
     *  @return success of set
     */
    public int setShapeParam(String value) {
        if(shapeParam.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int m = shapeParam.parseValue(value);
        owner.parameterSetChanged(index);
        return m;
    }

    /** The owning reach of the transform parameters. */
    final KinematicWaveReach parent;
    /** The reach notified of changes to these parameters. */
    private KinematicWaveReach owner;
    /** The index of the parameters within the owning reach. */
    private int index;

	/** The time of concentration value. */
	ParamValue timeOfConcentration;
    /** The storage coefficient value. */
	ParamValue storageCoefficient;
    /** The ratio value. */
	ParamValue ratio;
    /** The volume value. */
	ParamValue volume;
    /** The shape value. */
	ParamValue shapeParam;
}
