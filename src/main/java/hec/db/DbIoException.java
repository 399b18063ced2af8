package hec.db;

/** Thrown when reading from or writing to the database fails. */
public class DbIoException extends Exception {
	public DbIoException(String message) {
		super(message);
	}
}
