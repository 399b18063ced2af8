/*
 * Listener that forwards each action event to the rating editor's confirm-and-exit routine,
 * ignoring the event's contents.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitEditorAction implements ActionListener {

  final RatingEditor editor;

  ExitEditorAction(RatingEditor ratingeditor) {
    editor = ratingeditor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    editor.confirmAndExit();
  }
}
