package hec.data.rating.awt;

import hec.gui.CallActionListener;

/**
 * Popup item listener that asks the shift list node for a new shift.
 */
final class NewShiftAction extends CallActionListener {
  NewShiftAction(ShiftListNode node, IRatingEditorNodeActions actions) {
    super(() -> node.newShift(actions));
  }
}
