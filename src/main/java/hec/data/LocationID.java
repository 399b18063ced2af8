package hec.data;

/** The location a data set describes. */
public class LocationID extends Duration {
	public LocationID(LocationID other) {
		super(other);
	}
}
