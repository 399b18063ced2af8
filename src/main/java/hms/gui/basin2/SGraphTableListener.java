/*
 * Passes data-catalog changes on to an S-graph editor. When a percent-graph record is added,
 * removed or added under a name, the editor's table choices are rebuilt. On removal or named
 * addition, the record's name in the table is also replaced. After reload the editor reference is
 * null, so later notifications throw a NullPointerException that is caught and ignored, and they
 * have no effect.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

class SGraphTableListener extends GridDataSet {
   final SGraphEditor owner;
   protected SGraphEditor table;

   public SGraphTableListener(SGraphEditor editor, SGraphEditor table, DataCatalog dataCatalog) {
      super(dataCatalog);
      this.owner = editor;
      this.table = table;
   }

   @Override
   public void reload() {
      super.reload();
      this.table = null;
   }

   @Override
   public void addItem(DssRecord p) {
      try {
         if(p.getPairedData().equals(PairedDataType.PERCENT_GRAPH)) {
            this.table.updateTableChoices();
         }
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void removeItem(DssRecord p) {
      try {
         if(p.getPairedData().equals(PairedDataType.PERCENT_GRAPH)) {
            this.table.updateTableChoices();
            // The removed record's label is replaced in the table by the no-name message text.
            this.table.replaceNameInTable(p.getPathLabel(), Messages.getMessage("Global_SGraph_TableNoName"));
         }
      } catch (NullPointerException ignored) {
         ;
      }

   }

   @Override
   public void addNamedItem(String name, DssRecord p) {
      try {
         if(p.getPairedData().equals(PairedDataType.PERCENT_GRAPH)) {
            this.table.updateTableChoices();
            // The old name in the table is swapped for the record's path label.
            this.table.replaceNameInTable(name, p.getPathLabel());
         }
      } catch (NullPointerException ignored) {
         ;
      }

   }
}
