package rma.rmi.server;

/**
 * A server ref that is told which application (URL) the object it exports belongs to.
 */
public interface AppTypeHolder {

	public void setAppType(String appType);
}
