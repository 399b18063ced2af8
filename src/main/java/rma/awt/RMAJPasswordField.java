package rma.awt;

import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Password field that becomes modified when a key other than a cursor key is typed in it.
 */
public class RMAJPasswordField extends JPasswordField implements Modifiable
{
	private boolean modified = false;

	public RMAJPasswordField()
	{
		super();
		addKeyListener(new RMAPasswordKeyListener(this));
	}

	/** Keys that only move the caret or the focus. */
	boolean isCursorKey(int keyCode)
	{
		switch(keyCode)
		{
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_END:
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_TAB:
		case KeyEvent.VK_SHIFT:
		case KeyEvent.VK_CONTROL:
		case KeyEvent.VK_ALT:
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_ESCAPE:
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean isModified()
	{
		return modified;
	}

	@Override
	public void setModified(boolean mod)
	{
		modified = mod;
		if(mod)
			RMAUtil.setParentModified(this);
	}
}
