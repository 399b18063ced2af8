package hms.gui.basin;

import hms.gui.editor.ModifiableSpinner;

/**
 * Shows one subreach when none is stored.
 */
final class SubreachDefaultUpdate implements Runnable {
    final BaseDataPanel owner;
    private final Integer value;

    SubreachDefaultUpdate(BasinShapePanel owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    SubreachDefaultUpdate(ReservoirPanel owner, Integer value) {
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
