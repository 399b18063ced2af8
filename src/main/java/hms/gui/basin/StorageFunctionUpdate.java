package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored storage-outflow function; an empty name, or one the list does not hold, selects "None".
 */
final class StorageFunctionUpdate implements Runnable {
    final ReservoirPanel owner;
    private final String value;

    StorageFunctionUpdate(ReservoirPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("HMP_SDF_None");
        if (value != null && value.length() > 0) {
            owner.storageFunctionBox.setSelectedItem(value);
            owner.storageFunctionBox.setText(value);
            if (owner.storageFunctionBox.getSelectedItem() == null) {
                owner.storageFunctionBox.setSelectedItem(none);
                owner.storageFunctionBox.setText(none);
            }
        } else {
            owner.storageFunctionBox.setSelectedItem(none);
            owner.storageFunctionBox.setText(none);
        }
    }
}
