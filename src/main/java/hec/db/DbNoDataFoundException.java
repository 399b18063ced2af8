package hec.db;

/** Thrown when the database holds no data for a request. */
public class DbNoDataFoundException extends DbIoException {
	public DbNoDataFoundException(String message) {
		super(message);
	}
}
