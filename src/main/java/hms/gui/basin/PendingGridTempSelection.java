package hms.gui.basin;

import hms.Messages;

final class PendingGridTempSelection implements Runnable {
    final GridTempIndexPanel owner;

    private final String text;

    PendingGridTempSelection(GridTempIndexPanel owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Skips the update when the panel was disposed before this ran.
        if (owner.disposed) {
            return;
        }
        try {
            // A null or empty name selects "no grid"; a name missing from the box also falls back
            // to "no grid".
            if (text != null &&
                    text.length() > 0) {
                owner.initCcAtiGridBox.setSelectedItem(text);
                owner.initCcAtiGridBox.setText(text);

                // Assert that selected item is indeed in the combo box:
                if (owner.initCcAtiGridBox.getSelectedItem() == null) {
                    // Temperature Grid not present in combo box! Set to 'None'
                    owner.initCcAtiGridBox.setSelectedItem(
                            Messages.getMessage("GridTempIndex_NoGrid"));
                    owner.initCcAtiGridBox.setText(
                            Messages.getMessage("GridTempIndex_NoGrid"));
                }
            } else { // select the default - (no temp grid in the model)
                owner.initCcAtiGridBox.setSelectedItem(
                        Messages.getMessage("GridTempIndex_NoGrid"));
                owner.initCcAtiGridBox.setText(
                        Messages.getMessage("GridTempIndex_NoGrid"));
            }
        } catch (NullPointerException npe) {
            // swallow this exception - the panel's components may
            // already have been released.
        }
    }
}
