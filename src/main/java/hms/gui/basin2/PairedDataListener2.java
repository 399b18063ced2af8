/*
 * Watches a data catalog for distance-elevation paired data. When such a record is added, removed
 * or added under a name, it asks the target dialog to refresh and, for removals and named
 * additions, passes an entry to addNamedEntry.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

class PairedDataListener2 extends GridDataSet {
    
    protected MCungeDialog target;
    final MCungeDialog owner;
    
    public PairedDataListener2(MCungeDialog owner, MCungeDialog target, DataCatalog catalog) {
        
        super(catalog);
        this.owner = owner;
        this.target = target;
    }
    
    public void reload() {
        
        super.reload();
        // Once reload clears target, later item calls throw NullPointerException at target and are
        // swallowed, so they have no effect.
        target = null;
    }
    
    public void addItem(DssRecord item) {
        
        try {
            if (item.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                
                target.refresh();
            }
        }catch (NullPointerException exc) {
            
        }
        
    }
    
    /**
     * A removal passes the record's path label with the localized no-name text to addNamedEntry.
     */
    public void removeItem(DssRecord item) {
        
        try {
            if (item.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                
                target.refresh();
                target.addNamedEntry(item.getPathLabel(),
                Messages.getMessage("Global_MCunge_TableNoName"));
            }
        }catch (NullPointerException exc) {
        }
    }
    
    /**
     * A named addition passes the caller's name with the record's path label.
     */
    public void addNamedItem(String name, DssRecord item) {
        
        try {
            
            if (item.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                
                target.refresh();
                target.addNamedEntry(name, item.getPathLabel());
            }
        }catch (NullPointerException exc) {
        }
        
    }   
}
