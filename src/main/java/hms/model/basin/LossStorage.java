/*
 * Holds one storage amount for a loss computation and the two values it may start from: an initial
 * value set by the caller, or an input value read from a parameter entry whose key matches the
 * storage type. selectStorage picks which of the two becomes the current storage. saveStorage and
 * restoreStorage keep a snapshot to roll back to, and markStorage with isStorageUnchanged tells
 * whether the storage moved by 0.001 or more since the mark. The base class reports an unspecified
 * type, so readStorageRecord only accepts a value in subclasses that override getStorageType.
 */
package hms.model.basin;

import hms.util.ParameterEntry;

public abstract class LossStorage {
    protected double storageCapacity;
    protected double initialValue;
    protected double currentStorage;
    protected double inputStorage;
    protected double savedStorage;
    protected double comparedStorage;
    protected double maxStorage;

    public LossStorage() {
        // Every value except the two snapshots starts at -Float.MAX_VALUE; savedStorage and
        // comparedStorage keep Java's default 0.0.
        storageCapacity = -3.4028234663852886E38;
        initialValue = -3.4028234663852886E38;
        currentStorage = -3.4028234663852886E38;
        inputStorage = -3.4028234663852886E38;
        maxStorage = -3.4028234663852886E38;
    }

    public LossStorage(LossStorage rhs) {
        // Copies the five set values; the saved and marked snapshots are not carried over and
        // start at 0.0 in the copy.
        storageCapacity = rhs.storageCapacity;
        initialValue = rhs.initialValue;
        currentStorage = rhs.currentStorage;
        inputStorage = rhs.inputStorage;
        maxStorage = rhs.maxStorage;
    }

    public void setStorageCapacity(double value) {
        storageCapacity = value;
    }

    public void setInitialValue(double value) {
        initialValue = value;
    }

    public void setMaxStorage(double value) {
        maxStorage = value;
    }

    public double getStorageCapacity() {
        return storageCapacity;
    }

    public double getCurrentStorage() {
        return currentStorage;
    }
    
    public StoreType getStorageType() {
        return StoreType.UnspecifiedStore;
    }

    public int selectStorage(boolean inputVal) {
        // Returns 0 in every case. With inputVal true the value read from a record is used,
        // otherwise the caller's initial value; a source that was never set leaves the current
        // storage at -Float.MAX_VALUE.
        if (inputVal) {
            currentStorage = inputStorage;
        } else {
            currentStorage = initialValue;
        }
        return 0;
    }

    /**
     * Reads and processes storage value for the corresponding object.
     */
    public int readStorageRecord(ParameterEntry pe) {
        // Keys are matched ignoring case. An entry already consumed is skipped, and a key for
        // another storage type is left unprocessed for its own reader; a non-numeric value makes
        // Double.parseDouble throw NumberFormatException.
        if (!pe.processed) {
            if (pe.key.compareToIgnoreCase("CanopyStorage") == 0
                && getStorageType().equals(StoreType.CanopyStore))
            {
                inputStorage = Double.parseDouble(pe.value);
                pe.processed = true;
            } else if (pe.key.compareToIgnoreCase("SurfaceStorage") == 0
                && getStorageType().equals(StoreType.SurfaceStore))
            {
                inputStorage = Double.parseDouble(pe.value);
                pe.processed = true;
            } else if (pe.key.compareToIgnoreCase("SoilStorage") == 0
                && getStorageType().equals(StoreType.SoilStore))
            {
                inputStorage = Double.parseDouble(pe.value);
                pe.processed = true;
            } else if (pe.key.compareToIgnoreCase("GroundwaterStorage") == 0
                && getStorageType().equals(StoreType.GroundwaterStore))
            {
                inputStorage = Double.parseDouble(pe.value);
                pe.processed = true;
            }
        }
        return 0;
    }


    public void saveStorage() {
        savedStorage = currentStorage;
    }

    public void restoreStorage() {
        currentStorage = savedStorage;
    }

    public void markStorage() {
        comparedStorage = currentStorage;
    }

    public boolean isStorageUnchanged() {
        boolean rtVal = false;
        // Example: marked 10.0000 and current 10.0004 differ by 0.0004, so unchanged; a current
        // value of 10.002 reports a change.
        if (Math.abs( comparedStorage - currentStorage ) < 0.001) {
            rtVal = true;
        }
        return rtVal;
    }
}
