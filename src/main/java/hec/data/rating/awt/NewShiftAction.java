package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup item listener that asks the shift list node for a new shift.
 */
final class NewShiftAction implements ActionListener {

  final ShiftListNode node;
  private final IRatingEditorNodeActions actions;

  NewShiftAction(ShiftListNode node, IRatingEditorNodeActions actions) {
    this.node = node;
    this.actions = actions;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    node.newShift(actions);
  }
}
