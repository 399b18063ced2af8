package hms.gui.basin;

import hms.Messages;
import hms.model.basin.ElevationFunctionType;

/**
 * Selects the storage method of the given curve type; a type the list does not hold selects its
 * first entry.
 */
final class StoreTypeRefresh extends PanelTask {
    StoreTypeRefresh(ReservoirElementPanel owner, ElevationFunctionType type) {
        super(owner, () -> {
            String key = null;
            if (type.equals(ElevationFunctionType.storageOutflow))
                key = "ElementReservoir_Store_SO";
            else if (type.equals(ElevationFunctionType.elevationStorageOutflow))
                key = "ElementReservoir_Store_ESO";
            else if (type.equals(ElevationFunctionType.elevationAreaOutflow))
                key = "ElementReservoir_Store_EAO";
            else if (type.equals(ElevationFunctionType.elevationArea))
                key = "ElementReservoir_Store_EA";
            else if (type.equals(ElevationFunctionType.elevationStorage))
                key = "ElementReservoir_Store_ES";
            if (key != null) {
                String text = Messages.getMessage(key);
                // Selecting only on a difference keeps the box from running its action again.
                if (!text.equals(owner.storeBox.getSelectedItem()))
                    owner.storeBox.setSelectedItem(text);
                owner.storeBox.setText(text);
            }
            if (owner.storeBox.getSelectedIndex() < 0 && owner.storeBox.getModel().getSize() > 0) {
                owner.storeBox.setSelectedIndex(0);
                owner.storeBox.setText((String) owner.storeBox.getSelectedItem());
            }
        });
    }
}
