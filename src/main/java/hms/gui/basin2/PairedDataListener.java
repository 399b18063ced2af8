/*
 * Data-set listener that forwards paired-data changes to a target dialog and chooses the action by
 * the record's paired-data type. Storage-outflow records reload the dialog's basins, stage-flow
 * records update its name editor, and other types are ignored. Removals and named additions also
 * rename matching references in the target. Every handler swallows NullPointerException, so events
 * that arrive while the target is null do nothing.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

class PairedDataListener
        extends GridDataSet {

    final ModPulsDialog source;
    protected ModPulsDialog target;

    public PairedDataListener(final ModPulsDialog source, final ModPulsDialog target, final DataCatalog dataCatalog) {
        super(dataCatalog);
        this.source = source;
        this.target = target;
    }

    @Override
    public void reload() {
        super.reload();
        // Clears the target after the base reload, which makes the handlers below do nothing until
        // the target is set again.
        target = null;
    }

    @Override
    public void addItem(final DssRecord dssRecord) {

        try {
            if ( dssRecord.getPairedData().equals( PairedDataType.STORAGE_OUTFLOW ) ) {
                target.loadBasins();
            }
            else if ( dssRecord.getPairedData().equals( PairedDataType.STAGE_FLOW ) ) {
                target.updateNameEditor();
            }

        }
        catch(NullPointerException npe) {
            // do nothing.
        }

    }

    @Override
    public void removeItem(final DssRecord dssRecord) {

        try {
            if ( dssRecord.getPairedData().equals( PairedDataType.STORAGE_OUTFLOW ) ) {
                target.loadBasins();
                // References to the removed table's path label are switched to the no-table label.
                target.renameReach( dssRecord.getPathLabel(), Messages.getMessage("Global_ModPuls_TableNoName") );
            }
            else if ( dssRecord.getPairedData().equals( PairedDataType.STAGE_FLOW ) ) {
                target.updateNameEditor();
                target.renameElevTable( dssRecord.getPathLabel(), Messages.getMessage("Global_ModPuls_TableNoName") );
            }
        }
        catch( NullPointerException npe ) {
            // do nothing.
        }

    }

    @Override
    public void addNamedItem( final String name, final DssRecord dssRecord ) {

        try {
            if ( dssRecord.getPairedData().equals( PairedDataType.STORAGE_OUTFLOW ) ) {
                target.loadBasins();
                // References under the given name are switched to the record's path label.
                target.renameReach( name, dssRecord.getPathLabel() );
            }
            else if ( dssRecord.getPairedData().equals( PairedDataType.STAGE_FLOW ) ) {
                target.updateNameEditor();
                target.renameElevTable( name, dssRecord.getPathLabel() );
            }
        }
        catch(NullPointerException npe) {
            // do nothing.
        }

    }

}
