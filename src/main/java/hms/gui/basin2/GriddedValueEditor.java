/*
 * Keeps a GriddedDefConEditor's choice lists and cell texts in step with a model's data items.
 * Each add, remove or rename is routed by the item's parameter type. Moisture deficit items reload
 * the source list and affect columns 1 and 2, percolation rate items column 3, and percent
 * impervious items column 4. Other types are ignored. After detach the editor is null, so any
 * later event throws NullPointerException inside its try and is swallowed.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.BaseModel;
import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.ParameterType2;

/**
 * Data change listener for model changes.
 */
class GriddedValueEditor extends AbstractDataHandler {

  // Data members
  protected GriddedDefConEditor editor;


  // Constructor
  public GriddedValueEditor(GriddedDefConEditor modelEditor,
                            BaseModel collectionComponent) {

    super(collectionComponent);
    editor = modelEditor;
  }


  // detach()
  @Override
  public void detach() {
    super.detach();
    // Clearing the reference makes events that arrive after detaching end in the catch blocks
    // below.
    editor = null;
  }


  // addItem()
  @Override
  public void addItem(DataItem dataSetInfo) {

    try {
      // Adding only reloads the matching choice list and leaves every cell's text alone.
      if (dataSetInfo.getParameterType().equals(ParameterType2.moistureDeficit))
        editor.currentSourceList();
      else if (dataSetInfo.getParameterType().equals(ParameterType2.percolationRate)) 
        editor.loadColumn3Choices();
      else if (dataSetInfo.getParameterType().equals(ParameterType2.percentImpervious))
        editor.loadColumn4Choices();

    }
    catch (NullPointerException exc) {
      // Window has been deallocated
    }
  }

  // removeItem()
  @Override
  public void removeItem(DataItem dataSetInfo) {

    try {
      // Make sure that the names are not used to reference this DataSet.
      if (dataSetInfo.getParameterType().equals(ParameterType2.moistureDeficit)) {
        // The list is reloaded first. Then both columns that can name a moisture deficit item have
        // the removed name replaced by the localized no-name text.
        editor.currentSourceList();
        editor.replaceColumn1Text(dataSetInfo.getName(),
                Messages.getMessage("Global_GriddedDefCon_TableNoName"));
        editor.replaceColumn2Text(dataSetInfo.getName(),
                Messages.getMessage("Global_GriddedDefCon_TableNoName"));
      }
      else if (dataSetInfo.getParameterType().equals(ParameterType2.percolationRate)) {
        editor.loadColumn3Choices();
        // Only column 3 can refer to a percolation rate item, so only its text is replaced.
        editor.replaceColumn3Text(dataSetInfo.getName(),
                Messages.getMessage("Global_GriddedDefCon_TableNoName"));
      }
      else if (dataSetInfo.getParameterType().equals(ParameterType2.percentImpervious)) {
        editor.loadColumn4Choices();
        editor.replaceColumn4Text(dataSetInfo.getName(),
                Messages.getMessage("Global_GriddedDefCon_TableNoName"));
      }
    }
    catch (NullPointerException exc) {
      // Window has been deallocated
    }

  }

  // addNamedItem()
  @Override
  public void addNamedItem(String oldName, DataItem dataSetInfo) {

    try {

      if (dataSetInfo.getParameterType().equals(ParameterType2.moistureDeficit)) {
        editor.currentSourceList();
        // After the list reloads, cells in columns 1 and 2 that hold the old name get the item's
        // current name.
        editor.replaceColumn1Text(oldName, dataSetInfo.getName());
        editor.replaceColumn2Text(oldName, dataSetInfo.getName());
      }

      else if (dataSetInfo.getParameterType().equals(ParameterType2.percolationRate)) {
        editor.loadColumn3Choices();
        editor.replaceColumn3Text(oldName, dataSetInfo.getName());

      }
      else if (dataSetInfo.getParameterType().equals(ParameterType2.percentImpervious)) {
        editor.loadColumn4Choices();
        editor.replaceColumn4Text(oldName, dataSetInfo.getName());
      }

    }
    catch (NullPointerException exc) {
      // Window has been deallocated.
    }

  }

}
