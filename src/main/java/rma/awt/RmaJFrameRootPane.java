/*
 * Root pane that gives a tooltip only while Shift, Control and Alt are all held, showing the
 * frame's class name and this pane's size and position as HTML.
 */
package rma.awt;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;

final class RmaJFrameRootPane extends JRootPane {
	final RmaJFrame frame;
    RmaJFrameRootPane(RmaJFrame fr) {
	    super();
	    frame=fr;
    }

    @Override
	public String getToolTipText(MouseEvent e) {
		if (e.isShiftDown() && e.isControlDown() && e.isAltDown()) {
			String st = "<html>[";
			st += frame.getClass().getName() + "]<br>Size=";
			Dimension dim = getSize();
			Point point = getLocation();
			st += dim.getWidth() + "," + dim.getHeight();
			st += "<br>Pos=" + point.x + ',' + point.y + "</html>";
			return st;
		}
		// Returning null means no tooltip appears.
		return null;
	}
}
