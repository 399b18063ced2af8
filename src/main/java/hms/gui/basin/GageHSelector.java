package hms.gui.basin;

import hms.Messages;

/**
 * Selects the proper item from the H gage combo
 * from the GUI thread.
 **/
final class GageHSelector implements Runnable {
  final DualGagePanel owner;
  private final String text;

  /**
   * Creates the GUI update object.
   *
   * @param panel the calling panel.
   * @param text the text to set to the combo.
   **/
  GageHSelector(DualGagePanel panel, String text) {
    owner = panel;
    this.text = text;
  }

  /**
   * Sets the model to the right item.
   **/
  @Override
  public void run() {
    if (owner.disposed) {
      return;
    }
    // Null or empty text selects the no-gage entry.
    if ((text != null) && (text.length() > 0)) {
      owner.gageHCombo.setSelectedItem(text);
      owner.gageHCombo.setText(text);
      // If selecting the text leaves nothing selected, the no-gage entry is chosen and shown
      // instead.
      if (owner.gageHCombo.getSelectedItem() == null) {
        owner.gageHCombo.setSelectedItem(Messages.getMessage("PriestTaylorET_NoGage"));
        owner.gageHCombo.setText(Messages.getMessage("PriestTaylorET_NoGage"));
      }
    } else {
      owner.gageHCombo.setSelectedItem(Messages.getMessage("PriestTaylorET_NoGage"));
      owner.gageHCombo.setText(Messages.getMessage("PriestTaylorET_NoGage"));
    }
  }
}
