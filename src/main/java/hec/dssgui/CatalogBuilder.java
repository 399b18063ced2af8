/*
 * Builds a disk catalog on a background thread through the owner's data manager. When that work
 * ends, it hands the catalog index and option back to the callback on the Swing event thread.
 */
package hec.dssgui;

import hec.util.ElapsedTime;

import javax.swing.SwingWorker;

final class CatalogBuilder extends SwingWorker
{
  final ListSelection owner;

  private final int catalogIndex;
  private final ListSelection callback;
  private final int option;

  CatalogBuilder(ListSelection owner, int catalogIndex, ListSelection callback, int option)
  {
    this.owner=owner;
    this.catalogIndex=catalogIndex;
    this.callback=callback;
    this.option=option;
  }

  public Object doInBackground(){
    owner._dataManager.createNewCatalog(catalogIndex);
    return null;
  }
  protected void done() {
    if (ListSelection.debug) System.out.println("Catalog complete "+ElapsedTime.elapsedTimeDescription(true));
    callback.diskCatalogDone(catalogIndex, option);
  }

}
