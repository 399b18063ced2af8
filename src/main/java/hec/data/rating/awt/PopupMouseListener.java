/*
 * Shows the rating editor's popup menu at the click point when a mouse click uses the right
 * button.
 */
package hec.data.rating.awt;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class PopupMouseListener extends MouseAdapter {

    final RatingEditor editor;

    PopupMouseListener(RatingEditor ratingeditor) {
        editor = ratingeditor;
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent) {
        Point point = mouseevent.getPoint();
        // Other buttons are ignored; the point is in the coordinates of the component that
        // received the click.
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            editor.showPopupMenu(point);
        }
    }
}
