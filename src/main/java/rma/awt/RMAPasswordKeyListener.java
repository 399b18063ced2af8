package rma.awt;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that flags the password field as changed only on editing keys.
 */
final class RMAPasswordKeyListener extends KeyAdapter {
	final RMAJPasswordField field;
    RMAPasswordKeyListener(RMAJPasswordField field) {
	    this.field = field;
    }

    /** Marks the field as modified unless a cursor key was pressed or
     * a shift, control or button-1 modifier is held. */
    @Override
	public void keyPressed(KeyEvent evt) {
		int keyCode = evt.getKeyCode();
		boolean cursorKey = field.isCursorKey(keyCode);
		// Cursor keys move within the field without changing it, so they leave it unmodified.
		if (cursorKey)
			return;
		int modifiers = evt.getModifiers();
		// The field stays unmodified when either mask test finds a held modifier.
		if ((modifiers & 0x12) <= 0 && (modifiers & 0x11) <= 0)
			field.setModified(true);
	}

}
