package hms.model.data;

import hms.model.ModelComponent;

/**
 * GridDataSet is a model component that responds to
 * changes in DSS records.
 *
 */
public class GridDataSet
    extends ModelComponent {

  public GridDataSet(DataCatalog owner) {
    super(owner);
  }


  public void reload() {
    super.reload();
  }


  /**
   * The record callbacks are no-ops; only reload reaches the parent.
   */
  public void addItem(DssRecord record) {
  }


  public void removeItem(DssRecord record) {
  }


  public void addNamedItem(String name, DssRecord record) {
  }

}
