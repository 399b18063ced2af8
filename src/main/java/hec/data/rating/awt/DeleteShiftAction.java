package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup item listener that deletes the shift of its node.
 */
final class DeleteShiftAction implements ActionListener {

  final ShiftNode node;
  private final IRatingEditorNodeActions actions;

  DeleteShiftAction(ShiftNode node, IRatingEditorNodeActions actions) {
    this.node = node;
    this.actions = actions;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    node.deleteFromParent(actions);
  }
}
