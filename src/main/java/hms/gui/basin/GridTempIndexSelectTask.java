/*
 * Runnable that, unless the owning GridTempIndexPanel is disposed, selects the given grid name in
 * its initCcGridBox and shows it as the box text. A null or empty name, or a name the box cannot
 * select, shows the localized no-grid entry instead. A NullPointerException raised during these
 * updates ends the task silently.
 */
package hms.gui.basin;

import hms.Messages;

final class GridTempIndexSelectTask implements Runnable {

  final GridTempIndexPanel owner;
  private final String gridName;

  GridTempIndexSelectTask(GridTempIndexPanel owner, String gridName) {
  	this.owner = owner;
    this.gridName = gridName;
  }
  
  @Override
  public void run() {
    if (owner.disposed) return;

    try {
      if (gridName != null && gridName.length() > 0) {
        owner.initCcGridBox.setSelectedItem(gridName);
        owner.initCcGridBox.setText(gridName);

        if (owner.initCcGridBox.getSelectedItem() == null) {
          // Note: A null item is selected if the grid specified does not exist in the model.
          owner.initCcGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
          owner.initCcGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
        }
      } else {
        owner.initCcGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
        owner.initCcGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
      }
      
    } catch (NullPointerException err) {
      // Drop through
    }
  }
}
