/*
 * A double click sets the label's background image; a release that is a popup trigger or uses the
 * right button shows the label's popup.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class BackgroundLabelMouseListener extends MouseAdapter {
	final BackgroundLabel label;

	BackgroundLabelMouseListener(BackgroundLabel label) {
		this.label = label;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount()==2)
			this.label.setBackgroundImage();
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
			this.label.displayPopup();
		}
	}

}
