/*
 * Commits pending offset edits in a stream rating panel: it finishes the offset table's cell edit,
 * saves the table model's rating proxy, writes the constant offset back, and redraws.
 */
package hec.data.rating.awt;

import hec.data.rating.SimpleRatingProxy;
import hec.data.rating.StreamRatingProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommitOffsetAction implements ActionListener {

  final StreamRatingPanel panel;

  CommitOffsetAction(StreamRatingPanel streamRatingPanel) {
    panel = streamRatingPanel;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    if (panel.ratingNode != null) {
      StreamRatingProxy streamRatingProxy = panel.ratingNode.getStreamRatingProxy();
      // The open cell edit is committed first, so a value still being typed reaches the model
      // before its proxy is saved.
      panel.offsetTable.commitEdit(true);
      OffsetTableModel offsettablemodel = (OffsetTableModel) panel.offsetTable.getModel();
      SimpleRatingProxy simpleRatingProxy = offsettablemodel.getRatingProxy();
      // A model with no proxy skips the save, but the constant offset is still written back.
      if (simpleRatingProxy != null) {
        simpleRatingProxy.save();
      }
      double constantOffset = streamRatingProxy.getConstantOffset();
      // an undefined offset is stored as zero
      if (constantOffset == -3.4028234663852886E38) {
        constantOffset = 0.0;
      }
      streamRatingProxy.setConstantOffset(constantOffset);
    }
    panel.updateDisplay();
  }
}
