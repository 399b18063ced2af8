package hec.gfx2d;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Base of the mouse modes a G2dComponent can be put in (pointer, zoom, edit). It receives both
 * mouse and mouse motion events and names the cursor to show in its mode.
 */
public class G2dMouseAdapter extends MouseAdapter {
	public G2dMouseAdapter() {
	}

	protected boolean pressedButton1(MouseEvent e) {
		return (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
	}

	protected boolean pressedButton3(MouseEvent e) {
		return (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0;
	}

	public Cursor getCursor() {
		return Cursor.getDefaultCursor();
	}
}
