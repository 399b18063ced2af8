/*
 * Gives a flat button its rollover look and pressed state: the border is painted only while the
 * pointer is over the button, and press and release write the button's state field and then
 * repaint to show it.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** 
 * Mouse listener that gives the flat panel button its rollover and press behaviour.
 */
final class FlatPanelButtonMouseListener extends MouseAdapter {
	final FlatPanelButton button;
    FlatPanelButtonMouseListener(FlatPanelButton button) {
	    super();
	    this.button = button;
    }

    @Override
	public void mouseEntered(MouseEvent e) {
		// Disabled buttons ignore all four mouse events, so neither the border nor the pressed
		// state changes while disabled.
		if (!button.isEnabled()) return;
		button.setBorderPainted(true);
	}

    @Override
	public void mouseExited(MouseEvent e) {
		if (!button.isEnabled()) return;
		button.setBorderPainted(false);
	}

    @Override
	public void mousePressed(MouseEvent e) {
		if (!button.isEnabled()) return;
		button.buttonState = FlatPanelButton.PRESSED;
		button.repaint();
	}

    @Override
	public void mouseReleased(MouseEvent e) {
		if (!button.isEnabled()) return;
		button.buttonState = FlatPanelButton.RELEASED;
		button.repaint();
	}
}
