package hec.data.rating.awt;

import hec.data.rating.StreamRatingProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyOffsetAction implements ActionListener {

  final StreamRatingPanel panel;

  ApplyOffsetAction(StreamRatingPanel streamRatingPanel) {
    // The panel is held so the action can read its current rating node and offset field when
    // fired.
    panel = streamRatingPanel;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    // Reads the constant offset from the panel's field, writes it to the proxy of the panel's
    // current rating node, then redraws the panel. With no node loaded, nothing is written but the
    // display is still updated.
    if (panel.ratingNode != null) {
      StreamRatingProxy streamRatingProxy = panel.ratingNode.getStreamRatingProxy();
      streamRatingProxy.setConstantOffset(panel.constantOffsetField.getValue());
      streamRatingProxy.setVariableOffset(streamRatingProxy.getVariableOffset());
    }
    panel.updateDisplay();
  }
}
