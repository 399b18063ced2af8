package hms.gui.basin;

import hms.gui.editor.ModifiableSpinner;

/**
 * Shows the stored number of subreaches.
 */
final class SubreachUpdate implements Runnable {
    final BaseDataPanel owner;
    private final Integer value;

    SubreachUpdate(BasinShapePanel owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    SubreachUpdate(ReservoirPanel owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        ModifiableSpinner spinner = owner instanceof BasinShapePanel ? ((BasinShapePanel) owner).subreachSpinner
                : ((ReservoirPanel) owner).subreachSpinner;
        spinner.setValue(value);
        spinner.setInitialValue(value.intValue());
    }
}
