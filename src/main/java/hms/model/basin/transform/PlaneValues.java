package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

/** Storage class for the values of an overland flow plane of the owning transform. */
public class PlaneValues {

	public PlaneValues(KinematicWaveReach p) {
		owner = p;
		length = new HecDouble();
		slope = new HecDouble();
		manningsN = new HecDouble();
		percentOfArea = new HecDouble();
	}

	/** The owning reach of these plane values. */
	final KinematicWaveReach owner;
	public HecDouble length;
	public HecDouble slope;
	public HecDouble manningsN;
	public HecDouble percentOfArea;
	/** The number of routing steps. */
	public int increments;
}
