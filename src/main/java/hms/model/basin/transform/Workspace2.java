package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

/**
 * Implementation of a workspace
 */
public class Workspace2 {
	/**
	 * the reach claimed by a workspace
	 */
	final KinematicWaveReach owner;
	/**
	 * the lower value
	 */
	public HecDouble lower;
	/**
	 * the upper value
	 */
	public HecDouble upper;
	/**
	 * the step value
	 */
	public HecDouble step;
	/**
	 * the total value
	 */
	public HecDouble total;
	/**
	 * the index
	 */
	public int index;

	/**
	 * Creates an instance of Workspace claimed by the given KinematicWaveReach
	 *
	 * @param owner    the KinematicWaveReach
	 */
	public Workspace2(KinematicWaveReach owner) {
		// All four values start as new HecDouble objects, so none is null after construction;
		// index starts at 0.
		lower = new HecDouble();
		upper = new HecDouble();
		step = new HecDouble();
		total = new HecDouble();
		// The owner is final and stays fixed for the life of the workspace.
		this.owner = owner;
	}
}
