package hec.msgsystem;

/**
 * Shows messages to the user (an application's message boxes).
 */
public interface MessageHandle {

	public void errMsgBox(Msg msg);
}
