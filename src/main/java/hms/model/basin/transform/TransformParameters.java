package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterType2;
import hms.ParamValue;
import hms.model.basin.CrossSectionShape;

/** Storage class for one set of parameter values of the owning transform.
 *  Every change is reported to the owner with this set's index.
 */
/** The parameters of a channel of a kinematic wave transform. */
public class TransformParameters {
	/**
	 * p supplies the basin unit system for every value and is kept as parent. o receives the
	 * change notices, and i is this set's zero-based position.
	 */
	public TransformParameters(KinematicWaveReach p, KinematicWaveReach o, int i) {
    parent = p;
    owner = o;
    index = i;
    // Each value takes the parameter type given here, which need not match the field name; sideSlope,
    // for one, is built as CHANNEL_SIDE_SLOPE.
    length = new ParamValue(ParameterType2.CHANNEL_LENGTH, p.subbasin.getUnitSystem());
    slope = new ParamValue(ParameterType2.CHANNEL_ENERGY_SLOPE, p.subbasin.getUnitSystem());
    manningsN = new ParamValue(ParameterType2.MANNINGS_N, p.subbasin.getUnitSystem());
    // Starts as trapezoid so setShape always has a value to compare against.
    shape = CrossSectionShape.trapezoid;
    width = new ParamValue(ParameterType2.CHANNEL_WIDTH, p.subbasin.getUnitSystem());
    sideSlope = new ParamValue(ParameterType2.CHANNEL_SIDE_SLOPE, p.subbasin.getUnitSystem());
    contributingArea = new ParamValue(ParameterType2.AREA, p.subbasin.getUnitSystem());
    increments = new ParamValue(ParameterType2.NUMBER_STEPS, p.subbasin.getUnitSystem());
  }
  
  /** Provides the one-based number of this parameter set. */
  public int getSortKey() {
    // Index 0 gives key 1.
    return index + 1;
  }

  /** Sets the length value.
   * @param value New value to be set
   * @return success of set
   */
  public int setTimeOfConcentration(String value) {
    // Text equal to the current formatted value, ignoring case, returns 0 with no parse and no
    // notice. Every setter below follows the same pattern.
    if (length.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = length.parseValue(value);
    // The owner is notified even when parsing failed, and the parse status is returned.
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Sets the length value.
   * @param value New value to be set
   * @return success of set
   */
  public int setTimeOfConcentration(HecDouble value) {
    // Compared with HecDouble.equals, so an equal value sends no notice.
    if (length.getHecValue().equals(value)) {
      return 0;
    }
    int m = length.setHecValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Returns a copy of the length value.
   * @return length value.
   */
  public ParamValue getTimeOfConcentration() {
    // Getters return copies, so edits must go through the setters for the owner to be notified.
    return new ParamValue(length);
  }


  /** Sets the slope value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStorageCoefficient(String value) {
    if (slope.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = slope.parseValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Sets the slope value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStorageCoefficient(HecDouble value) {
    if (slope.getHecValue().equals(value)) {
      return 0;
    }
    int m = slope.setHecValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Returns a copy of the slope value.
   * @return slope value.
   */
  public ParamValue getStorageCoefficient() {
    return new ParamValue(slope);
  }

  /** Sets the manningsN value.
   * @param value New value to be set
   * @return success of set
   */
  public int setRatio(String value) {
    if (manningsN.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = manningsN.parseValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }
  
  /** Sets the manningsN value.
   * @param value New value to be set
   * @return success of set
   */
  public int setRatio(HecDouble value) {
    if (manningsN.getHecValue().equals(value)) {
      return 0;
    }
    int m = manningsN.setHecValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Returns a copy of the manningsN value.
   * @return manningsN value.
   */
  public ParamValue getRatio() {
    return new ParamValue(manningsN);
  }

  /** Sets the shape value.
   * @param value New value to be set
   */
  public void setMethod(CrossSectionShape value) {
    // Passing the current shape sends no notice.
    if (shape.equals(value)) {
      return;
    }
    shape = value;
    owner.notifyChannelChanged(index + 1);
  }

  /** Returns the shape value.
   * @return shape value.
   */
  public CrossSectionShape getMethod() {
    // Unlike the other getters, this returns the stored object itself, not a copy.
    return shape;
  }

  /** Sets the shape value.
   * @param value New value to be set
   * @return success of set
   */
  public int setShapeParam(String value) {
    if (width.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = width.parseValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Sets the shape value.
   * @param value New value to be set
   * @return success of set
   */
  public int setShapeParam(HecDouble value) {
    if (width.getHecValue().equals(value)) {
      return 0;
    }
    int m = width.setHecValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Returns a copy of the shape value.
   * @return shape value.
   */
  public ParamValue getShapeParam() {
    return new ParamValue(width);
  }

  /** Sets the sideSlope value.
   * @param value New value to be set
   * @return success of set
   */
  public int setVolume(String value) {
    if (sideSlope.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = sideSlope.parseValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Sets the sideSlope value.
   * @param value New value to be set
   * @return success of set
   */
  public int setVolume(HecDouble value) {
    if (sideSlope.getHecValue().equals(value)) {
      return 0;
    }
    int m = sideSlope.setHecValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Returns a copy of the sideSlope value.
   * @return sideSlope value.
   */
  public ParamValue getVolume() {
    return new ParamValue(sideSlope);
  }

  /** Sets the contributing area value.
   * @param value New value to be set
   * @return success of set
   */
  public int setBaseFlow(String value) {
    if (contributingArea.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = contributingArea.parseValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Sets the contributing area value.
   * @param value New value to be set
   * @return success of set
   */
  public int setBaseFlow(HecDouble value) {
    if (contributingArea.getHecValue().equals(value)) {
      return 0;
    }
    int m = contributingArea.setHecValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Returns a copy of the contributing area value.
   * @return the contributing area value.
   */
  public ParamValue getBaseFlow() {
    return new ParamValue(contributingArea);
  }
  
  /** Sets the number of subreaches value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStepSize(String value) {
    if (increments.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = increments.parseValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Sets the number of subreaches value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStepSize(HecDouble value) {
    if (increments.getHecValue().equals(value)) {
      return 0;
    }
    int m = increments.setHecValue(value);
    owner.notifyChannelChanged(index + 1);
    return m;
  }

  /** Returns a copy of the number of subreaches value.
   * @return number of subreaches value.
   */
  public ParamValue getStepSize() {
    return new ParamValue(increments);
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
  /** The shape value. */
  CrossSectionShape shape;
  /** The shape value. */
  ParamValue width;
  /** The sideSlope value. */
  ParamValue sideSlope;
  /** The contributing area value. */
  ParamValue contributingArea;
  /** The number of subreaches value. */
  ParamValue increments;
}
