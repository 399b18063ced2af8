package hec.lang;

/**
 * Thrown when a stored object can't be read back (an unknown class, no default constructor, a
 * read error); unchecked, so it passes up through the reader's recursion.
 */
public class DeserializeObjectException extends RuntimeException {
	public DeserializeObjectException(String message) {
		super(message);
	}
}
