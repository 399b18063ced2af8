package hec.data.rating.awt;

import hec.gui.CallActionListener;

/**
 * Popup item listener that deletes the shift of its node.
 */
final class DeleteShiftAction extends CallActionListener {
  DeleteShiftAction(ShiftNode node, IRatingEditorNodeActions actions) {
    super(() -> node.deleteFromParent(actions));
  }
}
