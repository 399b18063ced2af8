package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterType2;
import hms.ParamValue;
import hms.model.basin.CrossSectionShape;

/** Storage class for one set of parameter values of the owning transform.
 *  Every change is reported to the owner with this set's index.
 */
public class TransformParameters {
	/**
	 * p supplies the basin unit system for every value and is kept as parent. o receives the
	 * change notices, and i is this set's zero-based position.
	 */
	public TransformParameters(KinematicWaveReach p, KinematicWaveReach o, int i) {
    parent = p;
    owner = o;
    index = i;
    // Each value takes the parameter type given here, which need not match the field name; volume,
    // for one, is built as CHANNEL_SIDE_SLOPE.
    timeOfConcentration = new ParamValue(ParameterType2.TIME_OF_CONCENTRATION, p.basin.getUnitSystem());
    storageCoefficient = new ParamValue(ParameterType2.STORAGE_COEFFICIENT, p.basin.getUnitSystem());
    ratio = new ParamValue(ParameterType2.MANNINGS_N, p.basin.getUnitSystem());
    // Starts as trapezoid so setMethod always has a value to compare against.
    method = CrossSectionShape.trapezoid;
    shapeParam = new ParamValue(ParameterType2.CHANNEL_WIDTH, p.basin.getUnitSystem());
    volume = new ParamValue(ParameterType2.CHANNEL_SIDE_SLOPE, p.basin.getUnitSystem());
    baseFlow = new ParamValue(ParameterType2.AREA, p.basin.getUnitSystem());
    stepSize = new ParamValue(ParameterType2.NUMBER_STEPS, p.basin.getUnitSystem());
  }
  
  /** Provides the one-based number of this parameter set. */
  public int getSortKey() {
    // Index 0 gives key 1.
    return index + 1;
  }

  /** Sets the time of concentration value.
   * @param value New value to be set
   * @return success of set
   */
  public int setTimeOfConcentration(String value) {
    // Text equal to the current formatted value, ignoring case, returns 0 with no parse and no
    // notice. Every setter below follows the same pattern.
    if (timeOfConcentration.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = timeOfConcentration.parseValue(value);
    // The owner is notified even when parsing failed, and the parse status is returned.
    owner.transformParametersChanged(index);
    return m;
  }

  /** Sets the time of concentration value.
   * @param value New value to be set
   * @return success of set
   */
  public int setTimeOfConcentration(HecDouble value) {
    // Compared with HecDouble.equals, so an equal value sends no notice.
    if (timeOfConcentration.getHecValue().equals(value)) {
      return 0;
    }
    int m = timeOfConcentration.setHecValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Returns a copy of the time of concentration value.
   * @return time of concentration value.
   */
  public ParamValue getTimeOfConcentration() {
    // Getters return copies, so edits must go through the setters for the owner to be notified.
    return new ParamValue(timeOfConcentration);
  }


  /** Sets the storage coefficient value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStorageCoefficient(String value) {
    if (storageCoefficient.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = storageCoefficient.parseValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Sets the storage coefficient value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStorageCoefficient(HecDouble value) {
    if (storageCoefficient.getHecValue().equals(value)) {
      return 0;
    }
    int m = storageCoefficient.setHecValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Returns a copy of the storage coefficient value.
   * @return storage coefficient value.
   */
  public ParamValue getStorageCoefficient() {
    return new ParamValue(storageCoefficient);
  }

  /** Sets the ratio value.
   * @param value New value to be set
   * @return success of set
   */
  public int setRatio(String value) {
    if (ratio.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = ratio.parseValue(value);
    owner.transformParametersChanged(index);
    return m;
  }
  
  /** Sets the ratio value.
   * @param value New value to be set
   * @return success of set
   */
  public int setRatio(HecDouble value) {
    if (ratio.getHecValue().equals(value)) {
      return 0;
    }
    int m = ratio.setHecValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Returns a copy of the ratio value.
   * @return ratio value.
   */
  public ParamValue getRatio() {
    return new ParamValue(ratio);
  }

  /** Sets the method value.
   * @param value New value to be set
   */
  public void setMethod(CrossSectionShape value) {
    // Passing the current shape sends no notice.
    if (method.equals(value)) {
      return;
    }
    method = value;
    owner.transformParametersChanged(index);
  }

  /** Returns the method value.
   * @return method value.
   */
  public CrossSectionShape getMethod() {
    // Unlike the other getters, this returns the stored object itself, not a copy.
    return method;
  }

  /** Sets the shape value.
   * @param value New value to be set
   * @return success of set
   */
  public int setShapeParam(String value) {
    if (shapeParam.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = shapeParam.parseValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Sets the shape value.
   * @param value New value to be set
   * @return success of set
   */
  public int setShapeParam(HecDouble value) {
    if (shapeParam.getHecValue().equals(value)) {
      return 0;
    }
    int m = shapeParam.setHecValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Returns a copy of the shape value.
   * @return shape value.
   */
  public ParamValue getShapeParam() {
    return new ParamValue(shapeParam);
  }

  /** Sets the volume value.
   * @param value New value to be set
   * @return success of set
   */
  public int setVolume(String value) {
    if (volume.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = volume.parseValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Sets the volume value.
   * @param value New value to be set
   * @return success of set
   */
  public int setVolume(HecDouble value) {
    if (volume.getHecValue().equals(value)) {
      return 0;
    }
    int m = volume.setHecValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Returns a copy of the volume value.
   * @return volume value.
   */
  public ParamValue getVolume() {
    return new ParamValue(volume);
  }

  /** Sets the base flow value.
   * @param value New value to be set
   * @return success of set
   */
  public int setBaseFlow(String value) {
    if (baseFlow.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = baseFlow.parseValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Sets the base flow value.
   * @param value New value to be set
   * @return success of set
   */
  public int setBaseFlow(HecDouble value) {
    if (baseFlow.getHecValue().equals(value)) {
      return 0;
    }
    int m = baseFlow.setHecValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Returns a copy of the base flow value.
   * @return the base flow value.
   */
  public ParamValue getBaseFlow() {
    return new ParamValue(baseFlow);
  }
  
  /** Sets the step size value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStepSize(String value) {
    if (stepSize.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    int m = stepSize.parseValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Sets the step size value.
   * @param value New value to be set
   * @return success of set
   */
  public int setStepSize(HecDouble value) {
    if (stepSize.getHecValue().equals(value)) {
      return 0;
    }
    int m = stepSize.setHecValue(value);
    owner.transformParametersChanged(index);
    return m;
  }

  /** Returns a copy of the step size value.
   * @return step size value.
   */
  public ParamValue getStepSize() {
    return new ParamValue(stepSize);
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
  /** The method value. */
  CrossSectionShape method;
  /** The shape value. */
  ParamValue shapeParam;
  /** The volume value. */
  ParamValue volume;
  /** The base flow value. */
  ParamValue baseFlow;
  /** The step size value. */
  ParamValue stepSize;
}
