/*
 * Checked exception for rating failures, optionally rebuilt from another exception's text and
 * stack trace.
 */
package hec.data.rating;

public class RatingException extends Exception {
	RatingException() {
		super();
	}

	RatingException(String message) {
		super(message);
	}

	RatingException(Exception source) {
		this(source.toString());
		setStackTrace(source.getStackTrace());
	}
}
