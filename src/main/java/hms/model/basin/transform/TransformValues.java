package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.model.basin.CrossSectionShape;

/**  Storage class for a set of values of the owning transform.
 */
public class TransformValues {
	/**
	 * Each HecDouble starts as a new object. method stays null and count stays 0 until the caller
	 * sets them.
	 */
	public TransformValues(KinematicWaveReach p) {
    owner = p;
		lag = new HecDouble();
		baseValue = new HecDouble();
		coefficient = new HecDouble();
		peak = new HecDouble();
		volume = new HecDouble();
		duration = new HecDouble();
  }

  /** The owning reach of these transform values. */
  final KinematicWaveReach owner;

  /** The type of cross section. */
  public CrossSectionShape method;
  /** The lag value. */
	public HecDouble lag;
  /** The base value. */
	public HecDouble baseValue;
  /** The coefficient. */
	public HecDouble coefficient;
  /** The peak flow. */
	public HecDouble peak;
  /** The volume. */
	public HecDouble volume;
  /** The duration. */
	public HecDouble duration;

  /** The count value. */
  public int count;
}
