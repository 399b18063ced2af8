/*
 * Observer handle for a basin element whose init step does nothing.
 */
package hms.model.precip;

public class DefaultElement extends ObserverHandle {
	public DefaultElement(BasinElement parent) {
		super(parent);
	}
	
	public void onInit() {}
}
