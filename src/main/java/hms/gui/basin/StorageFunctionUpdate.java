package hms.gui.basin;

/**
 * Selects the stored storage-outflow function; an empty name, or one the list does not hold, selects "None".
 */
final class StorageFunctionUpdate extends NameSelectTask {
    StorageFunctionUpdate(ReservoirPanel owner, String value) {
        super(owner, () -> owner.storageFunctionBox, value, "HMP_SDF_None");
    }
}
