package hec.data;

/** An interval offset that does not fit within its interval. */
public class IllegalIntervalOffsetException extends DataSetIllegalArgumentException {
	public IllegalIntervalOffsetException(String message) {
		super(message);
	}
}
