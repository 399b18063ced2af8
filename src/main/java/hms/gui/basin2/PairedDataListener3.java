/*
 * A data-set subclass that passes changes to distance-elevation paired-data records on to a
 * KWaveTransformEditor. Adding or removing such a record refreshes the editor's shape choices.
 * Removing one also renames references to its path label to a localized no-name label, and adding
 * a named one renames references from that name to the record's path label. Records of other types
 * are ignored.
 */
package hms.gui.basin2;

import hms.model.data.PairedDataType;

class PairedDataListener3 extends hms.model.data.GridDataSet {

    protected KWaveTransformEditor target;

    final KWaveTransformEditor source;

    public PairedDataListener3(KWaveTransformEditor source, KWaveTransformEditor target, hms.model.data.DataCatalog catalog) {
        super(catalog);
        this.source = source;
        this.target = target;
    }

    @Override
    public void reload() {
        super.reload();
        // After reload the target is null, so later callbacks throw a NullPointerException that
        // the catch turns into a silent return.
        this.target = null;
    }

    @Override
    public void addItem(hms.model.data.DssRecord record) {

        try {

            if (record.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                target.refreshShapeChoices();
            }

        } catch (NullPointerException npe) {

            return;
        }

    }

    @Override
    public void removeItem(hms.model.data.DssRecord record) {

        try {

            if (record.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                target.refreshShapeChoices();
                target.renameSubbasinReference(record.getPathLabel(), hms.Messages.getMessage("Global_KWaveTransform_TableNoName"));
            }

        } catch (NullPointerException npe) {

            return;
        }
    }

    @Override
    public void addNamedItem(String name, hms.model.data.DssRecord record) {

        try {

            if (record.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                target.refreshShapeChoices();
                target.renameSubbasinReference(name, record.getPathLabel());
            }

        } catch (NullPointerException npe) {

            return;
        }
    }
}
