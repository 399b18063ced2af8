/*
 * Declares a status-reporting name plus initiation-state and status reports, each taking and
 * returning a StringBuffer.
 */
package hec.message;

public interface StatusProvider extends MessageConst {
    public String       getStatusReportingName();
    public StringBuffer getInitiationState(StringBuffer status);
    public StringBuffer getStatus(StringBuffer status);
}
