/*
 * Registers itself with a PrecipMethod in the constructor and unregisters in detach. A second
 * detach meets the null method, and the caught NullPointerException makes it a no-op. prepare and
 * execute are empty hooks.
 */
package hms.model.precip;

public class ObserverHandle {

    private PrecipMethod method;

    public ObserverHandle(PrecipMethod owner) {
        method = owner;
        method.addListener(this);
    }

    public void detach() {
        try {
            method.removeListener(this);
            method = null;
        } catch (NullPointerException exc) {
        }
    }

    public void prepare() {
    }

    public void execute() {
    }

}
