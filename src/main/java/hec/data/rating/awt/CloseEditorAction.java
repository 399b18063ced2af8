/*
 * Listener that asks the rating editor to close the rating currently open, ignoring the event's
 * contents.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseEditorAction implements ActionListener {

  final RatingEditor editor;

  CloseEditorAction(RatingEditor ratingeditor) {
    editor = ratingeditor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    editor.closeCurrentRating();
  }
}
