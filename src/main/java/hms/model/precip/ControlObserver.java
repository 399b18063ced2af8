/*
 * ElementListener bound to a SnowModel whose value, name and reset callbacks are empty hooks that
 * a subclass may override.
 */
package hms.model.precip;

import hms.ParamValue;

public class ControlObserver extends ElementListener {

    public ControlObserver(SnowModel owner) {
        super(owner);
    }

    public void onValueChanged(ParamValue param) {
    }

    public void onNameChanged(String newName) {
    }

    public void onReset() {
    }

}
