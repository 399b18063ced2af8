/*
 * Sets a subreach spinner to the stored count and to its initial value.
 */
package hms.gui.basin;

import hms.gui.editor.ModifiableSpinner;

/**
 * Shows the stored number of subreaches.
 */
class SubreachUpdate extends PanelTask {
    SubreachUpdate(BaseDataPanel owner, Integer value) {
        super(owner, () -> {
            // The owner must be a BasinShapePanel or a ReservoirPanel; any other owner fails the
            // cast.
            ModifiableSpinner spinner = owner instanceof BasinShapePanel ? ((BasinShapePanel) owner).subreachSpinner
                    : ((ReservoirPanel) owner).subreachSpinner;
            spinner.setValue(value);
            spinner.setInitialValue(value.intValue());
        });
    }
}
