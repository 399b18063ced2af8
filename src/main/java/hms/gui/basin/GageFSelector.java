package hms.gui.basin;

import hms.Messages;

/**
 * Selects the proper item from the F gage combo
 * from the GUI thread.
 **/
final class GageFSelector implements Runnable {
  final DualGagePanel owner;
  private final String text;

  /**
   * Creates the GUI update object.
   *
   * @param panel the calling panel.
   * @param text the text to set to the combo.
   **/
  GageFSelector(DualGagePanel panel, String text) {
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
      owner.gageFCombo.setSelectedItem(text);
      owner.gageFCombo.setText(text);
      // If selecting the text leaves nothing selected, the no-gage entry is chosen and shown
      // instead.
      if (owner.gageFCombo.getSelectedItem() == null) {
        owner.gageFCombo.setSelectedItem(Messages.getMessage("PriestTaylorET_NoGage"));
        owner.gageFCombo.setText(Messages.getMessage("PriestTaylorET_NoGage"));
      }
    } else {
      owner.gageFCombo.setSelectedItem(Messages.getMessage("PriestTaylorET_NoGage"));
      owner.gageFCombo.setText(Messages.getMessage("PriestTaylorET_NoGage"));
    }
  }
}
