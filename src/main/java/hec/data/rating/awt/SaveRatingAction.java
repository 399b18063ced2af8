/*
 * Listener that asks the rating editor to save the rating currently open, ignoring the event's
 * contents.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveRatingAction implements ActionListener {

  final RatingEditor editor;

  SaveRatingAction(RatingEditor ratingeditor) {
    editor = ratingeditor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    editor.saveCurrentRating();
  }
}
