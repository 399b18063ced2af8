/*
 * Listener that opens the rating editor's file chooser whenever its event fires, ignoring the
 * event's contents.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFileAction implements ActionListener {

  final RatingEditor editor;

  OpenFileAction(RatingEditor ratingeditor) {
    editor = ratingeditor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    editor.openFileChooser();
  }
}
