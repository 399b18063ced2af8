package hms.gui.basin2;

import hms.Messages;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Data change listener for model changes.
 */
class EditLocationDialog extends GridDataSet {

  // Data members
  protected UnitHydrographDialog dialog;


  // Constructor
  public EditLocationDialog(UnitHydrographDialog unitHydrographDialog, DataCatalog dataCatalog) {

    super(dataCatalog);
    dialog = unitHydrographDialog;
  }


  // reload()
  @Override
  public void reload() {
    super.reload();
    // Reload drops the dialog reference. Later callbacks then hit null, and the
    // NullPointerException is caught.
    dialog = null;
  }


  // addItem()
  @Override
  public void addItem(DssRecord dss) {

    try {
      if (dss.getPairedData().equals(PairedDataType.UNIT_HYDROGRAPH))
        dialog.currentSourceList();

    }
    catch (NullPointerException exc) {
      // Window has been deallocated
    }
  }

  // removeItem()
  @Override
  public void removeItem(DssRecord dss) {

    try {
      // Only unit hydrograph records refresh the source list, but the name replacement below runs
      // for every record.
      if (dss.getPairedData().equals(PairedDataType.UNIT_HYDROGRAPH))
        dialog.currentSourceList();

      // Make sure that the name is not used to reference the transform parameter.
      dialog.replaceSubbasinName(dss.getPathLabel(),
              Messages.getMessage("Global_UserUH_TableNoName"));
    }
    catch (NullPointerException exc) {
      // Window has been deallocated
    }

  }

  // addNamedItem()
  @Override
  public void addNamedItem(String oldName, DssRecord dss) {

    try {
      if (dss.getPairedData().equals(PairedDataType.UNIT_HYDROGRAPH))
        dialog.currentSourceList();

      // Cells referencing the old name take the record's new path label.
      dialog.replaceSubbasinName(oldName, dss.getPathLabel());
    }
    catch (NullPointerException exc) {
      // Window has been deallocated
    }

  }

}
