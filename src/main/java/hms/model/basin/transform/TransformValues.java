package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.model.basin.CrossSectionShape;

/**  Storage class for the values of a channel of the owning transform.
 */
public class TransformValues {
	/**
	 * Each HecDouble starts as a new object. shape stays null and increments stays 0 until the caller
	 * sets them.
	 */
	public TransformValues(KinematicWaveReach p) {
    owner = p;
		length = new HecDouble();
		slope = new HecDouble();
		manningsN = new HecDouble();
		width = new HecDouble();
		sideSlope = new HecDouble();
		contributingArea = new HecDouble();
  }

  /** The owning reach of these transform values. */
  final KinematicWaveReach owner;

  /** The type of cross section. */
  public CrossSectionShape shape;
  /** The length value. */
	public HecDouble length;
  /** The slope. */
	public HecDouble slope;
  /** The manningsN. */
	public HecDouble manningsN;
  /** The width flow. */
	public HecDouble width;
  /** The sideSlope. */
	public HecDouble sideSlope;
  /** The contributingArea. */
	public HecDouble contributingArea;

  /** The increments value. */
  public int increments;
}
