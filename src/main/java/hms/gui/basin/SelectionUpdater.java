package hms.gui.basin;

/**
 * Selects the stored inflow-diversion function; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class SelectionUpdater extends NameSelectTask {
    SelectionUpdater(PairedDataChooserPanel owner, String value) {
        super(owner, () -> owner.pairedDataCombo, value, "DIF_No_IDF_Name");
    }
}
