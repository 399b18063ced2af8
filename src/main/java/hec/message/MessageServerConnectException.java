package hec.message;

/**
 * A message client could not be set up to reach its message server.
 */
public class MessageServerConnectException extends Exception {

	public MessageServerConnectException(String message) {
		super(message);
	}
}
