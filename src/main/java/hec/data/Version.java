package hec.data;

/** The version of a data set. */
public class Version extends Duration {
	public Version(Version other) {
		super(other);
	}
}
