package hms.gui.basin;

import hms.Messages;

// Make sure the correct initialization method is
//   selected.
final class InitSelectionUpdate implements Runnable {
  final BasinInitPanel panel;

  private final hms.Answer answer;

  InitSelectionUpdate(BasinInitPanel panel, hms.Answer answer) {
    this.panel = panel;
    this.answer = answer;
  }

  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    // A selection must exist when this runs, because op is compared directly.
    String op = (String) panel.initTypeBox.getSelectedItem();
    if (answer.matches(hms.Answer.NO)
      && op.compareTo(Messages.getMessage("BBO_InitF_L")) != 0) {
      panel.initTypeBox.setSelectedItem(Messages.getMessage("BBO_InitF_L"));
      panel.initTypeBox.setText(Messages.getMessage("BBO_InitF_L"));
    }
    else if (answer.matches(hms.Answer.YES)
      && op.compareTo(Messages.getMessage("BBO_InitFPA_L")) != 0) {
      panel.initTypeBox.setSelectedItem(Messages.getMessage("BBO_InitFPA_L"));
      panel.initTypeBox.setText(Messages.getMessage("BBO_InitFPA_L"));
    }
  }

}
