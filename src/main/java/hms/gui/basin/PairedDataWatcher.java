package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.PairedDataType;

/**
 * Refreshes a paired data chooser panel when inflow diversion paired data
 * in the catalog changes, or the lists of a temperature index editor when its
 * functions and patterns change.
 */
class PairedDataWatcher
  extends hms.model.data.GridDataSet
{
  /**
   * The data panel object.
   */
  private PairedDataChooserPanel panel;

  /**
   * The outer class instance.
   */
  final PairedDataChooserPanel outer;

  /**
   * The temperature index editor whose lists are refreshed, or null.
   */
  private TempIndexPanel2 tempIndex;

  /**
   * Hang onto the panel so when an event occurs, it can be refreshed.
   *
   * @param p        The owning panel.
   * @param elem     The panel to refresh.
   * @param dsets    The paired data catalog.
   */
  public PairedDataWatcher(PairedDataChooserPanel p,
                             PairedDataChooserPanel elem,
                             DataCatalog dsets)
  {
    // The superclass is given the paired data catalog to listen to.
    super(dsets);
    outer =
      p;

    panel =
      elem;
  }

  public PairedDataWatcher(TempIndexPanel2 p, DataCatalog dsets, TempIndexPanel2 elem)
  {
    super(dsets);
    outer = null;
    tempIndex = elem;
  }

  /**
   * Stop listening and release the editor.
   */
  public void detach()
  {
    super.detach();
    panel =
      null;
    tempIndex = null;
  }

  /**
   * Refreshes the temperature index editor's list of the record's type.
   */
  private void refreshTempIndex(DssRecord record)
  {
    PairedDataType type = record.getPairedData();
    if (type.equals(PairedDataType.ATI_MELT_RATE))
      tempIndex.refreshDryRateFuncs();
    else if (type.equals(PairedDataType.MELTRATE_PATTERN))
      tempIndex.refreshDryRatePttns();
    else if (type.equals(PairedDataType.ATI_COLD_RATE))
      tempIndex.refreshCcFuncs();
    else if (type.equals(PairedDataType.GROUNDMELT_PATTERN))
      tempIndex.refreshGroundPatterns();
  }

  /**
   * Stop listening and release the panel.
   */
  @Override
  public void reload()
  {
    // After reload the panel reference is null. Any later event then throws NullPointerException,
    // which the handlers below catch and ignore.
    super.reload();
    panel =
      null;
    tempIndex = null;
  }

  /**
   * Refresh the panel when a data object is added to the container.
   */
  @Override
  public void addItem(DssRecord record)
  {
    try
    { 
      if (tempIndex != null) {
        refreshTempIndex(record);
        return;
      }
      // Only inflow diversion tables affect the combo list, so other paired data types are
      // ignored.
      if (record.getPairedData().equals(PairedDataType.INFLOW_DIVERSION)) {
      	panel.scheduleRefresh();
      }
    }
    catch (NullPointerException e)
    { 
      // Reached once reload has cleared the panel. The event is dropped on purpose.
      ; // Model object got detached... oops!
    }
  }

  /**
   * Refresh the panel when a data object is removed from the container.
   */
  @Override
  public void removeItem(DssRecord record)
  {
    try
    {
      if (tempIndex != null) {
        refreshTempIndex(record);
        return;
      }
      // Same filter as addItem: only inflow diversion records trigger a refresh.
      if (record.getPairedData().equals(PairedDataType.INFLOW_DIVERSION)) {
      	panel.scheduleRefresh();
      }      
    }
    catch (NullPointerException e)
    {
      ; // Model object got detached... oops!
    }
  }
  

  /**
   * Refresh the panel on a named change of a data object in the container.
   * @param item String - the name
   */
  @Override
  public void addNamedItem(String item, DssRecord record)
  {
    try
    {
      if (tempIndex != null) {
        refreshTempIndex(record);
        return;
      }
      // A named change, such as a rename, rebuilds the list the same way an add or remove does.
      if (record.getPairedData().equals(PairedDataType.INFLOW_DIVERSION)) {
        panel.scheduleRefresh();
      }      
    }
    catch (NullPointerException e)
    {
      ; // Model object got detached... oops!
    }
  }
 

}
