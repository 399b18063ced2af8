package hec.db;

/** Thrown when no connection to the database can be had. */
public class DbConnectionException extends Exception {
	public DbConnectionException(String message) {
		super(message);
	}
}
